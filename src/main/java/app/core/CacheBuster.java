/*
 * Builds image URLs that carry a cache-busting timestamp, so cached images are fetched again only
 * when that timestamp changes. initSessionTimestamp picks the timestamp, saves it in shared
 * preferences and stores it in a static field that both URL builders read. Before that method
 * runs, the builders use the start of the current six-hour bucket instead.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.pribenia.flix.BaseUrl;

public abstract class CacheBuster {
    /**
     * Zero means unset; volatile so a stamp written on one thread is visible to URL builders
     * running on another.
     */
    private static volatile long sessionTimestamp = 0;

    // Without a session timestamp, the current time rounded down to a six-hour bucket is used.
    public static final String getBackgroundUrl() {
        return BaseUrl.appendCacheBuster(
                BaseUrl.joinPath(BaseUrl.getBaseUrl(), "api", "img", BaseUrl.sanitizePath("fundo.png")),
                sessionTimestamp > 0 ? sessionTimestamp : System.currentTimeMillis() / 21600000L * 21600000L);
    }

    public static String getAppImageUrl(String path) {
        return BaseUrl.appendCacheBuster(
                BaseUrl.appendQueryParam(BaseUrl.joinPath(BaseUrl.getBaseUrl(), BaseUrl.pagePath(path)), "app_image", "1"),
                sessionTimestamp > 0 ? sessionTimestamp : System.currentTimeMillis() / 21600000L * 21600000L);
    }

    public static final void initSessionTimestamp(Context context) {
        String prefsName = "base_url_assets";
        // Six hours in milliseconds; flooring to it gives bucket starts at 00:00, 06:00, 12:00 and
        // 18:00 UTC, so 13:30 UTC becomes 12:00.
        long bucketMillis = 21600000;
        long currentTimeMillis = System.currentTimeMillis();
        if (context == null) {
            context = null;
        } else {
            context = context.getApplicationContext();
        }
        if (context == null) {
            sessionTimestamp = sessionTimestamp > 0 ? sessionTimestamp : (currentTimeMillis / bucketMillis) * bucketMillis;
            return;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, 0);
            long stamp = sharedPreferences.getLong("asset_cache_buster", 0L);
            long stampedAt = sharedPreferences.getLong("asset_cache_buster_at", 0L);
            // A stored stamp older than one bucket is replaced by the current bucket.
            if (stamp <= 0 || stampedAt <= 0 || currentTimeMillis - stampedAt >= bucketMillis) {
                stamp = (currentTimeMillis / bucketMillis) * bucketMillis;
            }
            sessionTimestamp = stamp;
            // The stamp time is rewritten on every successful call, so a stamp survives as long as
            // calls come less than six hours apart.
            sharedPreferences.edit().putLong("asset_cache_buster", stamp).putLong("asset_cache_buster_at", currentTimeMillis).apply();
        } catch (Exception e) {
            sessionTimestamp = sessionTimestamp > 0 ? sessionTimestamp : (currentTimeMillis / bucketMillis) * bucketMillis;
        }
    }
}
