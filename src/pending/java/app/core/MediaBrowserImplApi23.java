package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;

/**
 * The browser connection used from API 23: it adds nothing to MediaBrowserConnection.
 */
public class MediaBrowserImplApi23 extends MediaBrowserConnection {
    public MediaBrowserImplApi23(Context context, ComponentName componentName, MediaBrowserCompat.ConnectionCallback callbackHolder) {
        super(context, componentName, callbackHolder);
    }
}
