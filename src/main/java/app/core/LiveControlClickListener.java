/*
 * Click handler for one LiveActivity control, with the action chosen by kind: 0 back or close, 1
 * categories, 2 navigate back, 3 series screen, 4 movies screen, 5 search, 6 favorites, and
 * settings for any other value.
 */
package app.core;

import android.content.Intent;
import android.view.View;

import com.pribenia.flix.LiveActivity;
import com.pribenia.flix.MoviesActivity;
import com.pribenia.flix.SeriesActivity;

public final class LiveControlClickListener implements View.OnClickListener {
    public final int kind;
    public final LiveActivity activity;

    public LiveControlClickListener(LiveActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        LiveActivity activity = this.activity;
        switch (kind) {
            case 0:

                // Uses the ordinal of screenLevel: 0 finishes the activity, 1 or 2 steps back, and
                // any other level does nothing.
                int ordinal = activity.screenLevel.ordinal();
                if (ordinal == 0) {
                    activity.finish();
                    return;
                } else {
                    if (ordinal == 1 || ordinal == 2) {
                        activity.navigateBack();
                        return;
                    }
                    return;
                }
            case 1:

                activity.openCategories();
                return;
            case 2:

                activity.navigateBack();
                return;
            case 3:

                // A failure to start the series screen is swallowed, so the click simply has no
                // effect.
                try {
                    activity.startActivity(new Intent(activity, SeriesActivity.class));
                    return;
                } catch (Exception e) {
                    return;
                }
            case 4:

                // A failure to start the movies screen is likewise swallowed.
                try {
                    activity.startActivity(new Intent(activity, MoviesActivity.class));
                    return;
                } catch (Exception e2) {
                    return;
                }
            case 5:

                activity.openSearch();
                return;
            case 6:

                activity.openFavorites();
                return;
            default:

                activity.openSettings();
                return;
        }
    }
}
