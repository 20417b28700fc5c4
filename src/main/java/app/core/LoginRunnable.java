package app.core;

import com.pribenia.flix.LoginActivity;

/**
 * Posted on the login button by the support dialog: kind 9 ("Tentar novamente") polls the panel
 * config again and gives the focus back to the login button.
 */
public final class LoginRunnable implements Runnable {
    public final LoginActivity activity;
    public final int kind;

    public LoginRunnable(LoginActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        LoginActivity activity = this.activity;
        // The dialog can outlive the screen, so a finishing or destroyed activity gets no poll and
        // no focus request.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.checkStatus(false, false);
        // Focus returns to the login button after the retry.
        activity.btnLogin.requestFocus();
    }
}
