/*
 * Layout parameters for RecyclerView children that add a grid row and column, row and column
 * spans, and start and end margins; every constructor only delegates to the matching superclass
 * constructor.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class CustomLayoutParams extends RecyclerView.LayoutParams {
    /**
     * No constructor sets the added fields, so each stays 0 until a caller assigns it.
     */
    public int column;
    public int columnSpan;
    public int marginEnd;
    public int marginStart;
    public int row;
    public int rowSpan;

    public CustomLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomLayoutParams(int i, int i2) {
        super(i, i2);
    }

    public CustomLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public CustomLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }

    public CustomLayoutParams(RecyclerView.LayoutParams gridLayoutParams) {
        super(gridLayoutParams);
    }
}
