package app.core;

import android.graphics.drawable.GradientDrawable;

/** Creates GradientDrawables. */
public final class GradientDrawables {
    private GradientDrawables() {
    }

    /** A new GradientDrawable with the given shape (GradientDrawable.RECTANGLE, OVAL ...). */
    public static GradientDrawable withShape(int shape) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        return drawable;
    }
}
