/*
 * Static wrapper that returns the Context's external media directories.
 */
package app.core;

import android.content.Context;

import java.io.File;

public abstract class MediaDirs {
    public static File[] getMediaDirs(Context context) {
        return context.getExternalMediaDirs();
    }
}
