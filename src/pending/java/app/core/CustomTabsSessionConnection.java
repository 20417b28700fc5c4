package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;

/**
 * Adds no behaviour; it only passes its arguments to the base class.
 */
public final class CustomTabsSessionConnection extends MediaBrowserImplApi23 {
    public CustomTabsSessionConnection(Context context, ComponentName componentName, MediaBrowserCompat.ConnectionCallback callbackHolder) {
        super(context, componentName, callbackHolder);
    }
}
