/*
 * Shrinks a bitmap so it fits inside the requested box, keeping its aspect ratio, and returns
 * bitmaps that already fit unchanged. Equality, hash and disk cache key depend only on the class,
 * so Glide's caches treat every instance as the same transformation.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.Log;

import java.security.MessageDigest;

public final class CenterInside extends BitmapTransformation {
    public static final byte[] ID_BYTES = "x.c6".getBytes(com.bumptech.glide.load.Key.CHARSET);

    @Override
    public final boolean equals(Object o) {
        return o instanceof CenterInside;
    }

    @Override
    public final int hashCode() {
        return -670243078;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public final Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool, Bitmap toTransform, int outWidth, int outHeight) {
        Paint paint = BitmapPool.DEFAULT_PAINT;
        // Only a bitmap wider or taller than the box is scaled; e.g. 400x300 into 200x200 becomes
        // 200x150, while 100x80 is returned as is and the base class then keeps the original
        // resource.
        if (toTransform.getWidth() > outWidth || toTransform.getHeight() > outHeight) {
            Log.isLoggable("TransformationUtils", 2);
            return com.bumptech.glide.load.resource.bitmap.TransformationUtils.fitCenter(bitmapPool, toTransform, outWidth, outHeight);
        }
        Log.isLoggable("TransformationUtils", 2);
        return toTransform;
    }
}
