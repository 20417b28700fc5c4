/*
 * Reacts to selection changes on two of SeriesActivity's adapter views and writes the outcome
 * straight into the activity's fields. The kind given to the constructor picks the behavior: kind
 * 0 tracks the chosen category, and any other kind tracks the focused grid item. While the
 * activity's suppressUpdates flag is set, a grid selection is kept in pendingFocus instead of
 * updating the grid.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;

import com.pribenia.flix.SeriesActivity;

public final class SeriesItemSelectListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final SeriesActivity activity;

    public SeriesItemSelectListener(SeriesActivity seriesActivity, int kind) {
        this.kind = kind;
        this.activity = seriesActivity;
    }

    private final void ignoreSelection(AdapterView adapterView) {
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        SeriesActivity seriesActivity = this.activity;
        switch (this.kind) {
            case 0:
                // Category spinner: remember the chosen category and refresh the list
                if (position >= 0 && position < seriesActivity.categories.size()) {
                    int defaultIndex = SeriesActivity.DEFAULT_INDEX;
                    seriesActivity.selectedCategoryIndex = position;
                    seriesActivity.lastCategory = (String) seriesActivity.categories.get(position);
                    seriesActivity.refreshCategoryHighlight();
                    return;
                }
                return;
            default:
                if (seriesActivity.suppressUpdates) {
                    seriesActivity.pendingFocus = position;
                    return;
                } else {
                    seriesActivity.updateGridSelection(position);
                    seriesActivity.lastFocusedPosition = position;
                    return;
                }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        // For kind 0 the category spinner keeps its previous choice when nothing is selected.
        switch (this.kind) {
            case 0:
                return;
            default:
                SeriesActivity seriesActivity = this.activity;
                if (seriesActivity.suppressUpdates) {
                    // -1 stands for no focused item, in both pendingFocus and lastFocusedPosition.
                    seriesActivity.pendingFocus = -1;
                    return;
                } else {
                    seriesActivity.updateGridSelection(-1);
                    seriesActivity.lastFocusedPosition = -1;
                    return;
                }
        }
    }
}
