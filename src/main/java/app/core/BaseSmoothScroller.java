package app.core;

import android.view.View;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Base of the grid smooth scrollers (leanback GridLayoutManager's GridLinearSmoothScroller), built on
 * the context of the grid view that owns the package-private GridLayoutManager.
 */
public abstract class BaseSmoothScroller extends LinearSmoothScroller {

    public BaseSmoothScroller(BaseGridView gridView) {
        // The scroller needs a context for display metrics, which it takes from the grid view.
        super(gridView.getContext());
    }

    /**
     * The grid layout manager's orientation: 0 (horizontal) for a HorizontalGridView, 1 (vertical)
     * otherwise, as their constructors set it.
     */
    public static int orientation(BaseGridView gridView) {
        return gridView instanceof HorizontalGridView ? 0 : 1;
    }

    /**
     * The grid layout manager's reverse-flow flag (262144): set for a horizontal grid laid out
     * right to left.
     */
    public static int reverseFlowFlag(BaseGridView gridView) {
        // 262144 is 1 << 18. Only horizontal grids are reversed. Example: a right-to-left
        // HorizontalGridView gives 262144, and a right-to-left vertical grid gives 0.
        return orientation(gridView) == 0 && gridView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? 262144 : 0;
    }
}
