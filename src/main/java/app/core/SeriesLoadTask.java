/*
 * Loads one page of series for SeriesActivity from its catalog database and posts the filtered
 * result back through the activity's main handler as a SeriesResultTask. The constructor chosen
 * fixes the variant. The one taking (activity, text, …) runs a search with fallback; the one
 * taking (text, activity, …) picks a source by category name. generation serves as the page offset
 * and pageSize as the page length, while token and the variant travel on unchanged with the
 * result.
 */
package app.core;

import com.pribenia.flix.CatalogDatabase;
import com.pribenia.flix.ContentAccessRules;
import com.pribenia.flix.SeriesActivity;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;

public final class SeriesLoadTask implements Runnable {
    /**
     * 0 for the search path, 1 for category browsing; set only by the two constructors.
     */
    public final int variant;
    public final SeriesActivity activity;
    public final String category;
    public final int generation;
    public final int token;

    public SeriesLoadTask(SeriesActivity seriesActivity, String str, int i, int i2) {
        this.variant = 0;
        this.activity = seriesActivity;
        this.category = str;
        this.generation = i;
        this.token = i2;
    }

    @Override
    public final void run() {
        List list;
        switch (this.variant) {
            case 0: {
                SeriesActivity activity = this.activity;
                String category = this.category;
                int generation = this.generation;
                int token = this.token;
                int i = SeriesActivity.DEFAULT_INDEX;

                // Any Exception from the database or the access filter yields an empty list, so a
                // result is still posted. An unset repo is caught this way too, because
                // UninitializedPropertyAccessException is an Exception.
                try {
                    OkHttpClient httpClient = ContentAccessRules.HTTP;
                    CatalogDatabase catalogDatabase = activity.repo;
                    if (catalogDatabase == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("repo");
                        throw null;
                    }
                    // category is passed as the search text together with the offset and page
                    // size. Filtering sits inside the try, so a filter failure also produces an
                    // empty page.
                    list = ContentAccessRules.filterAllowedSeries(activity, catalogDatabase.searchSeriesWithFallback(generation, activity.pageSize, category));
                } catch (Exception e) {
                    list = EmptyList.INSTANCE;
                }

                // Posting to mainHandler runs the result task on that handler's thread, carrying
                // the token unchanged.
                activity.mainHandler.post(new SeriesResultTask(token, activity, category, list, 0));
                break;
            }
            default: {
                String catId = this.category;
                SeriesActivity activity = this.activity;
                int generation = this.generation;
                int token = this.token;
                int i = SeriesActivity.DEFAULT_INDEX;

                try {
                    // Categories are matched by their exact display strings. Any other name is
                    // treated as a category id for a paged lookup with fallback.
                    switch (catId) {
                        case "\u2b50 Favoritos": {
                            CatalogDatabase catalogDatabase2 = activity.repo;
                            if (catalogDatabase2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("repo");
                                throw null;
                            }
                            // These sources load the full list and page it in memory. With
                            // generation 40 and pageSize 20, drop skips 40 and take keeps up to
                            // 20, giving items 40 to 59. An offset past the end gives an empty
                            // list.
                            list = kotlin.collections.CollectionsKt.take(kotlin.collections.CollectionsKt.drop(catalogDatabase2.getFavoriteSeries(), generation), activity.pageSize);
                            break;
                        }
                        case "Todos": {
                            CatalogDatabase catalogDatabase3 = activity.repo;
                            if (catalogDatabase3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("repo");
                                throw null;
                            }
                            list = catalogDatabase3.loadSeriesPage2(generation, activity.pageSize);
                            break;
                        }
                        case "Continuar assistindo": {
                            CatalogDatabase catalogDatabase4 = activity.repo;
                            if (catalogDatabase4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("repo");
                                throw null;
                            }
                            list = kotlin.collections.CollectionsKt.take(kotlin.collections.CollectionsKt.drop(catalogDatabase4.getContinueWatchingSeries(), generation), activity.pageSize);
                            break;
                        }
                        case "Adultos +18": {
                            CatalogDatabase catalogDatabase5 = activity.repo;
                            if (catalogDatabase5 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("repo");
                                throw null;
                            }
                            // Paged from the full result of a search for the fixed term "adult".
                            list = kotlin.collections.CollectionsKt.take(kotlin.collections.CollectionsKt.drop(catalogDatabase5.searchSeries("adult"), generation), activity.pageSize);
                            break;
                        }
                        default: {
                            CatalogDatabase catalogDatabase6 = activity.repo;
                            if (catalogDatabase6 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("repo");
                                throw null;
                            }
                            list = catalogDatabase6.getSeriesPageOrFallback(generation, activity.pageSize, catId);
                            break;
                        }
                    }
                } catch (Exception e2) {
                    // As in variant 0, database exceptions, an unset repo included, give an empty
                    // list.
                    list = EmptyList.INSTANCE;
                }

                // Filtering outside the try applies it to every source and to the empty fallback
                // alike. An exception from the filter itself is not caught here.
                List result = ContentAccessRules.filterAllowedSeries(activity, list);
                activity.mainHandler.post(new SeriesResultTask(token, activity, catId, result, 1));
                break;
            }
        }
    }

    /**
     * Variant 1 constructor; only the order of the first two parameters tells it apart from the
     * search constructor.
     */
    public SeriesLoadTask(String str, SeriesActivity seriesActivity, int i, int i2) {
        this.variant = 1;
        this.category = str;
        this.activity = seriesActivity;
        this.generation = i;
        this.token = i2;
    }
}
