/*
 * Applies one fetched page of kids content to Premium4UnifiedActivity. Results are dropped when
 * the activity is finishing or destroyed, or when the shared PagingState generation no longer
 * matches this request. Otherwise, items whose key was seen before are filtered out. A first page
 * replaces the adapter list and later pages are appended. The next offset and whether more pages
 * exist are then stored in the state before the section is refreshed.
 */
package com.pribenia.flix;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import app.core.PagingState;
import app.core.PremiumCatalogPage;
import app.core.SeriesBase;

public final class PageLoadRunnable implements Runnable {
    public final Premium4UnifiedActivity activity;
    public final PagingState pageState;
    public final int requestId;
    public final PremiumCatalogPage page;
    public final int offset;
    public final String query;
    public final int pageSize;

    public PageLoadRunnable(Premium4UnifiedActivity activity, PagingState pageState, int requestId, PremiumCatalogPage page, int offset, String query, int pageSize) {
        this.activity = activity;
        this.pageState = pageState;
        this.requestId = requestId;
        this.page = page;
        this.offset = offset;
        this.query = query;
        this.pageSize = pageSize;
    }

    @Override
    public final void run() {
        Premium4UnifiedActivity activity = this.activity;
        PagingState state = this.pageState;
        PremiumCatalogPage result = this.page;
        String query = this.query;
        // Ignore results of a request that has been superseded
        if (activity.isFinishing() || activity.isDestroyed() || state.generation != this.requestId) {
            return;
        }
        // The loading flag is cleared only for the current request; a stale request returns above
        // and leaves the flag to the newer one.
        state.loading = false;
        List<SeriesBase> pageItems = result.items;
        ArrayList newItems = new ArrayList();
        for (SeriesBase item : pageItems) {
            // seenKeys lives in the shared state across pages, so an item already added on an
            // earlier page is skipped when adding its key reports no change.
            if (state.seenKeys.add(item.asKeyString())) {
                newItems.add(item);
            }
        }
        int offset = this.offset;
        // An offset of 0 or less is a first page: the list is replaced even when empty, and
        // prefetching starts at 0.
        if (offset <= 0) {
            KidsContentAdapter adapter = activity.kidsAdapter;
            if (adapter != null) {
                adapter.items = (ArrayList) CollectionsKt.toMutableList((Collection) newItems);
                adapter.notifyDataSetChanged();
                adapter.prefetchPosters(0);
            }
        } else {
            KidsContentAdapter adapter2 = activity.kidsAdapter;
            if (!(adapter2 == null || newItems.isEmpty())) {
                adapter2.items.addAll(newItems);
                adapter2.notifyDataSetChanged();
                // Prefetching starts at the first appended index; for example, 40 items after
                // appending 10 gives 30.
                int first = Math.max(0, adapter2.items.size() - newItems.size());
                adapter2.prefetchPosters(first);
            }
        }
        // The request size is halved, with a minimum of 1, when the query is the active category
        // or is in both category key sets; for example, 30 becomes 15 and 1 stays 1.
        boolean isSearch = Intrinsics.areEqual(query, activity.activeCategoryKey) || (activity.primaryCategoryKeys.contains(query) && activity.secondaryCategoryKeys.contains(query));
        int requestSize = isSearch ? Math.max(1, this.pageSize / 2) : this.pageSize;
        // nextOffset advances by the requested size, not by the items received or kept, so
        // duplicates filtered above do not shift later offsets.
        int consumed = offset + requestSize;
        state.nextOffset = consumed;
        boolean hasMore = false;
        // More pages are expected only for a paged, non-empty result that filled the request; for
        // example, 15 received against 15 requested keeps paging, and 14 stops it.
        if (result.paged && !pageItems.isEmpty()) {
            int fetched = pageItems.size();
            if (Intrinsics.areEqual(query, activity.activeCategoryKey) || (activity.primaryCategoryKeys.contains(query) && activity.secondaryCategoryKeys.contains(query))) {
                requestSize = Math.max(1, this.pageSize / 2);
            }
            hasMore = fetched >= requestSize;
        }
        state.hasMore = hasMore;
        Premium4UnifiedActivity.Section section = Premium4UnifiedActivity.Section.KIDS;
        // The second argument is true only for a first page.
        activity.updateSection(section, offset <= 0);
    }
}
