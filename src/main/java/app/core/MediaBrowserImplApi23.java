package app.core;

import android.content.ComponentName;
import android.content.Context;

/**
 * The browser connection used from API 23: it adds nothing to MediaBrowserConnection.
 */
public class MediaBrowserImplApi23 extends MediaBrowserConnection {
    public MediaBrowserImplApi23(Context context, ComponentName componentName, CallbackHolder callbackHolder) {
        // All connection behaviour comes from MediaBrowserConnection; this constructor only passes
        // its arguments on.
        super(context, componentName, callbackHolder);
    }
}
