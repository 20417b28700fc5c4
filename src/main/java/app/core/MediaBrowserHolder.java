/*
 * Picks a MediaBrowserConnection implementation by platform API level at construction and keeps it
 * in impl.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

public final class MediaBrowserHolder {
    public static final int DEBUG_FLAG;
    public final MediaBrowserConnection impl;

    static {
        DEBUG_FLAG = 0;
        Log.isLoggable("MediaBrowserCompat", 3);
    }

    public MediaBrowserHolder(Context context, ComponentName componentName, CallbackHolder callbackHolder) {
        MediaBrowserConnection customTabsSessionConnection;
        // API 26 and up get CustomTabsSessionConnection, 23 to 25 get MediaBrowserImplApi23, and
        // older devices get the base MediaBrowserConnection. All three receive the same context,
        // component and callback holder.
        if (Build.VERSION.SDK_INT >= 26) {
            customTabsSessionConnection = new CustomTabsSessionConnection(context, componentName, callbackHolder);
        } else if (Build.VERSION.SDK_INT >= 23) {
            customTabsSessionConnection = new MediaBrowserImplApi23(context, componentName, callbackHolder);
        } else {
            customTabsSessionConnection = new MediaBrowserConnection(context, componentName, callbackHolder);
        }
        this.impl = customTabsSessionConnection;
    }
}
