/*
 * Schedules the host's popup-resize runnable when a press lands inside a showing popup, and
 * cancels it when the finger lifts.
 */
package app.core;

import android.view.MotionEvent;
import android.view.View;

public final class PopupTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {

        int i = motionEvent.getAction();
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        // Action 0 is ACTION_DOWN; the coordinates are relative to the touched view and are
        // checked against the popup's width and height.
        if (i == 0 && host.popupWindow != null && host.popupWindow.isShowing() && x >= 0 && x < host.popupWindow.getWidth() && y >= 0 && y < host.popupWindow.getHeight()) {
            host.handler.postDelayed(host.resizePopupRunnable, 250);
        } else if (i == 1) {
            // Action 1 is ACTION_UP; removing the callback drops a resize that has not run yet.
            host.handler.removeCallbacks(host.resizePopupRunnable);
        }
        // Returning false leaves the event unconsumed, so normal touch handling continues.
        return false;
    }

    public PopupTouchListener(PopupHost popupHost) {
        this.host = popupHost;


    }

    public final PopupHost host;
}
