package com.pribenia.flix;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class TodosPageTask implements Runnable {
    public final KidsContentActivity activity;
    public final List pageItems;
    public final int total;
    /**
     * The requestGeneration value captured when the load started.
     */
    public final int generation;

    public TodosPageTask(int i, KidsContentActivity kidsContentActivity, int i2, List list) {
        this.generation = i;
        this.activity = kidsContentActivity;
        this.total = i2;
        this.pageItems = list;
    }

    @Override
    public final void run() {
        int i = this.generation;
        KidsContentActivity kidsContentActivity = this.activity;
        int i2 = this.total;
        List list = this.pageItems;
        if (i == kidsContentActivity.requestGeneration.get()) {
            kidsContentActivity.categoryCounts.put("Todos", Integer.valueOf(i2));
            kidsContentActivity.updateCategories();
            BaseAdapter baseAdapter = kidsContentActivity.categoriasAdapter;
            if (baseAdapter != null) {
                baseAdapter.notifyDataSetChanged();
                kidsContentActivity.selectedCategory = "Todos";
                kidsContentActivity.isSearching = false;
                kidsContentActivity.showPage(list, i2, KidsContentActivity.LoadMode.TODOS_PAGED);
                // Any exception in the focus step is caught and dropped, including the errors for
                // a missing list or grid thrown inside it. The page has already been shown by
                // then.
                try {
                    ListView listView = kidsContentActivity.listCategorias;
                    if (listView != null) {
                        listView.setSelection(0);
                        View view = kidsContentActivity.grid;
                        if (view != null) {
                            view.requestFocus();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("grid");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("listCategorias");
                        throw null;
                    }
                } catch (Exception unused) {
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("categoriasAdapter");
                throw null;
            }
        }
    }
}
