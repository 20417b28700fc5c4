/*
 * Tracks one key of an LruFileCache. For each of the cache's valueCount values, it holds a length
 * plus a clean file path and a dirty ".tmp" path in the cache directory. It also holds the editor
 * in progress and a flag saying whether the entry can be read.
 */
package app.core;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;

public final class CacheEntry {
    public final File[] cleanFiles;
    public DiskLruCache.Editor currentEditor;
    public final File[] dirtyFiles;
    public final LruFileCache cache;
    public final String key;
    public final long[] lengths;
    public boolean readable;

    public CacheEntry(LruFileCache diskCache, String str) {
        this.cache = diskCache;
        this.key = str;
        int i = diskCache.valueCount;
        this.lengths = new long[i];
        this.cleanFiles = new File[i];
        this.dirtyFiles = new File[i];
        // All names are built on one reused builder. For key "k" and index 0, the clean file is
        // "k.0" and the dirty file "k.0.tmp"; setLength rolls the builder back to "k." before the
        // next index.
        StringBuilder sb = new StringBuilder(str);
        sb.append('.');
        int length = sb.length();
        for (int i3 = 0; i3 < diskCache.valueCount; i3++) {
            sb.append(i3);
            File[] fileArr = this.cleanFiles;
            String sb2 = sb.toString();
            fileArr[i3] = new File(diskCache.directory, sb2);
            sb.append(".tmp");
            File[] fileArr2 = this.dirtyFiles;
            String sb3 = sb.toString();
            fileArr2[i3] = new File(diskCache.directory, sb3);
            sb.setLength(length);
        }
    }

    /**
     * Each length is preceded by a space, so lengths {3, 10} give " 3 10", and zero values give an
     * empty string.
     */
    public final String formatLengths() {
        StringBuilder sb = new StringBuilder();
        for (long j : this.lengths) {
            sb.append(' ');
            sb.append(j);
        }
        return sb.toString();
    }
}
