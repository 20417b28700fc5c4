/*
 * Click handler for two buttons of a login alert dialog, and both close it first. Type 0 posts a
 * LoginRunnable with code 9 to the login button, so it runs on the UI thread after the current
 * event. Any other type moves focus to the support text view.
 */
package app.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.pribenia.flix.LoginActivity;
import kotlin.jvm.internal.Intrinsics;

public final class LoginDialogClickListener implements View.OnClickListener {
    public final int type;
    public final AlertDialog dialog;
    public final LoginActivity activity;

    public LoginDialogClickListener(AlertDialog dialog, LoginActivity activity, int type) {
        this.type = type;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View unused) {
        LoginActivity loginActivity = this.activity;
        Dialog the_dialog = this.dialog;
        switch (this.type) {
            case 0: {
                int the_constant = 9;
                String btnLogin = "btnLogin";
                the_dialog.dismiss();
                View loginBtn = loginActivity.btnLogin;
                // A null view means the property was never set; the Kotlin intrinsic throws an
                // UninitializedPropertyAccessException naming it, so the throw null after it is
                // not reached.
                if (loginBtn == null) {
                    Intrinsics.throwUninitializedPropertyAccessException(btnLogin);
                    throw null;
                }
                Runnable scheduledTask = new LoginRunnable(loginActivity, the_constant);
                loginBtn.post(scheduledTask);
                return;
            }
            default: {
                the_dialog.dismiss();
                View loginSupportText = loginActivity.txtSuporteLogin;
                if (loginSupportText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtSuporteLogin");
                    throw null;
                }
                loginSupportText.requestFocus();
                return;
            }
        }
    }
}
