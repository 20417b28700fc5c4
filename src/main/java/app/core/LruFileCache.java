package app.core;

import java.io.File;

/**
 * The disk cache a CacheEntry belongs to (Glide's DiskLruCache): the directory its files live in
 * and how many values each key holds, as the cache was opened with.
 */
public final class LruFileCache {
    public final File directory;
    /**
     * The number of value files per key; value indexes run from 0 to valueCount - 1.
     */
    public final int valueCount;

    public LruFileCache(File directory, int valueCount) {
        this.directory = directory;
        this.valueCount = valueCount;
    }
}
