/*
 * Glide memory cache for decoded resources. It sizes each entry by the resource's own size and
 * reports every evicted resource to a removal listener; trimMemory shrinks the cache according to
 * a memory-pressure level.
 */
package app.core;

public final class BitmapMemoryCache extends com.bumptech.glide.util.LruCache {
    /**
     * Receives evicted resources; while it is null, evictions pass by unreported.
     */
    public com.bumptech.glide.load.engine.cache.MemoryCache.ResourceRemovedListener engine;

    public BitmapMemoryCache(long j) {
        super(j);
    }

    @Override
    public final int getSize(Object obj) {
        com.bumptech.glide.load.engine.Resource resource = (com.bumptech.glide.load.engine.Resource) obj;
        // A null resource counts as size 1, so it still takes up part of the budget.
        return resource == null ? 1 : resource.getSize();
    }

    @Override
    public final void onItemEvicted(Object obj, Object obj2) {
        com.bumptech.glide.load.Key key = (com.bumptech.glide.load.Key) obj;
        com.bumptech.glide.load.engine.Resource resource = (com.bumptech.glide.load.engine.Resource) obj2;
        com.bumptech.glide.load.engine.cache.MemoryCache.ResourceRemovedListener currentEngine = this.engine;
        if (currentEngine != null && resource != null) {
            currentEngine.onResourceRemoved(resource);
        }
    }

    public final void trimMemory(int i) {
        long j;
        // A level of 40 or higher empties the cache. Levels 20 to 39, or exactly 15, halve it, so
        // a 64 MB limit trims to 32 MB. Any other level does nothing.
        if (i >= 40) {
            trimToSize(0L);
        } else if (i >= 20 || i == 15) {
            synchronized (this) {
                j = getMaxSize();
            }
            trimToSize(j / 2);
        }
    }
}
