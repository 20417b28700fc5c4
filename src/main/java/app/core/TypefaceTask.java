package app.core;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Posted to an attached text view: sets the retrieved typeface in the given style.
 */
public final class TypefaceTask implements Runnable {
    public final TextView textView;
    public final Typeface typeface;
    public final int style;
    public final int kind;

    public TypefaceTask(TextView textView, Typeface typeface, int style, int kind) {
        this.textView = textView;
        this.typeface = typeface;
        this.style = style;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // With a style, setTypeface may fake bold or italic when the typeface itself lacks that
        // style.
        this.textView.setTypeface(this.typeface, this.style);
    }
}
