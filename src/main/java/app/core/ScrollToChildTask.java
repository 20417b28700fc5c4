/*
 * Runnable that smooth-scrolls one of a SeriesDetailsActivity's horizontal rows so that target
 * sits 40 px from the left edge. Mode 0 scrolls seasonScroll, and any other mode scrolls
 * episodesScroll. Both paths use the same clamping. An unset scroll view throws
 * UninitializedPropertyAccessException out of run, since nothing here catches it.
 */
package app.core;

import android.view.View;
import android.widget.HorizontalScrollView;

import com.pribenia.flix.SeriesDetailsActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ScrollToChildTask implements Runnable {
    public final int mode;
    public final SeriesDetailsActivity activity;
    public final View target;

    public ScrollToChildTask(View view, SeriesDetailsActivity seriesDetailsActivity, int i) {
        this.mode = i;
        this.target = view;
        this.activity = seriesDetailsActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SeriesDetailsActivity seriesDetailsActivity = this.activity;
        View view = this.target;
        switch (this.mode) {
            case 0:
                int i = SeriesDetailsActivity.DEFAULT_VALUE;
                // getLeft is relative to the target's parent, so the result lines up only when
                // that parent is the scroll content. For example, left 300 gives 260, and left 25
                // gives −15, which is clamped to 0.
                int left = view.getLeft() - 40;
                if (left < 0) {
                    left = 0;
                }
                HorizontalScrollView horizontalScrollView = seriesDetailsActivity.seasonScroll;
                if (horizontalScrollView != null) {
                    horizontalScrollView.smoothScrollTo(left, 0);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("seasonScroll");
                    throw null;
                }
            default:
                int i2 = SeriesDetailsActivity.DEFAULT_VALUE;
                int left2 = view.getLeft() - 40;
                // The same 40 px margin and zero clamp as mode 0; for example, left 10 scrolls to
                // 0.
                int i3 = left2 >= 0 ? left2 : 0;
                HorizontalScrollView horizontalScrollView2 = seriesDetailsActivity.episodesScroll;
                if (horizontalScrollView2 != null) {
                    horizontalScrollView2.smoothScrollTo(i3, 0);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("episodesScroll");
                    throw null;
                }
        }
    }
}
