package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import java.util.concurrent.locks.Lock;

/**
 * Drawing helpers of the bitmap transformations (CenterCrop, CenterInside,
 * RoundedCornersTransformation) that Glide's TransformationUtils keeps private.
 */
public final class BitmapPool {
    /**
     * These are the same paint flags Glide uses, so the drawn output matches its own
     * transformations.
     */
    public static final Paint DEFAULT_PAINT = new Paint(TransformationUtils.PAINT_FLAGS);

    /** The lock Glide holds while drawing on bitmaps. */
    public static final Lock LOCK = TransformationUtils.getBitmapDrawableLock();

    private BitmapPool() {
    }

    /** Config that keeps alpha: RGBA_F16 stays as it is, anything else becomes ARGB_8888. */
    public static Bitmap.Config getConfig(Bitmap bitmap) {
        // RGBA_F16 exists only from API 26, so below that every config becomes ARGB_8888.
        if (Build.VERSION.SDK_INT >= 26 && Bitmap.Config.RGBA_F16.equals(bitmap.getConfig())) {
            return Bitmap.Config.RGBA_F16;
        }
        return Bitmap.Config.ARGB_8888;
    }

    /** The bitmap itself when its config keeps alpha, else a copy in such a config taken from the pool. */
    public static Bitmap alphaSafeBitmap(Bitmap bitmap, com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool) {
        Bitmap.Config config = getConfig(bitmap);
        // Example: an ARGB_8888 input comes back as the same bitmap, while an RGB_565 input is
        // copied into ARGB_8888.
        if (config.equals(bitmap.getConfig())) {
            return bitmap;
        }
        // The pooled copy belongs to the caller; the source bitmap is left as it was.
        Bitmap copy = pool.get(bitmap.getWidth(), bitmap.getHeight(), config);
        new Canvas(copy).drawBitmap(bitmap, 0.0f, 0.0f, null);
        return copy;
    }

    /** Draws source into target through matrix, under LOCK. */
    public static void drawWithMatrix(Bitmap source, Bitmap target, Matrix matrix) {
        // Drawing happens under Glide's lock, so it does not race Glide's own bitmap drawing.
        LOCK.lock();
        try {
            Canvas canvas = new Canvas(target);
            canvas.drawBitmap(source, matrix, DEFAULT_PAINT);
            // Detaching the target keeps the canvas from holding a reference to it after the
            // unlock.
            canvas.setBitmap(null);
        } finally {
            LOCK.unlock();
        }
    }
}
