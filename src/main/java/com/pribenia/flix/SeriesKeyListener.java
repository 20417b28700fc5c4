/*
 * Handles D-pad keys on the series screen of a SeriesActivity. Kind 0 serves the category list,
 * opening a category or moving focus into the grid. Any other kind serves the poster grid: it
 * moves focus by row and column, opens a series, asks for a PIN on blocked categories, and in
 * "Continuar assistindo" tells a short OK press from a 3-second hold. Key codes are KeyEvent
 * constants (19–22 up, down, left, right; 23 D-pad centre; 66 Enter), and action 0 is down, 1 is
 * up. Returning true consumes the key; false leaves it to the view.
 */
package com.pribenia.flix;

import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import app.core.SeriesHoldTask;
import app.core.SeriesActivityRunnable;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SeriesKeyListener implements View.OnKeyListener {
    /**
     * 0 for the category list; any other value for the grid.
     */
    public final int kind;

    public final SeriesActivity activity;

    public SeriesKeyListener(SeriesActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override  // android.view.View$OnKeyListener
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        SeriesActivity seriesActivity = this.activity;
        switch(this.kind) {
            case 0: {
                int flags = SeriesActivity.DEFAULT_INDEX;
                // Only key-down events act here; key-up passes through.
                if(event.getAction() != 0) {
                    return false;
                }
                AdapterView listCategorias = seriesActivity.listCategorias;
                if(listCategorias == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listCategorias");
                    throw null;
                }
                int selected = listCategorias.getSelectedItemPosition();
                // An out-of-range selection gives an empty category name.
                String category = (String)CollectionsKt.getOrNull(seriesActivity.categories, selected);
                if(category == null) {
                    category = "";
                }
                Handler focusHandler = seriesActivity.focusHandler;
                // Keys other than OK, Enter and right, such as up and down, are left to the list
                // to move its selection.
                if(keyCode != 23 && keyCode != 66) {
                    if(keyCode != 22) {
                        return false;
                    }
                    // Right on a blocked category is consumed with no action. On an open one, the
                    // category is loaded only if the grid is empty, then focus moves to the grid
                    // after 30 ms.
                    if(!seriesActivity.isCategoryBlocked(category)) {
                        seriesActivity.hasMore = true;
                        if(seriesActivity.seriesList.isEmpty()) {
                            seriesActivity.selectCategory(selected);
                        }
                        focusHandler.postDelayed(new SeriesActivityRunnable(seriesActivity, 2), 30L);
                    }
                }
                else if(seriesActivity.isCategoryBlocked(category)) {
                    seriesActivity.requestPin(category, new ConfigTapAction3(seriesActivity, selected));
                }
                else {
                    // Pending delayHandler callbacks are dropped before the category is selected
                    // explicitly.
                    seriesActivity.delayHandler.removeCallbacksAndMessages(null);
                    seriesActivity.hasMore = true;
                    seriesActivity.selectCategory(selected);
                    focusHandler.postDelayed(new SeriesActivityRunnable(seriesActivity, 2), 30L);
                }
                return true;
            }
            default: {
                ArrayList categories = seriesActivity.categories;
                // Uses the category currently shown in the grid, not the row highlighted in the
                // list.
                String category = (String)CollectionsKt.getOrNull(categories, seriesActivity.selectedCategoryIndex);
                if(category == null) {
                    category = "";
                }
                boolean isOk = keyCode == 23 || keyCode == 66;
                // In a blocked category only OK and left are intercepted here; other keys fall
                // through to normal grid handling.
                if(seriesActivity.isCategoryBlocked(category)) {
                    if(event.getAction() == 0 && isOk) {
                        seriesActivity.requestPin(category, new ConfigSelectAction8(seriesActivity));
                        return true;
                    }
                    if(event.getAction() == 0 && keyCode == 21) {
                        seriesActivity.focusCategoryList();
                        return true;
                    }
                }
                int position = seriesActivity.currentGridPosition();
                // A negative position means no grid item has focus, so the key is not handled.
                if(position < 0) {
                    return false;
                }
                // In "Continuar assistindo", holding OK for 3s removes the item; a short press opens it
                if(category.equals("Continuar assistindo") && position >= 0 && isOk) {
                    if(event.getAction() == 0) {
                        // Auto-repeated downs while the key is held return true without restarting
                        // the 3-second timer.
                        if(event.getRepeatCount() == 0) {
                            seriesActivity.cancelHold();
                            seriesActivity.holdPosition = position;
                            seriesActivity.holdStartedAt = SystemClock.elapsedRealtime();
                            seriesActivity.holdTriggered = false;
                            // SeriesHoldTask becomes due after 3 seconds; on release it is removed
                            // from holdHandler if it is still pending.
                            seriesActivity.holdHandler.postDelayed(new SeriesHoldTask(seriesActivity, position, 1), 3000L);
                            seriesActivity.setStatusText("Segure 3s para remover");
                        }
                        return true;
                    }
                    if(event.getAction() == 1) {
                        // Measured before any cleanup, so the elapsed time covers the whole press.
                        long held = SystemClock.elapsedRealtime() - seriesActivity.holdStartedAt;
                        seriesActivity.holdHandler.removeCallbacksAndMessages(null);
                        ArrayList currentCategories = seriesActivity.categories;
                        String currentCategory = (String)CollectionsKt.getOrNull(currentCategories, seriesActivity.selectedCategoryIndex);
                        if(currentCategory == null) {
                            currentCategory = "";
                        }
                        // If the category changed during the hold, the release only cancels it.
                        if(!currentCategory.equals("Continuar assistindo")) {
                            seriesActivity.cancelHold();
                            return true;
                        }
                        // A hold that reached its task, or lasted 3000 ms or more, does not open
                        // the series and sets ignoreKeysUntil 800 ms ahead. Example: a 1200 ms
                        // press opens episodes, while a 3100 ms press does not.
                        if(seriesActivity.holdTriggered) {
                            seriesActivity.ignoreKeysUntil = SystemClock.elapsedRealtime() + ((long)800);
                            seriesActivity.cancelHold();
                            return true;
                        }
                        if(held >= 3000L) {
                            seriesActivity.ignoreKeysUntil = SystemClock.elapsedRealtime() + ((long)800);
                            seriesActivity.cancelHold();
                            return true;
                        }
                        seriesActivity.cancelHold();
                        seriesActivity.abrirEpisodios(position);
                        return true;
                    }
                }
                if(event.getAction() != 0) {
                    return false;
                }
                switch(keyCode) {
                    case 19: {
                        // Example with columnCount 5: position 7 moves to 2, while position 3
                        // gives -2, so focus goes to the search box.
                        int above = position - seriesActivity.columnCount;
                        if(above >= 0) {
                            seriesActivity.focusGridItem(above);
                            return true;
                        }
                        try {
                            seriesActivity.findViewById(R.id.searchWrap).requestFocus();
                            return true;
                        }
                        catch(Exception ignored) {
                        }
                        return true;
                    }
                    case 20: {
                        int below = position + seriesActivity.columnCount;
                        SeriesPosterAdapter seriesPosterAdapter = seriesActivity.seriesAdapter;
                        if(seriesPosterAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("seriesAdapter");
                            throw null;
                        }
                        // A key below the last row is not consumed.
                        if(below < seriesPosterAdapter.items.size()) {
                            seriesActivity.focusGridItem(below);
                            return true;
                        }
                        return false;
                    }
                    case 21: {
                        // Column 0 (positions 0, 5, 10 with five columns) leaves the grid for the
                        // category list.
                        if(position > 0 && position % seriesActivity.columnCount != 0) {
                            seriesActivity.focusGridItem(position - 1);
                            return true;
                        }
                        seriesActivity.focusCategoryList();
                        return true;
                    }
                    case 22: {
                        SeriesPosterAdapter seriesPosterAdapter = seriesActivity.seriesAdapter;
                        if(seriesPosterAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("seriesAdapter");
                            throw null;
                        }
                        // Right wraps to the next row's first item (4 to 5 with five columns). At
                        // the last item, next equals position and the key is not consumed.
                        int next = Math.min(position + 1, seriesPosterAdapter.items.size() - 1);
                        if(next != position) {
                            seriesActivity.focusGridItem(next);
                            return true;
                        }
                        return false;
                    }
                    case 23:
                    case 66: {
                        // Outside "Continuar assistindo", a single OK or Enter press opens the
                        // series at once.
                        seriesActivity.abrirEpisodios(position);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        }
    }
}
