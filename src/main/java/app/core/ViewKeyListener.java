package app.core;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.pribenia.flix.SeriesDetailsActivity;

/**
 * Key listener holding a card position, the key-side partner of ActivityClickListener; kind 1 is
 * an episode card of SeriesDetailsActivity (EpisodeListTask). On key down, DPAD_UP sends focus back
 * to the last season button and DPAD_CENTER / ENTER plays the episode at the stored position;
 * other keys are left to the system.
 */
public final class ViewKeyListener implements View.OnKeyListener {
    public final Activity activity;
    public final int position;
    public final int kind;

    public ViewKeyListener(Activity activity, int position, int kind) {
        this.activity = activity;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        SeriesDetailsActivity seriesDetailsActivity = (SeriesDetailsActivity) this.activity;
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP: {
                View seasonButton = seriesDetailsActivity.lastSeasonButton;
                if (seasonButton == null) {
                    return false;
                }
                seasonButton.requestFocus();
                return true;
            }
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                seriesDetailsActivity.playEpisode(this.position);
                return true;
            default:
                return false;
        }
    }
}
