package com.pribenia.flix;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.core.ActionRunnable;
import app.core.ActivationResult;
import app.core.ConfigResult;
import app.core.DispatchRunnable;
import app.core.DispatchTask;
import app.core.DnsStore;
import app.core.IptvHelper;
import app.core.ListFilterCallback;
import app.core.MacConfigFetchTask;
import app.core.MovieItem;
import app.core.SeriesItem;
import app.core.SplashConfig;
import app.core.SplashNavigator;
import app.core.TaskDispatcher;
import app.core.UserDatabaseHelper;
import app.core.ThemeCache;

import com.bumptech.glide.Glide;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The older splash (a second entry, not the launcher). It asks the panel for the config
 * (get_config), then checks this device's MAC (check_mac). An activated MAC with credentials is
 * validated against the IPTV host and goes on to the legacy home; USER login and an expired account
 * go to login; a MAC the panel does not activate waits here and asks again every 10 s.
 */
public class SplashActivity extends Activity {
    public static final int ZERO_VALUE = 0;

    public final String prefsFileName = "splash";
    public final String prefsKey = "home_opened";
    /**
     * A separate handler for retries, so scheduleRetry can clear a pending retry without dropping
     * the steps posted on mainHandler.
     */
    public final Handler retryHandler = new Handler(Looper.getMainLooper());
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only one worker: the config fetch, the MAC checks, the account check and the warm-up run one
     * at a time, in the order they were submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public DnsStore dnsStore;
    public String macAddress = "";
    public TextView statusText;
    public ProgressBar progressBar;
    public SharedPreferences prefs;
    /** Between onCreate and onDestroy. */
    public boolean active;
    /** The MAC is not activated yet: TaskDispatcher 19 asks again. */
    public boolean waiting;
    /** The account is accepted and the progress runs. */
    public boolean started;
    /** The hand-over to home or login has begun. */
    public boolean navigating;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        active = true;
        statusText = findViewById(R.id.splashTxt);
        progressBar = findViewById(R.id.splashProgress);
        prefs = getSharedPreferences(prefsFileName, 0);
        dnsStore = new DnsStore(this);
        // If reading the MAC fails, macAddress stays "" and the fetch below still runs with it.
        try {
            macAddress = GameScheduleHelper.normalizedMac(this);
        } catch (Exception ignored) {
        }
        setStatus("Carregando configurações...");
        mainHandler.post(new SplashNavigator(this, 0));
        // Mode 1 is the first request; retry sends mode 0 (check_mac) once onConfigResult has seen
        // a MAC login.
        executor.execute(new MacConfigFetchTask(macAddress, this, dnsStore, new ListFilterCallback(this), 1));
    }

    @Override
    protected void onDestroy() {
        // Cleared first, so callbacks that are already queued or still arriving from the executor
        // stop at usable().
        active = false;
        retryHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        // This interrupts a fetch that is running. Any later execute() is rejected, and the
        // callers catch that.
        executor.shutdownNow();
        super.onDestroy();
    }

    final void setStatus(String text) {
        if (statusText != null) statusText.setText(text);
    }

    private static boolean usable(SplashActivity activity) {
        // Every callback checks this first, because each one arrives posted and can land after the
        // screen has gone.
        return activity.active && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** get_config answered: USER login goes to the login screen, MAC login checks this MAC. */
    public static void onConfigResult(SplashActivity activity, ConfigResult result) {
        // Once navigating is set, no later answer can start a second hand-over.
        if (!usable(activity) || activity.navigating) return;
        // A null or any other loginType counts as MAC login.
        if ("USER".equals(result.loginType)) {
            activity.navigating = true;
            new SplashNavigator(activity, 4).run();
            return;
        }
        // The first check_mac is sent at once; only the later ones wait for scheduleRetry.
        retry(activity);
    }

    /** check_mac answered: credentials of an activated MAC are validated, anything else waits. */
    public static void onActivationResult(SplashActivity activity, ActivationResult result) {
        // started also drops late or duplicate check_mac answers after an account has been
        // accepted.
        if (!usable(activity) || activity.navigating || activity.started) return;
        // A missing username or password is treated like an inactive MAC.
        if (!result.active || result.username == null || result.password == null) {
            activity.waiting = true;
            activity.setStatus("Aparelho não ativado\nMAC: " + activity.macAddress);
            activity.mainHandler.post(new SplashNavigator(activity, 1));
            return;
        }
        activity.waiting = false;
        // The panel's dns wins, and the stored one is the fallback. If both are null, "" is
        // passed.
        String dns = result.dns != null ? result.dns : activity.dnsStore.currentDns;
        activity.mainHandler.post(new ActionRunnable(activity, dns == null ? "" : dns, result.username, result.password, 8));
    }

    /** A failed fetch (codes 0..5): the splash shows it and asks again later. */
    public static void onFetchFailed(SplashActivity activity, int code) {
        if (!usable(activity) || activity.navigating || activity.started) return;
        activity.waiting = true;
        // For example, code 3 shows "Falha de conexão (3). Tentando novamente...".
        activity.setStatus("Falha de conexão (" + code + "). Tentando novamente...");
        activity.mainHandler.post(new SplashNavigator(activity, 1));
    }

    /** Asks the panel about this MAC again (check_mac). */
    public static void retry(SplashActivity activity) {
        if (!usable(activity)) return;
        try {
            // After shutdownNow this throws; the exception is swallowed, so a late retry does
            // nothing.
            activity.executor.execute(new MacConfigFetchTask(activity.macAddress, activity, activity.dnsStore, new ListFilterCallback(activity), 0));
        } catch (Exception ignored) {
        }
    }

    /** One retry chain at a time: TaskDispatcher 19 runs every 10 s while waiting. */
    public static void scheduleRetry(SplashActivity activity) {
        // Clearing first keeps at most one retry pending, so repeated calls never speed up the 10
        // s rhythm.
        activity.retryHandler.removeCallbacksAndMessages(null);
        activity.retryHandler.postDelayed(new TaskDispatcher(19, activity), 10000L);
    }

    /** An activated MAC: its account is checked against the IPTV host off the main thread. */
    public static void continueStartup(SplashActivity activity, String dns, String user, String pass) {
        if (!usable(activity) || activity.navigating || activity.started) return;
        // Stops the retry chain so no check_mac goes out while this account is being validated.
        activity.retryHandler.removeCallbacksAndMessages(null);
        activity.setStatus("Validando conta...");
        try {
            activity.executor.execute(() -> {
                // A network check, so it runs on the executor; the result is posted back because
                // it touches views.
                SplashConfig config = IptvHelper.checkAccount(activity, dns, user, pass);
                activity.mainHandler.post(new DispatchTask(activity, config, dns, user, pass));
            });
        } catch (Exception ignored) {
        }
    }

    /** DispatchTask 5: a valid account is saved and started; an expired one goes to login. */
    public static void onMacLoginResult(SplashActivity activity, SplashConfig config, String dns, String user, String pass) {
        if (!usable(activity) || activity.navigating || activity.started) return;
        // Valid and not expired starts the home. Expired goes to login whatever valid says.
        // Anything else waits.
        if (config.valid && !config.expired) {
            // Set before the saves, so answers that arrive meanwhile are ignored.
            activity.started = true;
            activity.waiting = false;
            try {
                IptvHelper.saveCredentials(activity, dns, user, pass, dns, "", "", config.expirationText);
            } catch (Exception ignored) {
            }
            try {
                // The user row (MAC, account, expiry) is what the legacy home reads.
                UserDatabaseHelper db = UserDatabaseHelper.getInstance(activity);
                Map<String, String> old = db.readUser();
                // The stored name and whatsapp are kept; they become "" when there is no row or no
                // value.
                db.saveUser(activity.macAddress, dns, user, pass, config.expirationText,
                        old != null && old.get("nome_cliente") != null ? old.get("nome_cliente") : "",
                        old != null && old.get("whatsapp") != null ? old.get("whatsapp") : "");
            } catch (Exception ignored) {
            }
            activity.mainHandler.post(new DispatchTask(activity, config, activity.prefs, activity.statusText, activity.progressBar));
        } else if (config.expired) {
            activity.navigating = true;
            new SplashNavigator(activity, 4).run();
        } else {
            activity.waiting = true;
            // A null or empty panel message falls back to the generic text.
            activity.setStatus(config.message == null || config.message.isEmpty() ? "Falha ao validar a conta" : config.message);
            activity.mainHandler.post(new SplashNavigator(activity, 1));
        }
    }

    /** DispatchTask 6: shows the account's expiry and the progress, then warms the home up. */
    public static void startProgressTask(SplashActivity activity, SplashConfig config, SharedPreferences prefs, TextView message, ProgressBar progressView) {
        if (!usable(activity)) return;
        if (message != null) {
            String exp = config.expirationText;
            message.setText(exp == null || exp.isEmpty() ? "Carregando..." : "Vencimento: " + exp);
        }
        // Halfway. applyCollectedItems sets 100 just before navigating.
        if (progressView != null) progressView.setProgress(50);
        activity.mainHandler.post(new SplashNavigator(activity, 2));
    }

    /** Reads the newest posters off the main thread; DispatchRunnable 20 preloads them. */
    public static void startHomeWarmup(SplashActivity activity) {
        if (!usable(activity) || activity.navigating) return;
        // Set here, so the warm-up runs once and later config or activation answers are ignored.
        activity.navigating = true;
        try {
            activity.executor.execute(() -> {
                // Keeps first-seen order and drops a URL shared by a movie and a series.
                LinkedHashSet<String> urls = new LinkedHashSet<>();
                try {
                    CatalogDatabase db = new CatalogDatabase(activity);
                    // At most 12 movies plus 12 series, so at most 24 URLs.
                    for (MovieItem m : db.getRecentMovies(12)) if (m.logo != null && !m.logo.isEmpty()) urls.add(m.logo);
                    for (SeriesItem s : db.getRecentSeries(12)) if (s.poster != null && !s.poster.isEmpty()) urls.add(s.poster);
                } catch (Exception ignored) {
                }
                // Posted even after a database failure, with whatever was collected, possibly
                // nothing.
                activity.mainHandler.post(new DispatchRunnable(20, activity, urls));
            });
        } catch (Exception e) {
            // The executor refused the task: go to the home without preloading.
            activity.mainHandler.post(new SplashNavigator(activity, 3));
        }
    }

    /** Preloads the collected posters, marks the home ready and opens the legacy home (SplashNavigator 3). */
    public static void applyCollectedItems(SplashActivity activity, LinkedHashSet<String> urls) {
        if (!activity.active || activity.isFinishing() || activity.isDestroyed()) return;
        for (String url : urls) {
            try {
                // Glide's preload runs in the background; navigation below does not wait for it. A
                // failing URL is skipped.
                Glide.with(activity).load(url).preload();
            } catch (Exception ignored) {
            }
        }
        try {
            ThemeCache.instance.markHomeReady("premium_4");
        } catch (Exception ignored) {
        }
        if (activity.progressBar != null) activity.progressBar.setProgress(100);
        new SplashNavigator(activity, 3).run();
    }

    public static boolean isWaiting(SplashActivity activity) {
        return activity.waiting;
    }

    public static boolean isNavigating(SplashActivity activity) {
        return activity.navigating;
    }

    public static boolean isStarted(SplashActivity activity) {
        return activity.started;
    }
}
