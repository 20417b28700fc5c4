package x;

import android.graphics.Bitmap;

import java.security.MessageDigest;

import app.core.BitmapPoolHolder;
import app.core.CacheKey;

public final class de extends c5 {

    @Override
    public final void a(MessageDigest messageDigest) {
        messageDigest.update(KEY_BYTES);

    }

    @Override
    public final Bitmap c(BitmapPoolHolder bitmapPool, Bitmap bitmap, int i, int i2) {
        return xB.b(bitmapPool, bitmap, i, i2);
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof de;
    }

    @Override
    public final int hashCode() {
        // A fixed value that agrees with equals, which treats every de as equal.
        return 1572326941;
    }

    public static final byte[] KEY_BYTES;

    static {
        // The class name bytes feed the digest, so every instance yields the same cache key.
        byte[] bytes = "x.de".getBytes(CacheKey.CHARSET);

        KEY_BYTES = bytes;
    }


}
