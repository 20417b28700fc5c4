/*
 * Each mode selects one switch case that reads or updates fields of the given activity, mostly its
 * movie grid and category list. The cases restore or reset the grid selection, prefetch around the
 * first visible cell, refresh highlights and adapters, or show a removal toast. Several cases wrap
 * their work in try blocks that swallow exceptions, so a failed view call leaves the UI as it was
 * instead of propagating out of run.
 */
package app.core;

import android.widget.TextView;
import android.widget.Toast;

import com.pribenia.flix.MoviesActivity;

// Runs one of several UI updates on a MoviesActivity, selected by mode.
public final class MoviesActivityTask implements Runnable {

    public final MoviesActivity activity;
    public final int mode;

    public MoviesActivityTask(MoviesActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                try {
                    activity.moviesGrid.setSelection(activity.lastOpenedIndex);
                    activity.moviesGrid.requestFocus();
                    // first and last bound the visible cells. With first 0 and no children, last
                    // is -1, the max calls turn the check into 0 >= 0, and prefetch still runs at
                    // 0. With first 5 and no children, the check is 4 >= 5 and prefetch is
                    // skipped.
                    int first = activity.moviesGrid.getFirstVisiblePosition();
                    int last = first + activity.moviesGrid.getChildCount() - 1;
                    if (Math.max(0, last) >= Math.max(0, first)) {
                        activity.moviesAdapter.prefetchAround(Math.max(0, first));
                    }
                } catch (Exception ignored) {
                }
                return;
            case 1:
                activity.updateGridColumns();
                return;
            case 2:
                TextView txtHint = activity.searchHintText;
                txtHint.setText("Carregando cat\u00e1logo...");
                return;
            case 3:
                activity.refreshCategoryHighlight();
                return;
            case 4:
                try {
                    // An empty item list, or any exception, falls back to scheduleRefresh instead
                    // of selecting position 0.
                    if (!activity.movieItems.isEmpty()) {
                        activity.moviesGrid.setSelection(0);
                        activity.moviesGrid.requestFocus();
                    } else {
                        activity.scheduleRefresh();
                    }
                } catch (Exception ignored) {
                    activity.scheduleRefresh();
                }
                return;
            case 5:
                int targetIndex = activity.lastGridIndex;
                // Passes -1 to updateGridFocus rather than a grid position.
                activity.updateGridFocus(-1);
                return;
            case 6:
                try {
                    int idx = activity.selectedCategoryIndex;
                    int max = activity.categories.size() - 1;
                    // The upper bound is size-1 but never below 0, so with three categories an
                    // index of 7 is bounded by 2, and an empty list gives bounds 0 and 0.
                    // setSelection is still skipped when the list is empty, though focus is
                    // requested either way.
                    idx = MathUtils.clamp(idx, 0, max >= 0 ? max : 0);
                    if (!activity.categories.isEmpty()) {
                        activity.categoriesList.setSelection(idx);
                    }
                    activity.categoriesList.requestFocus();
                } catch (Exception ignored) {
                    try {
                        activity.categoriesList.requestFocus();
                    } catch (Exception ignored2) {
                    }
                }
                return;
            case 7:
                Toast.makeText(activity, "Removido de Continuar assistindo", Toast.LENGTH_SHORT).show();
                // getOrNull yields null for an index outside the list, and that null is treated as
                // an empty name, so no reload happens. The category is reloaded only when the
                // selected one carries the same name shown in the toast.
                String selectedName = (String) kotlin.collections.CollectionsKt.getOrNull(activity.categories, activity.selectedCategoryIndex);
                if ((selectedName == null ? "" : selectedName).equals("Continuar assistindo")) {
                    activity.loadCategory("Continuar assistindo");
                }
                activity.cancelPendingSelection();
                return;
            case 8:
                activity.categoriesAdapter.notifyDataSetChanged();
                return;
            case 9:
                try {
                    activity.moviesGrid.setSelection(0);
                    int first = activity.moviesGrid.getFirstVisiblePosition();
                    first = Math.max(0, first);
                    int last = first + activity.moviesGrid.getChildCount() - 1;
                    last = Math.max(0, last);
                    if (last >= first) {
                        activity.moviesAdapter.prefetchAround(first);
                    }
                    // Focus is retaken only if the activity was paused or the grid already held
                    // focus. The finally block clears isPaused even when a view call throws.
                    if (activity.isPaused || activity.moviesGrid.hasFocus()) {
                        activity.moviesGrid.requestFocus();
                    }
                } catch (Exception ignored) {
                } finally {
                    activity.isPaused = false;
                }
                return;
            case 10:
                // Performs the same top reset and prefetch as mode 9, but leaves focus and
                // isPaused untouched.
                try {
                    activity.moviesGrid.setSelection(0);
                    int first = activity.moviesGrid.getFirstVisiblePosition();
                    first = Math.max(0, first);
                    int last = first + activity.moviesGrid.getChildCount() - 1;
                    last = Math.max(0, last);
                    if (last >= first) {
                        activity.moviesAdapter.prefetchAround(first);
                    }
                } catch (Exception ignored) {
                }
                return;
            // Any mode outside 0 to 10 behaves like mode 8.
            default:
                activity.categoriesAdapter.notifyDataSetChanged();
                return;
        }
    }
}
