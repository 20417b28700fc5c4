/*
 * Performs atomic stores, compare-and-set and swaps on the waiter chain, listener chain and value
 * of a Guava AbstractFuture, through five field updaters supplied by the caller. The cas methods
 * install a new object only if the field still holds the expected one and report whether they did.
 * The getAndSet methods take the whole current chain in one step and leave a TOMBSTONE marker in
 * its place. A cas expecting the old head then fails, because the field now holds the marker.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class FutureAtomicHelper extends FutureHelper implements FutureAtomicOps {
    /**
     * Each method uses only the one updater for the field it changes.
     */
    public final AtomicReferenceFieldUpdater waiterThreadUpdater;
    public final AtomicReferenceFieldUpdater waiterNextUpdater;
    public final AtomicReferenceFieldUpdater waitersUpdater;
    public final AtomicReferenceFieldUpdater listenersUpdater;
    public final AtomicReferenceFieldUpdater valueUpdater;

    public FutureAtomicHelper(AtomicReferenceFieldUpdater waiterThreadUpdater, AtomicReferenceFieldUpdater waiterNextUpdater, AtomicReferenceFieldUpdater waitersUpdater, AtomicReferenceFieldUpdater listenersUpdater, AtomicReferenceFieldUpdater valueUpdater) {
        this.waiterThreadUpdater = waiterThreadUpdater;
        this.waiterNextUpdater = waiterNextUpdater;
        this.waitersUpdater = waitersUpdater;
        this.listenersUpdater = listenersUpdater;
        this.valueUpdater = valueUpdater;
    }

    @Override
    public final void putNext(FutureWaiter waiter, FutureWaiter next) {
        // lazySet is an ordered store that other threads may see later than a volatile write would
        // be seen.
        this.waiterNextUpdater.lazySet(waiter, next);
    }

    @Override
    public final void putThread(FutureWaiter waiter, Thread thread) {
        this.waiterThreadUpdater.lazySet(waiter, thread);
    }

    @Override
    public final boolean casListeners(com.google.common.util.concurrent.AbstractFuture future, ExecutorPair waiterState, ExecutorPair waiterState2) {
        // The loop retries only while the field still holds the expected object. For example, if
        // the field holds A and the call expects A, B is installed and true is returned. If
        // another thread has stored C, get returns C, which is not A, so the loop ends with false.
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        boolean z;
        do {
            atomicReferenceFieldUpdater = this.listenersUpdater;
            if (atomicReferenceFieldUpdater.compareAndSet(future, waiterState, waiterState2)) {
                z = true;
                return z;
            }
        } while (atomicReferenceFieldUpdater.get(future) == waiterState);
        z = false;
        return z;
    }

    @Override
    public final boolean casValue(com.google.common.util.concurrent.AbstractFuture future, Object obj, Object obj2) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        boolean z;
        do {
            atomicReferenceFieldUpdater = this.valueUpdater;
            if (atomicReferenceFieldUpdater.compareAndSet(future, obj, obj2)) {
                z = true;
                return z;
            }
        } while (atomicReferenceFieldUpdater.get(future) == obj);
        z = false;
        return z;
    }

    @Override
    public final boolean casWaiters(com.google.common.util.concurrent.AbstractFuture future, FutureWaiter waiter, FutureWaiter waiter2) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        boolean z;
        do {
            atomicReferenceFieldUpdater = this.waitersUpdater;
            if (atomicReferenceFieldUpdater.compareAndSet(future, waiter, waiter2)) {
                z = true;
                return z;
            }
        } while (atomicReferenceFieldUpdater.get(future) == waiter);
        z = false;
        return z;
    }

    @Override
    public final ExecutorPair getAndSetListeners(com.google.common.util.concurrent.AbstractFuture future) {
        // Detaches the listener chain for a single caller, and later calls get back TOMBSTONE.
        return (ExecutorPair) this.listenersUpdater.getAndSet(future, ExecutorPair.TOMBSTONE);
    }

    @Override
    public final FutureWaiter getAndSetWaiters(com.google.common.util.concurrent.AbstractFuture future) {
        // Returns the waiter chain and leaves the shared marker node FutureWaiter.TOMBSTONE in its place.
        return (FutureWaiter) this.waitersUpdater.getAndSet(future, FutureWaiter.TOMBSTONE);
    }
}
