/*
 * Calls the login activity's updateLoginModeFields on every change of the checked radio button.
 * The group and the checked id are not passed on.
 */
package app.core;

import android.widget.RadioGroup;

import com.pribenia.flix.LoginActivity;

public final class LoginRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final LoginActivity activity;

    public LoginRadioListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        int marker = LoginActivity.INIT_MARKER;
        this.activity.updateLoginModeFields();
    }
}
