/*
 * Static helpers that forward to TextView's relative compound-drawable and text-locale methods.
 * With relative drawables, start and end follow the layout direction, so start is on the right in
 * right-to-left layouts.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import java.util.Locale;

public abstract class TextViewUtils {
    public static Drawable[] getCompoundDrawables(TextView textView) {
        return textView.getCompoundDrawablesRelative();
    }

    public static void setCompoundDrawablesWithBounds(TextView textView, Drawable start, Drawable top, Drawable end, Drawable bottom) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
    }

    public static void setTextLocale(TextView textView, Locale loc) {
        textView.setTextLocale(loc);
    }
}
