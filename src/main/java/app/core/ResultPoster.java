package app.core;

/**
 * Posted by ActivityLeakWatcher (mode 4): stops the activity of token on the activity thread, as
 * androidx's recreate does for an activity destroyed without ever starting.
 */
public final class ResultPoster implements Runnable {
    /** 4, the only mode posted. */
    public final int mode;
    public final Object activityThread;
    public final Object token;

    public ResultPoster(int mode, Object activityThread, Object token) {
        this.mode = mode;
        this.activityThread = activityThread;
        this.token = token;
    }

    @Override
    public final void run() {
        // Any failure, including neither method resolving, is ignored and nothing else happens.
        try {
            if (ReflectionCache.performStopMethod != null) {
                // This form adds a reason string; the two-argument form is used when this lookup
                // failed.
                ReflectionCache.performStopMethod.invoke(this.activityThread, this.token, false, "AppCompat recreation");
            } else {
                ReflectionCache.performStopCompatMethod.invoke(this.activityThread, this.token, false);
            }
        } catch (Throwable ignored) {
        }
    }
}
