/*
 * Static getters that cast an Object to android.graphics.drawable.Icon and read its type, resource
 * id, resource package or URI. An argument that is not an Icon throws ClassCastException.
 */
package app.core;

import android.graphics.drawable.Icon;
import android.net.Uri;

public abstract class IconAccessor {
    public static int getResId2(Object obj) {
        return ((Icon) obj).getResId();
    }

    public static String getResPackage2(Object obj) {
        return ((Icon) obj).getResPackage();
    }

    public static int getType2(Object obj) {
        return ((Icon) obj).getType();
    }

    public static Uri getUri2(Object obj) {
        return ((Icon) obj).getUri();
    }
}
