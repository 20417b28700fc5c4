package app.core;

import java.util.concurrent.ThreadFactory;

/**
 * ThreadFactory giving each thread the stored name; kind 0 (EmojiCompat initializer) runs its
 * threads at the lowest priority, as background work.
 */
public final class NamedThreadFactory implements ThreadFactory {
    public final String name;
    public final int kind;

    public NamedThreadFactory(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // Every thread gets the same name, with no number added.
        Thread thread = new Thread(runnable, this.name);
        // Applied to every thread, whatever the kind.
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }
}
