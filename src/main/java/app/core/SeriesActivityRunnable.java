/*
 * Runs one of several deferred UI steps on a SeriesActivity, choosing the step by the int code
 * fixed at construction. Each branch reads and changes the activity's fields directly: the poster
 * grid, the category list, their adapters, the loaded series and categories, the selected category
 * index and the hasMore flag. When a view or adapter field is still null, the Kotlin intrinsic
 * throws an UninitializedPropertyAccessException that names the field. Cases 2, 4, 6 and 8 catch
 * exceptions, so for them the step ends quietly, or in case 2 falls back to postUiRefresh. In case
 * 5 and the default the exception escapes run.
 */
package app.core;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.pribenia.flix.SeriesActivity;
import com.pribenia.flix.SeriesPosterAdapter;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

/** Deferred UI step posted by SeriesActivity; {@code action} selects which step runs. */
public final class SeriesActivityRunnable implements Runnable {
    /**
     * Picks the branch in run: codes 0 to 8 each have a step, and any other value repeats case 5's
     * adapter refresh.
     */
    public final int action;
    public final SeriesActivity activity;

    public SeriesActivityRunnable(SeriesActivity seriesActivity, int i) {
        this.action = i;
        this.activity = seriesActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SeriesPosterAdapter seriesPosterAdapter;
        int i = this.action;
        SeriesActivity seriesActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = SeriesActivity.DEFAULT_INDEX;
                seriesActivity.updateGridLayout();
                return;
            case 1:
                int i3 = SeriesActivity.DEFAULT_INDEX;
                seriesActivity.refreshCategoryHighlight();
                return;
            case 2:
                int i4 = SeriesActivity.DEFAULT_INDEX;
                try {
                    // With no series loaded there is nothing to select, so the step hands over to
                    // postUiRefresh. The same fallback runs if anything below throws, including on
                    // a null gridSeries.
                    if (seriesActivity.seriesList.isEmpty()) {
                        seriesActivity.postUiRefresh();
                    } else {
                        GridView gridView = seriesActivity.gridSeries;
                        if (gridView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("gridSeries");
                            throw null;
                        }
                        // Selection is set before focus is requested, so the grid is at position 0
                        // when it takes focus.
                        gridView.setSelection(0);
                        View view = seriesActivity.gridSeries;
                        if (view == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("gridSeries");
                            throw null;
                        }
                        view.requestFocus();
                    }
                    return;
                } catch (Exception unused) {
                    seriesActivity.postUiRefresh();
                    return;
                }
            case 3:
                int i5 = seriesActivity.lastFocusedPosition;
                seriesActivity.updateGridSelection(-1);
                return;
            case 4:
                int i6 = SeriesActivity.DEFAULT_INDEX;
                try {
                    // Reads the stored category index and the category list straight from the
                    // activity; both must be set before this step runs.
                    int selectedIndex = seriesActivity.selectedCategoryIndex;
                    ArrayList categoryList = seriesActivity.categories;
                    int lastIndex = categoryList.size() - 1;
                    // The upper bound passed to clamp is lastIndex floored at 0. With 3 categories
                    // it is 2, and with none it is 0 rather than -1.
                    int k2 = MathUtils.clamp(selectedIndex, 0, lastIndex < 0 ? 0 : lastIndex);
                    // An empty list skips setSelection, but focus is still requested below.
                    if (!categoryList.isEmpty()) {
                        ListView listView = seriesActivity.listCategorias;
                        if (listView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("listCategorias");
                            throw null;
                        }
                        listView.setSelection(k2);
                    }
                    // If anything above throws, the catch tries focusing the list once more. A
                    // second failure is dropped, so this case never throws out of run.
                    View view2 = seriesActivity.listCategorias;
                    if (view2 != null) {
                        view2.requestFocus();
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("listCategorias");
                        throw null;
                    }
                } catch (Exception unused2) {
                    try {
                        View view3 = seriesActivity.listCategorias;
                        if (view3 != null) {
                            view3.requestFocus();
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("listCategorias");
                            throw null;
                        }
                    } catch (Exception unused3) {
                        return;
                    }
                }
            case 5:
                // Unlike the cases that catch, a null categoriasAdapter here throws out of run.
                BaseAdapter baseAdapter = seriesActivity.categoriasAdapter;
                if (baseAdapter != null) {
                    baseAdapter.notifyDataSetChanged();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("categoriasAdapter");
                    throw null;
                }
            case 6:
                int i7 = SeriesActivity.DEFAULT_INDEX;
                try {
                    try {
                        GridView gridView2 = seriesActivity.gridSeries;
                        if (gridView2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("gridSeries");
                            throw null;
                        }
                        gridView2.setSelection(0);
                        GridView gridView3 = seriesActivity.gridSeries;
                        if (gridView3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("gridSeries");
                            throw null;
                        }
                        // A negative first visible position is floored to 0 before the last
                        // visible index is worked out from it.
                        int firstVisiblePosition = gridView3.getFirstVisiblePosition();
                        if (firstVisiblePosition < 0) {
                            firstVisiblePosition = 0;
                        }
                        GridView gridView4 = seriesActivity.gridSeries;
                        if (gridView4 != null) {
                            // Last visible index = first visible + child count - 1, floored at 0.
                            // Example: first 0 with 12 children gives 11, so prefetchAround(0)
                            // runs. First 0 with 0 children gives -1, floored to 0, so it still
                            // runs. First 5 with 0 children gives 4, which is below 5, so the
                            // prefetch is skipped.
                            int childCount = (firstVisiblePosition + gridView4.getChildCount()) - 1;
                            if (childCount < 0) {
                                childCount = 0;
                            }
                            SeriesPosterAdapter seriesPosterAdapter2 = seriesActivity.seriesAdapter;
                            if (seriesPosterAdapter2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("seriesAdapter");
                                throw null;
                            }
                            if (firstVisiblePosition >= 0 && childCount >= firstVisiblePosition) {
                                seriesPosterAdapter2.prefetchAround(firstVisiblePosition);
                            }
                            // Focus is requested when hasMore was set or the grid already has
                            // focus; otherwise the step returns and leaves focus where it is.
                            if (!seriesActivity.hasMore) {
                                GridView gridView5 = seriesActivity.gridSeries;
                                if (gridView5 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("gridSeries");
                                    throw null;
                                }
                                if (!gridView5.hasFocus()) {
                                    return;
                                }
                            }
                            GridView gridView6 = seriesActivity.gridSeries;
                            if (gridView6 != null) {
                                gridView6.requestFocus();
                                return;
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("gridSeries");
                                throw null;
                            }
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("gridSeries");
                        throw null;
                    } finally {
                        // Clears hasMore on every exit from this case, including the early return
                        // and any exception, before the outer catch swallows it.
                        seriesActivity.hasMore = false;
                    }
                } catch (Exception unused4) {
                    return;
                }
            case 7:
                int i8 = SeriesActivity.DEFAULT_INDEX;
                // Duration 0 is Toast.LENGTH_SHORT. The message shows before the category check
                // and the reload.
                Toast.makeText(seriesActivity, "Removido de Continuar assistindo", 0).show();
                // getOrNull gives null for an index outside categories, and that becomes "" and
                // never matches. An out-of-range selection therefore only skips the re-select, and
                // reloadContent still runs.
                String str = (String) kotlin.collections.CollectionsKt.getOrNull(seriesActivity.categories, seriesActivity.selectedCategoryIndex);
                if (str == null) {
                    str = "";
                }
                if (str.equals("Continuar assistindo")) {
                    // The same index is passed back in, so the currently shown category is
                    // selected again only when it is the one named in the message.
                    seriesActivity.selectCategory(seriesActivity.selectedCategoryIndex);
                }
                seriesActivity.reloadContent();
                return;
            case 8:
                int i9 = SeriesActivity.DEFAULT_INDEX;
                int firstVisiblePosition2;
                try {
                    // Same selection and visible-range prefetch as case 6, but without the focus
                    // step and without touching hasMore. A range whose last index falls below the
                    // first returns before prefetchAround.
                    GridView gridView7 = seriesActivity.gridSeries;
                    if (gridView7 != null) {
                        gridView7.setSelection(0);
                        GridView gridView8 = seriesActivity.gridSeries;
                        if (gridView8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("gridSeries");
                            throw null;
                        }
                        firstVisiblePosition2 = gridView8.getFirstVisiblePosition();
                        if (firstVisiblePosition2 < 0) {
                            firstVisiblePosition2 = 0;
                        }
                        GridView gridView9 = seriesActivity.gridSeries;
                        if (gridView9 != null) {
                            int childCount2 = (firstVisiblePosition2 + gridView9.getChildCount()) - 1;
                            int i10 = childCount2 >= 0 ? childCount2 : 0;
                            seriesPosterAdapter = seriesActivity.seriesAdapter;
                            if (seriesPosterAdapter == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("seriesAdapter");
                                throw null;
                            }
                            if (firstVisiblePosition2 < 0 || i10 < firstVisiblePosition2) {
                                return;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("gridSeries");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("gridSeries");
                        throw null;
                    }
                    seriesPosterAdapter.prefetchAround(firstVisiblePosition2);
                    return;
                } catch (Exception unused5) {
                    return;
                }
            default:
                // Any code outside 0 to 8 does the same as case 5, including throwing when
                // categoriasAdapter is null.
                BaseAdapter baseAdapter2 = seriesActivity.categoriasAdapter;
                if (baseAdapter2 != null) {
                    baseAdapter2.notifyDataSetChanged();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("categoriasAdapter");
                    throw null;
                }
        }
    }
}
