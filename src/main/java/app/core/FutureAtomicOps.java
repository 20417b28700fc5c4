package app.core;

/**
 * The compare-and-set operations on a future's waiters, listeners and value that FutureAtomicHelper
 * implements (Guava's AbstractFuture.AtomicHelper).
 */
public interface FutureAtomicOps {
    /**
     * These are plain writes to a waiter that no other thread can see yet, because casWaiters
     * publishes it afterwards.
     */
    void putThread(FutureWaiter waiter, Thread thread);

    void putNext(FutureWaiter waiter, FutureWaiter next);

    /**
     * Each cas returns false when the field no longer holds expect, and the caller then retries
     * with a fresh read.
     */
    boolean casWaiters(com.google.common.util.concurrent.AbstractFuture future, FutureWaiter expect, FutureWaiter update);

    boolean casListeners(com.google.common.util.concurrent.AbstractFuture future, ExecutorPair expect, ExecutorPair update);

    ExecutorPair getAndSetListeners(com.google.common.util.concurrent.AbstractFuture future);

    FutureWaiter getAndSetWaiters(com.google.common.util.concurrent.AbstractFuture future);

    boolean casValue(com.google.common.util.concurrent.AbstractFuture future, Object expect, Object update);
}
