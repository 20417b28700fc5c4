package app.core;

import android.app.Activity;
import android.view.View;

import com.pribenia.flix.SeriesDetailsActivity;

/**
 * Focus listener for cards built in code; kind 5 is an episode card of SeriesDetailsActivity
 * (EpisodeListTask): the focused card grows a little (its parents do not clip) and is scrolled
 * into view, and shrinks back when focus leaves.
 */
public final class ViewFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Activity activity;

    public ViewFocusListener(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The cast throws ClassCastException unless activity is a SeriesDetailsActivity, whatever
        // kind holds.
        SeriesDetailsActivity seriesDetailsActivity = (SeriesDetailsActivity) this.activity;
        float scale = hasFocus ? 1.06f : 1.0f;
        // Each change starts a new 120 ms animation that replaces the running one, so quick focus
        // moves do not leave a card enlarged.
        view.animate().scaleX(scale).scaleY(scale).setDuration(120L).start();
        if (hasFocus) {
            seriesDetailsActivity.scrollToEpisode(view);
        }
    }
}
