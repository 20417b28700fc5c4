/*
 * Fetches the login screen's background and logo images with Glide, building their URLs through
 * CacheBuster. preloadImages downloads both images into Glide's disk cache, but only the first
 * call gets past the preloadStarted guard. Each load method calls preloadImages first and then
 * loads its own image into an ImageView. Every step swallows its exceptions, so a failure leaves a
 * plain dark background or an empty logo rather than ending the screen.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pribenia.flix.BaseUrl;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class LoginImageLoader {
    /**
     * Set by the first call that passes the guard in preloadImages. Nothing shown resets it, so
     * later calls return before preloading.
     */
    public static final AtomicBoolean preloadStarted = new AtomicBoolean(false);

    public static final void preloadImages(Context context) {
        DiskCacheStrategy cacheStrategies = DiskCacheStrategy.ALL;
        Context applicationContext = context.getApplicationContext();
        try {
            // Runs on every call, ahead of the guard, so base URL setup is retried even after
            // preloading has started.
            BaseUrl.initialize(applicationContext);
        } catch (Exception ignored) {
        }
        // compareAndSet lets exactly one caller through, even when several threads call at once.
        if (!preloadStarted.compareAndSet(false, true)) {
            return;
        }
        try {
            // The session timestamp is set before either URL is built, so both preload URLs use
            // it.
            CacheBuster.initSessionTimestamp(applicationContext);
        } catch (Exception ignored) {
        }
        try {
            ((RequestBuilder) Glide.with(applicationContext).downloadOnly().load(CacheBuster.getAppImageUrl("login_fundo.php")).diskCacheStrategy(cacheStrategies)).preload();
        } catch (Exception ignored) {
        }
        try {
            ((RequestBuilder) Glide.with(applicationContext).downloadOnly().load(CacheBuster.getAppImageUrl("logo.php")).diskCacheStrategy(cacheStrategies)).preload();
        } catch (Exception ignored) {
        }
    }

    public static final void loadLoginBackground(Activity activity, ImageView imageView) {
        try {
            preloadImages(activity);
        } catch (Exception ignored) {
        }
        try {
            // The dark colour shows behind the view while the image loads, and it stays if loading
            // fails.
            imageView.setBackgroundColor(Color.rgb(8, 8, 10));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((RequestBuilder) ((RequestBuilder) Glide.with(imageView).load(CacheBuster.getAppImageUrl("login_fundo.php")).diskCacheStrategy(DiskCacheStrategy.ALL)).dontAnimate()).into(imageView);
        } catch (Exception ignored) {
            // Fallback: only the background colour is applied again.
            try {
                imageView.setBackgroundColor(Color.rgb(8, 8, 10));
            } catch (Exception ignored2) {
            }
        }
    }

    public static final void loadLogo(Activity activity, ImageView imageView) {
        try {
            preloadImages(activity);
        } catch (Exception ignored) {
        }
        try {
            ((RequestBuilder) ((RequestBuilder) Glide.with(imageView).load(CacheBuster.getAppImageUrl("logo.php")).diskCacheStrategy(DiskCacheStrategy.ALL)).dontAnimate()).into(imageView);
        } catch (Exception ignored) {
            try {
                // Clears the logo so no earlier image stays visible when loading fails.
                imageView.setImageDrawable(null);
            } catch (Exception ignored2) {
            }
        }
    }
}
