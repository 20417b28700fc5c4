/*
 * Static helpers that load app images into views through Glide and warm Glide's cache for a few
 * fixed app images. preloadedUrls maps a URL to a millisecond time and decides whether that URL
 * counts as recently preloaded. Separately, lastPreloadAt throttles preloadImages.
 */
package app.core;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.concurrent.ConcurrentHashMap;

public abstract class DrawableCache {
    /**
     * Maps a URL to a System.currentTimeMillis value. An entry counts as recent only for 120000
     * ms, which is two minutes.
     */
    public static final ConcurrentHashMap preloadedUrls = new ConcurrentHashMap();
    private static volatile long lastPreloadAt = 0;

    public static void loadImage(ImageView imageView, String str, Integer num, int i, int i2) {
        // For a URL recorded in the last two minutes, no request is made. The view shows the
        // fallback resource, or is cleared when there is none.
        if (isRecentlyPreloaded(str)) {
            try {
                if (num != null) {
                    imageView.setImageResource(num.intValue());
                } else {
                    Glide.with(imageView).clear(imageView);
                }
            } catch (Exception unused) {
            }
            return;
        }
        try {
            // Requests the image sized to i by i2 pixels with no transition animation, letting
            // Glide choose disk caching for the source.
            RequestBuilder request = ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(imageView).load(str).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).dontAnimate()).override(i, i2)).listener(new PosterLoadListener(str));
            if (num != null) {
                ((RequestBuilder) ((RequestBuilder) request.placeholder(num)).error(num)).fallback(num);
            }
            ((RequestBuilder) request.fitCenter()).into(imageView);
        } catch (Exception unused2) {
            // Any exception while building the request leaves the fallback resource in the view,
            // if one was given.
            if (num != null) {
                try {
                    imageView.setImageResource(num.intValue());
                } catch (Exception unused3) {
                }
            }
        }
    }

    public static void loadLogo(ImageView imageView, int i) {
        loadImage(imageView, CacheBuster.getAppImageUrl("logo.php"), Integer.valueOf(i), 420, 180);
    }

    public static void preloadImages(Context context, boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        // Runs at most once per 90000 ms. For example, with lastPreloadAt at 50000 and now at
        // 100000, the gap is 50000, so the call returns at once.
        if (currentTimeMillis - lastPreloadAt <= 90000) {
            return;
        }
        lastPreloadAt = currentTimeMillis;
        String appImageUrl = CacheBuster.getAppImageUrl("login_fundo.php");
        String appImageUrl2 = CacheBuster.getAppImageUrl("logo.php");
        String appImageUrl3 = CacheBuster.getAppImageUrl("qrcode.php");
        if (!isRecentlyPreloaded(appImageUrl)) {
            try {
                // The application context keeps the download from being tied to the caller's
                // lifecycle.
                Glide.with(context.getApplicationContext()).downloadOnly().load(appImageUrl).preload();
            } catch (Exception unused) {
            }
        }
        if (!isRecentlyPreloaded(appImageUrl2)) {
            try {
                Glide.with(context.getApplicationContext()).downloadOnly().load(appImageUrl2).preload();
            } catch (Exception unused2) {
            }
        }
        try {
            // The QR image is fetched only when z is true.
            if (z && !isRecentlyPreloaded(appImageUrl3)) {
                Glide.with(context.getApplicationContext()).downloadOnly().load(appImageUrl3).preload();
            }
        } catch (Exception unused3) {
        }
    }

    public static boolean isRecentlyPreloaded(String str) {
        Long l = (Long) preloadedUrls.get(str);
        if (l == null) {
            return false;
        }
        return System.currentTimeMillis() - l.longValue() < 120000;
    }
}
