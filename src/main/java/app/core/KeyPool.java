package app.core;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Pool of reusable keys (ArrayPoolKey): keeps at most 20 returned keys.
 */
public class KeyPool {
    public final Queue<Poolable> keyPool = new ArrayDeque<>(20);

    public void offer(Poolable key) {
        // Keys returned beyond 20 are dropped and left to garbage collection.
        if (this.keyPool.size() < 20) {
            this.keyPool.offer(key);
        }
    }
}
