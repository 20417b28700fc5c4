package app.core;

/**
 * A thread parked on a future, linked into the future's waiter stack (Guava's AbstractFuture.Waiter).
 * TOMBSTONE takes the stack's place once the future is done, so no waiter is added after that.
 */
public final class FutureWaiter {
    public static final FutureWaiter TOMBSTONE = new FutureWaiter();

    /**
     * Volatile, because other threads read these without holding a lock.
     */
    public volatile Thread thread;
    public volatile FutureWaiter next;
}
