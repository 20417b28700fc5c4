package app.core;

import android.view.ViewTreeObserver;

import com.pribenia.flix.MoviesActivity;

/**
 * Re-fits the movie cards whenever the grid gets a new size.
 */
public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final MoviesActivity activity;
    /**
     * -1 never matches a real size, so the first layout always fits the cards.
     */
    public int lastWidth = -1;
    public int lastHeight = -1;

    public GlobalLayoutListener(int kind, MoviesActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        int width = activity.moviesGrid.getWidth();
        int height = activity.moviesGrid.getHeight();
        // updateGridColumns invalidates the grid, which lays it out again; only a new size needs
        // the cards re-fitted.
        if (width == lastWidth && height == lastHeight) {
            return;
        }
        // Recorded before updateGridColumns, so the layout that call triggers sees an unchanged
        // size and returns.
        lastWidth = width;
        lastHeight = height;
        activity.updateGridColumns();
    }
}
