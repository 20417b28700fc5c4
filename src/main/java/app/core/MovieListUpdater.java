/*
 * Applies the result of a background movie load to MoviesActivity. Mode 0 fills the grid with a
 * category's items, and any other mode fills it with search results. Both paths first drop a
 * result whose token no longer matches activity.preloadSequence or whose category name no longer
 * matches. They then store the total, replace movieItems, push the items into the adapter and post
 * a grid task. The category path also queues a background load of the next category when that
 * category is neither cached nor already requested.
 */
package app.core;

import android.view.View;
import android.widget.TextView;

import com.pribenia.flix.ItemGridAdapter;
import com.pribenia.flix.MoviesActivity;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class MovieListUpdater implements Runnable {
    public final MoviesActivity activity;
    public final String search;
    public final int token;
    public final int total;
    public final List items;
    public final int mode;
    /**
     * The token must be the value of activity.preloadSequence taken when the request started; run()
     * compares it again so that a later request makes this result stale.
     */
    public MovieListUpdater(int token, MoviesActivity activity, String search, int total, List items, int mode) {
        this.mode = mode;
        this.token = token;
        this.activity = activity;
        this.search = search;
        this.total = total;
        this.items = items;
    }
    @Override
    public final void run() {
        switch (mode) {
            case 0:
                int token = this.token;
                MoviesActivity activity = this.activity;
                String search = this.search;
                int total = this.total;
                List items = this.items;
                // Results of an outdated request or another category are dropped
                if (token != activity.preloadSequence.get() || !search.equals(activity.currentCategoryName)) {
                    return;
                }
                activity.refreshCategoryHighlight();
                // clearMovies runs before the new total and items are stored, so movieItems holds
                // only this result and renderedCount equals its size.
                activity.clearMovies();
                activity.totalMovies = total;
                activity.movieItems.addAll(items);
                activity.renderedCount = items.size();
                ItemGridAdapter adapter = activity.moviesAdapter;
                if (adapter != null) {
                    // Watch progress is shown only when the current category is the literal
                    // "Continuar assistindo".
                    adapter.setShowWatchProgress(Intrinsics.areEqual(activity.currentCategoryName, "Continuar assistindo"));
                    // The adapter field is read again before each use, and a null read throws
                    // Kotlin's uninitialized-property exception naming filmesAdapter instead of
                    // returning.
                    adapter = activity.moviesAdapter;
                    if (adapter != null) {
                        adapter.replaceItems(activity.movieItems);
                        MoviesActivity.updateSearchHint(activity);
                        if (!activity.movieItems.isEmpty()) {
                            View view = activity.moviesGrid;
                            if (view != null) {
                                // The grid task is posted rather than run, so it executes on a
                                // later pass of the grid's message queue, after this method has
                                // returned.
                                view.post(new MoviesActivityTask(activity, 9));
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("gridFilmes");
                                throw null;
                            }
                        } else {
                            // With no items nothing is posted; isPaused is cleared and
                            // scheduleRefresh is called instead.
                            activity.isPaused = false;
                            activity.scheduleRefresh();
                        }
                        // Preload the category that follows the current one
                        int indexOf = activity.categories.indexOf(search);
                        // indexOf is advanced to the next category, and a missing category (-1) or
                        // the last one (index reaches size) stops here. Example: with categories
                        // [A, B, C], search B gives index 2, so C is considered for preload;
                        // search C gives 3 and returns.
                        if (indexOf == -1 || ++indexOf < 0 || indexOf >= activity.categories.size()) {
                            return;
                        }
                        String str = (String) activity.categories.get(indexOf);
                        boolean containsKey;
                        synchronized (activity.categoryCache) {
                            containsKey = activity.categoryCache.containsKey(str);
                        }
                        if (!containsKey) {
                            if (!activity.seenStreamIds.contains(str) && MoviesActivity.isRegularCategory(str) && !activity.isAdultCategory(str)) {
                                // The name is added to seenStreamIds before the task is queued, so
                                // a second result for the same category will not queue a duplicate
                                // preload; only regular, non-adult categories qualify.
                                activity.seenStreamIds.add(str);
                                activity.getIoExecutor().execute(new MoviesTask(activity, str));
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("filmesAdapter");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("filmesAdapter");
                throw null;
            default:
                MoviesActivity activity2 = this.activity;
                // Search results are kept only if the token still matches and the current category
                // is "__BUSCA__" followed by this search text; otherwise the run does nothing.
                if (this.token == activity2.preloadSequence.get() && Intrinsics.areEqual(activity2.currentCategoryName, "__BUSCA__".concat(this.search))) {
                    int total2 = this.total;
                    activity2.totalMovies = total2;
                    ArrayList movies = activity2.movieItems;
                    // movieItems is cleared and refilled in place, so the adapter receives the
                    // same list object the activity holds.
                    movies.clear();
                    movies.addAll(this.items);
                    activity2.renderedCount = movies.size();
                    ItemGridAdapter adapter2 = activity2.moviesAdapter;
                    if (adapter2 != null) {
                        adapter2.setShowWatchProgress(Intrinsics.areEqual(activity2.currentCategoryName, "Continuar assistindo"));
                        ItemGridAdapter adapter3 = activity2.moviesAdapter;
                        if (adapter3 != null) {
                            adapter3.replaceItems(movies);
                            // A non-positive total shows "Resultados: 0"; otherwise
                            // StringUtils.format builds the label from the shown count, the total,
                            // the "Resultados: " prefix and the "/" separator.
                            String str2 = total2 <= 0 ? "Resultados: 0" : StringUtils.format(movies.size(), total2, "Resultados: ", "/");
                            TextView textView = activity2.searchHintText;
                            if (textView != null) {
                                textView.setText(activity2.decorateHint(str2));
                                // Unlike the category path, an empty search result posts nothing
                                // and schedules no refresh.
                                if (!movies.isEmpty()) {
                                    View view2 = activity2.moviesGrid;
                                    if (view2 != null) {
                                        view2.post(new MoviesActivityTask(activity2, 10));
                                        return;
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("gridFilmes");
                                        throw null;
                                    }
                                }
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("txtBuscarHint");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("filmesAdapter");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("filmesAdapter");
                    throw null;
                }
                return;
        }
    }
}
