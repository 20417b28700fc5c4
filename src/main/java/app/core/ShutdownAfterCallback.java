/*
 * Wraps an emoji metadata loader callback so that the given executor is shut down once loading
 * ends, whether it succeeded or failed. The delegate is notified first. The finally block shuts
 * the executor down even when the delegate throws, and shutdown lets queued tasks finish while
 * refusing new ones.
 */
package app.core;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;

import java.util.concurrent.ThreadPoolExecutor;

public final class ShutdownAfterCallback extends EmojiCompat.MetadataRepoLoaderCallback {
    public final EmojiCompat.MetadataRepoLoaderCallback delegate;
    public final ThreadPoolExecutor executor;

    public ShutdownAfterCallback(EmojiCompat.MetadataRepoLoaderCallback callback, ThreadPoolExecutor executor2) {
        this.delegate = callback;
        this.executor = executor2;
    }

    @Override
    public final void onFailed(Throwable throwable) {
        ThreadPoolExecutor threadPoolExecutor = this.executor;
        try {
            this.delegate.onFailed(throwable);
        } finally {
            threadPoolExecutor.shutdown();
        }
    }

    @Override
    public final void onLoaded(MetadataRepo result) {
        ThreadPoolExecutor threadPoolExecutor = this.executor;
        try {
            this.delegate.onLoaded(result);
        } finally {
            threadPoolExecutor.shutdown();
        }
    }
}
