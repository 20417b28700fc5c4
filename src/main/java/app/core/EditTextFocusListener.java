/*
 * Restyles a login input on each focus change by passing the field, scale, activity, index and new
 * focus state to LoginActivity.applyInputStyle.
 */
package app.core;

import android.view.View;
import android.widget.EditText;

import com.pribenia.flix.LoginActivity;

public final class EditTextFocusListener
implements View.OnFocusChangeListener {
    public final EditText editText;
    public final float scale;
    public final LoginActivity activity;
    /**
     * scale and index are only forwarded; this listener never reads them itself.
     */
    public final int index;

    public EditTextFocusListener(EditText editText, float scale, LoginActivity loginActivity, int index) {
        this.editText = editText;
        this.scale = scale;
        this.activity = loginActivity;
        this.index = index;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        LoginActivity.applyInputStyle(this.editText, this.scale, this.activity, this.index, hasFocus);
    }
}
