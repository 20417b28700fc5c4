package app.core;

import android.widget.GridView;

import com.pribenia.flix.GoogleTvSearchActivity;

/**
 * Posted on the search grid after new results are set. Mode 2 sizes the cells to the grid's
 * width: one column of the grid's inner width per item, keeping the adapter's default
 * 160 x 220 dp cell shape with a 190 dp poster.
 */
public final class SearchViewTask implements Runnable {
    public final GoogleTvSearchActivity activity;
    public final int mode;

    public SearchViewTask(GoogleTvSearchActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        GoogleTvSearchActivity activity = this.activity;
        GridView grid = activity.resultsGrid;
        // At least one column, so the divisions below never divide by zero.
        int columns = Math.max(1, activity.columnCount);
        // e.g. width 1000, padding 20 + 20, spacing 10, 4 columns: 1000 - 40 - 30 = 930, cells 232
        // px.
        int inner = grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight()
                - grid.getHorizontalSpacing() * (columns - 1);
        // Before the first layout the width is 0; the adapter keeps its dp defaults then.
        if (inner <= 0) {
            return;
        }
        int width = inner / columns;
        SearchResultAdapter adapter = activity.searchAdapter;
        if (adapter.itemWidth == width) {
            return;
        }
        adapter.itemWidth = width;
        // Keeps the 160:220 shape; 232 px wide gives 319 high and a 275 px poster.
        adapter.itemHeight = width * 220 / 160;
        adapter.posterHeight = width * 190 / 160;
        adapter.notifyDataSetChanged();
    }
}
