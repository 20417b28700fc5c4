/*
 * Drives GIF animation by decoding one frame at a time through a Glide bitmap request and handing
 * it to the registered drawables. loadNextFrame reads the current frame's delay, advances the
 * decoder and starts a request into a FrameTarget that carries the due time. onFrameReady takes a
 * finished FrameTarget, shows it, posts the previously shown one to the handler and calls
 * loadNextFrame, so the two form a loop while isStarted is true. A frame that arrives while
 * stopped is parked in pendingFrame, and isLoadPending keeps a second request from starting while
 * one is in flight.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public final class GifFrameSequencer {
    /**
     * Drawables told about each new frame; entries are cast to GifDrawable when walked.
     */
    public final ArrayList callbacks;
    public final BitmapPool bitmapPool;
    public boolean isDestroyed;
    /**
     * A frame that finished while the sequencer was stopped; loadNextFrame shows it first instead
     * of decoding a new one.
     */
    public FrameTarget pendingFrame;
    public final GifDecoder gifState;
    /**
     * The frame currently shown; when a new frame replaces it, the old target is posted to the
     * handler as message 2.
     */
    public FrameTarget nextFrame;
    /**
     * Set when a request starts and cleared at the top of onFrameReady; while it is set,
     * loadNextFrame does nothing.
     */
    public boolean isLoadPending;
    public FrameTarget pendingLoad;
    public RequestBuilder requestBuilder;
    public final RequestManager requestManager;
    public final Handler handler;
    public boolean isStarted;
    public int height;
    public int width;
    public Bitmap firstFrame;
    public int byteSize;

    public GifFrameSequencer(Glide aVar, GifDecoder state, int i, int i2, Bitmap bitmap) {
        IdentityTransformation identityTransformation = IdentityTransformation.INSTANCE;
        BitmapPool bitmapPoolHolder = aVar.getBitmapPool();
        Context contextWrapper = aVar.getContext();
        RequestManager manager = Glide.with(contextWrapper);
        // Frames are requested as bitmaps at the given size, with no disk cache and with the
        // memory cache skipped, so each decoded frame is fetched fresh.
        RequestBuilder bitmapRequest = Glide.with(contextWrapper).asBitmap().apply(((RequestOptions) ((RequestOptions) ((RequestOptions) new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).useAnimationPool(true)).skipMemoryCache(true)).override(i, i2));
        this.callbacks = new ArrayList();
        this.requestManager = manager;
        // The handler runs on the main looper, and its messages go to a FrameMessageCallback bound
        // to this sequencer.
        Handler handler = new Handler(Looper.getMainLooper(), new FrameMessageCallback(this));
        this.bitmapPool = bitmapPoolHolder;
        this.handler = handler;
        this.requestBuilder = bitmapRequest;
        this.gifState = state;
        // Starts with the identity transformation and the given bitmap as the first frame; that
        // bitmap goes back to the pool when the first decoded frame is shown.
        setFrameTransformation(identityTransformation, bitmap);
    }

    public final void loadNextFrame() {
        if (this.isStarted && !this.isLoadPending) {
            FrameTarget frameTarget = this.pendingFrame;
            // A parked frame is shown at once, and onFrameReady then starts the next load.
            if (frameTarget != null) {
                this.pendingFrame = null;
                onFrameReady(frameTarget);
                return;
            }
            this.isLoadPending = true;
            GifDecoder state = this.gifState;
            int i = state.getFrameCount();
            int i2 = 0;
            // The delay used is that of the frame about to be left. It is 0 when there are no
            // frames or the index is negative, and -1 when the index is at or past the frame
            // count. For example, with 5 frames and index 2 having a delay of 100, the next frame
            // is due 100 ms from now.
            if (i > 0) {
                int i3 = state.getCurrentFrameIndex();
                if (i3 >= 0) {
                    if (i3 >= 0 && i3 < i) {
                        i2 = state.getDelay(i3);
                    } else {
                        i2 = -1;
                    }
                }
            }
            long uptimeMillis = SystemClock.uptimeMillis() + i2;
            // advance moves the decoder on, so the index read next names the frame this request
            // decodes.
            state.advance();
            int i4 = state.getCurrentFrameIndex();
            this.pendingLoad = new FrameTarget(this.handler, i4, uptimeMillis);
            // A random signature gives each request its own cache key, so an earlier frame of the
            // same decoder is not reused.
            RequestBuilder request = this.requestBuilder.apply((RequestOptions) new RequestOptions().signature(new com.bumptech.glide.signature.ObjectKey(Math.random()))).load(state);
            request.into(this.pendingLoad);
        }
    }

    public final void onFrameReady(FrameTarget frameTarget) {
        // Cleared first so that the loadNextFrame call at the end can start a new request.
        this.isLoadPending = false;
        if (this.isDestroyed) {
            // After destruction the frame is never shown; it goes straight to the handler as
            // message 2.
            this.handler.obtainMessage(2, frameTarget).sendToTarget();
        } else if (!this.isStarted) {
            // While stopped, the frame is parked until loadNextFrame runs again with isStarted
            // set.
            this.pendingFrame = frameTarget;
        } else {
            // A target with no resource is not shown, but it still triggers the next load below.
            if (frameTarget.resource != null) {
                // The initial bitmap is returned to the pool once a decoded frame replaces it.
                Bitmap bitmap = this.firstFrame;
                if (bitmap != null) {
                    this.bitmapPool.put(bitmap);
                    this.firstFrame = null;
                }
                FrameTarget previous = this.nextFrame;
                this.nextFrame = frameTarget;
                ArrayList arrayList = this.callbacks;
                // Walks the drawables from the last to the first and advances each one.
                for (int size = arrayList.size() - 1; size >= 0; size--) {
                    GifDrawable drawable = (GifDrawable) arrayList.get(size);
                    Drawable.Callback callback = drawable.getCallback();
                    // Follows the callback chain through wrapping drawables to the outermost host.
                    // If there is none, the drawable is stopped and invalidated instead of being
                    // advanced.
                    while (callback instanceof Drawable) {
                        callback = ((Drawable) callback).getCallback();
                    }
                    if (callback == null) {
                        drawable.stop();
                        drawable.invalidateSelf();
                    } else {
                        // Redraws, counts a loop when the frame shown is the last one and stops once
                        // the drawable's loop count (-1: no limit) is used up.
                        drawable.onFrameReady();
                    }
                }
                // The earlier frame is posted as message 2 only after every drawable has moved to
                // the new one.
                if (previous != null) {
                    this.handler.obtainMessage(2, previous).sendToTarget();
                }
            }
            loadNextFrame();
        }
    }

    /**
     * Both arguments must be non-null. The transformation is added to the frame request for later
     * frames, and the bitmap's byte size and dimensions are recorded.
     */
    public final void setFrameTransformation(Transformer transformer, Bitmap bitmap) {
        com.bumptech.glide.util.Preconditions.checkNotNull(transformer, "Argument must not be null");
        com.bumptech.glide.util.Preconditions.checkNotNull(bitmap, "Argument must not be null");
        this.firstFrame = bitmap;
        this.requestBuilder = this.requestBuilder.apply(new RequestOptions().transform(transformer));
        this.byteSize = com.bumptech.glide.util.Util.getBitmapByteSize(bitmap);
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }
}
