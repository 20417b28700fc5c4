/*
 * Runnable that acts on a StreamingBrowseActivity; kind selects one of two jobs. Kind 0 lays out
 * the poster grid. It chooses a wide or compact mode from the screen size, sets the column count
 * and spacing, and derives cell and image sizes from the grid's current width and height. It then
 * passes those sizes to the adapter. Any other kind moves focus to the grid, or to the search
 * field when the grid has no items.
 */
package app.core;

import android.view.View;
import android.widget.GridView;

import com.pribenia.flix.ActivityHelper;
import com.pribenia.flix.SeriesPosterAdapter;
import com.pribenia.flix.StreamingBrowseActivity;

public final class GridLayoutRunnable implements Runnable {
    public final int kind;
    public final StreamingBrowseActivity activity;

    public GridLayoutRunnable(StreamingBrowseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        StreamingBrowseActivity activity = this.activity;
        switch (kind) {
            case 0:
                {
                    // Sizes the grid columns, spacing and poster cells to the screen.
                    try {
                        // An exception anywhere in the sizing steps is caught and ignored. Setters
                        // that already ran, such as setNumColumns, keep their effect.
                        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                        int compact;
                        // Wide mode requires a screen width of at least 900 dp and a smallest
                        // screen width of at least 700 dp. Failing either test sets compact to 1.
                        if (screenWidth >= ActivityHelper.dp(activity, 900)
                                && activity.getResources().getConfiguration().smallestScreenWidthDp >= 700) {
                            compact = 0;
                        } else {
                            compact = 1;
                        }
                        int compactSpacingDp = 5;
                        int columns;
                        // Only compact screens narrower than 760 dp get four columns; all other
                        // screens, including every wide screen, get five.
                        if (compact != 0
                                && activity.getResources().getDisplayMetrics().widthPixels < ActivityHelper.dp(activity, 760)) {
                            columns = 4;
                        } else {
                            columns = 5;
                        }
                        GridView grid = activity.grid;
                        grid.setNumColumns(columns);
                        // Spacing is 7 dp in wide mode and 5 dp in compact mode, and the same
                        // value is used horizontally and vertically.
                        int spacing = ActivityHelper.dp(activity, compact == 0 ? 7 : compactSpacingDp);
                        grid.setHorizontalSpacing(spacing);
                        grid.setVerticalSpacing(spacing);
                        // These sizes come from the grid's measured size. Before layout both are
                        // 0, the derived values go negative, and the minimum clamps below take
                        // over.
                        int innerWidth = grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
                        int innerHeight = grid.getHeight() - grid.getPaddingTop() - grid.getPaddingBottom();
                        // The column gaps are removed before dividing. For example, 1000 px with 5
                        // columns and 10 px spacing gives (1000 − 40)/5 = 192, which is then
                        // raised to at least 96 or 130 dp.
                        int itemWidth = (innerWidth - (columns - 1) * spacing) / columns;
                        int minItemWidth = ActivityHelper.dp(activity, compact != 0 ? 96 : 130);
                        if (itemWidth < minItemWidth) {
                            itemWidth = minItemWidth;
                        }
                        if (compact != 0) {
                            ActivityHelper.dp(activity, 420);
                        }
                        // Fits two rows: (innerHeight − spacing)/2, clamped to 142–250 dp in
                        // compact mode or 178–310 dp in wide mode. The image height is that value
                        // minus 24 or 28 dp, clamped to 116–226 or 150–282 dp.
                        int itemHeight = MathUtils.coerceIn((innerHeight - spacing) / 2,
                                ActivityHelper.dp(activity, compact != 0 ? 142 : 178),
                                ActivityHelper.dp(activity, compact != 0 ? 250 : 310));
                        int imageHeight = MathUtils.coerceIn(
                                itemHeight - ActivityHelper.dp(activity, compact != 0 ? 24 : 28),
                                ActivityHelper.dp(activity, compact != 0 ? 116 : 150),
                                ActivityHelper.dp(activity, compact != 0 ? 226 : 282));
                        SeriesPosterAdapter adapter = activity.adapter;
                        adapter.setItemSizes(itemWidth, itemHeight, imageHeight);
                    } catch (Exception e) {
                    }
                    return;
                }
            default:
                {
                    // Focuses the grid when it has items, otherwise the search field.
                    View target;
                    if (activity.grid.getCount() > 0) {
                        target = activity.grid;
                    } else {
                        target = activity.edtSearch;
                    }
                    target.requestFocus();
                    return;
                }
        }
    }
}
