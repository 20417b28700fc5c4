package app.core;

import android.graphics.Bitmap;

import com.bumptech.glide.util.Util;

import java.util.Collection;
import java.util.List;

/** Glide's Util helpers under the names the code uses. */
public final class HashUtil {
    public static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();

    private HashUtil() {
    }

    /** accumulator * 31 + value. */
    public static int combine(int value, int accumulator) {
        // The value comes first: combine(5, 17) = 17 * 31 + 5 = 532.
        return Util.hashCode(value, accumulator);
    }

    public static int sizeOf(Bitmap bitmap) {
        // sizeOf and byteSizeOf return the same byte size.
        return Util.getBitmapByteSize(bitmap);
    }

    public static int byteSizeOf(Bitmap bitmap) {
        return Util.getBitmapByteSize(bitmap);
    }

    public static boolean isOnBackgroundThread() {
        return Util.isOnBackgroundThread();
    }

    public static boolean isValidDimensions(int width, int height) {
        return Util.isValidDimensions(width, height);
    }

    public static boolean bothNullOrEqual(Object a, Object b) {
        return Util.bothNullOrEqual(a, b);
    }

    public static <T> List<T> copyOf(Collection<T> collection) {
        // Returns a new list, so callers can iterate it while the source changes.
        return Util.getSnapshot(collection);
    }
}
