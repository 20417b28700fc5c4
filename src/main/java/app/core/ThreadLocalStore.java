package app.core;

import java.util.Random;

/**
 * Per-thread value of RandomProvider: each thread gets its own java.util.Random on first get().
 */
public final class ThreadLocalStore extends ThreadLocal<Object> {
    public final int kind;

    public ThreadLocalStore(int kind) {
        this.kind = kind;
    }

    @Override
    protected Object initialValue() {
        // Each thread's Random is separate, so threads never share or contend for one generator.
        return new Random();
    }
}
