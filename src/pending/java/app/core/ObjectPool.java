package app.core;

import java.util.ArrayDeque;

public final class ObjectPool extends SizedLruCache {
    @Override // app.core.SizedLruCache
    public final void release(Object obj, Object obj2) {
        PooledKey pooledKey = (PooledKey) obj;
        ArrayDeque arrayDeque = PooledKey.POOL;
        synchronized (arrayDeque) {
            arrayDeque.offer(pooledKey);
        }
    }

    public ObjectPool(long j) {
        super(j);
    }
}
