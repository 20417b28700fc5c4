/*
 * Runnable that does one of three jobs for the movies screen, chosen by variant. Variant 0
 * refreshes the category list and reloads the named category if it is still selected. Variant 1
 * counts a category's items, records the count in the activity's maps and cache, and posts a UI
 * refresh to mainHandler. Any other variant treats text as the search box contents: it leaves,
 * ignores or starts a search, and a search's results come from a CategoryLoader run on the IO
 * executor.
 */
package app.core;

import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pribenia.flix.CatalogDatabase;
import com.pribenia.flix.ItemGridAdapter;
import com.pribenia.flix.MoviesActivity;

import java.util.ArrayList;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class MoviesTask implements Runnable {
    public final int variant;
    public final MoviesActivity activity;
    public final String text;

    /**
     * variant picks the job: 0 for refresh, 1 for count, any other value for search text.
     */
    public MoviesTask(int i, MoviesActivity moviesActivity, String str) {
        this.variant = i;
        this.activity = moviesActivity;
        this.text = str;
    }

    /**
     * Same as passing variant 1, the category-count job.
     */
    public MoviesTask(MoviesActivity moviesActivity, String str) {
        this.variant = 1;
        this.text = str;
        this.activity = moviesActivity;
    }

    @Override
    public final void run() {
        int size;
        String str3 = this.text;
        MoviesActivity moviesActivity = this.activity;
        switch (this.variant) {
            case 0:
                TextView textView = moviesActivity.searchHintText;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtBuscarHint");
                    throw null;
                }
                textView.setText("");
                BaseAdapter baseAdapter = moviesActivity.categoriesAdapter;
                if (baseAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("categoriasAdapter");
                    throw null;
                }
                baseAdapter.notifyDataSetChanged();
                int i = moviesActivity.selectedCategoryIndex;
                // Reloads only if the current selection still names this category. An index past
                // the end makes getOrNull return null, so no reload happens.
                if (i >= 0 && Intrinsics.areEqual(kotlin.collections.CollectionsKt.getOrNull(moviesActivity.categories, i), str3)) {
                    moviesActivity.loadCategory(str3);
                }
                break;
            case 1:
                try {
                    // The adult category is counted by listing rows of type "adult" and taking the
                    // list size. Every other category uses countByCategory.
                    if (str3.equals("Adultos +18")) {
                        CatalogDatabase catalogDatabase = moviesActivity.dbHelper;
                        if (catalogDatabase == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("repo");
                            throw null;
                        }
                        size = catalogDatabase.listByType("adult").size();
                    } else {
                        CatalogDatabase catalogDatabase2 = moviesActivity.dbHelper;
                        if (catalogDatabase2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("repo");
                            throw null;
                        }
                        size = catalogDatabase2.countByCategory(str3);
                    }
                    int i3 = size;
                    // The count is stored in both maps and the cache before the refresh is posted,
                    // so the posted task sees the new values.
                    moviesActivity.imagesByCategory.put(str3, Integer.valueOf(i3));
                    moviesActivity.metadataSessionCache.put(str3, Boolean.TRUE);
                    moviesActivity.cacheCategory(str3, new CategoryPayload(i3));
                    moviesActivity.mainHandler.post(new MoviesActivityTask(moviesActivity, 11));
                } catch (Exception unused) {
                } finally {
                    // Runs on success and on failure, so the category's entry in seenStreamIds is
                    // always cleared.
                    moviesActivity.seenStreamIds.remove(str3);
                }
                break;
            default:
                String string = kotlin.text.StringsKt.trim(str3).toString();
                ArrayList arrayList2 = moviesActivity.categories;
                // A selection index out of range falls back to an empty category name.
                String str6 = (String) kotlin.collections.CollectionsKt.getOrNull(arrayList2, moviesActivity.selectedCategoryIndex);
                if (str6 == null) {
                    str6 = "";
                }
                // In the adult category, search is disabled: only the hint is reset and nothing
                // loads.
                if (moviesActivity.isAdultCategory(str6)) {
                    TextView textView2 = moviesActivity.searchHintText;
                    if (textView2 != null) {
                        textView2.setText(moviesActivity.decorateHint(""));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("txtBuscarHint");
                        throw null;
                    }
                } else if (string.length() < 2) {
                    if (moviesActivity.searchActive) {
                        moviesActivity.searchActive = false;
                        TextView textView4 = moviesActivity.searchHintText;
                        if (textView4 != null) {
                            textView4.setText(moviesActivity.decorateHint(""));
                            moviesActivity.loadCategory(str6);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("txtBuscarHint");
                            throw null;
                        }
                    }
                } else {
                    moviesActivity.searchActive = true;
                    // Trimming already-trimmed text changes nothing, so this length check always
                    // passes here.
                    String string2 = kotlin.text.StringsKt.trim(string).toString();
                    if (string2.length() >= 2) {
                        // Each search takes the next sequence number, which is handed to the
                        // loader along with the query.
                        int iIncrementAndGet = moviesActivity.preloadSequence.incrementAndGet();
                        // The "__BUSCA__" prefix keeps search result keys apart from plain
                        // category names.
                        moviesActivity.currentCategoryName = "__BUSCA__".concat(string2);
                        moviesActivity.requestedQuery = string2;
                        moviesActivity.searchActive = true;
                        moviesActivity.clearMovies();
                        ItemGridAdapter itemGridAdapter6 = moviesActivity.moviesAdapter;
                        if (itemGridAdapter6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("filmesAdapter");
                            throw null;
                        }
                        itemGridAdapter6.setShowWatchProgress(false);
                        ItemGridAdapter itemGridAdapter7 = moviesActivity.moviesAdapter;
                        if (itemGridAdapter7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("filmesAdapter");
                            throw null;
                        }
                        itemGridAdapter7.replaceItems(EmptyList.INSTANCE);
                        TextView textView3 = moviesActivity.searchHintText;
                        if (textView3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("txtBuscarHint");
                            throw null;
                        }
                        textView3.setText("Buscando...");
                        // The loader runs off the calling thread on the IO executor, with variant
                        // 1, the query and the sequence number.
                        moviesActivity.getIoExecutor().execute(new CategoryLoader(moviesActivity, string2, iIncrementAndGet, 1));
                    }
                }
                break;
        }
    }
}
