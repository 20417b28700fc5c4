package app.core;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pribenia.flix.ConfigActivity;
import com.pribenia.flix.GoogleTvSearchActivity;
import com.pribenia.flix.HomeActivity;
import com.pribenia.flix.LiveActivity;
import com.pribenia.flix.M3UCacheService;
import com.pribenia.flix.MoviesActivity;
import com.pribenia.flix.SeriesActivity;
import com.pribenia.flix.TelaDescansoActivity;

/**
 * Click handler for the movies screen's navigation: 0 home, 1 search, 2 list update, 3 settings,
 * 4 rest screen, 5 series, 6 movies; 7 and any other mode open the live screen.
 */
public final class MoviesNavClickListener implements View.OnClickListener {
    public final int mode;
    public final MoviesActivity activity;

    public MoviesNavClickListener(MoviesActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MoviesActivity activity = this.activity;
        switch (this.mode) {
            case 0:
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing home instance.
                activity.startActivity(new Intent(activity, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                // Finishing here means back from home does not return to the movies screen.
                activity.finish();
                return;
            case 1:
                // Opens the same search screen as the search bar, on the movies tab.
                activity.startActivity(new Intent(activity, GoogleTvSearchActivity.class).putExtra("tab", "movies"));
                return;
            case 2:
                try {
                    // The toast appears only when an update actually started; any exception is
                    // dropped and the click does nothing.
                    if (M3UCacheService.startCacheUpdate(activity)) {
                        Toast.makeText(activity, "Atualizando lista...", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ignored) {
                }
                return;
            case 3:
                try {
                    // A failure to open the screen is swallowed, and the user stays here.
                    activity.startActivity(new Intent(activity, ConfigActivity.class));
                } catch (Exception ignored) {
                }
                return;
            case 4:
                try {
                    activity.startActivity(new Intent(activity, TelaDescansoActivity.class));
                } catch (Exception ignored) {
                }
                return;
            case 5:
                try {
                    activity.startActivity(new Intent(activity, SeriesActivity.class));
                } catch (Exception ignored) {
                }
                return;
            case 6:
                try {
                    // Opens a new movies screen on top of this one without finishing it.
                    activity.startActivity(new Intent(activity, MoviesActivity.class));
                } catch (Exception ignored) {
                }
                return;
            default:
                try {
                    // Modes 7 and up, and any unknown mode, open the live screen.
                    activity.startActivity(new Intent(activity, LiveActivity.class));
                } catch (Exception ignored) {
                }
                return;
        }
    }
}
