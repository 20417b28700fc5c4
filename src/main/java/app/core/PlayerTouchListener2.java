/*
 * Touch handler for the TV player that watches events but never consumes them.
 */
package app.core;

import android.view.MotionEvent;

import com.pribenia.flix.PlayerActivityTv;

public final class PlayerTouchListener2 implements MotionHandler {
    public final PlayerActivityTv activity;

    public PlayerTouchListener2(PlayerActivityTv playerActivityTv) {
        this.activity = playerActivityTv;
    }

    @Override
    public final void onMotion(MotionEvent motionEvent) {
    }

    @Override
    public final boolean isMotionConsumed(MotionEvent motionEvent) {
        // Down, move and pointer-down reset the activity's inactivity timer; up, cancel and
        // pointer-up call resumeFromStall; outside and other actions do nothing. Each case returns
        // false.
        switch (motionEvent.getActionMasked()) {
            case 0:
            case 2:
            case 5:
                int i = PlayerActivityTv.defaultSeq;
                this.activity.resetInactivityTimer();
                return false;
            case 1:
            case 3:
            case 6:
                PlayerActivityTv.resumeFromStall(this.activity);
                return false;
            case 4:
            default:
                return false;
        }
    }
}
