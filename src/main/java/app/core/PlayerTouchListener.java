/*
 * Touch listener for PlayerActivity, with kind choosing the behavior. Kind 0 makes a view act like
 * a focused button that shows the controls and consumes its touches; any other kind only keeps the
 * control bar up while the user touches or drags and lets the event continue.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;

import com.pribenia.flix.PlayerActivity;

public final class PlayerTouchListener implements View.OnTouchListener {

    public final int kind;
    public final PlayerActivity activity;

    public PlayerTouchListener(final PlayerActivity activity, final int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        final PlayerActivity activity = this.activity;

        switch (this.kind) {
            case 0: {
                final int action = event.getAction();
                boolean b = false;
                // 0 is ACTION_DOWN: focus the view, show the control bar and extend the controls
                // timeout by 60000 ms; a failure in any step is ignored but the touch is still
                // consumed.
                if (action == 0) {
                    try {
                        v.requestFocus();
                        activity.showControlBar(true);
                        activity.extendControlsTimeout(60000L);
                    } catch (Exception ex) {
                    }
                    b = true;
                } else if (action == 1) {
                    try {
                        v.performClick();
                        activity.showControls(true);
                    } catch (Exception ex2) {}
                    b = true;
                } else if (action == 3) {
                    try {
                        activity.showControls(false);
                    } catch (Exception ex3) {}
                    b = true;
                }
                // Other actions such as moves are not consumed.
                return b;
            }
            default:
                // 0 is ACTION_DOWN and 2 is ACTION_MOVE; the method returns false so the view's
                // own touch handling still runs.
                if (event.getAction() == 0 || event.getAction() == 2) {
                    activity.showControlBar(true);
                    activity.extendControlsTimeout(60000L);
                }
                return false;
        }
    }
}
