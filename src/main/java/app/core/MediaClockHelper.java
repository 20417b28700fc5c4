/*
 * isDeviceOffloadAllowed ignores its MediaClock and always returns false.
 */
package app.core;

import androidx.media3.exoplayer.MediaClock;

public abstract class MediaClockHelper {
    public static boolean isDeviceOffloadAllowed(MediaClock mediaClock) {
        return false;
    }

}
