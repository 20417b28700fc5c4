/*
 * Holds a zero flag constant, and on class load tries to make the mFlags field of
 * MediaBrowserService.Result reachable by reflection; a missing field is ignored.
 */
package app.core;

import android.service.media.MediaBrowserService;

public abstract class MediaResultCompat {
    public static final int FLAGS_NONE;

    static {
        FLAGS_NONE = 0;
        try {
            MediaBrowserService.Result.class.getDeclaredField("mFlags").setAccessible(true);
        } catch (NoSuchFieldException unused) {
        }
    }
}
