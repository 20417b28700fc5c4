package app.core;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of the fast-scroll indicator (mode 0, the only kind its caller makes): after each
 * scroll it works out which thumbs are needed and where they sit from the list's scroll range and
 * offset, then shows the indicator, or hides it when no thumb is needed.
 */
public final class ItemDecorationListener extends RecyclerView.OnScrollListener {
    public final int mode;
    public final AnimatedIndicator indicator;

    public ItemDecorationListener(int mode, AnimatedIndicator indicator) {
        this.mode = mode;
        this.indicator = indicator;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        AnimatedIndicator a = this.indicator;
        int offsetX = recyclerView.computeHorizontalScrollOffset();
        int offsetY = recyclerView.computeVerticalScrollOffset();
        int verticalRange = a.recyclerView.computeVerticalScrollRange();
        int height = a.recyclerViewHeight;
        // A vertical thumb needs content taller than the view and a view at least
        // scrollbarMinimumRange tall.
        a.needVerticalScrollbar = verticalRange - height > 0 && height >= a.scrollbarMinimumRange;
        int horizontalRange = a.recyclerView.computeHorizontalScrollRange();
        int width = a.recyclerViewWidth;
        a.needHorizontalScrollbar = horizontalRange - width > 0 && width >= a.scrollbarMinimumRange;
        if (!a.needVerticalScrollbar && !a.needHorizontalScrollbar) {
            if (a.state != 0) {
                a.setState(0);
            }
            return;
        }
        if (a.needVerticalScrollbar) {
            // Maps the middle of the visible window onto the view. For example, height 500, range
            // 2000 and offset 500 give 500*(500+250)/2000 = 187.
            a.verticalThumbCenterY = (int) ((height * (offsetY + height / 2.0f)) / verticalRange);
            // Thumb length is height*height/range, e.g. 500*500/2000 = 125, and never exceeds
            // height.
            a.verticalThumbHeight = Math.min(height, (height * height) / verticalRange);
        }
        if (a.needHorizontalScrollbar) {
            a.horizontalThumbCenterX = (int) ((width * (offsetX + width / 2.0f)) / horizontalRange);
            a.horizontalThumbWidth = Math.min(width, (width * width) / horizontalRange);
        }
        // Only states 0 and 1 move to 1; any other state is left unchanged.
        if (a.state == 0 || a.state == 1) {
            a.setState(1);
        }
    }
}
