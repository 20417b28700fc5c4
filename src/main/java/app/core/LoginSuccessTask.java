package app.core;

import com.pribenia.flix.LoginActivity;

import org.json.JSONObject;

import java.util.List;

/**
 * A successful login reply of the current attempt: the account (with the client name, WhatsApp and
 * expiry of the reply, else those the screen was opened with) goes to
 * LoginActivity.finishLoginAndPrepareCatalog through ActivityLaunchTask mode 1.
 */
public final class LoginSuccessTask implements Runnable {
    public final long requestId;
    public final LoginActivity activity;
    public final String username;
    public final String password;
    public final String dns;
    public final List<String> dnsList;
    public final String fallbackName;
    public final String fallbackWhatsapp;
    public final JSONObject response;
    public final String fallbackExpiry;

    public LoginSuccessTask(long requestId, LoginActivity activity, String username, String password, String dns,
                            List<String> dnsList, String fallbackName, String fallbackWhatsapp, JSONObject response,
                            String fallbackExpiry) {
        this.requestId = requestId;
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.dns = dns;
        this.dnsList = dnsList;
        this.fallbackName = fallbackName;
        this.fallbackWhatsapp = fallbackWhatsapp;
        this.response = response;
        this.fallbackExpiry = fallbackExpiry;
    }

    /**
     * Reads the top-level key first and then the same key under "dados"; a blank value counts as
     * missing. A null fallback becomes "". Example: {"whatsapp":" ","dados":{"whatsapp":"5511"}}
     * gives "5511".
     */
    private String pick(String key, String fallback) {
        JSONObject nested = response.optJSONObject("dados");
        String value = response.optString(key).trim();
        if (value.isEmpty() && nested != null) value = nested.optString(key).trim();
        return value.isEmpty() ? (fallback == null ? "" : fallback) : value;
    }

    @Override
    public final void run() {
        LoginActivity activity = this.activity;
        // Only the current attempt may launch, and never once home was entered.
        if (requestId != LoginActivity.getCurrentLoginAttemptId(activity) || LoginActivity.isJaEntrouHome(activity)) {
            return;
        }
        String host = dns;
        // An empty dns falls back to the first list entry; dnsList must not be null here.
        if ((host == null || host.isEmpty()) && !dnsList.isEmpty()) host = dnsList.get(0);
        // With no host at all, the error is posted for this attempt and no account is launched.
        if (host == null || host.isEmpty()) {
            activity.postErrorIfCurrent("Servidor não informado pelo painel", requestId);
            return;
        }
        // The arguments go in the order host, username, password, list, name, WhatsApp, expiry.
        new ActivityLaunchTask(activity, host, username, password, dnsList, pick("nome_cliente", fallbackName),
                pick("whatsapp", fallbackWhatsapp), pick("vencimento", fallbackExpiry)).run();
    }
}
