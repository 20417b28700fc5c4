/*
 * Selection listener for the movies screen, where kind picks the control. Kind 0 is the category
 * selector: an in-range position becomes the selected category index and name, and the highlight
 * is redrawn, while out-of-range positions are ignored. Other kinds track grid focus. While
 * suppressGridFocusUi is set, the position is only parked in pendingGridFocusIndex; otherwise
 * focus is updated and lastGridIndex is recorded.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;

import com.pribenia.flix.MoviesActivity;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final MoviesActivity activity;
    public final int kind;

    public SpinnerSelectionListener(MoviesActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        MoviesActivity moviesActivity = this.activity;
        switch (this.kind) {
            case 0:
                if (position >= 0 && position < moviesActivity.categories.size()) {
                    moviesActivity.selectedCategoryIndex = position;
                    moviesActivity.currentCategoryName = (String) moviesActivity.categories.get(position);
                    moviesActivity.refreshCategoryHighlight();
                    return;
                }
                return;
            default:
                // lastGridIndex stays unchanged while the focus UI is suppressed.
                if (moviesActivity.suppressGridFocusUi) {
                    moviesActivity.pendingGridFocusIndex = position;
                    return;
                } else {
                    moviesActivity.updateGridFocus(position);
                    moviesActivity.lastGridIndex = position;
                    return;
                }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        switch (this.kind) {
            default:
                MoviesActivity moviesActivity = this.activity;
                // "Nothing selected" maps to -1 in the same two fields, while kind 0 keeps its
                // last category.
                if (moviesActivity.suppressGridFocusUi) {
                    moviesActivity.pendingGridFocusIndex = -1;
                    return;
                } else {
                    moviesActivity.updateGridFocus(-1);
                    moviesActivity.lastGridIndex = -1;
                    return;
                }
            case 0:
                return;
        }
    }
}
