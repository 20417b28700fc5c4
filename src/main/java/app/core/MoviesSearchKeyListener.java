package app.core;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.pribenia.flix.GoogleTvSearchActivity;
import com.pribenia.flix.MoviesActivity;

/**
 * Key listener of the movies screen's search views: mode 0 serves the (hidden) search input, any
 * other mode the search bar, which opens the search screen.
 */
public final class MoviesSearchKeyListener implements View.OnKeyListener {
    public final int mode;
    public final MoviesActivity activity;

    public MoviesSearchKeyListener(MoviesActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        MoviesActivity activity = this.activity;
        // Only key-down is handled; key-up returns false, so the default handling runs.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (this.mode) {
            case 0:
                // Down moves to the first card of the grid when there is one.
                if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN || activity.moviesAdapter.getItems().isEmpty()) {
                    // Other keys, or Down on an empty grid, return false and fall through to
                    // normal focus handling.
                    return false;
                }
                activity.focusGridItem(0);
                return true;
            default:
                // OK (DPAD_CENTER) or ENTER opens the search screen on the movies tab.
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    activity.startActivity(new Intent(activity, GoogleTvSearchActivity.class).putExtra("tab", "movies"));
                    return true;
                }
                // Other keys are left to the default handling.
                return false;
        }
    }
}
