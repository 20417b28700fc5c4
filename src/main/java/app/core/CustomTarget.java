/*
 * Base Glide target that reports one fixed size, keeps the request Glide hands it, and ignores
 * start, stop, destroy and load-start callbacks; onLoadFailed is the only hook here a subclass can
 * override.
 */
package app.core;

import android.graphics.drawable.Drawable;

public abstract class CustomTarget implements ImageTarget2 {
    public Request2 request;
    public final int width;
    public final int height;

    public CustomTarget() {
        // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, which the check below accepts, so the
        // default target asks for the image at its own dimensions.
        this(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    @Override
    public final void getSize(com.bumptech.glide.request.target.SizeReadyCallback callback) {
        // Answers at once with the stored size instead of waiting for layout, so removeCallback
        // has nothing pending to drop.
        callback.onSizeReady(this.width, this.height);
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void removeCallback(com.bumptech.glide.request.target.SizeReadyCallback callback) {
    }

    @Override
    public final void onLoadStarted(Drawable drawable) {
    }

    @Override
    public final void setRequest(Request2 request2) {
        this.request = request2;
    }

    @Override
    public final Request2 getRequest() {
        return this.request;
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onStart() {
    }

    public CustomTarget(int i, int i2) {
        // Each dimension must be positive or SIZE_ORIGINAL; for example (0, 100) throws, while
        // (100, 100) is stored.
        if (com.bumptech.glide.util.Util.isValidDimensions(i, i2)) {
            this.width = i;
            this.height = i2;
        } else {
            throw new IllegalArgumentException(StringUtils.joinInts(i, i2, "Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: ", " and height: "));
        }
    }
}
