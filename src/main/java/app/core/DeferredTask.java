package app.core;

import com.pribenia.flix.AutoLoginTask;
import com.pribenia.flix.LoginActivity;

import org.json.JSONObject;

import java.util.List;

/**
 * A granted trial: shows it, then logs in with its account through AutoLoginTask (which clears
 * the local data and posts ActivityLaunchTask mode 1).
 */
public final class DeferredTask implements Runnable {
    public final LoginActivity activity;
    public final JSONObject data;
    public final String login;
    public final String password;
    public final String dns;
    public final List<String> dnsList;
    public final String clientName;
    public final String phone;
    public final String expiration;

    public DeferredTask(LoginActivity activity, JSONObject data, String login, String password, String dns,
                        List<String> dnsList, String clientName, String phone, String expiration) {
        this.activity = activity;
        this.data = data;
        this.login = login;
        this.password = password;
        this.dns = dns;
        this.dnsList = dnsList;
        this.clientName = clientName;
        this.phone = phone;
        this.expiration = expiration;
    }

    @Override
    public final void run() {
        LoginActivity activity = this.activity;
        LoginActivity.clearEmRequisicao(activity);
        if (activity.isFinishing() || activity.isDestroyed() || LoginActivity.isJaEntrouHome(activity)) {
            return;
        }
        String host = dns.isEmpty() ? dnsList.get(0) : dns;
        activity.textStatus.setText(expiration.isEmpty() ? "Teste gerado" : "Teste gerado até " + expiration);
        ListUtils.launch(true, true, "login-trial-auto", 0,
                new AutoLoginTask(activity, host, login, password, dnsList, clientName, phone, expiration), 20);
    }
}
