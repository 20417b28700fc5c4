/*
 * Focus listener that lets one class react to three focus situations in the browse screen, chosen
 * by the mode given at construction. Mode 0 clears grid focus when focus is lost and, when focus
 * is gained, restyles the selected grid tile as focused. Mode 1 refreshes the category adapter on
 * every focus change, gained or lost. Any other mode, on gaining focus only, clears grid focus and
 * then refreshes the category adapter. All work is delegated to the activity, whose grid must
 * already be set for mode 0's focus-gain path.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.pribenia.flix.StreamingBrowseActivity;
import kotlin.jvm.internal.Intrinsics;

public final class GridFocusListener implements View.OnFocusChangeListener {
    public final int mode;
    public final StreamingBrowseActivity activity;

    public GridFocusListener(StreamingBrowseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        StreamingBrowseActivity activity = this.activity;
        switch (mode) {
            case 0:
                if (!hasFocus) {
                    int instances = StreamingBrowseActivity.DEFAULT_INDEX;
                    activity.clearGridFocus();
                } else {
                    // Re-highlight the selected grid cell if it is currently on screen.
                    AdapterView grid = activity.grid;
                    if (grid == null) {
                        // grid is a late-initialised property; reading it before it is set throws
                        // here instead of continuing with null.
                        Intrinsics.throwUninitializedPropertyAccessException("grid");
                        throw null;
                    }
                    int selectedItemPosition = grid.getSelectedItemPosition();
                    // A negative position means nothing is selected, so no tile is restyled.
                    if (selectedItemPosition >= 0) {
                        AdapterView visibleGrid = activity.grid;
                        if (visibleGrid == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("grid");
                            throw null;
                        }
                        // The selection is turned into an index among the on-screen children: with
                        // position 12 selected and position 8 first visible, child 4 is restyled,
                        // and it is skipped unless it lies between 0 and the child count.
                        int childIndex = selectedItemPosition - visibleGrid.getFirstVisiblePosition();
                        if (childIndex >= 0) {
                            ViewGroup gridGroup = activity.grid;
                            if (gridGroup == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("grid");
                                throw null;
                            }
                            if (childIndex < gridGroup.getChildCount()) {
                                ViewGroup childGroup = activity.grid;
                                if (childGroup == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("grid");
                                    throw null;
                                }
                                activity.setTileFocusStyle(childGroup.getChildAt(childIndex), true);
                            }
                        }
                    }
                }
                return;
            case 1:
                {
                    int instances = StreamingBrowseActivity.DEFAULT_INDEX;
                    activity.refreshCategoryAdapter();
                    return;
                }
            default:
                {
                    int instances = StreamingBrowseActivity.DEFAULT_INDEX;
                    if (hasFocus) {
                        activity.clearGridFocus();
                        activity.refreshCategoryAdapter();
                    }
                    return;
                }
        }
    }
}
