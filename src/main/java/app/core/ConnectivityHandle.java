package app.core;

/**
 * What a NetworkMonitor restarts requests through: lock is the Glide RequestManager the restart
 * synchronizes on and tracker its RequestTracker.
 */
public final class ConnectivityHandle {
    public final Object lock;
    public final Object tracker;

    /**
     * Both are untyped; callers cast them to the Glide types named above.
     */
    public ConnectivityHandle(Object lock, Object tracker) {
        this.lock = lock;
        this.tracker = tracker;
    }
}
