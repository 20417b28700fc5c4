/*
 * Handles remote-control keys on the movies screen. Mode 0 handles the category list, and any
 * other mode handles the movie grid. Both read the current category from activity.categories, and
 * restricted categories route OK/Enter through requestPin. The grid branch moves focus by index
 * arithmetic using gridColumns. In "Continuar assistindo" it turns OK into a press-and-hold
 * gesture timed with SystemClock.elapsedRealtime and a 3000 ms callback on delayHandler. Returning
 * true consumes the key, and returning false leaves it to default focus handling.
 */
package com.pribenia.flix;

import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import app.core.MoviesActivityTask;
import app.core.PendingRemovalTask;
import kotlin.collections.CollectionsKt;

/**
 * Teclas do controle no MoviesActivity: lista de categorias (modo 0) e grade de filmes.
 */
public final class MoviesKeyListener implements View.OnKeyListener {
    public final int mode;
    public final MoviesActivity activity;

    public MoviesKeyListener(MoviesActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        String movieCategory = "";
        MoviesActivity activity = this.activity;
        switch (mode) {
            case 0:
                // Only ACTION_DOWN (0) is handled here; key-up events return false.
                if (event.getAction() == 0) {
                    int selectedItemPosition = activity.categoriesList.getSelectedItemPosition();
                    String category = (String) CollectionsKt.getOrNull(activity.categories, selectedItemPosition);
                    if (category == null) category = "";
                    // Key codes 23 (DPAD_CENTER) and 66 (ENTER) on a restricted category ask for
                    // the PIN and consume the key.
                    if ((keyCode == 23 || keyCode == 66) && activity.isAdultCategory(category)) {
                        activity.requestPin(category, new MoviesCategoryAction3(activity, category));
                        return true;
                    }
                    Handler handler = activity.mainHandler;
                    // Right (22) loads the category only when the grid is still empty, then posts
                    // task 4 after 30 ms. Right on a restricted category falls through to the next
                    // test, which returns false.
                    if (keyCode == 22 && !activity.isAdultCategory(category)) {
                        activity.isPaused = true;
                        if (activity.movieItems.isEmpty()) {
                            activity.selectCategory(selectedItemPosition);
                        }
                        handler.postDelayed(new MoviesActivityTask(activity, 4), 30L);
                    } else if ((keyCode != 23 && keyCode != 66) || activity.isAdultCategory(category)) {
                        return false;
                    } else {
                        // OK or Enter always reloads the selected category, after cancelling
                        // earlier queued loads.
                        activity.loadHandler.removeCallbacksAndMessages(null);
                        activity.isPaused = true;
                        activity.selectCategory(selectedItemPosition);
                        handler.postDelayed(new MoviesActivityTask(activity, 4), 30L);
                    }
                    return true;
                }
                return false;
            default:
                // An index out of range leaves movieCategory as "", which is then treated like any
                // other name.
                String categoryName = (String) CollectionsKt.getOrNull(activity.categories, activity.selectedCategoryIndex);
                if (categoryName != null) movieCategory = categoryName;
                boolean isActionKey = keyCode == 23 || keyCode == 66;
                // In a restricted category, OK asks for the PIN and Left (21) schedules a refresh.
                // Other keys continue to the normal grid handling below.
                if (activity.isAdultCategory(movieCategory)) {
                    if (event.getAction() == 0 && isActionKey) {
                        activity.requestPin(movieCategory, new MoviesCategoryAction8(activity, movieCategory));
                        return true;
                    } else if (event.getAction() == 0 && keyCode == 21) {
                        activity.scheduleRefresh();
                        return true;
                    }
                }
                int selectedGridIndex = activity.selectedGridIndex();
                // A negative index means nothing in the grid is selected, so the key is not
                // handled.
                if (selectedGridIndex < 0) {
                    return false;
                }
                boolean isContinueWatching = movieCategory.equals("Continuar assistindo");
                if (isContinueWatching && selectedGridIndex >= 0 && isActionKey) {
                    if (event.getAction() == 0) {
                        // Only the first down event (repeat count 0) records the press time and
                        // arms the 3000 ms removal task. Auto-repeats are consumed without
                        // resetting the timer.
                        if (event.getRepeatCount() == 0) {
                            activity.cancelPendingSelection();
                            activity.pendingSelectedIndex = selectedGridIndex;
                            activity.hintResetTime = SystemClock.elapsedRealtime();
                            activity.clearPendingAction = false;
                            activity.delayHandler.postDelayed(new PendingRemovalTask(activity, selectedGridIndex, 1), 3000L);
                            activity.searchHintText.setText("Segure OK por 3s no filme para remover da lista");
                            return true;
                        }
                        return true;
                    } else if (event.getAction() == 1) {
                        // On release (ACTION_UP), the press duration is measured and every pending
                        // delayHandler callback is removed, including the removal task.
                        long elapsedRealtime = SystemClock.elapsedRealtime() - activity.hintResetTime;
                        activity.delayHandler.removeCallbacksAndMessages(null);
                        String currentCategory = (String) CollectionsKt.getOrNull(activity.categories, activity.selectedCategoryIndex);
                        if (currentCategory == null) currentCategory = "";
                        if (!currentCategory.equals("Continuar assistindo")) {
                            activity.cancelPendingSelection();
                            return true;
                        } else if (activity.clearPendingAction) {
                            activity.debounceNanoTime = SystemClock.elapsedRealtime() + 800;
                            activity.cancelPendingSelection();
                            return true;
                        } else if (elapsedRealtime < 3000) {
                            activity.cancelPendingSelection();
                            activity.openPlayer(selectedGridIndex);
                            return true;
                        } else {
                            activity.debounceNanoTime = SystemClock.elapsedRealtime() + 800;
                            activity.cancelPendingSelection();
                            return true;
                        }
                    }
                }
                if (event.getAction() != 0) {
                    return false;
                }
                // Up (19) moves one row up. With 5 columns, index 7 goes to 2, while index 3 gives
                // -2 and sends focus to the search box.
                if (keyCode == 19) {
                    int gapIndex = selectedGridIndex - activity.gridColumns;
                    if (gapIndex >= 0) {
                        activity.focusGridItem(gapIndex);
                        return true;
                    }
                    try {
                        activity.findViewById(R.id.searchWrap).requestFocus();
                    } catch (Exception ignored) {
                    }
                    return true;
                } else if (keyCode == 20) {
                    // Down (20) moves one row down, and returns false when that row has no item at
                    // the same column.
                    int belowIndex = selectedGridIndex + activity.gridColumns;
                    if (belowIndex < activity.moviesAdapter.getItems().size()) {
                        activity.focusGridItem(belowIndex);
                        return true;
                    }
                    return false;
                } else if (keyCode == 21) {
                    // Left (21) moves within the row. With 5 columns, index 6 goes to 5, while
                    // index 5 or index 0 is in the first column and schedules a refresh.
                    if (selectedGridIndex > 0 && selectedGridIndex % activity.gridColumns != 0) {
                        activity.focusGridItem(selectedGridIndex - 1);
                        return true;
                    }
                    activity.scheduleRefresh();
                    return true;
                } else if (keyCode == 22) {
                    // Right (22) is clamped to the last item, and on the last item the key is left
                    // unhandled.
                    int nextIndex = selectedGridIndex + 1;
                    int size = activity.moviesAdapter.getItems().size() - 1;
                    if (nextIndex > size) {
                        nextIndex = size;
                    }
                    if (nextIndex == selectedGridIndex) {
                        return false;
                    }
                    activity.focusGridItem(nextIndex);
                    return true;
                } else if (keyCode != 23 && keyCode != 66) {
                    return false;
                } else {
                    // OK or Enter on a grid item in a normal category opens the player right away.
                    activity.openPlayer(selectedGridIndex);
                    return true;
                }
        }
    }
}
