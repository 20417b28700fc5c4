package app.core;

import com.pribenia.flix.LoginActivity;

/**
 * A login reply that is not a success, shown on the screen while requestId is still the current
 * attempt: 1 the MAC waits for release on the panel (a release poll starts), 2 the login waits
 * for the panel, 3 the MAC is not registered (the automatic trial may start).
 */
public final class LoginStatusTask implements Runnable {
    public final long requestId;
    public final LoginActivity activity;
    public final int kind;

    public LoginStatusTask(long requestId, LoginActivity activity, int kind) {
        this.requestId = requestId;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        LoginActivity activity = this.activity;
        // A reply from an older attempt, or one arriving after home was entered, is dropped so it
        // cannot overwrite the screen.
        if (requestId != LoginActivity.getCurrentLoginAttemptId(activity) || LoginActivity.isJaEntrouHome(activity)) {
            return;
        }
        // Ends the in-progress state before the waiting or not-registered message is shown.
        activity.setLoginInProgress(null, false);
        switch (kind) {
            case 1:
                LoginActivity.beginWaiting(activity);
                LoginActivity.showWaitingState(activity);
                // "Aguardando liberação", then one MAC lookup 5 s later (DeferredAction 14).
                new LoginActivityTask(requestId, activity, 2).run();
                return;
            case 2:
                activity.textStatus.setText("Aguardando liberação no painel");
                return;
            // Any kind other than 1 and 2 is treated as "not registered".
            default:
                activity.txtMacStatus.setText("MAC " + activity.getMacAddress() + " não cadastrado no painel.");
                activity.textStatus.setText("MAC não cadastrado");
                activity.startAutoTrialIfAllowed();
        }
    }
}
