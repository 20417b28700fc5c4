/*
 * Retries a trial login on a LoginActivity. If the activity is not finishing or destroyed and
 * isJaEntrouHome is false, it calls clearEmRequisicao and then startTrialRequest with the attempt
 * count raised by one. Both switch branches run identical steps, so the action value does not
 * change the result.
 */
package app.core;

import com.pribenia.flix.LoginActivity;

public final class LoginRetryTask implements Runnable {

    public final int action;
    public final boolean remember;
    public final LoginActivity activity;
    public final String userName;
    public final String password;
    public final int attempt;

    public LoginRetryTask(LoginActivity loginActivity, String userName, String password, boolean remember, int attempt, int action) {
        this.action = action;
        this.activity = loginActivity;
        this.userName = userName;
        this.password = password;
        this.remember = remember;
        this.attempt = attempt;
    }

    @Override
    public final void run() {
        switch (action) {

            case 0: {
                LoginActivity activity = this.activity;

                if (!activity.isFinishing() && !activity.isDestroyed() && !LoginActivity.isJaEntrouHome(activity)) {
                    LoginActivity.clearEmRequisicao(activity);
                    // The count lives only in the task: attempt 2 issues a request numbered 3, and
                    // any further retry needs a new task built with that value.
                    int proximaTentativa = this.attempt + 1;
                    activity.startTrialRequest(this.remember, this.userName, proximaTentativa, this.password);
                }
                return;
            }

            default: {
                LoginActivity activity = this.activity;

                if (!activity.isFinishing() && !activity.isDestroyed() && !LoginActivity.isJaEntrouHome(activity)) {
                    LoginActivity.clearEmRequisicao(activity);
                    int proximaTentativa = this.attempt + 1;
                    activity.startTrialRequest(this.remember, this.userName, proximaTentativa, this.password);
                }
                return;
            }
        }
    }
}
