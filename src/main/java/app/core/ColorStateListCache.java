package app.core;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

/**
 * Color state lists loaded by DrawableUtils.loadColorStateList, per resources and theme, then per
 * resource id. Guarded by lock.
 */
public final class ColorStateListCache {
    public static final Object lock = new Object();
    /**
     * A key's lists are dropped once nothing else strongly references the key. WeakHashMap is not
     * thread-safe itself, hence the lock.
     */
    public static final WeakHashMap<ColorCacheKey, SparseArray<ColorCacheEntry>> entries = new WeakHashMap<>(0);
    /** One TypedValue per thread for the resource lookups. */
    public static final ThreadLocal<TypedValue> typedValues = new ThreadLocal<>();

    private ColorStateListCache() {
    }

    public static void addColorStateList(ColorCacheKey key, int resId, ColorStateList value, Resources.Theme theme) {
        synchronized (lock) {
            SparseArray<ColorCacheEntry> forKey = entries.get(key);
            if (forKey == null) {
                forKey = new SparseArray<>();
                entries.put(key, forKey);
            }
            // append stays cheap when ids arrive in rising order. An id already present is
            // replaced.
            forKey.append(resId, new ColorCacheEntry(value, key.resources.getConfiguration(), theme));
        }
    }
}
