package app.core;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Forwards exactly one result to the delegate, then shuts the executor down.
 */
public final class ShutdownAfterCallback extends FutureHelper {
    public final FutureHelper delegate;
    public final ThreadPoolExecutor executor;

    public ShutdownAfterCallback(FutureHelper callback, ThreadPoolExecutor executor2) {
        this.delegate = callback;
        this.executor = executor2;
    }

    @Override
    public final void onError(Throwable throwable) {
        ThreadPoolExecutor threadPoolExecutor = this.executor;
        try {
            this.delegate.onError(throwable);
        } finally {
            threadPoolExecutor.shutdown();
        }
    }

    @Override
    public final void onSuccess(FontFace result) {
        ThreadPoolExecutor threadPoolExecutor = this.executor;
        try {
            this.delegate.onSuccess(result);
        } finally {
            threadPoolExecutor.shutdown();
        }
    }
}
