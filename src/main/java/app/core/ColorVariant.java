/*
 * Value holder for a base color, its variant and a content color. When the given variant equals
 * the base, a lighter variant is derived from the base instead.
 */
package app.core;

import android.graphics.Color;

public final class ColorVariant {
    public final int color;
    public final int variantColor;
    public final int contentColor;

    public ColorVariant(int color, int variantColor, int contentColor) {
        this.color = color;
        if (variantColor == color) {
            // Derive a lighter variant: every channel is mixed 15% toward 255.
            float f = 255;
            // Example: a channel of 100 becomes (int) (38.25 + 85) = 123, and a channel of 0
            // becomes 38.
            int red = (int) ((0.15f * f) + (Color.red(color) * 0.85f));
            int green = (int) ((0.15f * f) + (Color.green(color) * 0.85f));
            int blue = Color.blue(color);
            variantColor = Color.argb((int) ((f * 0.15f) + (Color.alpha(color) * 0.85f)), red, green, (int) ((0.15f * f) + (blue * 0.85f)));
        }
        this.variantColor = variantColor;
        this.contentColor = contentColor;
    }
}
