/*
 * Abstract Drawable base whose static helpers add (1 − cos 45°)·f2 to f when the flag is true; for
 * example, f=4 and f2=10 gives about 6.93. The scaled form multiplies f by 1.5 first, giving 8.93.
 */
package app.core;

import android.graphics.drawable.Drawable;

public abstract class ElevationDrawable extends Drawable {
    public static final double COS_45 = Math.cos(Math.toRadians(45.0d));

    public static float getOffset(float f, float f2, boolean z) {
        return z ? (float) (((1.0d - COS_45) * f2) + f) : f;
    }

    public static float getScaledOffset(float f, float f2, boolean z) {
        if (z) {
            return (float) (((1.0d - COS_45) * f2) + (f * 1.5f));
        }
        return f * 1.5f;
    }
}
