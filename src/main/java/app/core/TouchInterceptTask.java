/*
 * Runs one of two delayed steps for a ForwardingTouchListener's view. Mode 0 stops the parent from
 * intercepting touches. Any other mode starts forwarding: it cancels the view's own gesture and
 * marks the listener active.
 */
package app.core;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

public final class TouchInterceptTask implements Runnable {
    public final int mode;
    public final ForwardingTouchListener host;

    public TouchInterceptTask(ForwardingTouchListener listener, int i) {
        this.mode = i;
        this.host = listener;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ViewParent parent = this.host.view.getParent();
                if (parent != null) {
                    // Keeps the parent from taking over the current gesture.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return;
            default:
                ForwardingTouchListener forwardingTouchListener = this.host;
                forwardingTouchListener.clearCallbacks();
                View view = forwardingTouchListener.view;
                // Forwarding starts only for an enabled view that is not long-clickable, and only
                // if onForwardingStarted agrees; otherwise nothing changes.
                if (view.isEnabled() && !view.isLongClickable() && forwardingTouchListener.onForwardingStarted()) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    long time = SystemClock.uptimeMillis();
                    // Action 3 is a cancel event stamped with the current uptime, so the view
                    // drops the touch sequence it was tracking before forwarding takes over.
                    MotionEvent obtain = MotionEvent.obtain(time, time, 3, 0.0f, 0.0f, 0);
                    view.onTouchEvent(obtain);
                    // Events from obtain go back to the pool once they have been delivered.
                    obtain.recycle();
                    forwardingTouchListener.active = true;
                    return;
                }
                return;
        }
    }
}
