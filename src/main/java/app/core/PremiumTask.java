/*
 * Runs one of a fixed set of jobs against a Premium4UnifiedActivity, chosen by the task id given
 * at construction. Ids 0 to 20 have their own cases, and every other id scrolls a recycler back to
 * its start. Most cases forward to a single activity method. The data cases read through the
 * activity's CatalogDatabase repo or network fetches, fall back to empty results on any exception,
 * and post the results to the activity's handler inside a new Runnable. Case 4 leads into case 9
 * by submitting a new task with id 9 on the activity's executor.
 */
package app.core;

import android.graphics.Color;
import android.os.Build;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.pribenia.flix.ActivityHelper;
import com.pribenia.flix.CatalogDatabase;
import com.pribenia.flix.HomeShelfRenderer;
import com.pribenia.flix.IptvHelpers;
import com.pribenia.flix.Premium4UnifiedActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class PremiumTask implements Runnable {
    /**
     * Selects the branch run() takes; it is final, so running the same task object again always
     * repeats the same job.
     */
    public final int taskId;
    /**
     * Target of every branch. The branches read its repo, handler, executor and view fields. An
     * unset repo only empties the data results, but an unset tab button makes case 8 throw out of
     * run().
     */
    public final Premium4UnifiedActivity activity;

    public PremiumTask(int taskId, Premium4UnifiedActivity activity) {
        this.taskId = taskId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Premium4UnifiedActivity activity = this.activity;
        // Several ids share an action: 7, 11, 17 and 20 all call refreshContent, 15 and 16 call
        // reloadData, and 18 and 19 call updateStatus.
        switch (this.taskId) {
            case 0: {
                int code = Premium4UnifiedActivity.stateCode;
                EmptyList emptyList = EmptyList.INSTANCE;
                // Passes the same shared empty list as both arguments, so the activity gets two
                // empty category lists.
                activity.showCategoryLists(emptyList, emptyList);
                return;
            }
            case 1: {
                int code = Premium4UnifiedActivity.stateCode;
                // Initialization and the due-check update sit in separate try blocks, so the
                // update is still attempted when initialization throws. Both calls get the
                // application context rather than the activity itself.
                try {
                    IptvHelpers.initialize(activity.getApplicationContext());
                } catch (Exception e) {
                }
                try {
                    IptvHelpers.autoUpdateIfDue(activity.getApplicationContext());
                } catch (Exception e) {
                }
                return;
            }
            case 2: {
                int code = Premium4UnifiedActivity.stateCode;
                // State is applied before the tabs are refreshed, so refreshTabs runs against the
                // state applyState has just set.
                activity.applyState();
                activity.refreshTabs();
                return;
            }
            case 3: {
                int code = Premium4UnifiedActivity.stateCode;
                activity.loadHome();
                return;
            }
            case 4:
                // Does no work itself: it submits a new task with id 9 to the activity's executor,
                // so the catalog queries of case 9 run there rather than on the thread running
                // this task.
                activity.executor.execute(new PremiumTask(9, activity));
                return;
            case 5: {
                int code = Premium4UnifiedActivity.stateCode;
                List items;
                try {
                    CatalogDatabase repo = activity.repo;
                    // A missing repo makes the Kotlin helper throw
                    // UninitializedPropertyAccessException, which the catch below turns into an
                    // empty list like any other load failure.
                    if (repo == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("repo");
                        throw null;
                    }
                    items = repo.loadRetroHomeCache();
                } catch (Exception e) {
                    items = EmptyList.INSTANCE;
                }
                // The cache result, or the empty list, is always posted to the activity's handler;
                // ListUpdateTask receives 0 here and 1 in case 14.
                activity.handler.post(new ListUpdateTask(activity, items, 0));
                return;
            }
            case 6: {
                int code = Premium4UnifiedActivity.stateCode;
                try {
                    // Any exception from reloadCatalog is discarded, and the task ends without
                    // reporting it.
                    activity.reloadCatalog();
                } catch (Exception e) {
                }
                return;
            }
            case 7: {
                int code = Premium4UnifiedActivity.stateCode;
                activity.refreshContent();
                return;
            }
            case 8: {
                Premium4UnifiedActivity activity2 = this.activity;
                // These nine lookups sit outside any try, so a button that is still unset makes
                // run() throw UninitializedPropertyAccessException before any button is styled.
                Button tabExplore = activity2.tabExplore;
                if (tabExplore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tabExplore");
                    throw null;
                }
                Button tabTv = activity2.tabTv;
                if (tabTv == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tabTv");
                    throw null;
                }
                Button tabMovies = activity2.tabMovies;
                if (tabMovies == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tabMovies");
                    throw null;
                }
                Button tabSeries = activity2.tabSeries;
                if (tabSeries == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tabSeries");
                    throw null;
                }
                Button tabKids = activity2.tabKids;
                if (tabKids == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tabKids");
                    throw null;
                }
                Button tabAnime = activity2.tabAnime;
                if (tabAnime == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tabAnime");
                    throw null;
                }
                Button btnGames = activity2.btnGames;
                if (btnGames == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnGames");
                    throw null;
                }
                Button btnSports = activity2.btnSports;
                if (btnSports == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnSports");
                    throw null;
                }
                Button btnRenew = activity2.btnRenew;
                if (btnRenew == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnRenew");
                    throw null;
                }
                // Styles the tab and action buttons in list order. A button that holds focus at
                // this moment is skipped entirely and keeps its current look and listeners.
                for (Button button : (List<Button>) CollectionsKt.listOf(new Button[]{tabExplore, tabTv, tabMovies,
                        tabSeries, tabKids, tabAnime, btnGames, btnSports, btnRenew})) {
                    if (!button.hasFocus()) {
                        ActivityHelper activityHelper = ActivityHelper.INSTANCE;
                        int lightColor = Color.parseColor("#E8F0F7");
                        int darkColor = Color.parseColor("#DCE6EE");
                        // setDefaultFocusHighlightEnabled exists only from API 26, so older
                        // devices skip it; the try also discards any failure on newer ones.
                        if (Build.VERSION.SDK_INT >= 26) {
                            try {
                                button.setDefaultFocusHighlightEnabled(false);
                            } catch (Exception e) {
                            }
                        }
                        // Inside this branch hasFocus() is already false, so the last argument
                        // equals isPressed().
                        ActivityHelper.styleButton(false, activity2, lightColor, darkColor, button,
                                button.hasFocus() || button.isPressed());
                        // Both listeners are built with the same false flag and the same light and
                        // dark colors that styleButton received above.
                        button.setOnFocusChangeListener(new ButtonFocusListener(false, activity2, lightColor, darkColor));
                        button.setOnTouchListener(new TouchStyleListener(false, activity2, lightColor, darkColor));
                    }
                }
                // Runs after the loop, so the tab refresh happens only once every unfocused button
                // has been restyled.
                activity2.refreshTabs();
                return;
            }
            case 9: {
                Premium4UnifiedActivity activity2 = this.activity;
                int code = Premium4UnifiedActivity.stateCode;
                List movieCategories;
                try {
                    // Each repo read below has its own try, so one failing query empties only its
                    // own result while the others still load.
                    CatalogDatabase repo = activity2.repo;
                    if (repo == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("repo");
                        throw null;
                    }
                    movieCategories = repo.getMovieCategories();
                } catch (Exception e) {
                    movieCategories = EmptyList.INSTANCE;
                }
                List seriesCategories;
                try {
                    CatalogDatabase repo = activity2.repo;
                    if (repo == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("repo");
                        throw null;
                    }
                    seriesCategories = repo.getSeriesCategories();
                } catch (Exception e) {
                    seriesCategories = EmptyList.INSTANCE;
                }
                // The kids lists keep the order of their source lists and hold only names that
                // isKidsCategory accepts; the String casts assume every category is a String.
                ArrayList kidsMovieCategories = new ArrayList<>();
                Iterator movieIterator = movieCategories.iterator();
                while (movieIterator.hasNext()) {
                    Object category = movieIterator.next();
                    if (Premium4UnifiedActivity.isKidsCategory((String) category)) {
                        kidsMovieCategories.add(category);
                    }
                }
                ArrayList kidsSeriesCategories = new ArrayList<>();
                Iterator seriesIterator = seriesCategories.iterator();
                while (seriesIterator.hasNext()) {
                    Object category = seriesIterator.next();
                    if (Premium4UnifiedActivity.isKidsCategory((String) category)) {
                        kidsSeriesCategories.add(category);
                    }
                }
                ArrayList movieRows = activity2.buildCategoryList(movieCategories);
                // allKey is read once and reused as the key for the total entry in each count map
                // built below.
                String allKey = activity2.allCategoriesKey;
                ArrayList seriesRows = activity2.buildCategoryList(seriesCategories);
                List mergedCategories = activity2.mergeCategories(movieCategories, seriesCategories);
                List seriesGroups = activity2.collectSeriesCategories(seriesCategories);
                Map movieCounts;
                try {
                    CatalogDatabase repo = activity2.repo;
                    if (repo == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("repo");
                        throw null;
                    }
                    movieCounts = repo.getMovieCategoryCounts();
                } catch (Exception e) {
                    movieCounts = kotlin.collections.MapsKt.emptyMap();
                }
                Map seriesCounts;
                try {
                    CatalogDatabase repo = activity2.repo;
                    if (repo == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("repo");
                        throw null;
                    }
                    seriesCounts = repo.getSeriesCategoryCounts();
                } catch (Exception e) {
                    seriesCounts = kotlin.collections.MapsKt.emptyMap();
                }
                Map movieCategoryCounts;
                try {
                    // The map is created inside the try, so if getMovieCount throws, the whole
                    // result becomes an empty map rather than a partial one.
                    movieCategoryCounts = new LinkedHashMap<>();
                    CatalogDatabase repo = activity2.repo;
                    if (repo == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("repo");
                        throw null;
                    }
                    // Insertion order puts the overall total first, then one entry per movie
                    // category in list order, skipping names missing from movieCounts. Example:
                    // categories [A, B], counts {A=5} and 12 movies give {allKey=12, A=5}.
                    movieCategoryCounts.put(allKey, repo.getMovieCount());
                    for (String category : (List<String>) movieCategories) {
                        Number number = (Integer) movieCounts.get(category);
                        if (number != null) {
                            movieCategoryCounts.put(category, number.intValue());
                        }
                    }
                } catch (Exception e) {
                    movieCategoryCounts = kotlin.collections.MapsKt.emptyMap();
                }
                Map seriesCategoryCounts;
                try {
                    seriesCategoryCounts = new LinkedHashMap<>();
                    CatalogDatabase repo = activity2.repo;
                    if (repo == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("repo");
                        throw null;
                    }
                    // Built the same way as the movie map, from getSeriesCount and seriesCounts.
                    seriesCategoryCounts.put(allKey, repo.getSeriesCount());
                    for (String category : (List<String>) seriesCategories) {
                        Number number = (Integer) seriesCounts.get(category);
                        if (number != null) {
                            seriesCategoryCounts.put(category, number.intValue());
                        }
                    }
                } catch (Exception e) {
                    seriesCategoryCounts = kotlin.collections.MapsKt.emptyMap();
                }
                // Counts per kids category, plus movie, series and overall totals
                Map kidsCounts;
                try {
                    LinkedHashMap counts = new LinkedHashMap<>();
                    int movieTotal = 0;
                    Iterator kidsMovieIterator = kidsMovieCategories.iterator();
                    while (kidsMovieIterator.hasNext()) {
                        String category = (String) kidsMovieIterator.next();
                        int count;
                        // The batch count map is tried first. Only a name missing from it costs a
                        // countMovies query, and a failing query counts as 0.
                        Integer cached = (Integer) movieCounts.get(category);
                        if (cached != null) {
                            count = cached;
                        } else {
                            try {
                                CatalogDatabase repo = activity2.repo;
                                if (repo == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("repo");
                                    throw null;
                                }
                                count = repo.countMovies(category);
                            } catch (Exception e) {
                                count = 0;
                            }
                        }
                        // Categories with a zero count are left out of the map and add nothing to
                        // the total.
                        if (count > 0) {
                            movieTotal += count;
                            counts.put(category, count);
                        }
                    }
                    int seriesTotal = 0;
                    Iterator kidsSeriesIterator = kidsSeriesCategories.iterator();
                    while (kidsSeriesIterator.hasNext()) {
                        String category = (String) kidsSeriesIterator.next();
                        int count;
                        Integer cached = (Integer) seriesCounts.get(category);
                        if (cached != null) {
                            count = cached;
                        } else {
                            try {
                                CatalogDatabase repo = activity2.repo;
                                if (repo == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("repo");
                                    throw null;
                                }
                                count = repo.countSeries(category);
                            } catch (Exception e) {
                                count = 0;
                            }
                        }
                        if (count > 0) {
                            seriesTotal += count;
                            // A name found in both kids lists gets the sum of its movie and series
                            // counts in a single entry.
                            Integer existing = (Integer) counts.get(category);
                            if (existing == null) {
                                existing = 0;
                            }
                            counts.put(category, existing.intValue() + count);
                        }
                    }
                    // The totals are written after the loops, so they replace any category with
                    // the same name. Example: movies {K1=3} and series {K1=2, K2=4} give K1=5,
                    // K2=4, allKey=9, Filmes Kids=3 and Séries Kids=6.
                    counts.put(allKey, movieTotal + seriesTotal);
                    counts.put("Filmes Kids", movieTotal);
                    counts.put("S\u00e9ries Kids", seriesTotal);
                    kidsCounts = counts;
                } catch (Exception e) {
                    kidsCounts = kotlin.collections.MapsKt.emptyMap();
                }
                Map filteredSeriesCounts;
                try {
                    LinkedHashMap counts = new LinkedHashMap<>();
                    ArrayList filteredCategories = new ArrayList<>();
                    Iterator categoryIterator = seriesCategories.iterator();
                    while (categoryIterator.hasNext()) {
                        Object category = categoryIterator.next();
                        // Only series categories accepted by isSeriesFilterCategory count here,
                        // looked up the same cached-then-query way as the kids series.
                        if (Premium4UnifiedActivity.isSeriesFilterCategory((String) category)) {
                            filteredCategories.add(category);
                        }
                    }
                    int total = 0;
                    Iterator filteredIterator = filteredCategories.iterator();
                    while (filteredIterator.hasNext()) {
                        String category = (String) filteredIterator.next();
                        int count;
                        Integer cached = (Integer) seriesCounts.get(category);
                        if (cached != null) {
                            count = cached;
                        } else {
                            try {
                                CatalogDatabase repo = activity2.repo;
                                if (repo == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("repo");
                                    throw null;
                                }
                                count = repo.countSeries(category);
                            } catch (Exception e) {
                                count = 0;
                            }
                        }
                        if (count > 0) {
                            total += count;
                            counts.put(category, count);
                        }
                    }
                    // Fall back to the number of loaded series when no category count is known
                    if (total <= 0) {
                        total = 0;
                        // If getSeriesItems throws, the total stays 0. Example: no positive
                        // category counts and 40 loaded series store allKey=40 with no
                        // per-category entries.
                        try {
                            total = activity2.getSeriesItems().size();
                        } catch (Exception e) {
                        }
                    }
                    counts.put(allKey, total);
                    filteredSeriesCounts = counts;
                } catch (Exception e) {
                    filteredSeriesCounts = kotlin.collections.MapsKt.emptyMap();
                }
                // All ten results go to the activity together in one Runnable posted to its
                // handler.
                activity2.handler.post(new ActivityStateRestorer(activity2, movieRows, seriesRows, mergedCategories,
                        seriesGroups, kidsMovieCategories, kidsSeriesCategories, movieCategoryCounts,
                        seriesCategoryCounts, kidsCounts, filteredSeriesCounts));
                return;
            }
            case 10:
                // The loading flag is cleared before refreshTabs, so the refresh reads the new
                // value.
                activity.loading = false;
                activity.refreshTabs();
                return;
            case 11: {
                int code = Premium4UnifiedActivity.stateCode;
                activity.refreshContent();
                return;
            }
            case 12: {
                int code = Premium4UnifiedActivity.stateCode;
                ArrayList items = new ArrayList<>();
                int index = 0;
                // Each of the three endpoints contributes at most its first fetched item, so the
                // shelf gets between zero and three items.
                for (Object entry : CollectionsKt.listOf(new String[]{"https://api.themoviedb.org/3/trending/movie/week?api_key=YOUR_TMDB_API_KEY&language=pt-BR&include_adult=false",
                        "https://api.themoviedb.org/3/trending/tv/week?api_key=YOUR_TMDB_API_KEY&language=pt-BR&include_adult=false",
                        "https://api.themoviedb.org/3/movie/now_playing?api_key=YOUR_TMDB_API_KEY&language=pt-BR&region=BR"})) {
                    int nextIndex = index + 1;
                    // Guards the index counter against wrapping past Integer.MAX_VALUE; with three
                    // entries this branch is never reached.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    String url = (String) entry;
                    // Only the second URL is fetched as series; the first and third are fetched as
                    // movies.
                    String kind = index == 1 ? "series" : "movies";
                    try {
                        // Requests page 1. An exception or an empty page just leaves that endpoint
                        // out.
                        HomeItem item = (HomeItem) kotlin.collections.CollectionsKt.firstOrNull(activity.fetchPage(url, 1, kind));
                        if (item != null) {
                            items.add(item);
                        }
                    } catch (Exception e) {
                    }
                    index = nextIndex;
                }
                // Nothing is posted when no item was fetched, so the renderer here never receives
                // an empty list, unlike in case 13.
                if (!items.isEmpty()) {
                    activity.handler.post(new HomeShelfRenderer(items, activity));
                }
                return;
            }
            case 13: {
                int code = Premium4UnifiedActivity.stateCode;
                ArrayList items = new ArrayList<>();
                try {
                    CatalogDatabase repo = activity.repo;
                    if (repo == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("repo");
                        throw null;
                    }
                    // Takes at most 30 favorite movies. If the repo is unset or a conversion
                    // throws, the items already added stay and the series block still runs.
                    Iterator iterator = kotlin.collections.CollectionsKt.take(repo.getFavoriteMovies(), 30).iterator();
                    while (iterator.hasNext()) {
                        items.add(Premium4UnifiedActivity.movieToItem((MovieItem) iterator.next(), "Filme favorito"));
                    }
                } catch (Exception e) {
                }
                try {
                    CatalogDatabase repo = activity.repo;
                    if (repo == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("repo");
                        throw null;
                    }
                    // Series favorites are appended after the movies, so the list holds up to 60
                    // items with movies first.
                    Iterator iterator = kotlin.collections.CollectionsKt.take(repo.getFavoriteSeries(), 30).iterator();
                    while (iterator.hasNext()) {
                        items.add(Premium4UnifiedActivity.seriesToItem((SeriesItem) iterator.next(), "S\u00e9rie favorita"));
                    }
                } catch (Exception e) {
                }
                // Posted even when both loads fail, which gives the renderer an empty list. This
                // constructor takes the activity first, while the one in case 12 takes the items
                // first.
                activity.handler.post(new HomeShelfRenderer(activity, items));
                return;
            }
            case 14: {
                int code = Premium4UnifiedActivity.stateCode;
                List latest;
                try {
                    latest = activity.fetchLatest();
                } catch (Exception e) {
                    latest = EmptyList.INSTANCE;
                }
                // fallbackItems is shown when the fetch is empty or failed, but only a non-empty
                // fetch is saved below, so the fallback is never written to the repo or the cache.
                List shown = latest.isEmpty() ? activity.fallbackItems() : latest;
                if (!latest.isEmpty()) {
                    try {
                        // The repo save and the cache update are caught separately, so an error in
                        // one still lets the other run.
                        CatalogDatabase repo = activity.repo;
                        if (repo == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("repo");
                            throw null;
                        }
                        repo.saveHomeGames(latest);
                    } catch (Exception e) {
                    }
                    try {
                        ContentCache.setRetroHomeGames(latest);
                    } catch (Exception e) {
                    }
                }
                activity.handler.post(new ListUpdateTask(activity, shown, 1));
                return;
            }
            case 15: {
                int code = Premium4UnifiedActivity.stateCode;
                activity.reloadData();
                return;
            }
            case 16: {
                int code = Premium4UnifiedActivity.stateCode;
                activity.reloadData();
                return;
            }
            case 17: {
                int code = Premium4UnifiedActivity.stateCode;
                activity.refreshContent();
                return;
            }
            case 18: {
                int code = Premium4UnifiedActivity.stateCode;
                activity.updateStatus();
                return;
            }
            case 19: {
                int code = Premium4UnifiedActivity.stateCode;
                activity.updateStatus();
                return;
            }
            case 20: {
                int code = Premium4UnifiedActivity.stateCode;
                activity.refreshContent();
                return;
            }
            default: {
                // Any id outside 0 to 20 lands here and scrolls the recycler back to position 0.
                // An unset recycler throws inside the try, and the exception is discarded.
                int code = Premium4UnifiedActivity.stateCode;
                try {
                    RecyclerView recycler = activity.recyclerPremium4JogosAmanha;
                    if (recycler == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("recyclerPremium4JogosAmanha");
                        throw null;
                    }
                    recycler.scrollToPosition(0);
                } catch (Exception e) {
                }
                return;
            }
        }
    }
}
