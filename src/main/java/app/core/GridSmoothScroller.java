/*
 * Smooth scroller for a leanback grid that points each scroll at a target adapter position, on the
 * grid's axis, relative to the first attached child.
 */
package app.core;

import android.graphics.PointF;

import androidx.leanback.widget.BaseGridView;

public final class GridSmoothScroller extends BaseSmoothScroller {

    public final BaseGridView layoutManager;

    public GridSmoothScroller(BaseGridView _layoutManager) {
        super(_layoutManager);
        this.layoutManager = _layoutManager;
    }

    @Override
    public final PointF computeScrollVectorForPosition(int i) {
        // With no children there is no reference position, so no vector is given.
        if (getChildCount() == 0) {
            return null;
        }
        BaseGridView lm = this.layoutManager;
        int firstPosition = lm.getLayoutManager().getPosition(lm.getLayoutManager().getChildAt(0));
        int direction = 1;
        // Normally a target before the first child scrolls backward (-1). When bit 262144 of
        // reverseFlowFlag is set the test flips. E.g. first 10, target 4, bit clear gives -1.
        if (((reverseFlowFlag(lm) & 262144) != 0) ? i > firstPosition : i < firstPosition) {
            direction = -1;
        }
        // Orientation 0 yields a horizontal vector, anything else a vertical one.
        if (orientation(lm) == 0) {
            return new PointF((float) direction, 0.0f);
        }
        return new PointF(0.0f, (float) direction);
    }
}
