package app.core;

import android.graphics.Bitmap;

/**
 * Hands out bitmaps of a given size and config and takes them back, like Glide's BitmapPool.
 */
public interface BitmapPoolHolder {
    Bitmap obtainBitmap(int width, int height, Bitmap.Config config);
    /**
     * The contents may be left over from earlier use, so callers must overwrite every pixel.
     */
    Bitmap obtainDirtyBitmap(int width, int height, Bitmap.Config config);
    void release(Bitmap bitmap);
    void trimMemory(int level);
    void clearMemory();
}
