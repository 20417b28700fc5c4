/*
 * Scheduled executor that wraps each task before giving it to the underlying
 * ScheduledExecutorService. It returns a ScheduledFutureWrapper built from that task and the
 * delegate's ScheduledFuture. One-shot runnables and callables become Guava ListenableFutureTasks,
 * so completion can be observed by listeners. Repeating tasks are wrapped in TaskWrapper. Other
 * executor calls go through the ForwardingListeningExecutorService superclass.
 */
package app.core;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class WrappingScheduledExecutor extends ForwardingListeningExecutorService implements ScheduledExecutorService {

    /**
     * The same executor passed to super, kept with its ScheduledExecutorService type for the
     * schedule calls.
     */
    public final ScheduledExecutorService delegate2;

    public WrappingScheduledExecutor(ScheduledExecutorService scheduledExecutorService) {
        super(scheduledExecutorService);
        this.delegate2 = scheduledExecutorService;
    }

    @Override
    public final ScheduledFuture schedule(Runnable runnable, long delay, TimeUnit timeUnit) {
        // Executors.callable adapts the Runnable to a Callable returning null, so the result
        // matches the Callable overload.
        com.google.common.util.concurrent.ListenableFutureTask task = com.google.common.util.concurrent.ListenableFutureTask.create(Executors.callable(runnable, null));
        ScheduledFuture schedule = this.delegate2.schedule(task, delay, timeUnit);
        return new ScheduledFutureWrapper(task, schedule);
    }

    @Override
    public final ScheduledFuture schedule(Callable callable, long delay, TimeUnit timeUnit) {
        com.google.common.util.concurrent.ListenableFutureTask task = com.google.common.util.concurrent.ListenableFutureTask.create(callable);
        ScheduledFuture schedule = this.delegate2.schedule(task, delay, timeUnit);
        return new ScheduledFutureWrapper(task, schedule);
    }

    @Override
    public final ScheduledFuture scheduleAtFixedRate(Runnable runnable, long initialDelay, long period, TimeUnit timeUnit) {
        // A FutureTask does nothing once it has completed, so a ListenableFutureTask would run
        // only once. Repeating schedules use TaskWrapper instead.
        TaskWrapper task = new TaskWrapper(runnable);
        return new ScheduledFutureWrapper(task, this.delegate2.scheduleAtFixedRate(task, initialDelay, period, timeUnit));
    }

    @Override
    public final ScheduledFuture scheduleWithFixedDelay(Runnable runnable, long initialDelay, long delay, TimeUnit timeUnit) {
        TaskWrapper task = new TaskWrapper(runnable);
        return new ScheduledFutureWrapper(task, this.delegate2.scheduleWithFixedDelay(task, initialDelay, delay, timeUnit));
    }
}
