package app.core;

import java.util.ArrayDeque;

/**
 * Model cache key that ObjectPool hands back to POOL for reuse when its entry is evicted.
 */
public final class PooledKey {
    /**
     * This is a raw, unsynchronized ArrayDeque with initial capacity 0 that grows as keys are
     * offered.
     */
    public static final ArrayDeque POOL = new ArrayDeque(0);
}
