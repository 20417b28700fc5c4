/*
 * Wraps a Runnable as a Guava AbstractFuture, so that a task failure is recorded on the future
 * before being rethrown to the caller of run.
 */
package app.core;

public final class TaskWrapper extends com.google.common.util.concurrent.AbstractFuture implements Runnable {
    public final Runnable task;

    public TaskWrapper(Runnable runnable) {
        // A null task fails here with NullPointerException rather than later in run.
        runnable.getClass();
        this.task = runnable;
    }

    @Override
    public final String pendingToString() {
        return "task=[" + this.task + "]";
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            this.task.run();
        } catch (Throwable throwable) {
            setException(throwable);
            throw throwable;
        }
    }
}
