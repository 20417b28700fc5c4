/*
 * Runs one of four deferred calls when it is executed, choosing the call by mode and reading
 * target, arg1 and arg2 as different types in each mode. The roles shift between modes: in mode 1
 * target is the source future and arg1 is the future to complete, while in mode 2 target is the
 * future to complete.
 */
package app.core;

import androidx.media3.common.Format;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.source.ads.ServerSideAdInsertionMediaSource;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

public final class DeferredCallback implements Runnable {

    public final int mode;

    public final Object target;

    public final Object arg1;

    public final Object arg2;

    public DeferredCallback(Object target, Object arg1, Object arg2, int mode) {
        this.mode = mode;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ((ServerSideAdInsertionMediaSource) this.target).setAdPlaybackStates((ImmutableMap) this.arg1, (Timeline) this.arg2);
                return;
            case 1:
                ((SettableFuture) this.arg1).setFuture(Util.transformFutureAsync((ListenableFuture) this.target, (AsyncFunction) this.arg2));
                return;
            case 2:
                SettableFuture settableFuture = (SettableFuture) this.target;
                try {
                    // A future cancelled before this runs skips the runnable entirely. Otherwise
                    // arg2 becomes the result, and any throwable from the runnable fails the
                    // future instead of escaping run().
                    if (settableFuture.isCancelled()) {
                        return;
                    }
                    ((Runnable) this.arg1).run();
                    settableFuture.set(this.arg2);
                } catch (Throwable e) {
                    settableFuture.setException(e);
                }
                return;
            default:
                ((VideoRendererEventListener.EventDispatcher) this.target).inputFormatChanged((Format) this.arg1, (DecoderReuseEvaluation) this.arg2);
        }
    }
}
