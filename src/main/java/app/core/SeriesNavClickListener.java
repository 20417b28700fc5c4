/*
 * Handles clicks on the series screen's navigation controls. One class serves all of them, and the
 * mode chosen at construction picks the target. Modes 0 to 7 go home with the back stack cleared,
 * open search on the series tab, start a list cache update, or open the home, settings, series,
 * movies or live screens. Any other mode also opens the live screen. From mode 2 on, each action
 * is wrapped so any exception is dropped and the click does nothing.
 */
package app.core;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pribenia.flix.ConfigActivity;
import com.pribenia.flix.GoogleTvSearchActivity;
import com.pribenia.flix.HomeActivity;
import com.pribenia.flix.IptvHelpers;
import com.pribenia.flix.LiveActivity;
import com.pribenia.flix.M3UCacheService;
import com.pribenia.flix.MoviesActivity;
import com.pribenia.flix.SeriesActivity;

public final class SeriesNavClickListener implements View.OnClickListener {
    public final int mode;
    public final SeriesActivity activity;

    public SeriesNavClickListener(SeriesActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SeriesActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                int homeMarker = SeriesActivity.DEFAULT_INDEX;
                // Flag 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so screens above an existing
                // HomeActivity are removed. This activity is then finished as well.
                activity.startActivity(new Intent(activity, HomeActivity.class).addFlags(67108864));
                activity.finish();
                return;
            case 1:
                int searchMarker = SeriesActivity.DEFAULT_INDEX;
                // Opens search with the tab extra set to series, leaving this screen open
                // underneath.
                activity.startActivity(new Intent(activity, GoogleTvSearchActivity.class).putExtra("tab", "series"));
                return;
            case 2:
                int refreshMarker = SeriesActivity.DEFAULT_INDEX;
                try {
                    // A short toast announcing the list update is shown only when startCacheUpdate
                    // returns true. A false result or an exception shows nothing.
                    if (M3UCacheService.startCacheUpdate(activity)) {
                        Toast.makeText(activity, "Atualizando lista...", 0).show();
                        return;
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 3:
                int homeTabMarker = SeriesActivity.DEFAULT_INDEX;
                try {
                    // Unlike mode 0, this starts HomeActivity with no flags and keeps the current
                    // screen.
                    activity.startActivity(new Intent(activity, HomeActivity.class));
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 4:
                int configMarker = SeriesActivity.DEFAULT_INDEX;
                try {
                    activity.startActivity(new Intent(activity, ConfigActivity.class));
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 5:
                int seriesMarker = SeriesActivity.DEFAULT_INDEX;
                try {
                    // Starts SeriesActivity with no flags, so whether a second copy is stacked
                    // depends on its declared launch mode.
                    activity.startActivity(new Intent(activity, SeriesActivity.class));
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 6:
                int moviesMarker = SeriesActivity.DEFAULT_INDEX;
                try {
                    activity.startActivity(new Intent(activity, MoviesActivity.class));
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 7:
                int liveMarker = SeriesActivity.DEFAULT_INDEX;
                try {
                    activity.startActivity(new Intent(activity, LiveActivity.class));
                    return;
                } catch (Exception ignored) {
                    return;
                }
            default:
                // Any mode outside 0 to 7 behaves like mode 7.
                int defaultMarker = SeriesActivity.DEFAULT_INDEX;
                try {
                    activity.startActivity(new Intent(activity, LiveActivity.class));
                    return;
                } catch (Exception ignored) {
                    return;
                }
        }
    }
}
