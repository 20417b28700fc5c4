package app.core;

import android.graphics.Typeface;

/**
 * Font state of a text view: while active is set, a typeface retrieved later is kept here and applied
 * in textStyle.
 */
public class FontHolder {
    public boolean active;
    /**
     * Kept only while active is set, and applied with textStyle.
     */
    public Typeface typeface;
    public int textStyle;
}
