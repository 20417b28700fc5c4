/*
 * Delivers a finished search page to the kids screen, or drops it if it is stale. A result is
 * stale when a newer request or a changed query has replaced the one it was built for.
 */
package com.pribenia.flix;

import android.widget.BaseAdapter;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SearchResultTask implements Runnable {
    public final List result;
    public final KidsContentActivity activity;
    public final String query;
    public final int total;
    /**
     * Copy of the screen's requestGeneration taken when the search started, compared again in run.
     */
    public final int generation;

    public SearchResultTask(int i, KidsContentActivity kidsContentActivity, String str, List list, int i2) {
        this.generation = i;
        this.activity = kidsContentActivity;
        this.query = str;
        this.result = list;
        this.total = i2;
    }

    @Override
    public final void run() {
        int i = this.generation;
        int i2 = this.total;
        KidsContentActivity kidsContentActivity = this.activity;
        String str = this.query;
        List list = this.result;
        // Both checks must pass: the generation must still match, and the screen's trimmed current
        // query must equal the searched text. Results from an older request or older text are
        // silently discarded.
        if (i == kidsContentActivity.requestGeneration.get() && Intrinsics.areEqual(StringsKt.trim(kidsContentActivity.searchQuery).toString(), str)) {
            kidsContentActivity.showPage(list, i2, KidsContentActivity.LoadMode.SEARCH_PAGED);
            BaseAdapter baseAdapter = kidsContentActivity.categoriasAdapter;
            if (baseAdapter != null) {
                baseAdapter.notifyDataSetChanged();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("categoriasAdapter");
                throw null;
            }
        }
    }
}
