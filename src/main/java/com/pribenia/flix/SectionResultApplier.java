/*
 * Applies one fetched catalog page to the activity's movie or series grid for a paging request.
 * Each run first drops the page if the activity is finishing or destroyed, or if the state's
 * requestId no longer matches the token, so only the newest request updates the grid. It then
 * skips items whose key is already in seenKeys and replaces the grid on the first page or appends
 * to it otherwise. Finally it updates loadedCount and canLoadMore and tells the activity the page
 * landed. Mode 0 uses movieAdapter, while the other modes share seriesAdapter and differ only in
 * the Section they report.
 */
package com.pribenia.flix;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.core.MovieItem;
import app.core.PagingState;
import app.core.PremiumCatalogPage;
import app.core.SeriesItem;
import app.core.StringUtils;
import kotlin.text.StringsKt;

/**
 * Applies a loaded catalog page to the movies (mode 0), anime (mode 1) or series (other modes) grid.
 */
public final class SectionResultApplier implements Runnable {
    public final int mode;
    public final Premium4UnifiedActivity activity;
    /**
     * Paging state shared with the loader. seenKeys persists across pages, so an item repeated on
     * a later page is still skipped.
     */
    public final PagingState state;
    /**
     * The requestId captured when this load started. A mismatch means a newer request superseded
     * this one.
     */
    public final int token;
    public final PremiumCatalogPage result;
    /**
     * Item offset of this page. A value of 0 or less means the first page.
     */
    public final int offset;
    /**
     * Page-size threshold. A page shorter than this ends paging.
     */
    public final int minCount;

    public SectionResultApplier(Premium4UnifiedActivity activity, PagingState state, int token, PremiumCatalogPage result, int offset, int minCount, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.state = state;
        this.token = token;
        this.result = result;
        this.offset = offset;
        this.minCount = minCount;
    }

