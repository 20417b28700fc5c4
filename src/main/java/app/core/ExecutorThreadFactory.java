package app.core;

/**
 * Thread factory settings read by the threads it creates (PriorityThread): whether network access
 * is forbidden on them.
 */
public class ExecutorThreadFactory {
    /**
     * Final, so every thread this factory creates sees the same value.
     */
    public final boolean blockNetwork;

    public ExecutorThreadFactory(boolean blockNetwork) {
        this.blockNetwork = blockNetwork;
    }
}
