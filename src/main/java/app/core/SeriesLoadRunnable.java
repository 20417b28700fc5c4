/*
 * Background task that loads the first page of series for the category screen, then posts the
 * result to the activity's main handler. Mode 0 loads a category: it takes a total count from the
 * LRU cache or from the repository, loads up to pageSize items, filters them through
 * ContentAccessRules and records the count for regular categories. Any other mode searches by
 * name, either within the series already loaded for the active category or through the repository.
 * Both modes end by posting a SeriesResultRunnable with the requestId, the text, a total and the
 * page.
 */
package app.core;

import com.pribenia.flix.CatalogDatabase;
import com.pribenia.flix.ContentAccessRules;
import com.pribenia.flix.SeriesActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class SeriesLoadRunnable implements Runnable {
    /**
     * 0 loads a category; any other value runs a name search.
     */
    public final int mode;
    public final SeriesActivity activity;
    /**
     * Category name in mode 0; search text in any other mode.
     */
    public final String category;
    /**
     * Forwarded unchanged to the posted SeriesResultRunnable.
     */
    public final int requestId;

    /**
     * The third argument is the request id and the fourth is the mode.
     */
    public SeriesLoadRunnable(SeriesActivity seriesActivity, String str, int i, int i2) {
        this.mode = i2;
        this.activity = seriesActivity;
        this.category = str;
        this.requestId = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0: {
                SeriesActivity seriesActivity = this.activity;
                String str = this.category;
                SeriesCacheEntry cached;
                int i;
                // Only the cache lookup holds the lruCache lock; the repository queries below run
                // outside it.
                synchronized (seriesActivity.lruCache) {
                    cached = (SeriesCacheEntry) seriesActivity.lruCache.get(str);
                    i = 0;
                }
                // Any exception while counting leaves i at 0 and does not stop the page load that
                // follows.
                try {
                    if (cached != null) {
                        // A cache hit skips only the count query; the page below is still read
                        // from the repository.
                        i = cached.count;
                    } else {
                        // Four fixed category names get their own count query; any other name is
                        // counted as a regular category.
                        switch (str) {
                            case "Todos": {
                                CatalogDatabase repo = seriesActivity.repo;
                                if (repo == null) {
                                    // A null repo throws here, and the catch below swallows it, so
                                    // the count stays 0.
                                    Intrinsics.throwUninitializedPropertyAccessException("repo");
                                    throw null;
                                }
                                // countRows returns a long, narrowed to int here.
                                i = (int) CatalogDatabase.countRows(repo.dbHelper.getReadableDatabase(), "series");
                                break;
                            }
                            case "Continuar assistindo": {
                                CatalogDatabase repo = seriesActivity.repo;
                                if (repo == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("repo");
                                    throw null;
                                }
                                // The count is the size of the whole continue-watching list, not
                                // of one page.
                                i = repo.getContinueWatchingSeries().size();
                                break;
                            }
                            case "⭐ Favoritos": {
                                CatalogDatabase repo = seriesActivity.repo;
                                if (repo == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("repo");
                                    throw null;
                                }
                                i = repo.getFavoriteSeries().size();
                                break;
                            }
                            case "Adultos +18": {
                                CatalogDatabase repo = seriesActivity.repo;
                                if (repo == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("repo");
                                    throw null;
                                }
                                // The adult category is counted through a text search for "adult".
                                i = repo.searchSeries("adult").size();
                                break;
                            }
                            default: {
                                CatalogDatabase repo = seriesActivity.repo;
                                if (repo == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("repo");
                                    throw null;
                                }
                                i = repo.countSeriesByCategory(str);
                                break;
                            }
                        }
                    }
                } catch (Exception unused) {
                }
                List list;
                // The page load mirrors the count switch; any exception, including a null repo,
                // makes the page an empty list.
                try {
                    switch (str) {
                        case "Todos": {
                            CatalogDatabase repo = seriesActivity.repo;
                            if (repo == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("repo");
                                throw null;
                            }
                            list = repo.loadSeriesPage2(0, seriesActivity.pageSize);
                            break;
                        }
                        case "Continuar assistindo": {
                            CatalogDatabase repo = seriesActivity.repo;
                            if (repo == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("repo");
                                throw null;
                            }
                            // Special lists are fetched in full and cut to pageSize in memory; for
                            // example 75 favorites with pageSize 50 gives 50 items.
                            list = kotlin.collections.CollectionsKt.take(repo.getContinueWatchingSeries(), seriesActivity.pageSize);
                            break;
                        }
                        case "⭐ Favoritos": {
                            CatalogDatabase repo = seriesActivity.repo;
                            if (repo == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("repo");
                                throw null;
                            }
                            list = kotlin.collections.CollectionsKt.take(repo.getFavoriteSeries(), seriesActivity.pageSize);
                            break;
                        }
                        case "Adultos +18": {
                            CatalogDatabase repo = seriesActivity.repo;
                            if (repo == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("repo");
                                throw null;
                            }
                            list = kotlin.collections.CollectionsKt.take(repo.searchSeries("adult"), seriesActivity.pageSize);
                            break;
                        }
                        default: {
                            CatalogDatabase repo = seriesActivity.repo;
                            if (repo == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("repo");
                                throw null;
                            }
                            list = repo.getSeriesPageOrFallback(0, seriesActivity.pageSize, str);
                            break;
                        }
                    }
                } catch (Exception unused2) {
                    list = EmptyList.INSTANCE;
                }
                // Access filtering applies to the page only, so the count from above still
                // includes items the filter would remove.
                List listFilterAllowedSeries = ContentAccessRules.filterAllowedSeries(seriesActivity, list);
                // Example: total 120 and a page of 50 filtered down to 46 gives itemCount 46; if
                // the page stays at 50, itemCount stays 120.
                int itemCount;
                // When filtering removed items, the filtered size replaces the stored count
                if (list.size() != listFilterAllowedSeries.size()) {
                    itemCount = listFilterAllowedSeries.size();
                } else {
                    itemCount = i;
                }
                // For regular categories the unfiltered count i, not itemCount, goes into itemMap
                // and the cache, and the category is marked in pendingLoads.
                if (SeriesActivity.isRegularCategory(str)) {
                    Integer count = i;
                    seriesActivity.itemMap.put(str, count);
                    seriesActivity.pendingLoads.put(str, Boolean.TRUE);
                    // This cache entry lets the next run for the same category take the count from
                    // the cache and skip the count query.
                    seriesActivity.putCache(str, new SeriesCacheEntry(i));
                }
                // The trailing argument is 0 here and 1 for searches.
                seriesActivity.mainHandler.post(new SeriesResultRunnable(this.requestId, seriesActivity, str, itemCount, listFilterAllowedSeries, 0));
                break;
            }
            default: {
                SeriesActivity seriesActivity = this.activity;
                ArrayList<String> categories = seriesActivity.categories;
                // getOrNull gives null when selectedCategoryIndex is out of range, and the empty
                // string then takes its place.
                String selected = kotlin.collections.CollectionsKt.getOrNull(categories, seriesActivity.selectedCategoryIndex);
                if (selected == null) {
                    selected = "";
                }
                boolean sameCategory = Intrinsics.areEqual(seriesActivity.activeCategory, selected);
                ArrayList<SeriesItem> loaded = seriesActivity.seriesList;
                // The in-memory search runs only when the selected category is the active one and
                // already has loaded items; otherwise the repository is queried.
                boolean filterLoaded = sameCategory && !loaded.isEmpty();
                String str2 = this.category;
                int pageSize = seriesActivity.pageSize;
                List page;
                int total;
                if (filterLoaded) {
                    // Search within the series already loaded for the active category
                    List items = kotlin.collections.CollectionsKt.toList(loaded);
                    String strStripAccents = SeriesActivity.stripAccents(str2);
                    // Text shorter than 2 characters after accent stripping does not filter, so
                    // every loaded item counts; for example "a" returns all of them.
                    if (strStripAccents.length() >= 2) {
                        ArrayList matches = new ArrayList();
                        for (Object obj : items) {
                            // Matching is a case-sensitive substring test on accent-stripped
                            // names, since ignoreCase is false.
                            if (kotlin.text.StringsKt.contains(SeriesActivity.stripAccents(((SeriesItem) obj).name), strStripAccents, false)) {
                                matches.add(obj);
                            }
                        }
                        items = matches;
                    }
                    // total counts every match before truncation; for example 130 matches with
                    // pageSize 50 give total 130 and a page of 50. These loaded items are not
                    // passed through filterAllowedSeries again.
                    total = items.size();
                    page = kotlin.collections.CollectionsKt.take(items, pageSize);
                } else {
                    // total stays 0 if the count query throws; the page query still runs.
                    total = 0;
                    try {
                        CatalogDatabase repo = seriesActivity.repo;
                        if (repo == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("repo");
                            throw null;
                        }
                        total = repo.countSeriesByName(str2);
                    } catch (Exception unused3) {
                    }
                    try {
                        CatalogDatabase repo = seriesActivity.repo;
                        if (repo == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("repo");
                            throw null;
                        }
                        // Unlike the in-memory path, the repository page goes through
                        // filterAllowedSeries, while total stays the unfiltered count.
                        page = ContentAccessRules.filterAllowedSeries(seriesActivity, repo.searchSeriesWithFallback(0, pageSize, str2));
                    } catch (Exception unused4) {
                        page = EmptyList.INSTANCE;
                    }
                }
                seriesActivity.mainHandler.post(new SeriesResultRunnable(this.requestId, seriesActivity, str2, total, page, 1));
                break;
            }
        }
    }
}
