/*
 * A click listener that hands a stored list position to one of two activities, with kind fixed at
 * construction choosing which call is made; each clickable item gets its own instance.
 */
package app.core;

import android.app.Activity;
import android.view.View;

import com.pribenia.flix.GameWebViewActivity;
import com.pribenia.flix.SeriesDetailsActivity;

// Passes the stored position to the activity on click; kind selects which activity handles it.
public final class ActivityClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int position;
    public final int kind;

    public ActivityClickListener(Activity activity, int position, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int position = this.position;
        Activity activity = this.activity;
        switch (this.kind) {
            // Kind 0 needs a GameWebViewActivity and any other value needs a
            // SeriesDetailsActivity; a mismatched activity throws ClassCastException on click.
            case 0:
                ((GameWebViewActivity) activity).openPlatform(position);
                return;
            default:
                ((SeriesDetailsActivity) activity).playEpisode(position);
                return;
        }
    }
}
