package app.core;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Routes minimum and maximum text size changes to the wrapped AppCompatTextView.
 */
public final class TextSizeHelper extends Api31ClipDataBuilder {
    public final AppCompatTextView textView;

    public TextSizeHelper(AppCompatTextView appCompatTextView) {
        // 3 is the kind passed to the base constructor.
        super(3, appCompatTextView);
        this.textView = appCompatTextView;
    }

    @Override
    public final void setMinimumSize(int i) {
        AppCompatTextView.e(this.textView, i);
    }

    @Override
    public final void setMaximumSize(int i) {
        AppCompatTextView.d(this.textView, i);
    }
}
