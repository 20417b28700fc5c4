package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Inputs of MemorySizeCalculator (Glide's MemorySizeCalculator.Builder with its fields open):
 * the screen counts may be changed before the calculator is built.
 */
public final class MemorySizeCalculatorBuilder {
    public final Context context;
    public final ActivityManager activityManager;
    public final ScreenDimensions screenDimensions;
    /**
     * Sizes are counted in screens of pixels: the memory cache holds two.
     */
    public float memoryCacheScreens = 2.0f;
    /**
     * The bitmap pool holds four screens before API 26 and one from API 26 on.
     */
    public float bitmapPoolScreens = Build.VERSION.SDK_INT < 26 ? 4.0f : 1.0f;

    public MemorySizeCalculatorBuilder(Context context) {
        this.context = context;
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The display metrics are captured once, at construction.
        this.screenDimensions = new ScreenDimensions(context.getResources().getDisplayMetrics());
        if (Build.VERSION.SDK_INT >= 26 && activityManager.isLowRamDevice()) {
            // Low-RAM devices on API 26 and up get no bitmap pool.
            this.bitmapPoolScreens = 0.0f;
        }
    }

    /** The display metrics the screen sizes are taken from. */
    public static final class ScreenDimensions {
        public final DisplayMetrics displayMetrics;

        public ScreenDimensions(DisplayMetrics displayMetrics) {
            this.displayMetrics = displayMetrics;
        }
    }
}
