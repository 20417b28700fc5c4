/*
 * Subclass of MediaBrowserImplApi23 that only passes context, component name and callback holder
 * to its superclass.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;

public final class CustomTabsSessionConnection extends MediaBrowserImplApi23 {
    public CustomTabsSessionConnection(Context context, ComponentName componentName, CallbackHolder callbackHolder) {
        super(context, componentName, callbackHolder);
    }
}
