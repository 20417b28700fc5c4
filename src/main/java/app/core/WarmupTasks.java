/*
 * Starts two background warm-up jobs, one through refresh and one through init, each at most once
 * per process. Both go to one shared single-thread executor, so they run one after another in
 * submission order. Each job receives the application context and the refreshCaches flag.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class WarmupTasks {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new NumberedThreadFactory(1));
    public static final AtomicBoolean initStarted = new AtomicBoolean(false);
    public static final AtomicBoolean refreshStarted = new AtomicBoolean(false);

    public static void refresh(Activity activity, boolean refreshCaches) {
        Context appContext = activity.getApplicationContext();
        // Later calls return here even when they pass a different refreshCaches value.
        if (!refreshStarted.compareAndSet(false, true)) return;
        executor.execute(new WarmupRunnable(0, appContext, refreshCaches));
    }

    public static void init(Context context, boolean refreshCaches) {
        Context appContext = context.getApplicationContext();
        if (refreshCaches) {
            // The cache is cleared on the caller's thread, before the once-only check, so every
            // init with refreshCaches clears it.
            try { ContentCache.INSTANCE.clear(); } catch (Exception e) {}
        }
        // Only the first call starts the background task.
        if (!initStarted.compareAndSet(false, true)) return;
        executor.execute(new WarmupRunnable(1, appContext, refreshCaches));
    }
}
