package app.core;

import android.os.Handler;
import android.os.Looper;
import okhttp3.OkHttpClient;

/** Shared objects of the realtime block/rules check: its HTTP client, the main handler and the two callbacks. */
public final class AppConstants {
    /**
     * A single client for every check, so its connection pool and threads are shared.
     */
    public static final OkHttpClient httpClient = new OkHttpClient();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Run when the server reports the device blocked; nothing when unset. */
    public static volatile Callback startCallback;
    /** Run when the server reports newer content rules; nothing when unset. */
    public static volatile Callback stopCallback;

    private AppConstants() {
    }

    /**
     * Starts the realtime block/rules check of this device on the home's worker (TaskRunnable 0); the
     * stored rules timestamp and the last check time stay in the home's prefs "home_cache".
     */
    public static void refresh(com.pribenia.flix.HomeActivity activity) {
        // The network work must stay off the main thread, so it goes to the executor.
        activity.ioExecutor.execute(new com.pribenia.flix.TaskRunnable(0, activity.getMacAddress(), activity.getSharedPreferences("home_cache", 0)));
    }
}
