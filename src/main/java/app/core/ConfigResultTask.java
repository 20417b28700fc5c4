package app.core;

import com.pribenia.flix.LoginActivity;

import org.json.JSONObject;

/**
 * Applies a panel config poll to the login screen (the flags are already stored by
 * ConfigLoginCallback): the mode fields, the trial button and QR footer, the MAC line, and the
 * automatic trial for an unregistered MAC when the panel allows it.
 */
public final class ConfigResultTask implements Runnable {
    public final LoginActivity activity;
    public final boolean macRegistered;
    public final boolean macHasCredentials;
    public final JSONObject config;
    public final boolean refreshAfter;

    public ConfigResultTask(LoginActivity activity, boolean macRegistered, boolean macHasCredentials, JSONObject config,
                            boolean refreshAfter) {
        this.activity = activity;
        this.macRegistered = macRegistered;
        this.macHasCredentials = macHasCredentials;
        this.config = config;
        this.refreshAfter = refreshAfter;
    }

    @Override
    public final void run() {
        LoginActivity activity = this.activity;
        // A closing screen, or one that already moved on to home, is left untouched.
        if (activity.isFinishing() || activity.isDestroyed() || LoginActivity.isJaEntrouHome(activity)) {
            return;
        }
        activity.updateLoginModeFields();
        // optString gives "" for a missing key. A panel without mac_message falls back to the
        // fixed texts below.
        String message = config.optString("mac_message").trim();
        if (message.isEmpty()) {
            message = macRegistered
                    ? (macHasCredentials ? "MAC cadastrado no painel" : "MAC cadastrado, aguardando liberação")
                    : "MAC não cadastrado no painel";
        }
        activity.txtMacStatus.setText(message);
        // The trial starts only for an unregistered MAC and never on a refresh poll.
        if (!macRegistered && !refreshAfter) {
            activity.startAutoTrialIfAllowed();
        }
    }
}
