/*
 * Lazily creates one Glide disk cache on the first getDiskCache call and returns that same
 * instance afterwards. Double-checked locking on a volatile field keeps concurrent first callers
 * from building two caches. The cache lives in an "image_manager_disk_cache" folder under the
 * cache directory of the host's EmojiInitializer context, with Glide's default size.
 */
package app.core;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskCacheAdapter;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import java.io.File;

public final class DiskCacheProvider {
    /**
     * Volatile so a cache assigned inside the lock is visible to the unlocked fast-path check.
     */
    private volatile DiskCache diskCache;
    public final CacheOwner host;

    public DiskCacheProvider(CacheOwner host) {
        this.host = host;
    }

    public final DiskCache getDiskCache() {
        DiskCache cache;
        // Once set, callers skip the lock entirely.
        if (this.diskCache == null) {
            synchronized (this) {
                if (this.diskCache == null) {
                    EmojiInitializer emojiInitializer = (EmojiInitializer) this.host.source;
                    File cacheDir = emojiInitializer.context.getCacheDir();
                    File file = cacheDir == null ? null : new File(cacheDir, "image_manager_disk_cache");
                    // The folder must exist or be creatable; otherwise no disk-backed cache is
                    // built.
                    if (file == null || !(file.isDirectory() || file.mkdirs())) {
                        cache = null;
                    } else {
                        cache = DiskLruCacheWrapper.create(file, DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE);
                    }
                    this.diskCache = cache;
                }
                // No usable cache directory: fall back to a cache without disk storage
                if (this.diskCache == null) {
                    this.diskCache = new DiskCacheAdapter();
                }
            }
        }
        return this.diskCache;
    }
}
