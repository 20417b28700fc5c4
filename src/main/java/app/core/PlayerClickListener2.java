/*
 * Click handler for a numbered position in PlayerActivityTv: mode 0 shows the overlay and then
 * selects the position directly, while every other mode hands activity and position to the static
 * handlePositionClick.
 */
package app.core;

import android.view.View;

import com.pribenia.flix.PlayerActivityTv;

public final class PlayerClickListener2 implements View.OnClickListener {
    public final int mode;
    public final PlayerActivityTv activity;

    /**
     * Arguments come in the order position, mode, activity.
     */
    public PlayerClickListener2(int position, int mode, PlayerActivityTv activity) {
        this.mode = mode;
        this.activity = activity;
        this.position = position;
    }

    public final int position;

    @Override
    public final void onClick(View view) {
        int position = this.position;
        PlayerActivityTv playerActivityTv = activity;
        switch (this.mode) {
            case 0:
                int unlimitedKeepAliveNum = PlayerActivityTv.initState;
                playerActivityTv.showOverlay(true);
                playerActivityTv.selectPosition(position);
                return;
            default:
                PlayerActivityTv.handlePositionClick(playerActivityTv, position);
                return;
        }
    }
}
