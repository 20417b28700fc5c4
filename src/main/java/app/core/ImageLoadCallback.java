package app.core;

import com.bumptech.glide.load.engine.GlideException;

/**
 * Outcome of an image request: the failure, or the loaded resource. onLoadFailed returns whether
 * the failure was handled.
 */
public interface ImageLoadCallback {
    boolean onLoadFailed(GlideException e);

    void onResourceReady2(Object resource);
}
