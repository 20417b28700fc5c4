/*
 * Glide load listener that keeps PosterUrls.failedUrls up to date for one URL. A failure stores
 * the normalized URL with the current time, unless it matches the two image hosts checked below. A
 * success removes the entry. Then the matching callback runs. Both callbacks return false, so
 * Glide goes on with its normal handling of the target.
 */
package app.core;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ImageRequest implements RequestListener<Drawable> {
    public final Function0 failureCallback;
    public final Function0 successCallback;
    public final String url;

    public ImageRequest(String url, Function0 function0, Function0 function02) {
        this.url = url;
        this.failureCallback = function0;
        this.successCallback = function02;
    }

    @Override
    public final boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
        ConcurrentHashMap failedUrls = PosterUrls.failedUrls;
        String key = PosterUrls.normalizeUrl(this.url);
        // A blank normalized key is not recorded; the callback still runs.
        if (!kotlin.text.StringsKt.isBlank(key)) {
            // The lower-cased copy is used only for the host check; the map key keeps its original
            // case.
            String lowerKey = key.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(lowerKey, "toLowerCase(...)");
            // TMDB image hosts are never remembered as failed.
            if (!kotlin.text.StringsKt.contains(lowerKey, "image.tmdb.org", false) && !kotlin.text.StringsKt.contains(lowerKey, "themoviedb.org/t/p", false)) {
                PosterUrls.failedUrls.put(key, System.currentTimeMillis());
            }
        }
        // Exceptions from the callback are swallowed, so the listener always returns normally to
        // Glide.
        try {
            Function0 function0 = this.failureCallback;
            if (function0 != null) {
                function0.invoke();
            }
        } catch (Exception e) {}
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable obj, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) obj;
        ConcurrentHashMap failedUrls = PosterUrls.failedUrls;
        String key = PosterUrls.normalizeUrl(this.url);
        // Same key normalization as the failure path, so a success clears the entry that a failure
        // wrote.
        if (!kotlin.text.StringsKt.isBlank(key)) {
            PosterUrls.failedUrls.remove(key);
        }
        try {
            Function0 function0 = this.successCallback;
            if (function0 != null) {
                function0.invoke();
            }
        } catch (Exception e) {}
        return false;
    }
}
