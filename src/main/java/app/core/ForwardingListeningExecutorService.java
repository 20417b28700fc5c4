/*
 * Adapts any ExecutorService into a Guava ListeningExecutorService. Lifecycle calls and execute go
 * straight to the delegate. The submit methods inherited from AbstractExecutorService wrap each
 * task through newTaskFor in a ListenableFutureTask and hand it to execute, so the returned
 * futures accept listeners. The casts in the submit overloads depend on both newTaskFor overrides
 * producing ListenableFutureTask.
 */
package app.core;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;
import com.google.common.util.concurrent.ListeningExecutorService;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;

public class ForwardingListeningExecutorService extends AbstractExecutorService implements ListeningExecutorService {
    public final ExecutorService delegate;

    public ForwardingListeningExecutorService(ExecutorService executorService) {
        // getClass() throws NullPointerException on a null executor, so construction fails at once
        // rather than at first use.
        executorService.getClass();
        this.delegate = executorService;
    }

    /**
     * Takes the same path as submit(Callable): newTaskFor wraps the task and the delegate runs it.
     */
    public final ListenableFuture submitListenable(Callable callable) {
        return (ListenableFuture) super.submit(callable);
    }

    @Override // java.util.concurrent.ExecutorService
    public final boolean awaitTermination(long j, TimeUnit timeUnit) throws InterruptedException {
        return this.delegate.awaitTermination(j, timeUnit);
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        // Every submitted task ends up here, so the delegate's threads run all work.
        this.delegate.execute(runnable);
    }

    @Override // java.util.concurrent.ExecutorService
    public final boolean isShutdown() {
        return this.delegate.isShutdown();
    }

    @Override // java.util.concurrent.ExecutorService
    public final boolean isTerminated() {
        return this.delegate.isTerminated();
    }

    @Override // java.util.concurrent.AbstractExecutorService
    public final RunnableFuture newTaskFor(Callable callable) {
        // AbstractExecutorService calls this from submit, and returning a ListenableFutureTask is
        // what makes the ListenableFuture casts valid.
        return ListenableFutureTask.create(callable);
    }

    @Override // java.util.concurrent.ExecutorService
    public final void shutdown() {
        this.delegate.shutdown();
    }

    @Override // java.util.concurrent.ExecutorService
    public final List shutdownNow() {
        return this.delegate.shutdownNow();
    }

    @Override
    public final String toString() {
        // Renders the default Object string followed by the delegate in brackets.
        return super.toString() + "[" + this.delegate + "]";
    }

    @Override // java.util.concurrent.AbstractExecutorService
    public final RunnableFuture newTaskFor(Runnable runnable, Object obj) {
        // Executors.callable makes the runnable return obj when it finishes, and the result is
        // then wrapped like any callable.
        return ListenableFutureTask.create(Executors.callable(runnable, obj));
    }

    @Override // java.util.concurrent.AbstractExecutorService
    public final ListenableFuture submit(Runnable runnable) {
        return (ListenableFuture) super.submit(runnable);
    }

    @Override // java.util.concurrent.AbstractExecutorService
    public final ListenableFuture submit(Runnable runnable, Object obj) {
        return (ListenableFuture) super.submit(runnable, obj);
    }

    @Override // java.util.concurrent.AbstractExecutorService
    public final ListenableFuture submit(Callable callable) {
        return (ListenableFuture) super.submit((Callable) callable);
    }
}
