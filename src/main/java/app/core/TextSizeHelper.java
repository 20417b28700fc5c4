package app.core;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Routes the minimum and maximum sizes (the first-baseline-to-top and last-baseline-to-bottom
 * heights) to the wrapped AppCompatTextView.
 */
public final class TextSizeHelper {
    public final AppCompatTextView textView;

    public TextSizeHelper(AppCompatTextView appCompatTextView) {
        this.textView = appCompatTextView;
    }

    public final void setMinimumSize(int i) {
        this.textView.setFirstBaselineToTopHeight(i);
    }

    public final void setMaximumSize(int i) {
        this.textView.setLastBaselineToBottomHeight(i);
    }
}
