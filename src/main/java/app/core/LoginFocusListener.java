/*
 * Forwards each focus change to LoginActivity.applyButtonStyle, passing the button, the alpha
 * fixed at construction, the activity and whether focus was gained.
 */
package app.core;

import android.view.View;
import android.widget.Button;

import com.pribenia.flix.LoginActivity;

public final class LoginFocusListener implements View.OnFocusChangeListener {
    public final LoginActivity activity;
    public final Button button;
    public final float alpha;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        LoginActivity.applyButtonStyle(this.button, this.alpha, this.activity, hasFocus);
    }

    public LoginFocusListener(Button button, float f, LoginActivity loginActivity) {
        this.button = button;
        this.alpha = f;
        this.activity = loginActivity;
    }
}
