package app.core;

import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;

public final class ActionBarOverlayAnimator implements Runnable {
    public final ActionBarOverlayLayout layout;
    public final int action;

    public ActionBarOverlayAnimator(ActionBarOverlayLayout actionBarOverlayLayout, int i) {
        this.action = i;
        this.layout = actionBarOverlayLayout;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                // Slide the action bar back into view
                ActionBarOverlayLayout actionBarOverlayLayout = this.layout;
                // Any running hide-offset animation stops first, so two animators never drive the
                // bar at once.
                // (setActionBarHideOffset halts them and keeps the current offset.)
                actionBarOverlayLayout.setActionBarHideOffset(actionBarOverlayLayout.getActionBarHideOffset());
                actionBarOverlayLayout.findViewById(androidx.appcompat.R.id.action_bar_container).animate().translationY(0.0f);
                return;
            default:
                // Slide the action bar up out of view
                ActionBarOverlayLayout actionBarOverlayLayout2 = this.layout;
                actionBarOverlayLayout2.setActionBarHideOffset(actionBarOverlayLayout2.getActionBarHideOffset());
                View actionBarTop = actionBarOverlayLayout2.findViewById(androidx.appcompat.R.id.action_bar_container);
                // Moves up by the bar's current height, leaving it just above its laid-out
                // position.
                actionBarTop.animate().translationY(-actionBarTop.getHeight());
                return;
        }
    }
}
