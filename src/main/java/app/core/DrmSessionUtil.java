/*
 * DRM session helpers: replaceSession acquires the new session before releasing the old and does
 * nothing when both are the same, and canReuseSession always answers false.
 */
package app.core;

import androidx.media3.exoplayer.drm.DrmSession;

public abstract class DrmSessionUtil {
    public static void replaceSession(DrmSession previousSession, DrmSession newSession) {
        if (previousSession != newSession) {
            if (newSession != null) {
                newSession.acquire(null);
            }
            if (previousSession != null) {
                previousSession.release(null);
            }
        }
    }

    public static boolean canReuseSession(DrmSession session) {
        return false;
    }
}
