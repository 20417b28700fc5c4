package app.core;

/**
 * The disk cache factory a DiskCacheProvider builds from: source is where the cache directory comes
 * from (an EmojiInitializer holding the context whose cache directory is used).
 */
public final class CacheOwner {
    /**
     * Held as Object, so its type is checked only where it is cast.
     */
    public final Object source;

    public CacheOwner(Object source) {
        this.source = source;
    }
}
