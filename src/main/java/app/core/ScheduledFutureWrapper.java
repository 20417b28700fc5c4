package app.core;

import com.google.common.util.concurrent.ForwardingListenableFuture;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableScheduledFuture;
import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Scheduled task of WrappingScheduledExecutor: listenable through the task, timed and cancelled
 * through the delegate executor's ScheduledFuture.
 */
public final class ScheduledFutureWrapper extends ForwardingListenableFuture.SimpleForwardingListenableFuture
        implements ListenableScheduledFuture {
    public final ScheduledFuture scheduledDelegate;

    public ScheduledFutureWrapper(ListenableFuture listenableDelegate, ScheduledFuture scheduledDelegate) {
        super(listenableDelegate);
        this.scheduledDelegate = scheduledDelegate;
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The delegate is cancelled only when the listenable task's cancel succeeded.
        boolean cancelled = super.cancel(mayInterruptIfRunning);
        if (cancelled) {
            // Unless it is cancelled, the delegate may continue being scheduled.
            scheduledDelegate.cancel(mayInterruptIfRunning);
        }
        return cancelled;
    }

    @Override
    public final long getDelay(TimeUnit unit) {
        // The delay comes from the delegate, which holds the schedule.
        return scheduledDelegate.getDelay(unit);
    }

    @Override
    public final int compareTo(Object other) {
        // Ordered by the delegate; other must be a Delayed or the cast throws ClassCastException.
        return scheduledDelegate.compareTo((Delayed) other);
    }
}
