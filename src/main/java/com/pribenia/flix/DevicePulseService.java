package com.pribenia.flix;

import android.app.Activity;
import android.app.Application;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The device pulse: while an activity of the app is visible, app.core.ActivityTracker runs
 * {@link #sendDevicePulse()} every 3000 ms on {@link #scheduler}, which posts the device to the
 * panel's heartbeat.php. It also keeps the activity in front ({@link #getCurrentActivity()}).
 */
public final class DevicePulseService {

    public static final DevicePulseService instance = new DevicePulseService();

    /** One daemon thread runs the pulses, so a pulse never keeps the process alive. */
    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "device-pulse");
        t.setDaemon(true);
        return t;
    });

    /** The scheduled pulse; null while no activity is visible. */
    public static volatile Future pulseFuture;

    private static volatile int visibleCount;
    private static volatile Activity currentActivity;
    private static volatile Application app;

    private static final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .build();

    private DevicePulseService() {
    }

    /** Keeps the application and follows its activities (ActivityTracker), which start and stop the pulse. */
    public static void attach(Application application) {
        app = application;
        application.registerActivityLifecycleCallbacks(new app.core.ActivityTracker());
    }

    public static int getVisibleCount() {
        return visibleCount;
    }

    public static void setVisibleCount(int count) {
        visibleCount = count;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /**
     * POSTs mac and device_type=tv to heartbeat.php, then brings the panel's view of the account in
     * (MacPanelSyncAction), except on the block screen, whose own re-check asks the panel; errors
     * are left to the caller.
     */
    public static void sendDevicePulse() throws Exception {
        Application context = app;
        if (context == null) return;
        String mac = GameScheduleHelper.normalizedMac(context);
        FormBody body = new FormBody.Builder()
                .add("mac", mac)
                .add("device_type", "tv")
                .build();
        Request request = new Request.Builder().url(ApiUrls.heartbeatUrl()).post(body).build();
        httpClient.newCall(request).execute().close();
        if (!(currentActivity instanceof DeviceBlockedActivity)) new MacPanelSyncAction(context).invoke();
    }

    /** Reloads what the home in front shows (BufferTimeoutTask 4). */
    public static void refreshPremiumActivity() {
        Activity activity = currentActivity;
        if (activity instanceof Premium4UnifiedActivity) {
            Premium4UnifiedActivity home = (Premium4UnifiedActivity) activity;
            home.runOnUiThread(home::refreshContent);
        }
    }

    /** Drops the cached access rules and fetches them again (BufferTimeoutTask 5). */
    public static void reloadAccessRules() {
        ContentAccessRules.invalidate();
        refreshAccessRules();
    }

    /** Fetches the access rules again when they are stale (BufferTimeoutTask 6). */
    public static void refreshAccessRules() {
        Activity activity = currentActivity;
        Application context = app;
        if (activity != null) {
            ContentAccessRules.refreshIfStale(activity);
        } else if (context != null) {
            ContentAccessRules.refreshIfStale(context);
        }
    }
}
