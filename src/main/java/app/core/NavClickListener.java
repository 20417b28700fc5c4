/*
 * Click handler for the kids screen's navigation controls, where action picks the effect. 0 closes
 * the screen, 1 and 4 open the movies or series screen and close this one, 2 refreshes, and 3
 * opens the menu. Any other value opens the search screen with "tab" set to "kids".
 */
package app.core;

import android.content.Intent;
import android.view.View;

import com.pribenia.flix.GoogleTvSearchActivity;
import com.pribenia.flix.KidsContentActivity;
import com.pribenia.flix.MoviesActivity;
import com.pribenia.flix.SeriesActivity;

public final class NavClickListener implements View.OnClickListener {
    public final int action;
    public final KidsContentActivity activity;

    public NavClickListener(KidsContentActivity kidsContentActivity, int action) {
        this.action = action;
        this.activity = kidsContentActivity;
    }

    @Override
    public final void onClick(View view) {
        KidsContentActivity kidsContentActivity = this.activity;
        switch (this.action) {
            case 0:
                kidsContentActivity.finish();
                return;
            case 1:
                // If startActivity throws, the exception is swallowed and finish() is skipped, so
                // the kids screen stays open.
                try {
                    kidsContentActivity.startActivity(new Intent(kidsContentActivity, MoviesActivity.class));
                    kidsContentActivity.finish();
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 2:
                kidsContentActivity.refresh();
                return;
            case 3:
                kidsContentActivity.openMenu();
                return;
            case 4:
                try {
                    kidsContentActivity.startActivity(new Intent(kidsContentActivity, SeriesActivity.class));
                    kidsContentActivity.finish();
                    return;
                } catch (Exception unused2) {
                    return;
                }
            // Search opens on top without finishing this screen; unlike actions 1 and 4, a failure
            // here is not caught.
            default:
                kidsContentActivity.startActivity(new Intent(kidsContentActivity, GoogleTvSearchActivity.class).putExtra("tab", "kids"));
                return;
        }
    }
}
