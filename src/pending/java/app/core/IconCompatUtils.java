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
    /**
     * On API 28 and above, the direct accessor is used. Below that, the method is looked up by
     * reflection, and any reflection failure returns 0.
     */
    public static int getResId(Object obj) {
        if (Build.VERSION.SDK_INT >= 28) {
            return IconAccessor.getResId2(obj);
        }
        try {
            return ((Integer) obj.getClass().getMethod("getResId", new Class[0]).invoke(obj, new Object[0])).intValue();
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException unused) {
            return 0;
        }
    }

    /**
     * Reflection failure returns null.
     */
    public static String getResPackage(Object obj) {
        if (Build.VERSION.SDK_INT >= 28) {
            return IconAccessor.getResPackage2(obj);
        }
        try {
            return (String) obj.getClass().getMethod("getResPackage", new Class[0]).invoke(obj, new Object[0]);
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException unused) {
            return null;
        }
    }

    /**
     * Reflection failure returns -1.
     */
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

    /**
     * Reflection failure returns null.
     */
    public static Uri getUri(Object obj) {
        if (Build.VERSION.SDK_INT >= 28) {
            return IconAccessor.getUri2(obj);
        }
        try {
            return (Uri) obj.getClass().getMethod("getUri", new Class[0]).invoke(obj, new Object[0]);
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException unused) {
            return null;
        }
    }

    public static Drawable loadDrawable(Icon icon, Context context) {
        return icon.loadDrawable(context);
    }

    /**
     * Builds a platform Icon from mType. -1 means mObj1 already holds an Icon, which is returned
     * as is, without applying the tint.
     */
    public static Icon toIcon(IconCompat iconCompat, Context context) {
        Icon createWithBitmap;
        int i = iconCompat.mType;
        if (i == -1) {
            return (Icon) iconCompat.mObj1;
        }
        switch (i) {
            case 1:
                createWithBitmap = Icon.createWithBitmap((Bitmap) iconCompat.mObj1);
                break;
            case 2:
                createWithBitmap = Icon.createWithResource(iconCompat.getResPackage(), iconCompat.mInt1);
                break;
            case 3:
                // mInt1 and mInt2 are passed as the offset and length into the byte array.
                createWithBitmap = Icon.createWithData((byte[]) iconCompat.mObj1, iconCompat.mInt1, iconCompat.mInt2);
                break;
            case 4:
                createWithBitmap = Icon.createWithContentUri((String) iconCompat.mObj1);
                break;
            case 5:
                // Adaptive icons need API 26. Older versions get a legacy bitmap built from the
                // adaptive one.
                if (Build.VERSION.SDK_INT >= 26) {
                    createWithBitmap = IconApi26.createAdaptiveIcon((Bitmap) iconCompat.mObj1);
                    break;
                } else {
                    createWithBitmap = Icon.createWithBitmap(IconCompat.createLegacyIconFromAdaptiveIcon((Bitmap) iconCompat.mObj1, false));
                    break;
                }
            case 6:
                // Only API 30 and above can build an adaptive icon straight from a URI. Older
                // versions must open a stream, which needs a Context.
                if (Build.VERSION.SDK_INT >= 30) {
                    createWithBitmap = IconApi30.createAdaptiveIconFromUri(iconCompat.getUri());
                    break;
                } else if (context != null) {
                    InputStream k = iconCompat.getUriInputStream(context);
                    // A null stream throws IllegalStateException, while a missing Context throws
                    // IllegalArgumentException.
                    if (k != null) {
                        if (Build.VERSION.SDK_INT >= 26) {
                            createWithBitmap = IconApi26.createAdaptiveIcon(BitmapFactory.decodeStream(k));
                            break;
                        } else {
                            createWithBitmap = Icon.createWithBitmap(IconCompat.createLegacyIconFromAdaptiveIcon(BitmapFactory.decodeStream(k), false));
                            break;
                        }
                    } else {
                        throw new IllegalStateException("Cannot load adaptive icon from uri: " + iconCompat.getUri());
                    }
                } else {
                    throw new IllegalArgumentException("Context is required to resolve the file uri of the icon: " + iconCompat.getUri());
                }
            default:
                throw new IllegalArgumentException("Unknown type");
        }
        ColorStateList colorStateList = iconCompat.mTintList;
        if (colorStateList != null) {
            createWithBitmap.setTintList(colorStateList);
        }
        PorterDuff.Mode mode = iconCompat.mTintMode;
        // The tint mode is only set when it differs from IconCompat's default.
        if (mode != IconCompat.DEFAULT_TINT_MODE) {
            createWithBitmap.setTintMode(mode);
        }
        return createWithBitmap;
    }
}
