/*
 * Key listener shared by two SeriesActivity views, with kind choosing the behaviour. Kind 0: on a
 * D-pad-down press it moves focus from the category row into the series grid and selects the first
 * item. It lets the key pass when the series list is empty and consumes it without moving when the
 * current category is blocked. Any other kind: a center or Enter press opens
 * GoogleTvSearchActivity with the "series" tab extra. The listener reads the activity's
 * seriesList, categories, selectedCategoryIndex and gridSeries directly.
 */
package app.core;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.pribenia.flix.GoogleTvSearchActivity;
import com.pribenia.flix.SeriesActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Key listener for series navigation.
 */
public final class SeriesKeyListener implements View.OnKeyListener {
    // 0 handles the category row, anything else the search button.
    public final int kind;
    public final SeriesActivity activity;

    public SeriesKeyListener(SeriesActivity seriesActivity, int i) {
        this.kind = i;
        this.activity = seriesActivity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (this.kind) {
            case 0: {
                int defaultIndex = SeriesActivity.DEFAULT_INDEX;
                // 0 is KeyEvent.ACTION_DOWN and 20 is KEYCODE_DPAD_DOWN. Returning false leaves
                // key-up events, other keys and an empty list to default focus handling.
                if (event.getAction() != 0 || keyCode != 20 || this.activity.seriesList.isEmpty()) {
                    return false;
                }
                // getOrNull yields null for an index outside categories, and that null is checked
                // as "". For example, index 5 with 3 categories checks "".
                String category = (String) kotlin.collections.CollectionsKt.getOrNull(this.activity.categories, this.activity.selectedCategoryIndex);
                if (this.activity.isCategoryBlocked(category != null ? category : "")) {
                    // Consuming the key keeps focus on the category row while the category is
                    // blocked.
                    return true;
                }
                // gridSeries is read twice. If either read is null, an
                // UninitializedPropertyAccessException naming gridSeries is thrown.
                GridView grid = this.activity.gridSeries;
                if (grid != null) {
                    grid.requestFocus();
                    GridView grid2 = this.activity.gridSeries;
                    if (grid2 != null) {
                        // Position 0 puts focus on the first series in the grid.
                        grid2.setSelection(0);
                        return true;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("gridSeries");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("gridSeries");
                throw null;
            }
            default: {
                int defaultIndex = SeriesActivity.DEFAULT_INDEX;
                // 23 is KEYCODE_DPAD_CENTER and 66 is KEYCODE_ENTER, both accepted only on the
                // press.
                if (event.getAction() == 0 && (keyCode == 23 || keyCode == 66)) {
                    this.activity.startActivity(new Intent(this.activity, GoogleTvSearchActivity.class).putExtra("tab", "series"));
                    return true;
                }
                // Returning false leaves the key to the view's normal handling.
                return false;
            }
        }
    }
}
