/*
 * Click handler for PlayerActivity that behaves the same for every kind: it shows the controls and
 * then posts the stored task to hideHandler.
 */
package app.core;

import android.view.View;

import com.pribenia.flix.PlayerActivity;

public final class PlayerClickListener implements View.OnClickListener {
    public final int kind;
    public final PlayerActivity activity;
    public final PlayerActivityTask action;

    public PlayerClickListener(PlayerActivity activity, PlayerActivityTask action, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        PlayerActivityTask action = this.action;
        PlayerActivity activity = this.activity;
        switch (kind) {
            case 0:

                // Controls are shown first, and the posted task runs later on hideHandler's
                // looper, after this click returns.
                activity.showControls(true);
                activity.hideHandler.post(action);
                return;
            default:

                activity.showControls(true);
                activity.hideHandler.post(action);
                return;
        }
    }
}
