/*
 * Asks the server for a message tied to this device's MAC and shows it on the given activity.
 * checkRemoteMessage runs on the caller's thread: it throttles, marks a check as in flight, then
 * queues fetchAndShowMessage on a single background thread. That thread makes a blocking POST,
 * filters the reply against tokens and times stored in SharedPreferences, and posts a
 * RemoteMessageDisplay to the main thread. The shared inFlight flag is cleared on every way out of
 * fetchAndShowMessage, so a failed request does not block later checks.
 */
package com.pribenia.flix;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import app.core.IoUtils;
import app.core.MathUtils;
import app.core.StringUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class RemoteMessageChecker {
    /**
     * Volatile because it is set on the caller's thread and cleared on the executor thread.
     */
    private static volatile boolean inFlight;
    /**
     * A single thread, so queued checks run one at a time in order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Six-second timeouts with no retry keep a stalled request from holding inFlight for long.
     */
    public static final OkHttpClient httpClient;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        builder.connectTimeout(6L, timeUnit);
        builder.readTimeout(6L, timeUnit);
        builder.writeTimeout(6L, timeUnit);
        builder.retryOnConnectionFailure(false);
        httpClient = builder.build();
    }

    // Remote message/notification display helpers
    public static void fetchAndShowMessage(String mac, SharedPreferences prefs, long now, Activity activity) {
        try {
            String str;
            FormBody.Builder form = new FormBody.Builder();
            form.add("mac", mac);
            form.add("device_type", "tv");
            FormBody body = form.build();
            Request.Builder builder = new Request.Builder();
            builder.url(BaseUrl.buildRouteUrl(BaseUrl.NativeConfig.INSTANCE.getFileOrDefault(17, "get_mac_message.php")));
            builder.method("POST", body);
            Request req = builder.build();
            Response resp = RemoteMessageChecker.httpClient.newCall(req).execute();
            try {
                ResponseBody respBody = resp.body();
                if(respBody == null) {
                    str = null;
                }
                else {
                    str = respBody.string();
                }
                String raw = str == null ? "" : str;
                // A non-success status or an empty body skips the message; invalid JSON throws and
                // is swallowed below.
                if(resp.isSuccessful() && !StringsKt.isBlank(((CharSequence)raw))) {
                    JSONObject json = new JSONObject(raw);
                    // show_message wins, and exibir is read only when show_message is absent.
                    if(json.optBoolean("show_message", json.optBoolean("exibir", false))) {
                        String messageId = StringsKt.trim(json.optString("message_id", "")).toString();
                        if(!StringsKt.isBlank(((CharSequence)messageId))) {
                            String messageToken = StringsKt.trim(json.optString("message_token", "")).toString();
                            if(StringsKt.isBlank(((CharSequence)messageToken))) {
                                // Without a message_token, the message_id serves as the token for
                                // the duplicate checks.
                                messageToken = messageId;
                            }
                            boolean shownOnce = json.optBoolean("shown_once", true);
                            // With shown_once (default true), a token equal to last_message_token
                            // is skipped. Without it, the token may repeat, but not within 60000
                            // ms of last_repeat_at_<token>. Example: stored 10000 and now 50000
                            // gives 40000, so it is skipped.
                            boolean alreadyShown = shownOnce && Intrinsics.areEqual(prefs.getString("last_message_token", ""), messageToken);
                            boolean repeatedTooSoon = !shownOnce && now - prefs.getLong("last_repeat_at_" + messageToken, 0L) < 60000L;
                            if(!alreadyShown && !repeatedTooSoon) {
                                String title = StringsKt.trim(json.optString("title", json.optString("titulo", "Mensagem do servidor"))).toString();
                                String title2 = StringsKt.isBlank(((CharSequence)title)) ? "Mensagem do servidor" : title;
                                String message = StringsKt.trim(json.optString("message", json.optString("mensagem", ""))).toString();
                                String image = RemoteMessageChecker.resolveImageUrl(StringsKt.trim(json.optString("image_url", "")).toString());
                                if(!StringsKt.isBlank(((CharSequence)message)) || !StringsKt.isBlank(((CharSequence)image))) {
                                    // The close delay is auto_close_seconds, else tempo, else 5,
                                    // clamped to 0..120, so 300 becomes 120.
                                    int seconds = MathUtils.coerceIn(json.optInt("auto_close_seconds", json.optInt("tempo", 5)), 0, 120);
                                    // Handed to the main looper because this code runs on the
                                    // executor thread.
                                    RemoteMessageChecker.mainHandler.post(new RemoteMessageDisplay(activity, mac, messageId, messageToken, title2, message, image, seconds, shownOnce));
                                }
                            }
                        }
                    }
                }
            }
            catch(Throwable throwable) {
                try {
                    throw throwable;
                }
                catch(Throwable throwable1) {
                    // Closes the response with the pending failure passed along, then rethrows it
                    // to the outer handlers.
                    IoUtils.closeSuppressed(resp, throwable);
                    throw throwable1;
                }
            }
            IoUtils.closeSuppressed(resp, null);
        }
        catch(Exception ignored) {
            // Network and parse errors are ignored; a later check tries again
        }
        catch(Throwable throwable2) {
            RemoteMessageChecker.inFlight = false;
            throw throwable2;
        }
        RemoteMessageChecker.inFlight = false;
    }

    public static void checkRemoteMessage(Activity activity) {
        // The activity must be alive and no fetch pending. A call within 3000 ms of the stored
        // last_check_at is dropped, e.g. last 10000 and now 12500.
        if(!RemoteMessageChecker.inFlight && !activity.isFinishing() && !activity.isDestroyed()) {
            SharedPreferences prefs = activity.getSharedPreferences("remote_message_mac", 0);
            long now = System.currentTimeMillis();
            if(now - prefs.getLong("last_check_at", 0L) < 3000L) {
                return;
            }
            String mac = GameScheduleHelper.normalizedMac(activity);
            if(StringsKt.isBlank(((CharSequence)mac))) {
                return;
            }
            // The flag and timestamp are set before queueing, so a second call that arrives before
            // the task starts is rejected.
            RemoteMessageChecker.inFlight = true;
            prefs.edit().putLong("last_check_at", now).apply();
            RemoteMessageChecker.executor.execute(() -> RemoteMessageChecker.fetchAndShowMessage(mac, prefs, now, activity));
        }
    }

    /**
     * Turns a server image path into an absolute URL. Empty stays empty, and http or https in any
     * case is returned unchanged. A leading "//" gets "https:". Otherwise, with base B after
     * trailing slashes are removed, both "/img.png" and "img.png" become "B/img.png"; a blank base
     * returns the path as given.
     */
    public static String resolveImageUrl(String raw) {
        String rawImage = StringsKt.trim(raw).toString();
        if(StringsKt.isBlank(((CharSequence)rawImage))) {
            return "";
        }
        if(!StringsKt.startsWith(rawImage, "http://", true) && !StringsKt.startsWith(rawImage, "https://", true)) {
            if(StringsKt.startsWith(rawImage, "//", false)) {
                return "https:" + rawImage;
            }
            String base = StringsKt.trimEnd(StringsKt.trim(BaseUrl.getBaseUrl()).toString(), '/');
            if(StringsKt.isBlank(((CharSequence)base))) {
                return rawImage;
            }
            return StringsKt.startsWith(rawImage, "/", false) ? base + rawImage : StringUtils.concat3(base, "/", rawImage);
        }
        return rawImage;
    }
}
