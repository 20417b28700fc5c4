/*
 * Static pass-throughs to the Activity permission calls and to a shared-element ready callback.
 * That callback's argument is cast, so any object that is not an OnSharedElementsReadyListener
 * throws ClassCastException.
 */
package app.core;

import android.app.Activity;
import android.app.SharedElementCallback;

public abstract class ActivityCompatHelper {
    public static void invokeSharedElementsReady(Object obj) {
        ((SharedElementCallback.OnSharedElementsReadyListener) obj).onSharedElementsReady();
    }

    public static void requestPermissionsCompat(Activity activity, String[] strArr, int i) {
        activity.requestPermissions(strArr, i);
    }

    public static boolean shouldShowRationale(Activity activity, String str) {
        return activity.shouldShowRequestPermissionRationale(str);
    }
}
