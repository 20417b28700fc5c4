/*
 * Sizes memory pools from the device's memory class and screen size. The array pool is fixed by
 * RAM class. The memory cache and the bitmap pool each get a set number of full-screen
 * 4-byte-per-pixel bitmaps, and both are scaled down together when they do not fit the budget.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;

public final class MemorySizeCalculator {
    public final int bitmapPoolSize;
    public final int arrayPoolSize;
    public final int memoryCacheSize;

    public MemorySizeCalculator(MemorySizeCalculatorBuilder builder) {
        Context context = builder.context;
        ActivityManager activityManager = builder.activityManager;
        // The array pool is 2 MiB on low-RAM devices and 4 MiB otherwise.
        this.arrayPoolSize = activityManager.isLowRamDevice() ? 2097152 : 4194304;
        int memoryClass = activityManager.getMemoryClass() * 1048576;
        // The budget is 33% or 40% of the app heap. For example, memory class 256 gives
        // round(268435456 * 0.4) = 107374182 bytes.
        int size = Math.round(((float) memoryClass) * (activityManager.isLowRamDevice() ? 0.33f : 0.4f));
        DisplayMetrics displayMetrics = (DisplayMetrics) builder.screenDimensions.displayMetrics;
        // Bytes for one full-screen bitmap at 4 bytes per pixel; a 1080x1920 screen gives 8294400.
        float screenSize = (float) (displayMetrics.widthPixels * 4 * displayMetrics.heightPixels);
        int bitmapPoolTarget = Math.round(builder.bitmapPoolScreens * screenSize);
        int memoryCacheTarget = Math.round(screenSize * builder.memoryCacheScreens);
        int available = size - this.arrayPoolSize;
        if (memoryCacheTarget + bitmapPoolTarget <= available) {
            this.memoryCacheSize = memoryCacheTarget;
            this.bitmapPoolSize = bitmapPoolTarget;
        } else {
            // Divides what remains after the array pool by the total screen count to get a
            // per-screen share. Both sizes then keep their ratio of screens and together fill the
            // available bytes.
            float f = available / (builder.bitmapPoolScreens + builder.memoryCacheScreens);
            this.memoryCacheSize = Math.round(builder.memoryCacheScreens * f);
            this.bitmapPoolSize = Math.round(f * builder.bitmapPoolScreens);
        }
        if (Log.isLoggable("MemorySizeCalculator", 3)) {
            Formatter.formatFileSize(context, this.memoryCacheSize);
            Formatter.formatFileSize(context, this.bitmapPoolSize);
            Formatter.formatFileSize(context, this.arrayPoolSize);
            Formatter.formatFileSize(context, size);
            activityManager.getMemoryClass();
            activityManager.isLowRamDevice();
        }
    }
}
