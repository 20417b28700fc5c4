package app.core;

/**
 * Cached item count of one series category, kept in SeriesActivity.lruCache so a category is
 * counted in the database only once.
 */
public final class SeriesCacheEntry {
    /**
     * Final; a changed count needs a new entry in the cache.
     */
    public final int count;

    public SeriesCacheEntry(int count) {
        this.count = count;
    }
}
