package app.core;

import android.view.View;

import com.pribenia.flix.MoviesActivity;

/**
 * Focus listener of the movies screen's two panels: mode 0 the category list, any other mode the
 * movie grid.
 */
public final class PanelFocusListener implements View.OnFocusChangeListener {
    public final MoviesActivity activity;
    public final int mode;

    public PanelFocusListener(MoviesActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        MoviesActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                // The highlight follows the list's focus both ways.
                activity.mainHandler.post(new MoviesActivityTask(activity, 3));
                return;
            default:
                if (hasFocus) {
                    int selectedIndex = activity.selectedGridIndex();
                    try {
                        activity.moviesGrid.setSelection(selectedIndex);
                        activity.moviesGrid.setItemChecked(selectedIndex, true);
                        activity.moviesAdapter.setSelectedPosition(selectedIndex);
                    } catch (Exception ignored) {
                    }
                    activity.mainHandler.post(() -> activity.updateGridFocus(selectedIndex));
                } else {
                    try {
                        // -1 clears the card highlight while the grid is not focused.
                        activity.moviesAdapter.setSelectedPosition(-1);
                    } catch (Exception ignored) {
                    }
                    activity.mainHandler.post(new MoviesActivityTask(activity, 5));
                }
        }
    }
}
