/*
 * Returns the activity's own answer on whether to show an explanation before requesting the given
 * permission again.
 */
package app.core;

import android.app.Activity;

@SuppressWarnings({"unused"})
public abstract class PermissionHelper {
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
