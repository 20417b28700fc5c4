/*
 * Reads the resource id, resource package, type and URI of a platform Icon passed as Object, and
 * wraps drawable loading and IconCompat conversion. On API 28 and later each getter delegates to
 * IconAccessor. Below that it finds the same-named public method by reflection and invokes it.
 * When reflection fails it returns a fallback: 0 for the id, null for the package and URI, -1 for
 * the type.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import androidx.core.graphics.drawable.IconCompat;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Objects;

public abstract class IconCompatUtils {
    public static int getResId(Object obj) {
        if (Build.VERSION.SDK_INT >= 28) {
            return IconAccessor.getResId2(obj);
        }
        // Older platforms are reached through a reflective lookup of getResId; a missing,
        // inaccessible or throwing method yields 0.
        try {
            return ((Integer) obj.getClass().getMethod("getResId", new Class[0]).invoke(obj, new Object[0])).intValue();
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException unused) {
            return 0;
        }
    }

    public static String getResPackage(Object obj) {
        if (Build.VERSION.SDK_INT >= 28) {
            return IconAccessor.getResPackage2(obj);
        }
        try {
            // The reflective result is cast to String, and failure gives null, so callers must
            // handle a null package.
            return (String) obj.getClass().getMethod("getResPackage", new Class[0]).invoke(obj, new Object[0]);
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException unused) {
            return null;
        }
    }

    public static int getType(Object obj) {
        if (Build.VERSION.SDK_INT >= 28) {
            return IconAccessor.getType2(obj);
        }
        try {
            return ((Integer) obj.getClass().getMethod("getType", new Class[0]).invoke(obj, new Object[0])).intValue();
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException unused) {
            Objects.toString(obj);
            return -1;
        }
    }

    public static Uri getUri(Object obj) {
        if (Build.VERSION.SDK_INT >= 28) {
            return IconAccessor.getUri2(obj);
        }
        try {
            // Failure returns null, so callers of getUri on older platforms must expect null as
            // well as a real Uri.
            return (Uri) obj.getClass().getMethod("getUri", new Class[0]).invoke(obj, new Object[0]);
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException unused) {
            return null;
        }
    }

    /**
     * Plain pass-through to Icon.loadDrawable with the given context, with no caching or fallback
     * here.
     */
    public static Drawable loadDrawable(Icon icon, Context context) {
        return icon.loadDrawable(context);
    }

    /**
     * Builds a platform Icon from the icon's type (an Icon already held is returned as is, without
     * the tint), then applies the tint list and a non-default tint mode. IconCompat keeps the
     * object and tint mode private, so its public toIcon does this.
     */
    public static Icon toIcon(IconCompat iconCompat, Context context) {
        return iconCompat.toIcon(context);
    }
}
