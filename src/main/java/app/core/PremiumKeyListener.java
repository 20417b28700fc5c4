/*
 * Routes D-pad and Enter key presses for views of a Premium4UnifiedActivity, with the action code
 * chosen at construction picking the handler. Only key-down events are acted on. Returning true
 * consumes the key, and false leaves it to the view's default handling. The catalog grid handler
 * moves selection up and down in steps of four, sends focus out to the section tabs or the
 * category list at the edges, and asks the activity for more items when moving down past the end.
 * A null view field throws UninitializedPropertyAccessException, which is not caught here.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pribenia.flix.Premium4UnifiedActivity;
import kotlin.jvm.internal.Intrinsics;

public final class PremiumKeyListener implements View.OnKeyListener {
    public final int action;

    public final Premium4UnifiedActivity activity;

    public PremiumKeyListener(int i, Premium4UnifiedActivity activity) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
    Premium4UnifiedActivity host = this.activity;

    switch (this.action) {
        case 0:
            int i = Premium4UnifiedActivity.INITIAL_STATE;
            // Codes 0 and 1 share this rule: a key-down of KEYCODE_DPAD_UP (19) moves focus to the
            // top tabs and is consumed.
            if (event.getAction() == 0 && keyCode == 19) {
                host.focusTopTabs();
                return true;
            }
            return false;
        case 1:
            int i2 = Premium4UnifiedActivity.INITIAL_STATE;
            if (event.getAction() == 0 && keyCode == 19) {
                host.focusTopTabs();
                return true;
            }
            return false;
        case 2:
            int i3 = Premium4UnifiedActivity.INITIAL_STATE;
            if (event.getAction() == 0) {
                // Only DPAD_RIGHT (22), DPAD_CENTER (23) and ENTER (66) open a category; every
                // other key passes through.
                if (keyCode != 22 && keyCode != 23 && keyCode != 66) {
                    return false;
                }
                AdapterView<?> adapterView = this.activity.listCatalogCategories;
                if (adapterView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listCatalogCategories");
                    throw null;
                }
                int selectedItemPosition = adapterView.getSelectedItemPosition();
                // Both lookups report a negative position when nothing is set, so the position
                // falls back from the selected item to the checked item and then to 0. For
                // example, no selection with checked item 3 opens category 3.
                Integer num = selectedItemPosition >= 0 ? Integer.valueOf(selectedItemPosition) : null;
                if (num == null) {
                    AbsListView absListView = this.activity.listCatalogCategories;
                    if (absListView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("listCatalogCategories");
                        throw null;
                    }
                    int checkedItemPosition = absListView.getCheckedItemPosition();
                    Integer checked = checkedItemPosition >= 0 ? Integer.valueOf(checkedItemPosition) : null;
                    if (checked != null) {
                        num = checked;
                    } else {
                        num = 0;
                    }
                }
                this.activity.openCategory(num.intValue());
                return true;
            }
            return false;
        case 3:
            int i4 = Premium4UnifiedActivity.INITIAL_STATE;
            if (event.getAction() == 0) {
                // The selection is read once before the key switch, so each branch works from the
                // position held when the key went down.
                AdapterView<?> adapterView2 = this.activity.gridCatalog;
                if (adapterView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("gridCatalog");
                    throw null;
                }
                int selectedItemPosition2 = adapterView2.getSelectedItemPosition();
                switch (keyCode) {
                    case 19:
                        // DPAD_UP from positions 0 to 3 leaves the grid for the tab of the current
                        // section, picked by the section's ordinal. Any ordinal other than 2 to 5
                        // goes to tabExplore.
                        if (selectedItemPosition2 >= 0 && selectedItemPosition2 < 4) {
                            switch (this.activity.currentSection.ordinal()) {
                                case 2:
                                    View view = this.activity.tabMovies;
                                    if (view != null) {
                                        view.requestFocus();
                                        break;
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("tabMovies");
                                        throw null;
                                    }
                                case 3:
                                    View view2 = this.activity.tabSeries;
                                    if (view2 != null) {
                                        view2.requestFocus();
                                        break;
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("tabSeries");
                                        throw null;
                                    }
                                case 4:
                                    View view3 = this.activity.tabKids;
                                    if (view3 != null) {
                                        view3.requestFocus();
                                        break;
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("tabKids");
                                        throw null;
                                    }
                                case 5:
                                    View view4 = this.activity.tabAnime;
                                    if (view4 != null) {
                                        view4.requestFocus();
                                        break;
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("tabAnime");
                                        throw null;
                                    }
                                default:
                                    View view5 = this.activity.tabExplore;
                                    if (view5 != null) {
                                        view5.requestFocus();
                                        break;
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("tabExplore");
                                        throw null;
                                    }
                            }
                        } else {
                            // Otherwise selection moves back by 4 and is clamped at 0. Position 9
                            // goes to 5, and with no selection (-1) the result -5 becomes 0. The
                            // new item is then highlighted and its details shown.
                            int i5 = selectedItemPosition2 - 4;
                            if (i5 < 0) {
                                i5 = 0;
                            }
                            GridView gridView = this.activity.gridCatalog;
                            if (gridView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("gridCatalog");
                                throw null;
                            }
                            gridView.setSelection(i5);
                            this.activity.highlightGridItem(i5);
                            Premium4UnifiedActivity premium4unifiedactivity = this.activity;
                            premium4unifiedactivity.showItemDetails(i5);
                        }
                        // Both outcomes of DPAD_UP consume the key.
                        return true;
                    case 20:

                        final GridView gridView2 = this.activity.gridCatalog;
                        if (gridView2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("gridCatalog");
                            throw null;
                        }
                        Adapter adapter = gridView2.getAdapter();
                        // A grid without an adapter counts as empty.
                        int count = adapter != null ? adapter.getCount() : 0;
                        Integer num2 = selectedItemPosition2 >= 0 ? Integer.valueOf(selectedItemPosition2) : null;
                        // The target is four past the selection, treating no selection as 0. For
                        // example, from position 6 in a grid of 12 items the target is 10.
                        int intValue = 4 + (num2 != null ? num2.intValue() : 0);
                        // When the target is in range, the item is selected, highlighted and its
                        // details shown. The activity is then asked to load the visible range,
                        // starting at the first visible position (at least 0), with at least one
                        // child, bounded by count.
                        if (intValue >= 0 && intValue < count) {
                            gridView2.setSelection(intValue);
                            this.activity.highlightGridItem(intValue);
                            this.activity.showItemDetails(intValue);
                            AdapterView<?> adapterView3 = this.activity.gridCatalog;
                            if (adapterView3 != null) {
                                int firstVisiblePosition = adapterView3.getFirstVisiblePosition();
                                if (firstVisiblePosition < 0) {
                                    firstVisiblePosition = 0;
                                }
                                ViewGroup viewGroup = this.activity.gridCatalog;
                                if (viewGroup != null) {
                                    int childCount = viewGroup.getChildCount();
                                    Premium4UnifiedActivity premium4unifiedactivity2 = this.activity;
                                    premium4unifiedactivity2.loadVisibleRange(firstVisiblePosition, childCount < 1 ? 1 : childCount, count);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("gridCatalog");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("gridCatalog");
                                throw null;
                            }
                        } else {
                            // Past the end, the paging state is chosen by section ordinal: 2
                            // movies, 3 and 5 series, 4 kids. Any other section returns false.
                            PagingState pagingState;
                            // The anime section shares the series paging state.
                            switch (this.activity.currentSection.ordinal()) {
                                case 2:
                                    pagingState = this.activity.moviesPaging;
                                    break;
                                case 3:
                                case 5:
                                    pagingState = this.activity.seriesPaging;
                                    break;
                                case 4:
                                    pagingState = this.activity.kidsPaging;
                                    break;
                                default:
                                    return false;
                            }
                            // With no more pages and no load running, the key is not consumed, so
                            // default handling can run. A running load alone is enough to go on to
                            // the load-more call.
                            if (!pagingState.hasMore && !pagingState.loading) {
                                return false;
                            }
                            // pendingFocusIndex is set to the current count (for example 12 for a
                            // 12-item grid) before the section's load-more call. An empty grid
                            // returns false instead.
                            if (count > 0) {
                                this.activity.pendingFocusIndex = count;
                                switch (this.activity.currentSection.ordinal()) {
                                    case 2:
                                        this.activity.loadMoreMovies();
                                        break;
                                    case 3:
                                        this.activity.loadMoreSeries();
                                        break;
                                    case 4:
                                        this.activity.loadMoreKids();
                                        break;
                                    case 5:
                                        this.activity.loadMoreAnime();
                                        break;
                                }
                            } else {
                                return false;
                            }
                        }
                        // The key is consumed both after moving within the grid and after starting
                        // a load.
                        return true;
                    case 21:
                        // DPAD_LEFT is left to the grid for positions not divisible by 4, such as
                        // 5. Positions 0, 4 and 8, and no selection (-1), move focus to the
                        // category list.
                        if (selectedItemPosition2 > 0 && selectedItemPosition2 % 4 != 0) return false;
                        View view6 = this.activity.listCatalogCategories;
                        if (view6 != null) {
                            view6.requestFocus();
                            return true;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("listCatalogCategories");
                        throw null;
                    default:
                        return false;
                }
            }
            return false;
        case 4:
            int i10 = Premium4UnifiedActivity.INITIAL_STATE;
            // Code 4 and every code above it confirm the selection with a null argument on
            // DPAD_CENTER or ENTER.
            if (event.getAction() == 0 && (keyCode == 23 || keyCode == 66)) {
                host.confirmSelection(null);
                return true;
            }
            return false;
        default:
            int i11 = Premium4UnifiedActivity.INITIAL_STATE;
            if (event.getAction() == 0 && (keyCode == 23 || keyCode == 66)) {
                host.confirmSelection(null);
                return true;
            }
            return false;
        }
    }
}
