package app.core;

import android.content.Context;

/**
 * The warm-up job of WarmupTasks (kind 0 refresh, kind 1 init): drops the cached home rows that are past
 * their time, and on a device that asked for lighter caches cuts the kept lists down.
 */
public final class WarmupRunnable implements Runnable {
    public final int kind;
    public final Context context;
    public final boolean refreshCaches;

    public WarmupRunnable(int kind, Context context, boolean refreshCaches) {
        this.kind = kind;
        this.context = context;
        this.refreshCaches = refreshCaches;
    }

    @Override
    public final void run() {
        try {
            ContentCache.INSTANCE.pruneExpired();
            if (this.refreshCaches) {
                ContentCache.INSTANCE.trimLists();
            }
        } catch (Exception ignored) {
        }
    }
}
