/*
 * Asks a server for the expiry status of the device identifier from normalizedMac and, when the
 * reply says expired or asks for a modal, posts a notice to the main thread. maybeCheck runs on
 * the caller's thread, applies the guards and throttling, then hands checkExpiration to one
 * background thread. checkExpiration makes the blocking HTTP call and posts the notice. Both share
 * the inFlight flag and the last_check preference: maybeCheck sets them, and checkExpiration
 * clears inFlight whatever the outcome.
 */
package app.core;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.pribenia.flix.BaseUrl;
import com.pribenia.flix.ExpirationNoticeRunnable;
import com.pribenia.flix.GameScheduleHelper;
import com.pribenia.flix.Premium4UnifiedActivity;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public abstract class ExpirationNoticeChecker {
    /**
     * A single thread, so checks never run in parallel with each other.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final OkHttpClient httpClient;
    public static final Handler mainHandler;
    private static volatile boolean inFlight;

    static {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // Six-second limits on connect, read and write, with no retry on connection failure, keep
        // a single slow check short.
        clientBuilder.connectTimeout(6L, unit);
        clientBuilder.readTimeout(6L, unit);
        clientBuilder.writeTimeout(6L, unit);
        clientBuilder.retryOnConnectionFailure(false);
        httpClient = clientBuilder.build();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Must run off the main thread, because execute blocks until the response arrives.
     */
    public static void checkExpiration(SharedPreferences preferences, Premium4UnifiedActivity activity, String macNormalizado) {
        try {
            ArrayList<String> names = new ArrayList<String>();
            ArrayList<String> values = new ArrayList<String>();
            // The field name and its value are both encoded with the same encode set before they
            // go into the form body.
            names.add(UrlEncoder.canonicalize("mac", 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91));
            values.add(UrlEncoder.canonicalize(macNormalizado, 0, 0, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, false, null, 91));
            FormBody body = new FormBody(names, values);
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(BaseUrl.buildRouteUrl("vencimento_config.php"));
            requestBuilder.method("POST", body);
            Request request = requestBuilder.build();
            Response resp = httpClient.newCall(request).execute();
            try {
                ResponseBody body2 = resp.body();
                String raw;
                if (body2 != null) {
                    raw = body2.string();
                } else {
                    raw = null;
                }
                if (raw == null) {
                    raw = "";
                }
                // Only a successful status with a non-blank body is parsed; anything else ends the
                // check quietly.
                if (resp.isSuccessful() && !kotlin.text.StringsKt.isBlank(raw)) {
                    JSONObject json = new JSONObject(raw);
                    // A missing status counts as ok, and the comparison ignores case, so "OK" also
                    // passes.
                    String status = json.optString("status", "ok");
                    if (kotlin.text.StringsKt.equals(status, "ok", true)) {
                        boolean expired = json.optBoolean("expired", false);
                        boolean show_modal = json.optBoolean("show_modal", false);
                        if (expired || show_modal) {
                            // Whole days since the epoch in UTC; 172,800,000 ms gives day 2. This
                            // number is compared with the stored closed_day.
                            long hoje = System.currentTimeMillis() / 86400000L;
                            long last_closed_day = preferences.getLong("closed_day", -1L);
                            // An expired result is always shown; a show_modal-only result is shown
                            // only when closed_day differs from today.
                            if (expired || last_closed_day != hoje) {
                                mainHandler.post(new ExpirationNoticeRunnable(activity, json, expired, hoje));
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                // The response is closed on both the error path and the normal path.
                IoUtils.closeSuppressed(resp, t);
                throw t;
            }
            IoUtils.closeSuppressed(resp, null);
        } catch (Exception e) {
            // ignored
        } finally {
            // Network, HTTP and JSON errors are all swallowed. Clearing the flag in finally lets
            // the next maybeCheck run after any outcome.
            inFlight = false;
        }
    }

    public static final void maybeCheck(Premium4UnifiedActivity activity) {
        // Returns at once when the activity is going away or a check is already running.
        if (activity.isFinishing() || activity.isDestroyed() || inFlight) {
            return;
        }
        SharedPreferences preferences = activity.getSharedPreferences("expiration_notice", 0);
        long now = System.currentTimeMillis();
        // Allows at most one check per 20 seconds.
        if (now - preferences.getLong("last_check", 0L) < 20000L) {
            return;
        }
        String macNormalizado = "";
        try {
            macNormalizado = GameScheduleHelper.normalizedMac(activity);
        } catch (Exception e) {
            // ignored
        }
        // A blank identifier, including one left blank because normalizedMac threw, stops here
        // without touching inFlight or last_check.
        if (kotlin.text.StringsKt.isBlank(macNormalizado)) {
            return;
        }
        inFlight = true;
        // last_check is written before the request, so a failed request still counts toward the
        // 20-second window.
        preferences.edit().putLong("last_check", now).apply();
        final String mac = macNormalizado;
        executor.execute(() -> checkExpiration(preferences, activity, mac));
    }
}
