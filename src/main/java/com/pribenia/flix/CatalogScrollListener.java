/*
 * Feeds catalog list scroll events into Premium4UnifiedActivity. While items are visible, it asks
 * the adapter of the current section to prefetch posters from the first visible position and then
 * forwards the counts to onCatalogScrolled. When scrolling stops, it clears the activity's
 * scrolling flag and either moves focus to a pending or selected position or refreshes the visible
 * items.
 */
package com.pribenia.flix;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

public final class CatalogScrollListener implements AbsListView.OnScrollListener {
    public final Premium4UnifiedActivity activity;

    public CatalogScrollListener(Premium4UnifiedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
        if (visibleCount > 0 && totalCount > 0) {
            // min is the last visible index clamped to the list end; for example, first 10, 6
            // visible and 12 total give min(15, 11) = 11. It only guards the prefetch calls, which
            // need min >= firstVisible.
            int min = Math.min(firstVisible + visibleCount - 1, totalCount - 1);
            Premium4UnifiedActivity activity = this.activity;
            // Prefetch posters for the adapter of the current section
            int ordinal = activity.currentSection.ordinal();
            // Ordinal 2 uses the grid adapter, ordinals 3 and 5 use the poster adapter and ordinal
            // 4 uses the kids adapter. Other sections prefetch nothing but still report the
            // scroll.
            if (ordinal != 2) {
                if (ordinal != 3) {
                    if (ordinal == 4) {
                        KidsContentAdapter adapter = activity.kidsAdapter;
                        if (adapter != null && firstVisible >= 0 && min >= firstVisible) {
                            adapter.prefetchPosters(firstVisible);
                        }
                    } else if (ordinal == 5) {
                        SeriesPosterAdapter adapter2 = activity.posterAdapter;
                        if (adapter2 != null && firstVisible >= 0 && min >= firstVisible) {
                            adapter2.prefetchAround(firstVisible);
                        }
                    }
                } else {
                    SeriesPosterAdapter adapter3 = activity.posterAdapter;
                    if (adapter3 != null && firstVisible >= 0 && min >= firstVisible) {
                        adapter3.prefetchAround(firstVisible);
                    }
                }
            } else {
                ItemGridAdapter adapter4 = activity.gridAdapter;
                if (adapter4 != null && firstVisible >= 0 && min >= firstVisible) {
                    adapter4.prefetchAround(firstVisible);
                }
            }
            activity.onCatalogScrolled(firstVisible, visibleCount, totalCount);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        boolean scrolling = true;
        // State 0 is idle; any other state counts as scrolling.
        if (scrollState == 0) {
            scrolling = false;
        }
        Premium4UnifiedActivity activity = this.activity;
        activity.catalogScrolling = scrolling;
        if (!scrolling) {
            // A pending position set elsewhere takes priority; a negative value means none, and
            // the grid's current selection is used instead. It is reset to -1 so it applies to one
            // stop only.
            int targetPosition = activity.pendingCatalogPosition;
            if (targetPosition < 0) {
                AdapterView adapterView = activity.gridCatalog;
                targetPosition = adapterView.getSelectedItemPosition();
            }
            activity.pendingCatalogPosition = -1;
            View gridView = activity.gridCatalog;
            // Focus is moved only when the grid already holds it, so stopping a scroll does not
            // pull focus away from another view.
            if (gridView.hasFocus()) {
                activity.focusCatalogPosition(targetPosition);
            } else {
                activity.refreshVisibleItems();
            }
        }
    }
}
