/*
 * Handles a navigation click in StreamingBrowseActivity by closing it, or by opening the Home,
 * Movies or Series screen and then closing it.
 */
package app.core;

import android.content.Intent;
import android.view.View;

import com.pribenia.flix.HomeActivity;
import com.pribenia.flix.MoviesActivity;
import com.pribenia.flix.SeriesActivity;
import com.pribenia.flix.StreamingBrowseActivity;

public final class NavigationClickListener
implements View.OnClickListener {
    /**
     * 0 only finishes; 1 opens HomeActivity; 2 opens MoviesActivity; any other value opens
     * SeriesActivity.
     */
    public final int destination;
    public final StreamingBrowseActivity activity;

    public NavigationClickListener(StreamingBrowseActivity streamingBrowseActivity, int destination) {
        this.destination = destination;
        this.activity = streamingBrowseActivity;
    }

    @Override
    public final void onClick(View view) {
        StreamingBrowseActivity activity = this.activity;
        switch (this.destination) {
            case 0: {
                activity.finish();
                return;
            }
            case 1: {
                activity.startActivity(new Intent(activity, HomeActivity.class));
                // Finishing right after startActivity replaces the current screen instead of
                // leaving it on the back stack beneath the new one.
                activity.finish();
                return;
            }
            case 2: {
                activity.startActivity(new Intent(activity, MoviesActivity.class));
                activity.finish();
                return;
            }
            default: {
                activity.startActivity(new Intent(activity, SeriesActivity.class));
                activity.finish();
                return;
            }
        }
    }
}
