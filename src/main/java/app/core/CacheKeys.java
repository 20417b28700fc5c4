/*
 * Gives the cache key for a media request: its explicit key when set, otherwise the full URI
 * string.
 */
package app.core;

import androidx.media3.datasource.DataSpec;

public abstract class CacheKeys {
    public static String getCacheKey(DataSpec dataSpec) {
        String key = dataSpec.key;
        if (key == null) {
            return dataSpec.uri.toString();
        }
        return key;
    }
}
