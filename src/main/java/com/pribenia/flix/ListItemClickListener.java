/*
 * Handles a click in a category list for one of two screens, chosen by mode. Mode 0 treats the
 * activity as MoviesActivity and any other value treats it as SeriesActivity, and both branches
 * follow the same order. A non-empty search is reset first. Then the clicked category is stored
 * and highlighted, and pending work on the load handler is cancelled. Finally the category is
 * either selected directly or, when it is restricted, handed to requestPin with a callback object.
 */
package com.pribenia.flix;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import kotlin.collections.CollectionsKt;

/**
 * Clique nas listas de categorias do MoviesActivity (modo 0) e do SeriesActivity.
 */
public final class ListItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The mode must match the activity's real type, because each branch casts the activity without
     * checking it.
     */
    public final int mode;
    public final Activity activity;

    public ListItemClickListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (mode) {
            case 0:
                MoviesActivity activity = (MoviesActivity) this.activity;
                if (activity.searchInput.getText().length() > 0) {
                    // Queued delayHandler callbacks are removed before the search is reset, so
                    // none of them runs afterwards against the cleared state.
                    activity.delayHandler.removeCallbacksAndMessages(null);
                    activity.searchInput.setText("");
                    activity.currentQuery = "";
                    activity.searchActive = false;
                    activity.searchHintText.setText(activity.decorateHint(""));
                }
                // getOrNull returns null for a position outside the list, and in that case the
                // click is ignored.
                String category = (String) CollectionsKt.getOrNull(activity.categories, position);
                if (category != null) {
                    activity.selectedCategoryIndex = position;
                    activity.currentCategoryName = category;
                    activity.refreshCategoryHighlight();
                    // Pending loads are cancelled before the new category is selected or asked for
                    // a PIN.
                    activity.loadHandler.removeCallbacksAndMessages(null);
                    if (activity.isAdultCategory(category)) {
                        activity.requestPin(category, new MoviesCategoryAction1(activity, category));
                        break;
                    } else {
                        activity.selectCategory(position);
                        break;
                    }
                }
                break;
            default:
                SeriesActivity seriesActivity = (SeriesActivity) this.activity;
                if (seriesActivity.inputBuscar.getText().length() > 0) {
                    seriesActivity.delayHandler.removeCallbacksAndMessages(null);
                    seriesActivity.inputBuscar.setText("");
                    seriesActivity.searchQuery = "";
                    seriesActivity.keepHint = false;
                    seriesActivity.setStatusText("");
                }
                String seriesCategory = (String) CollectionsKt.getOrNull(seriesActivity.categories, position);
                if (seriesCategory != null) {
                    seriesActivity.selectedCategoryIndex = position;
                    seriesActivity.lastCategory = seriesCategory;
                    seriesActivity.refreshCategoryHighlight();
                    seriesActivity.timeoutHandler.removeCallbacksAndMessages(null);
                    if (seriesActivity.isCategoryBlocked(seriesCategory)) {
                        // The series callback receives the position, while the movies branch
                        // passes the category name instead.
                        seriesActivity.requestPin(seriesCategory, new ConfigTapAction1(seriesActivity, position));
                        break;
                    } else {
                        seriesActivity.selectCategory(position);
                        break;
                    }
                }
                break;
        }
    }
}
