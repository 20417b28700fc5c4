/*
 * Schedules RecyclerView layout: an attached fixed-size view on API 16 or above gets a
 * RecyclerRunnable posted for the next animation frame; otherwise field C is set and requestLayout
 * runs at once.
 */
package app.core;

import android.os.Build;

import androidx.recyclerview.widget.RecyclerView;


public final class RecyclerLayoutScheduler extends BaseHolder {
    public final RecyclerView recyclerView;

    public RecyclerLayoutScheduler(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public final void scheduleLayout() {
        boolean z = Build.VERSION.SDK_INT >= 16;
        RecyclerView this_ = recyclerView;
        if (z && this_.hasFixedSize() && this_.isAttachedToWindow()) {
            this_.postOnAnimation(new RecyclerRunnable(this_, 0));
        } else {
            this_.C = true;
            this_.requestLayout();
        }
    }
}
