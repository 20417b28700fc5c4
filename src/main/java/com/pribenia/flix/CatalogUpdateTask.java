package com.pribenia.flix;

import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

import app.core.CatalogSnapshot;
import app.core.MathUtils;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class CatalogUpdateTask implements Runnable {
    /**
     * Picks the branch in run: the snapshot constructor sets 0 and the section constructor sets 1.
     */
    public final int kind;
    /**
     * For kind 0, false shows an updating message and submits another load with true. For kind 1,
     * true lets a pending reload run in place of focus handling.
     */
    public final boolean flag;
    /**
     * Holds the snapshot for kind 0, which may be null, or the premium screen for kind 1.
     */
    public final Object subject;
    /**
     * Holds the kids screen for kind 0, or the section handed to the delayed follow-up for kind 1.
     */
    public final Object argument;

    public CatalogUpdateTask(Premium4UnifiedActivity premium4UnifiedActivity, boolean z, Premium4UnifiedActivity.Section section) {
        this.kind = 1;
        this.subject = premium4UnifiedActivity;
        this.flag = z;
        this.argument = section;
    }

    @Override
    public final void run() {
        int i;
        switch (this.kind) {
            case 0:
                boolean z = this.flag;
                final KidsContentActivity kidsContentActivity = (KidsContentActivity) this.argument;
                CatalogSnapshot snapshot = (CatalogSnapshot) this.subject;
                // With a null snapshot there is nothing to show, so the screen shows its loading
                // state and a background load is submitted with false.
                if (snapshot != null) {
                    // Each collection is cleared before the copy, so no entries from an earlier
                    // snapshot survive.
                    kidsContentActivity.categories.clear();
                    kidsContentActivity.categories.addAll(snapshot.categories);
                    kidsContentActivity.categoryCounts.clear();
                    kidsContentActivity.categoryCounts.putAll(snapshot.counts);
                    kidsContentActivity.categoryItems.clear();
                    kidsContentActivity.categoryItems.putAll(snapshot.items);
                    kidsContentActivity.catalogLoaded = true;
                    kidsContentActivity.updateCategories();
                    BaseAdapter baseAdapter = kidsContentActivity.categoriasAdapter;
                    if (baseAdapter != null) {
                        baseAdapter.notifyDataSetChanged();
                        List list = (List) kidsContentActivity.categoryItems.get("Todos");
                        List firstPage = list != null ? CollectionsKt.take(list, kidsContentActivity.pageSize) : null;
                        if (firstPage == null) {
                            firstPage = CollectionsKt.take(CollectionsKt.flatten((Iterable) kidsContentActivity.categoryItems.values()), kidsContentActivity.pageSize);
                        }
                        Integer num = (Integer) kidsContentActivity.categoryCounts.get("Todos");
                        if (num != null) {
                            i = num.intValue();
                        } else {
                            i = firstPage.size();
                        }
                        kidsContentActivity.totalCount = i;
                        kidsContentActivity.showPage(firstPage, i, KidsContentActivity.LoadMode.TODOS_PAGED);
                        TextView textView = kidsContentActivity.txtStatus;
                        if (textView != null) {
                            // When flag is false, the status reads as updating and a further
                            // background load is submitted with true.
                            textView.setText(z ? "" : "Atualizando cat\u00e1logo...");
                            if (!z) {
                                kidsContentActivity.executor().execute(new app.core.TaskRunnable2(1, kidsContentActivity, true));
                                return;
                            }
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("txtStatus");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("categoriasAdapter");
                    throw null;
                }
                int i2 = KidsContentActivity.staticState;
                kidsContentActivity.showLoading();
                kidsContentActivity.executor().execute(new app.core.TaskRunnable2(1, kidsContentActivity, false));
                return;
            // Reached for kind 1, the only other value the constructors set.
            default:
                Premium4UnifiedActivity premium4UnifiedActivity = (Premium4UnifiedActivity) this.subject;
                int i3 = Premium4UnifiedActivity.staticState;
                // Section state is applied first, before any selection or focus is touched.
                premium4UnifiedActivity.applySectionState();
                int i4 = premium4UnifiedActivity.pendingSelection;
                boolean restored = false;
                // Restore a pending grid selection when the grid has focus and items
                if (i4 >= 0) {
                    GridView gridView = premium4UnifiedActivity.gridCatalog;
                    if (gridView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("gridCatalog");
                        throw null;
                    }
                    if (gridView.hasFocus()) {
                        Adapter adapter = gridView.getAdapter();
                        // A saved selection is consumed only while the grid has focus and a
                        // non-empty adapter. Otherwise pendingSelection keeps its value for a
                        // later run.
                        if ((adapter != null ? adapter.getCount() : 0) > 0) {
                            premium4UnifiedActivity.pendingSelection = -1;
                            Adapter countAdapter = gridView.getAdapter();
                            // Clamped into the adapter's range, so a pending 12 with 5 items
                            // selects position 4.
                            int k = MathUtils.clamp(i4, 0, (countAdapter != null ? countAdapter.getCount() : 1) - 1);
                            gridView.setSelection(k);
                            premium4UnifiedActivity.updateFocusedItem(k);
                            premium4UnifiedActivity.previewItem(k);
                            restored = true;
                        }
                    }
                }
                if (!restored) {
                    // A requested reload takes the place of focus handling, and the flag is
                    // cleared so it runs once.
                    if (this.flag && premium4UnifiedActivity.pendingReload) {
                        premium4UnifiedActivity.pendingReload = false;
                        premium4UnifiedActivity.reloadCatalog();
                    } else {
                        GridView gridView = premium4UnifiedActivity.gridCatalog;
                        if (gridView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("gridCatalog");
                            throw null;
                        }
                        int position;
                        if (gridView.hasFocus()) {
                            int selected = gridView.getSelectedItemPosition();
                            // A focused grid with no selection reports -1, which is mapped to 0.
                            // An unfocused grid passes -1.
                            position = selected >= 0 ? selected : 0;
                        } else {
                            position = -1;
                        }
                        premium4UnifiedActivity.updateFocusedItem(position);
                    }
                }
                GridView grid = premium4UnifiedActivity.gridCatalog;
                if (grid == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("gridCatalog");
                    throw null;
                }
                // Posted 90 ms later whether or not a selection was restored, carrying the section
                // from the constructor.
                grid.postDelayed(new TaskRunnable(6, premium4UnifiedActivity, (Premium4UnifiedActivity.Section) this.argument), 90L);
                return;
        }
    }

    public CatalogUpdateTask(CatalogSnapshot snapshot, KidsContentActivity kidsContentActivity, boolean z) {
        this.kind = 0;
        this.subject = snapshot;
        this.argument = kidsContentActivity;
        this.flag = z;
    }
}
