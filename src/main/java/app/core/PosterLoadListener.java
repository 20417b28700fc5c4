/*
 * Glide listener that tracks poster load outcomes per URL in DrawableCache.preloadedUrls. A
 * failure stores the current time in milliseconds under the URL; a success removes the entry, so
 * only failures leave a timestamp. Both callbacks return false, so Glide still delivers the
 * drawable or error to the target as usual.
 */
package app.core;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.concurrent.ConcurrentHashMap;

public final class PosterLoadListener implements RequestListener<Drawable> {
    public final String url;

    public PosterLoadListener(String url) {
        this.url = url;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        DrawableCache.preloadedUrls.remove(url);
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        ConcurrentHashMap concurrentHashMap = DrawableCache.preloadedUrls;
        Long now = Long.valueOf(System.currentTimeMillis());
        // A later failure for the same URL overwrites the timestamp, so the entry always holds the
        // most recent failure time.
        concurrentHashMap.put(url, now);
        return false;
    }
}
