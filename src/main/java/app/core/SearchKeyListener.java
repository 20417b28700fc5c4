/*
 * Handles D-pad and Back keys for GoogleTvSearchActivity. Mode 0 serves the search input and moves
 * focus down into the results grid, and any other mode serves the grid, moving focus back up to
 * the input from its top row or opening the selected result. Only key-down events are handled, and
 * Back finishes the activity in both modes. Returning false leaves the key to the view's default
 * handling.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;

import com.pribenia.flix.GoogleTvSearchActivity;
import kotlin.jvm.internal.Intrinsics;

public final class SearchKeyListener implements View.OnKeyListener {
    public final int mode;

    public final GoogleTvSearchActivity activity;

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        GoogleTvSearchActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                int i = GoogleTvSearchActivity.defaultZero;
                // Action 0 is ACTION_DOWN; other actions break out to the final return false.
                if (event.getAction() != 0) {
                    break;
                } else if (keyCode == 4) {
                    activity.finish();
                    return true;
                } else if (keyCode != 20) {
                    return false;
                } else {
                    GridView gridView = activity.resultsGrid;
                    if (gridView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("gridResultados");
                        throw null;
                    }
                    Adapter adapter = gridView.getAdapter();
                    // With no adapter or no results the key is not consumed, so focus stays with
                    // the input.
                    if (adapter == null || adapter.getCount() <= 0) {
                        return false;
                    }
                    GridView gridView2 = activity.resultsGrid;
                    if (gridView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("gridResultados");
                        throw null;
                    }
                    gridView2.requestFocus();
                    GridView gridView3 = activity.resultsGrid;
                    if (gridView3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("gridResultados");
                        throw null;
                    }
                    gridView3.setSelection(0);
                    // The activity also records the selection at index 0, in step with the grid.
                    activity.setSelection(0);
                    return true;
                }
            default:
                int i2 = GoogleTvSearchActivity.defaultZero;
                if (event.getAction() != 0) {
                    break;
                } else {
                    GridView gridView4 = activity.resultsGrid;
                    if (gridView4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("gridResultados");
                        throw null;
                    }
                    // A negative position means nothing is selected and is treated as index 0.
                    Integer selectedPosition = Integer.valueOf(gridView4.getSelectedItemPosition());
                    if (selectedPosition.intValue() < 0) {
                        selectedPosition = null;
                    }
                    int intValue = selectedPosition != null ? selectedPosition.intValue() : 0;
                    if (keyCode == 4) {
                        activity.finish();
                        return true;
                    } else if (keyCode != 19) {
                        if (keyCode != 23 && keyCode != 66) {
                            return false;
                        }
                        // With no selection this opens result 0.
                        activity.openResult(intValue);
                        return true;
                    } else if (intValue - activity.columnCount >= 0) {
                        return false;
                    } else {
                        View searchInput = activity.searchInput;
                        if (searchInput != null) {
                            searchInput.requestFocus();
                            return true;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("inputBuscar");
                        throw null;
                    }
                }
        }
        // Reached only for events other than key-down.
        return false;
    }

    public SearchKeyListener(GoogleTvSearchActivity googleTvSearchActivity, int mode) {
        this.mode = mode;
        this.activity = googleTvSearchActivity;
    }
}
