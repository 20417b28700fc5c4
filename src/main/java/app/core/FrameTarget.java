package app.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Receives one GIF frame for a GifFrameSequencer: keeps the bitmap in resource and posts itself to
 * the sequencer's handler as message 1 at the frame's show time.
 */
public final class FrameTarget extends CustomTarget<Bitmap> {
    public final Handler handler;
    public final int index;
    public final long targetTime;
    public Bitmap resource;

    public FrameTarget(Handler handler, int index, long targetTime) {
        this.handler = handler;
        this.index = index;
        this.targetTime = targetTime;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        this.resource = resource;
        // sendMessageAtTime compares against SystemClock.uptimeMillis, so targetTime is on that
        // clock. A time already past delivers at once.
        handler.sendMessageAtTime(handler.obtainMessage(1, this), targetTime);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Dropped so the bitmap is not drawn after Glide clears it.
        this.resource = null;
    }
}
