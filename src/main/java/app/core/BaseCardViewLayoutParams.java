/*
 * Frame layout parameters that add a viewType integer, filled from the Leanback card layout
 * attribute when inflated from XML and left at 0 when built from sizes or copied from other
 * parameters.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public final class BaseCardViewLayoutParams extends FrameLayout.LayoutParams {
    public int viewType = 0;

    @SuppressLint("CustomViewStyleable")
    public BaseCardViewLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, androidx.leanback.R.styleable.lbBaseCardView_Layout);
        // Falls back to 0 when the XML omits the attribute.
        viewType = array.getInt(androidx.leanback.R.styleable.lbBaseCardView_Layout_layout_viewType, 0);
        // Recycling returns the typed array to its pool, so it must come after the last read.
        array.recycle();
    }

    public BaseCardViewLayoutParams(int width, int height) {
        super(width, height);
    }

    public BaseCardViewLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public BaseCardViewLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }
}
