/*
 * Smooth scroller for a leanback grid that moves in a set direction and, when it stops, hands
 * focus to the view at its target position through the grid's layout manager. Stopping clears the
 * direction, after which no scroll vector is produced.
 */
package app.core;

import android.graphics.PointF;
import android.view.View;

import androidx.leanback.widget.BaseGridView;

public final class GridSmoothScroller2 extends BaseSmoothScroller {

    public final BaseGridView layoutManager;

    public final boolean reverse;

    public int direction;

    public GridSmoothScroller2(BaseGridView layoutManager, int direction, boolean reverse) {
        super(layoutManager);

        this.layoutManager = layoutManager;
        this.direction = direction;
        this.reverse = reverse;

        setTargetPosition(-2);
    }

    @Override
    public final void onStop() {
        super.onStop();

        direction = 0;

        int targetPosition = getTargetPosition();
        View viewToFocus = findViewByPosition(targetPosition);

        if (viewToFocus != null) {
            BaseGridView grid = layoutManager;

            View focusView = viewToFocus.findFocus();

            // The grid layout manager scrolls (smoothly) to the view and its focused child here.
            grid.getLayoutManager().onRequestChildFocus(grid, viewToFocus, focusView);
        }
    }

    @Override
    public final PointF computeScrollVectorForPosition(int targetPosition) {
        int dir = direction;
        if (dir == 0) return null;

        BaseGridView grid = layoutManager;

        int attached = reverseFlowFlag(grid) & 262144;
        boolean reverseFlow = (attached != 0);

        int value = dir;
        boolean isForward = (value > 0);

        // Forward with normal flow or backward with reversed flow gives +1: direction 3 without
        // the flag gives +1, direction -2 without it gives -1, and direction 3 with it gives -1.
        int sign = (isForward == reverseFlow) ? -1 : 1;

        int orientation = orientation(grid);
        // 0 é horizontal/linha
        if (orientation == 0) {
            return new PointF((float) sign, 0.0f);
        }

        return new PointF(0.0f, (float) sign);
    }
}
