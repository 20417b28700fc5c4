package app.core;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * The names the image code uses for Glide's disk cache strategies.
 */
public final class CacheStrategies {
    public static final DiskCacheStrategy DEFAULT = DiskCacheStrategy.AUTOMATIC;
    public static final DiskCacheStrategy NONE = DiskCacheStrategy.NONE;
    public static final DiskCacheStrategy STANDARD = DiskCacheStrategy.ALL;
    public static final DiskCacheStrategy POSTER = DiskCacheStrategy.ALL;
    public static final DiskCacheStrategy LOGO = DiskCacheStrategy.ALL;
    public static final DiskCacheStrategy IMAGE_STRATEGY = DiskCacheStrategy.ALL;

    private CacheStrategies() {
    }
}
