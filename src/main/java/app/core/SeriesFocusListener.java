/*
 * Reacts to focus changes on views of a SeriesActivity. Mode 0 posts a SeriesActivityRunnable with
 * code 1 to the main handler on both gain and loss. Any other mode syncs the series grid's
 * selection on gain and clears the adapter's selectedIndex on loss, then posts a follow-up
 * runnable.
 */
package app.core;

import android.view.View;

import com.pribenia.flix.SeriesActivity;

/**
 * Focus listener for the views of {@link SeriesActivity}; the mode selects the behaviour.
 */
public final class SeriesFocusListener implements View.OnFocusChangeListener {
    public final SeriesActivity activity;
    public final int mode;

    public SeriesFocusListener(SeriesActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        SeriesActivity activity = this.activity;
        switch(mode) {
            case 0:
                activity.mainHandler.post(new SeriesActivityRunnable(activity, 1));
                return;

            default:
                if (hasFocus) {
                    int selectedIndex = activity.currentGridPosition();
                    // Grid and adapter errors are swallowed so that the runnable below is posted
                    // either way. Gaining focus at position 3 selects, checks and records 3.
                    try {
                        activity.gridSeries.setSelection(selectedIndex);

                        activity.gridSeries.setItemChecked(selectedIndex, true);

                        activity.seriesAdapter.selectedIndex = selectedIndex;
                    }
                    catch(Exception ignored) {
                    }

                    activity.mainHandler.post(new SelectionRunnable(activity, selectedIndex, 2));
                }
                else {
                    try {
                        activity.seriesAdapter.selectedIndex = -1;
                    }
                    catch(Exception ignored) {
                    }

                    activity.mainHandler.post(new SeriesActivityRunnable(activity, 3));
                }
        }
    }
}
