/*
 * Runnable that carries out one of several grid-screen tasks on a KidsContentActivity, chosen by a
 * task number fixed at construction. It reads and writes the activity's shared fields directly:
 * grid, adapter, allItems, shownItems, loadedCount, pageSize, reachedEnd, loading and repo. Paging
 * moves the next slice of allItems into shownItems and the adapter. The loading tasks fetch a page
 * or the cached catalog and hand the result back through the activity's handler. Most tasks wrap
 * their work in a catch-all, so a failure, including an uninitialized grid or adapter, is dropped
 * silently instead of reaching the caller.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.pribenia.flix.KidsContentActivity;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class KidsContentLoader implements Runnable {
    // Selects which UI task this runnable performs.
    public final int taskId;
    /**
     * Activity whose views and paging state every task reads and changes; it is the only state the
     * runnable uses besides taskId.
     */
    public final KidsContentActivity activity;

    /**
     * Argument order is activity then task number; the number selects the switch case in run, and
     * any value outside 0 to 7 goes to the default branch.
     */
    public KidsContentLoader(KidsContentActivity kidsContentActivity, int i) {
        this.taskId = i;
        this.activity = kidsContentActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.taskId;
        KidsContentActivity kidsContentActivity = this.activity;
        switch (i) {
            // Moves focus to the grid, as tasks 3 and 5 also do. An uninitialized grid throws a
            // RuntimeException from the Kotlin helper, which the catch swallows.
            case 0:
                try {
                    View view = kidsContentActivity.grid;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("grid");
                        throw null;
                    }
                    view.requestFocus();
                    return;
                } catch (Exception e) {
                    return;
                }
            // Appends the next page of allItems. Example: loadedCount 20, pageSize 20 and 30 items
            // give to 40, clamped to 30, so items 20 to 29 are shown, loadedCount becomes 30 and
            // reachedEnd turns true.
            case 1:
                int defaultCode2 = KidsContentActivity.DEFAULT_CODE;
                try {
                    int start = kidsContentActivity.loadedCount;
                    int pageSize = kidsContentActivity.pageSize;
                    int to = start + pageSize;
                    ArrayList allItems = kidsContentActivity.allItems;
                    int size = allItems.size();
                    if (to > size) {
                        to = size;
                    }
                    int from = start;
                    // Nothing is left to show, for example with an empty list or with every item
                    // already loaded: the end is flagged and onPageLoaded still runs.
                    if (from >= to) {
                        kidsContentActivity.reachedEnd = true;
                        kidsContentActivity.onPageLoaded();
                        return;
                    }
                    List subList = allItems.subList(from, to);
                    // The same slice goes to shownItems and then to the adapter. If the adapter is
                    // missing, shownItems and loadedCount have already advanced but onPageLoaded
                    // is skipped.
                    kidsContentActivity.shownItems.addAll(subList);
                    kidsContentActivity.loadedCount = to;
                    KidsContentAdapter gridAdapter = null;
                    kidsContentActivity.reachedEnd = to >= allItems.size();
                    KidsContentAdapter gridAdapter2 = kidsContentActivity.adapter;
                    if (gridAdapter2 != null) {
                        gridAdapter = gridAdapter2;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                    gridAdapter.addItems(subList);
                    kidsContentActivity.onPageLoaded();
                    return;
                } catch (Exception e) {
                    return;
                } finally {
                    kidsContentActivity.loading = false;
                }
            case 2:
                // Fetches the page starting at loadedCount through loadPage, then posts
                // KidsContentLoader2 task 0 with the result to the activity's handler, so the page
                // is applied on the handler's thread. Unlike the other tasks, this one has no
                // catch.
                List page = kidsContentActivity.loadPage(kidsContentActivity.loadedCount, kidsContentActivity.pageSize);
                kidsContentActivity.handler.post(new KidsContentLoader2(0, kidsContentActivity, page));
                return;
            case 3:
                try {
                    View view2 = kidsContentActivity.grid;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("grid");
                        throw null;
                    }
                    view2.requestFocus();
                    return;
                } catch (Exception e2) {
                    return;
                }
            case 4:
                int defaultCode3 = KidsContentActivity.DEFAULT_CODE;
                String str = "";
                try {
                    // The cache read and the freshness check sit in separate try blocks, so a
                    // failure in one still lets the other run; their defaults are an empty string
                    // and false.
                    com.pribenia.flix.CatalogDatabase repository = kidsContentActivity.repo;
                    if (repository == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("repo");
                        throw null;
                    }
                    str = repository.getKidsHomeCache();
                } catch (Exception e3) {
                }
                boolean z = false;
                try {
                    com.pribenia.flix.CatalogDatabase repository2 = kidsContentActivity.repo;
                    if (repository2 != null) {
                        z = repository2.isKidsHomeCacheFresh();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("repo");
                        throw null;
                    }
                } catch (Exception e4) {
                }
                CatalogSnapshot data = null;
                // A blank or unreadable cache leaves data null. The update task is posted either
                // way, so the activity always gets the freshness flag, even without a snapshot.
                if (!kotlin.text.StringsKt.isBlank(str)) {
                    try {
                        data = kidsContentActivity.fetchCatalog(str);
                    } catch (Exception e5) {
                    }
                }
                kidsContentActivity.handler.post(new com.pribenia.flix.CatalogUpdateTask(data, kidsContentActivity, z));
                return;
            case 5:
                try {
                    View view3 = kidsContentActivity.grid;
                    if (view3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("grid");
                        throw null;
                    }
                    view3.requestFocus();
                    return;
                } catch (Exception e6) {
                    return;
                }
            case 6:
                int defaultCode4 = KidsContentActivity.DEFAULT_CODE;
                try {
                    // Moves the selection back to the first item before refreshing.
                    GridView gridView = kidsContentActivity.grid;
                    if (gridView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("grid");
                        throw null;
                    }
                    gridView.setSelection(0);
                    AdapterView adapterView = kidsContentActivity.grid;
                    if (adapterView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("grid");
                        throw null;
                    }
                    // Works out the on-screen cells (first visible 0 with 12 children gives 0 to
                    // 11; Math.max keeps the range from going negative when the grid is empty)
                    // and refreshes the grid's cells.
                    int max = Math.max(0, adapterView.getFirstVisiblePosition());
                    ViewGroup viewGroup = kidsContentActivity.grid;
                    if (viewGroup == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("grid");
                        throw null;
                    }
                    int max2 = Math.max(0, (max + viewGroup.getChildCount()) - 1);
                    KidsContentAdapter gridAdapter3 = kidsContentActivity.adapter;
                    if (gridAdapter3 != null) {
                        // Redraws all cells from the adapter's current data.
                        gridAdapter3.notifyDataSetChanged();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                } catch (Exception e7) {
                    return;
                }
            case 7:
                // Outside games mode this task does nothing; in games mode it puts a fixed message
                // in the status text.
                if (kidsContentActivity.gamesMode) {
                    TextView textView = kidsContentActivity.txtStatus;
                    if (textView != null) {
                        textView.setText("Games indisponíveis");
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("txtStatus");
                        throw null;
                    }
                }
                return;
            default:
                // Same steps as task 6: the selection is reset to the first item, then the adapter
                // is fully refreshed, with errors swallowed.
                int defaultCode5 = KidsContentActivity.DEFAULT_CODE;
                try {
                    GridView gridView2 = kidsContentActivity.grid;
                    if (gridView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("grid");
                        throw null;
                    }
                    gridView2.setSelection(0);
                    AdapterView adapterView2 = kidsContentActivity.grid;
                    if (adapterView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("grid");
                        throw null;
                    }
                    int max3 = Math.max(0, adapterView2.getFirstVisiblePosition());
                    ViewGroup viewGroup2 = kidsContentActivity.grid;
                    if (viewGroup2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("grid");
                        throw null;
                    }
                    int max4 = Math.max(0, (max3 + viewGroup2.getChildCount()) - 1);
                    KidsContentAdapter gridAdapter4 = kidsContentActivity.adapter;
                    if (gridAdapter4 != null) {
                        gridAdapter4.notifyDataSetChanged();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                        throw null;
                    }
                } catch (Exception e8) {
                    return;
                }
        }
    }
}