    @Override
    public final void run() {
        int i3 = this.minCount;
        boolean z = true;
        int i4 = this.offset;
        PremiumCatalogPage premiumCatalogPage = this.result;
        int i5 = this.token;
        PagingState pagingState = this.state;
        Premium4UnifiedActivity premium4UnifiedActivity = this.activity;
        switch (this.mode) {
            case 0:
                // A dropped page leaves the loading flag, the grid and the paging counters
                // untouched.
                if (!premium4UnifiedActivity.isFinishing() && !premium4UnifiedActivity.isDestroyed() && pagingState.requestId == i5) {
                    pagingState.loading = false;
                    ArrayList arrayList = new ArrayList();
                    for (Object next : premiumCatalogPage.items) {
                        MovieItem movieItem = (MovieItem) next;
                        // Deduplicate by id, then url, then name and category
                        String key = StringsKt.trim(movieItem.streamId).toString();
                        if (StringsKt.isBlank(key)) {
                            key = StringsKt.trim(movieItem.streamUrl).toString();
                        }
                        if (StringsKt.isBlank(key)) {
                            key = StringUtils.concat(StringsKt.trim(movieItem.name).toString(), "|", StringsKt.trim(movieItem.category).toString());
                        }
                        // Keys are lowercased with Locale.ROOT, so matching does not depend on the
                        // device locale. For example, 'ABC' and 'abc' count as one item.
                        String lowerKey = key.toLowerCase(Locale.ROOT);
                        // Set.add returns false for a key already seen, and that is what filters
                        // the item out.
                        if (pagingState.seenKeys.add(lowerKey)) {
                            arrayList.add(next);
                        }
                    }
                    ItemGridAdapter itemGridAdapter = premium4UnifiedActivity.movieAdapter;
                    // An offset of 0 or less replaces the grid. A null adapter skips the grid
                    // update, but the state below is still updated.
                    if (i4 <= 0) {
                        if (itemGridAdapter != null) {
                            itemGridAdapter.replaceItems(arrayList);
                        }
                    } else if (itemGridAdapter != null) {
                        itemGridAdapter.appendItems(arrayList);
                    }
                    List list = premiumCatalogPage.items;
                    // loadedCount counts the raw page, duplicates included, so the offset advances
                    // by the full page even when items were filtered. For example, offset 60 plus
                    // a page of 30 gives 90.
                    pagingState.loadedCount = list.size() + i4;
                    // More pages are expected only for a paged result that filled minCount. For
                    // example, with minCount 30 a page of 30 continues and a page of 12 stops. The
                    // isEmpty test also stops paging on an empty page when minCount is 0.
                    pagingState.canLoadMore = premiumCatalogPage.paged && list.size() >= i3 && !list.isEmpty();
                    if (i4 > 0) {
                        z = false;
                    }
                    // z is true only for the first page, where the offset is 0 or less.
                    premium4UnifiedActivity.onPageLoaded(Premium4UnifiedActivity.Section.MOVIES, z);
                }
                return;
            case 1:
                if (!premium4UnifiedActivity.isFinishing() && !premium4UnifiedActivity.isDestroyed() && pagingState.requestId == i5) {
                    pagingState.loading = false;
                    ArrayList arrayList = new ArrayList();
                    List list2 = premiumCatalogPage.items;
                    Iterator it2 = list2.iterator();
                    while (it2.hasNext()) {
                        Object next = it2.next();
                        // Series keys come from seriesKey and are used as returned, without the
                        // trimming and lowercasing applied to movies.
                        String key = Premium4UnifiedActivity.seriesKey((SeriesItem) next);
                        if (pagingState.seenKeys.add(key)) {
                            arrayList.add(next);
                        }
                    }
                    SeriesPosterAdapter seriesPosterAdapter = premium4UnifiedActivity.seriesAdapter;
                    if (i4 <= 0) {
                        if (seriesPosterAdapter != null) {
                            seriesPosterAdapter.replaceItems(arrayList);
                        }
                    } else if (seriesPosterAdapter != null) {
                        seriesPosterAdapter.appendItems(arrayList);
                    }
                    pagingState.loadedCount = list2.size() + i4;
                    pagingState.canLoadMore = premiumCatalogPage.paged && list2.size() >= i3 && !list2.isEmpty();
                    if (i4 > 0) {
                        z = false;
                    }
                    // Same flow as the movie branch, reporting ANIME.
                    premium4UnifiedActivity.onPageLoaded(Premium4UnifiedActivity.Section.ANIME, z);
                }
                return;
            default:
                // Every mode other than 0 and 1 lands here and reports SERIES.
                if (!premium4UnifiedActivity.isFinishing() && !premium4UnifiedActivity.isDestroyed() && pagingState.requestId == i5) {
                    pagingState.loading = false;
                    ArrayList arrayList2 = new ArrayList();
                    List list3 = premiumCatalogPage.items;
                    Iterator it3 = list3.iterator();
                    while (it3.hasNext()) {
                        Object next2 = it3.next();
                        String key2 = Premium4UnifiedActivity.seriesKey((SeriesItem) next2);
                        if (pagingState.seenKeys.add(key2)) {
                            arrayList2.add(next2);
                        }
                    }
                    SeriesPosterAdapter seriesPosterAdapter2 = premium4UnifiedActivity.seriesAdapter;
                    if (i4 <= 0) {
                        if (seriesPosterAdapter2 != null) {
                            seriesPosterAdapter2.replaceItems(arrayList2);
                        }
                    } else if (seriesPosterAdapter2 != null) {
                        seriesPosterAdapter2.appendItems(arrayList2);
                    }
                    pagingState.loadedCount = list3.size() + i4;
                    pagingState.canLoadMore = premiumCatalogPage.paged && list3.size() >= i3 && !list3.isEmpty();
                    if (i4 > 0) {
                        z = false;
                    }
                    premium4UnifiedActivity.onPageLoaded(Premium4UnifiedActivity.Section.SERIES, z);
                }
                return;
        }
    }
}
