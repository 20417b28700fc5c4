package app.core;

import android.graphics.PointF;
import android.view.View;

import androidx.leanback.widget.GridLayoutManager;

public final class GridSmoothScroller2 extends BaseSmoothScroller {

    public final GridLayoutManager layoutManager;

    public final boolean reverse;

    public int direction;

    public GridSmoothScroller2(GridLayoutManager layoutManager, int direction, boolean reverse) {
        super(layoutManager);

        this.layoutManager = layoutManager;
        this.direction = direction;
        this.reverse = reverse;

        // Starts at -2 rather than at a real adapter position.
        targetPosition = -2;
    }

    @Override
    public final void onStop() {
        super.onStop();

        // Clearing direction makes computeScrollVectorForPosition return null from here on.
        direction = 0;

        int targetPosition = this.targetPosition;
        View viewToFocus = recyclerView.o.s(targetPosition);

        // When no view comes back for the target, focus is left unchanged.
        if (viewToFocus != null) {
            GridLayoutManager grid = layoutManager;

            View focusView = viewToFocus.findFocus();

            grid.s1(viewToFocus, focusView, true, 0, 0);
        }
    }

    @Override
    public final PointF computeScrollVectorForPosition(int targetPosition) {
        int dir = direction;
        if (dir == 0) return null;

        GridLayoutManager grid = layoutManager;

        int attached = grid.C & 262144;
        boolean reverseFlow = (attached != 0);

        int value = dir;
        boolean isForward = (value > 0);

        // With bit 262144 clear, direction 1 gives +1 and direction -1 gives -1; with that bit
        // set, both signs flip.
        int sign = (isForward == reverseFlow) ? -1 : 1;

        // Orientation 0 puts the sign on x; any other value puts it on y.
        int orientation = grid.s;
        // 0 é horizontal/linha
        if (orientation == 0) {
            return new PointF((float) sign, 0.0f);
        }

        return new PointF(0.0f, (float) sign);
    }
}
