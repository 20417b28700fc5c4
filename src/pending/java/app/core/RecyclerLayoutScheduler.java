package app.core;

import androidx.recyclerview.widget.RecyclerView;


public final class RecyclerLayoutScheduler extends BaseHolder {
    public final RecyclerView recyclerView;

    public RecyclerLayoutScheduler(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public final void scheduleLayout() {
        boolean z = RecyclerView.F0;
        RecyclerView this_ = recyclerView;
        if (z && this_.v && this_.u) {
            this_.postOnAnimation(this_.j);
        } else {
            // The flag is set before requestLayout so it is already visible when the layout pass
            // runs.
            this_.C = true;
            this_.requestLayout();
        }
    }
}
