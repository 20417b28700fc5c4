/*
 * Lets a thread block on a Glide image load. The load side calls setRequest, then onResourceReady2
 * or onLoadFailed(GlideException); each sets a flag under this object's lock and calls notifyAll.
 * get and waitForResult sleep on that lock until complete, failed or cancelled is set, or a
 * deadline passes. The void callbacks onResourceReady and onLoadFailed(Drawable) leave the state
 * unchanged.
 */
package app.core;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.GlideException;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A {@link Future} that is also a {@link ImageTarget2} to load an image via Glide.
 */
public final class RequestFuture implements Future, ImageTarget2, ImageLoadCallback {

    public Object result;
    public Request2 request;
    public boolean cancelled;
    public boolean complete;
    public boolean failed;
    public GlideException exception;

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // The request is cleared after the synchronized block, so clear runs without holding this
        // object's lock.
        Request2 toClearRequest = null;
        synchronized (this) {
            // Once complete, failed or cancelled is set, the outcome is fixed and cancel returns
            // false.
            if (isDone()) {
                return false;
            }
            cancelled = true;
            notifyAll();
            if (mayInterruptIfRunning) {
                toClearRequest = request;
                request = null;
            }
        }
        if (toClearRequest != null) {
            toClearRequest.clear();
        }
        return true;
    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public synchronized boolean isDone() {
        boolean isComplete = cancelled || complete || failed;
        return isComplete;
    }

    @Override
    public Object get() {
        try {
            return waitForResult(null);
        } catch (TimeoutException e) {
            // With no timeout, a TimeoutException is not expected, so one becomes an
            // AssertionError. ExecutionException and CancellationException still leave undeclared
            // through rethrow.
            throw new AssertionError(e);
        }
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws TimeoutException {
        return waitForResult(unit.toMillis(timeout));
    }

    public synchronized Object waitForResult(Long timeoutMillis)
            throws TimeoutException {
        try {
            // Blocking is refused on the main thread, but a future that has already finished can
            // be read from any thread.
            if (!isDone() && !com.bumptech.glide.util.Util.isOnBackgroundThread()) {
                throw new IllegalArgumentException("You must call this method on a background thread");
            }
            if (cancelled) {
                throw new CancellationException();
            }
            if (failed) {
                throw new ExecutionException(exception);
            }
            if (complete) {
                return result;
            }

            // A null timeout waits once, until notified. A timeout of zero or less skips waiting,
            // so an unfinished future ends in TimeoutException.
            if (timeoutMillis == null) {
                wait(0);
            } else if (timeoutMillis > 0) {
                long now = System.currentTimeMillis();
                long deadline = now + timeoutMillis;
                // This loops because wait can return early. With a 500 ms timeout the first wait
                // is 500 ms; if woken after 200 ms, the next wait is 300 ms.
                while (!isDone() && now < deadline) {
                    wait(deadline - now);
                    now = System.currentTimeMillis();
                }
            }

            // Thread.interrupted clears the flag it reads. Here failure is reported before
            // cancellation, the reverse of the order in the checks above.
            if (Thread.interrupted()) {
                throw new InterruptedException();
            } else if (failed) {
                throw new ExecutionException(exception);
            } else if (cancelled) {
                throw new CancellationException();
            } else if (!complete) {
                throw new TimeoutException();
            }

            return result;
        } catch (Throwable thrown) {
            // Checked exceptions reach the caller unchanged.
            throw rethrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public synchronized void setRequest(Request2 request) {
        this.request = request;
    }

    @Override
    public synchronized Request2 getRequest() {
        return request;
    }

    @Override
    public synchronized void onLoadFailed(Drawable errorDrawable) {

    }

    @Override
    public synchronized void onResourceReady(Object resource) {

    }

    @Override
    public synchronized boolean onLoadFailed(GlideException e) {
        failed = true;
        exception = e;
        notifyAll();
        return false;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {

    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

    @Override
    public void getSize(com.bumptech.glide.request.target.SizeReadyCallback cb) {
        // Reports Integer.MIN_VALUE for width and height right away, so the load never waits for a
        // view to be measured.
        cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    @Override
    public void removeCallback(com.bumptech.glide.request.target.SizeReadyCallback cb) {
    }

    @Override
    public synchronized void onResourceReady2(Object resource) {
        complete = true;
        result = resource;
        notifyAll();
    }
}
