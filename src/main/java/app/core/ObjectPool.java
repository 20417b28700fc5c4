/*
 * Glide LruCache that recycles evicted keys: each evicted key is cast to PooledKey and offered
 * back to the shared PooledKey.POOL deque under that deque's lock, while the evicted value is
 * dropped.
 */
package app.core;

import java.util.ArrayDeque;

public final class ObjectPool extends com.bumptech.glide.util.LruCache {
    @Override // com.bumptech.glide.util.LruCache
    public final void onItemEvicted(Object obj, Object obj2) {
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
