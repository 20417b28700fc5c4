package app.core;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.GlideException;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks poster load results in the shared failure map, keyed by URL.
 */
public final class PosterLoadListener implements ImageLoadCallback {
    public final String url;

    public PosterLoadListener(String url) {
        this.url = url;
    }

    @Override
    public final void onSuccess(Object resource) {
        Drawable drawable = (Drawable) resource;
        // A success clears any earlier failure so the URL is no longer held back.
        DrawableCache.failures.remove(url);
    }

    @Override
    public final boolean onFailure(GlideException e) {
        ConcurrentHashMap concurrentHashMap = DrawableCache.failures;
        Long now = Long.valueOf(System.currentTimeMillis());
        // A failure overwrites the time, restarting the wait from now.
        concurrentHashMap.put(url, now);
        // Returning false lets the loader go on to its normal failure handling.
        return false;
    }
}
