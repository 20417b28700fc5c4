/*
 * Glide bitmap transformation that redraws an image with every corner rounded by a fixed pixel
 * radius. transform gets an alpha-capable version of the input from BitmapPool helpers and paints
 * it through a clamped BitmapShader into a pooled bitmap of the same size, which it returns. The
 * radius, together with ID_BYTES, feeds the disk cache key, and it alone decides equals and
 * hashCode, so instances with the same radius share cached results.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.concurrent.locks.Lock;

public final class RoundedCornersTransformation extends BitmapTransformation {
    public static final byte[] ID_BYTES;
    public final int radius;

    public RoundedCornersTransformation(int radius) {
        // A radius of 0 or less throws IllegalArgumentException here, before any transform runs.
        com.bumptech.glide.util.Preconditions.checkArgument(radius > 0, "roundingRadius must be greater than 0.");
        this.radius = radius;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius is written as 4 big-endian bytes after the id bytes, so radius 8 and radius
        // 16 give different keys.
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.radius).array());
    }

    @Override
    public final Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Paint deafultPaint = BitmapPool.DEFAULT_PAINT;

        int roundingRadius = this.radius;
        com.bumptech.glide.util.Preconditions.checkArgument(roundingRadius > 0, "roundingRadius must be greater than 0.");

        Bitmap.Config config = BitmapPool.getConfig(toTransform);
        Bitmap safeToTransform = BitmapPool.alphaSafeBitmap(toTransform, pool);
        // The output takes the size of the input, not outWidth and outHeight, and is marked as
        // having alpha so the cut-away corners stay transparent.
        Bitmap result = pool.get(safeToTransform.getWidth(), safeToTransform.getHeight(), config);
        result.setHasAlpha(true);

        Shader.TileMode cached = Shader.TileMode.CLAMP;
        BitmapShader shader = new BitmapShader(safeToTransform, cached, cached);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);

        RectF rect = new RectF(0.0f, 0.0f, result.getWidth(), result.getHeight());

        // Drawing happens while BitmapPool.LOCK is held, and the finally block releases it even if
        // drawing throws.
        Lock lock = BitmapPool.LOCK;
        lock.lock();

        try {
            Canvas canvas = new Canvas(result);
            // Clears the pooled bitmap first, since a reused bitmap can still hold old pixels.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            float f = roundingRadius;
            canvas.drawRoundRect(rect, f, f, paint);
            // Detaches the canvas from the result before the lock is released.
            canvas.setBitmap(null);
        } finally {
            lock.unlock();
        }

        // The alpha-safe copy goes back to the pool only when it is a separate bitmap; the input
        // itself is left to the caller.
        if (!safeToTransform.equals(toTransform)) {
            pool.put(safeToTransform);
        }

        return result;
    }

    @Override
    public final boolean equals(Object o) {
        boolean equals = o instanceof RoundedCornersTransformation;
        if (!equals) return false;
        RoundedCornersTransformation other = (RoundedCornersTransformation) o;
        return this.radius == other.radius;
    }

    @Override
    public final int hashCode() {
        // Mixes the radius with a fixed seed, so equal radii give equal hashes, in line with
        // equals.
        return com.bumptech.glide.util.Util.hashCode(-569625254, com.bumptech.glide.util.Util.hashCode(this.radius, 17));
    }

    static {
        byte[] bytes = "x.kx".getBytes(com.bumptech.glide.load.Key.CHARSET);
        ID_BYTES = bytes;
    }
}
