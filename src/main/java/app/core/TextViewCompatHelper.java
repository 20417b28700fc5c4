/*
 * Static helpers that read layout settings from a TextView: one builds a StaticLayout using the
 * view's spacing and padding, and the other returns its maximum line count.
 */
package app.core;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

public abstract class TextViewCompatHelper {

    /**
     * Width i and the paint come from the caller, while the line spacing multiplier, extra spacing
     * and font padding come from the view.
     */
    public static StaticLayout createStaticLayout(CharSequence charSequence, Layout.Alignment alignment, int i, TextView textView, TextPaint textPaint) {
        return new StaticLayout(charSequence, textPaint, i, alignment, textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(), textView.getIncludeFontPadding());
    }

    public static int getMaxLines(TextView textView) {
        return textView.getMaxLines();
    }
}
