/*
 * Thread-safe wrapper over BitmapTranscoder's acquire and release. Each call runs the superclass
 * method while holding one shared lock. release rejects a null instance with an exception before
 * the lock is taken.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class SynchronizedPool extends BitmapTranscoder {
    public final Object lock;

    public SynchronizedPool(int i) {
        super(i);
        this.lock = new Object();
    }

    @Override
    public final Object acquire() {
        Object objAcquire;
        synchronized (this.lock) {
            objAcquire = super.acquire();
        }
        return objAcquire;
    }

    @Override
    public final boolean release(Object obj) {
        boolean zRelease;
        Intrinsics.checkNotNullParameter(obj, "instance");
        synchronized (this.lock) {
            zRelease = super.release(obj);
        }
        return zRelease;
    }
}
