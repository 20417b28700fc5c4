/*
 * Handles item selection for a LiveActivity list, with mode 0 for the category list and any other
 * mode for the channel list. Selecting a category records its position and restyles only the
 * visible rows of the old and new selection, falling back to redrawing the whole adapter when
 * neither row is on screen. Selecting a channel stores the position, marks it in the channel
 * adapter, tells SharedPlayerManager the channel has focus and then calls
 * LiveActivity.onChannelSelected. onNothingSelected does nothing.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pribenia.flix.LiveActivity;
import com.pribenia.flix.LiveChannelAdapter;
import com.pribenia.flix.R;
import com.pribenia.flix.SharedPlayerManager;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public final class LiveSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int mode;

    public final LiveActivity activity;

    public LiveSelectionListener(LiveActivity liveActivity, int mode) {
        this.mode = mode;
        this.activity = liveActivity;
    }

    private final void clearCategorySelection(AdapterView<?> adapterView) {
    }

    private final void clearChannelSelection(AdapterView<?> adapterView) {
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
        LiveActivity liveActivity = this.activity;
        switch (this.mode) {
            case 0:
                // Previously and newly selected category rows
                int[] positions = {liveActivity.selectedCategoryPosition, i};
                // Stored before restyling so that the highlight check below treats the new row as
                // selected and the old row as not.
                liveActivity.selectedCategoryPosition = i;
                AdapterView categoryList = liveActivity.listCategories;
                if (categoryList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listCategories");
                    throw null;
                }
                int firstVisiblePosition = categoryList.getFirstVisiblePosition();
                AdapterView categoryList2 = liveActivity.listCategories;
                if (categoryList2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listCategories");
                    throw null;
                }
                int lastVisiblePosition = categoryList2.getLastVisiblePosition();
                boolean updated = false;
                // -1 means no rows are laid out, so restyling is skipped and the adapter fallback
                // runs.
                if (firstVisiblePosition != -1 && lastVisiblePosition >= firstVisiblePosition) {
                    // The set collapses the two positions into one when the same row is selected
                    // again, so it is restyled once.
                    for (Object position : ArraysKt.toSet(positions)) {
                        int intValue = ((Number) position).intValue();
                        if (firstVisiblePosition <= intValue && intValue <= lastVisiblePosition) {
                            ViewGroup categoryList3 = liveActivity.listCategories;
                            if (categoryList3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("listCategories");
                                throw null;
                            }
                            // Child views are indexed from the first visible row. With rows 2 to 8
                            // visible, a change from 3 to 5 restyles children 1 and 3: row 5 gets
                            // the highlighted background, row 3 only if it still has focus.
                            View childAt = categoryList3.getChildAt(intValue - firstVisiblePosition);
                            TextView textItem;
                            // A row without a textItem view is skipped and does not count as
                            // updated.
                            if (!(childAt == null || (textItem = (TextView) childAt.findViewById(R.id.textItem)) == null)) {
                                boolean hasFocus = childAt.hasFocus();
                                textItem.setSelected(hasFocus);
                                // The background is highlighted for a focused row or for the
                                // selected row.
                                childAt.setBackground(liveActivity.categoryBackground(hasFocus || intValue == liveActivity.selectedCategoryPosition));
                                updated = true;
                            }
                        }
                    }
                }
                // Neither row was restyled, for example when both are scrolled off screen, so the
                // whole list is redrawn.
                if (!updated) {
                    try {
                        ArrayAdapter arrayAdapter = liveActivity.categoriesAdapter;
                        if (arrayAdapter != null) {
                            arrayAdapter.notifyDataSetChanged();
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("categoriesAdapter");
                        throw null;
                    } catch (Exception ignored) {
                        return;
                    }
                } else {
                    return;
                }
            default:
                // The position is stored even when channelsAdapter turns out to be unset below.
                liveActivity.selectedChannelPosition = i;
                LiveChannelAdapter liveChannelAdapter = liveActivity.channelsAdapter;
                if (liveChannelAdapter != null) {
                    liveChannelAdapter.setSelectedPosition(i);
                    try {
                        Object playerLock = SharedPlayerManager.playerLock;
                        // Failures in the shared player are ignored so that onChannelSelected
                        // still runs.
                        SharedPlayerManager.onChannelFocused(liveActivity, i);
                    } catch (Exception ignored) {
                    }
                    LiveActivity.onChannelSelected(liveActivity, i);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("channelsAdapter");
                throw null;
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView<?> adapterView) {
        int mode = this.mode;
    }
}
