package app.core;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;

/**
 * Loads GIF frames one at a time ahead of display and notifies the attached drawables. Frames come
 * back through a main-looper handler.
 */
public final class GifFrameSequencer {
    public final ArrayList callbacks;
    public final BitmapPoolHolder bitmapPool;
    public boolean isDestroyed;
    public FrameTarget pendingFrame;
    public final GifDecoderState gifState;
    public FrameTarget nextFrame;
    public boolean isLoadPending;
    public FrameTarget pendingLoad;
    public ImageRequest2 requestBuilder;
    public final ImageManager requestManager;
    public final Handler handler;
    public boolean isStarted;
    public int height;
    public int width;
    public Bitmap firstFrame;
    public int byteSize;

    public GifFrameSequencer(com.bumptech.glide.a aVar, GifDecoderState state, int i, int i2, Bitmap bitmap) {
        IdentityTransformation identityTransformation = IdentityTransformation.INSTANCE;
        BitmapPoolHolder bitmapPoolHolder = aVar.b;
        ContextWrapper contextWrapper = aVar.d;
        ImageManager manager = com.bumptech.glide.a.g(contextWrapper.getBaseContext());
        // Frame requests skip both the disk and memory caches and are sized to i by i2.
        ImageRequest2 bitmapRequest = com.bumptech.glide.a.g(contextWrapper.getBaseContext()).asBitmapRequest().withOptions(((ObservableBase) ((ObservableBase) ((ObservableBase) new ObservableBase().withCacheStrategy(CacheStrategies.NONE)).useSharedPool()).skipMemory(true)).overrideSize(i, i2));
        this.callbacks = new ArrayList();
        this.requestManager = manager;
        Handler handler = new Handler(Looper.getMainLooper(), new FrameMessageCallback(this));
        this.bitmapPool = bitmapPoolHolder;
        this.handler = handler;
        this.requestBuilder = bitmapRequest;
        this.gifState = state;
        setFrameTransformation(identityTransformation, bitmap);
    }

    public final void loadNextFrame() {
        // Only one load is in flight at a time, and only while started.
        if (this.isStarted && !this.isLoadPending) {
            // A frame that arrived while stopped is delivered before anything new is loaded.
            FrameTarget frameTarget = this.pendingFrame;
            if (frameTarget != null) {
                this.pendingFrame = null;
                onFrameReady(frameTarget);
                return;
            }
            this.isLoadPending = true;
            GifDecoderState state = this.gifState;
            GifHeaderInfo header = state.header;
            int i = header.frameCount;
            int i2 = 0;
            // The delay is 0 with no frames or a negative pointer, and -1 when the pointer is past
            // the end.
            if (i > 0) {
                int i3 = state.framePointer;
                if (i3 >= 0) {
                    if (i3 >= 0 && i3 < i) {
                        i2 = ((FrameInfo) header.frames.get(i3)).delay;
                    } else {
                        i2 = -1;
                    }
                }
            }
            long uptimeMillis = SystemClock.uptimeMillis() + i2;
            // The pointer wraps: with 10 frames, pointer 9 becomes 0. A frameCount of 0 makes the
            // modulo throw ArithmeticException.
            int i4 = (state.framePointer + 1) % state.header.frameCount;
            state.framePointer = i4;
            this.pendingLoad = new FrameTarget(this.handler, i4, uptimeMillis);
            // A random signature makes each request distinct, so a cached result for the same
            // state is never reused.
            ImageRequest2 request = this.requestBuilder.withOptions((ObservableBase) new ObservableBase().withSignature(new ValueKey(Math.random()))).loadModel(state);
            // The direct executor runs the callback on whichever thread completes the load.
            request.intoTarget(this.pendingLoad, null, request, MathUtils.directExecutor);
        }
    }

    public final void onFrameReady(FrameTarget frameTarget) {
        // Cleared first so the loadNextFrame call below can start a new load.
        this.isLoadPending = false;
        if (this.isDestroyed) {
            // After destroy, the frame is handed back to the handler as message 2 instead of being
            // shown.
            this.handler.obtainMessage(2, frameTarget).sendToTarget();
        } else if (!this.isStarted) {
            // While stopped, the frame is kept and delivered when loading resumes.
            this.pendingFrame = frameTarget;
        } else {
            if (frameTarget.resource != null) {
                // The initial bitmap goes back to the pool once a real frame replaces it.
                Bitmap bitmap = this.firstFrame;
                if (bitmap != null) {
                    this.bitmapPool.release(bitmap);
                    this.firstFrame = null;
                }
                FrameTarget previous = this.nextFrame;
                this.nextFrame = frameTarget;
                ArrayList arrayList = this.callbacks;
                // Iterating from the end tolerates a listener being removed from the list during
                // the loop.
                for (int size = arrayList.size() - 1; size >= 0; size--) {
                    FrameListener listener = (FrameListener) arrayList.get(size);
                    GifAnimationDrawable drawable = (GifAnimationDrawable) listener;
                    Drawable.Callback callback = drawable.getCallback();
                    // Climbs through wrapping drawables to the real host. With no host the
                    // drawable is detached, so it stops.
                    while (callback instanceof Drawable) {
                        callback = ((Drawable) callback).getCallback();
                    }
                    if (callback == null) {
                        drawable.stop();
                        drawable.invalidateSelf();
                    } else {
                        drawable.invalidateSelf();
                        GifFrameSequencer sequencer = (GifFrameSequencer) drawable.state.frameLoader;
                        FrameTarget current = sequencer.nextFrame;
                        // A loop is counted when the frame just shown is the last one. A
                        // maxLoopCount of -1 means no limit.
                        if ((current != null ? current.index : -1) == sequencer.gifState.header.frameCount - 1) {
                            drawable.loopCount++;
                        }
                        int i = drawable.maxLoopCount;
                        if (i != -1 && drawable.loopCount >= i) {
                            drawable.stop();
                        }
                    }
                }
                // The replaced frame is handed back only after the listeners have moved to the new
                // one.
                if (previous != null) {
                    this.handler.obtainMessage(2, previous).sendToTarget();
                }
            }
            // Runs even when the resource is null, so a failed frame does not stall the sequence.
            loadNextFrame();
        }
    }

    public final void setFrameTransformation(Transformer transformer, Bitmap bitmap) {
        com.bumptech.glide.util.Preconditions.checkNotNull(transformer, "Argument must not be null");
        com.bumptech.glide.util.Preconditions.checkNotNull(bitmap, "Argument must not be null");
        this.firstFrame = bitmap;
        this.requestBuilder = this.requestBuilder.withOptions(new ObservableBase().withTransformation(transformer, true));
        // Byte size and dimensions all come from the initial frame.
        this.byteSize = com.bumptech.glide.util.Util.getBitmapByteSize(bitmap);
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }
}
