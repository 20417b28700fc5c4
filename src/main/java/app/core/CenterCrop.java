/*
 * Glide transformation that scales a bitmap to cover the requested size and trims the overflow
 * evenly from both sides. The result is drawn into a bitmap obtained from the pool. Equality, hash
 * and disk key make every instance count as the same transformation for caching.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.security.MessageDigest;

public final class CenterCrop extends BitmapTransformation {
    /**
     * Fixed bytes fed into the disk cache key, so all CenterCrop results share one key component.
     */
    public static final byte[] ID_BYTES = "x.b6".getBytes(com.bumptech.glide.load.Key.CHARSET);

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public final Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPoolHolder, Bitmap bitmap, int i, int i2) {
        Paint paint = BitmapPool.DEFAULT_PAINT;
        // A bitmap already at the target size is returned as is, without touching the pool.
        if (bitmap.getWidth() != i || bitmap.getHeight() != i2) {
            Matrix matrix = new Matrix();
            // Comparing width×targetHeight with height×targetWidth compares aspect ratios without
            // division. Example: 200×100 into 100×100 gives 20000 > 10000, so height decides the
            // scale, 100/100 = 1.0. Then dx = (100 − 200 × 1.0) × 0.5 = −50, shifting the image
            // left to crop 50 px per side.
            int scaledWidth = bitmap.getWidth() * i2;
            int scaledHeight = bitmap.getHeight() * i;
            float dx = 0.0f;
            float scale;
            float dy;
            if (scaledWidth > scaledHeight) {
                scale = (float) i2 / bitmap.getHeight();
                dx = (i - bitmap.getWidth() * scale) * 0.5f;
                dy = 0.0f;
            } else {
                scale = (float) i / bitmap.getWidth();
                dy = (i2 - bitmap.getHeight() * scale) * 0.5f;
            }
            matrix.setScale(scale, scale);
            // Offsets are rounded by adding 0.5 and truncating toward zero, so the −50 above
            // becomes −49.
            matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
            // Falls back to ARGB_8888 when the source has no config, and copies the source's alpha
            // flag so an opaque source stays opaque.
            Bitmap bitmap2 = bitmapPoolHolder.get(i, i2, bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888);
            bitmap2.setHasAlpha(bitmap.hasAlpha());
            BitmapPool.drawWithMatrix(bitmap, bitmap2, matrix);
            bitmap = bitmap2;
        }
        return bitmap;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof CenterCrop;
    }

    @Override
    public final int hashCode() {
        return -599754482;
    }
}
