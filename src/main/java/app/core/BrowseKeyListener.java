/*
 * Handles remote-control key presses for a browse screen, with one class serving two roles picked
 * by variant: the category list and the result grid. Both roles act only on key-down and return
 * true when they consumed the key, so other keys fall through to default handling. The grid role
 * moves the selection by whole rows, hands focus to the search field from the top row, and asks
 * the activity for another page when moving down past the last row.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pribenia.flix.StreamingBrowseActivity;
import kotlin.jvm.internal.Intrinsics;

public final class BrowseKeyListener implements View.OnKeyListener {
    /**
     * 0 gives the category-list role; every other value gives the grid role.
     */
    public final int variant;
    public final StreamingBrowseActivity activity;

    public BrowseKeyListener(StreamingBrowseActivity streamingBrowseActivity, int i) {
        this.variant = i;
        this.activity = streamingBrowseActivity;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        boolean z;
        int i2 = this.variant;
        StreamingBrowseActivity streamingBrowseActivity = this.activity;
        int i3 = 0;
        switch (i2) {
            case 0:
                int i4 = StreamingBrowseActivity.DEFAULT_INDEX;
                // Action 0 is KeyEvent.ACTION_DOWN, so key-up events always return false.
                if (keyEvent.getAction() == 0) {
                    AdapterView adapterView = streamingBrowseActivity.categoryList;
                    if (adapterView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("categoryList");
                        throw null;
                    }
                    int selectedItemPosition = adapterView.getSelectedItemPosition();
                    // With no selection the position is negative, so it is clamped to the first
                    // category.
                    if (selectedItemPosition < 0) {
                        selectedItemPosition = 0;
                    }
                    // Codes 22 (DPAD_RIGHT), 23 (DPAD_CENTER) and 66 (ENTER) all open the selected
                    // category. Any other key is left unconsumed.
                    if (i != 22) {
                        if (i == 23 || i == 66) {
                            streamingBrowseActivity.selectCategory(selectedItemPosition, true);
                            z = true;
                        } else {
                            z = false;
                        }
                    } else {
                        streamingBrowseActivity.selectCategory(selectedItemPosition, true);
                        z = true;
                    }
                    if (z) {
                        i3 = 1;
                    }
                }
                return i3 != 0;
            default:
                int i5 = StreamingBrowseActivity.DEFAULT_INDEX;
                if (keyEvent.getAction() == 0) {
                    // Code 19 is DPAD_UP. The key is consumed whether the selection moves or focus
                    // leaves the grid.
                    if (i == 19) {
                        AdapterView adapterView2 = streamingBrowseActivity.grid;
                        if (adapterView2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("grid");
                            throw null;
                        }
                        int selectedItemPosition2 = adapterView2.getSelectedItemPosition();
                        Integer num = selectedItemPosition2 >= 0 ? Integer.valueOf(selectedItemPosition2) : null;
                        // A missing selection (negative position) counts as position 0, which is
                        // in the top row.
                        int iIntValue = num != null ? num.intValue() : 0;
                        GridView grid = streamingBrowseActivity.grid;
                        if (grid == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("grid");
                            throw null;
                        }
                        // Below the top row, the selection moves up one row, for example 4 columns
                        // and position 6 gives 2. A result below zero would be clamped to 0.
                        if (iIntValue < 0 || iIntValue >= grid.getNumColumns()) {
                            int iNumColumns = iIntValue - grid.getNumColumns();
                            if (iNumColumns >= 0) {
                                i3 = iNumColumns;
                            }
                            grid.setSelection(i3);
                        } else {
                            // From the top row, the grid drops its focus and the search field
                            // takes it.
                            streamingBrowseActivity.clearGridFocus();
                            View view2 = streamingBrowseActivity.edtSearch;
                            if (view2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("edtSearch");
                                throw null;
                            }
                            view2.requestFocus();
                        }
                        z = true;
                    } else if (i == 20) {
                        GridView grid = streamingBrowseActivity.grid;
                        if (grid == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("grid");
                            throw null;
                        }
                        Adapter adapter = grid.getAdapter();
                        int count = adapter != null ? adapter.getCount() : 0;
                        GridView grid2 = streamingBrowseActivity.grid;
                        if (grid2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("grid");
                            throw null;
                        }
                        int selectedItemPosition3 = grid2.getSelectedItemPosition();
                        Integer num2 = selectedItemPosition3 >= 0 ? Integer.valueOf(selectedItemPosition3) : null;
                        int iIntValue2 = (num2 != null ? num2.intValue() : 0) + grid.getNumColumns();
                        // Past the end, for example 4 columns, position 6 and count 9 give target
                        // 10. The next page is requested only when the grid has items, no load is
                        // running or queued, and the end is not known to be reached; a null state
                        // counts as not ended. Otherwise false is returned.
                        if (iIntValue2 < 0 || iIntValue2 >= count) {
                            z = false;
                            if (count > 0 && !streamingBrowseActivity.loading && !streamingBrowseActivity.loadQueued) {
                                BrowseState browseState = streamingBrowseActivity.currentState;
                                if (!(browseState != null && browseState.endReached)) {
                                    streamingBrowseActivity.requestNextPage();
                                    z = true;
                                }
                            }
                        } else {
                            grid.setSelection(iIntValue2);
                            // The activity gets the new position so it can decide whether to
                            // prefetch.
                            streamingBrowseActivity.maybeLoadMore(iIntValue2);
                            z = true;
                        }
                    } else {
                        z = false;
                        // Center or Enter opens the selected series. With no selection the key is
                        // not consumed.
                        if (i == 23 || i == 66) {
                            AdapterView adapterView3 = streamingBrowseActivity.grid;
                            if (adapterView3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("grid");
                                throw null;
                            }
                            int selectedItemPosition4 = adapterView3.getSelectedItemPosition();
                            if (selectedItemPosition4 >= 0) {
                                streamingBrowseActivity.openSeriesAt(selectedItemPosition4);
                                z = true;
                            }
                        }
                    }
                    if (z) {
                        i3 = 1;
                    }
                }
                return i3 != 0;
        }
    }
}
