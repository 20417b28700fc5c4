/*
 * Glide bitmap transformation that scales an image to fit inside the requested width and height
 * while keeping its aspect ratio. All instances compare equal and share one hash code and one
 * disk-cache key, so Glide treats them as the same transformation when caching.
 */
package x;

import android.graphics.Bitmap;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

public final class de extends BitmapTransformation {

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // Only the fixed key bytes go into the digest, since the transformation has no parameters
        // to add.
        messageDigest.update(KEY_BYTES);

    }

    @Override
    public final Bitmap transform(BitmapPool bitmapPool, Bitmap bitmap, int i, int i2) {
        return TransformationUtils.fitCenter(bitmapPool, bitmap, i, i2);
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof de;
    }

    @Override
    public final int hashCode() {
        // Must stay constant to agree with equals, which treats every instance as equal.
        return 1572326941;
    }

    public static final byte[] KEY_BYTES;

    static {
        // The key comes from the class-name string in Glide's key charset; changing it makes
        // earlier cached results unreachable.
        byte[] bytes = "x.de".getBytes(com.bumptech.glide.load.Key.CHARSET);

        KEY_BYTES = bytes;
    }


}
