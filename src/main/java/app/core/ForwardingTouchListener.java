/*
 * Watches touches on one view and, once a drag leaves the view's bounds by more than the touch
 * slop, hands the gesture over to a popup list. While idle, onTouch tracks the first pointer and
 * posts two delayed tasks; while active, it translates each event into the list's coordinates and
 * forwards it until the list stops handling it or the gesture ends. Subclasses supply the popup
 * and decide in onForwardingStarted whether forwarding begins.
 */
package app.core;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.view.menu.ShowableListMenu;

public abstract class ForwardingTouchListener implements View.OnTouchListener, View.OnAttachStateChangeListener {
    public TouchInterceptTask longPressRunnable;
    public final float touchSlop;
    public final int tapTimeout;
    public final int longPressTimeout;
    public TouchInterceptTask pendingTapRunnable;
    public boolean active;
    public int pointerId;
    public final View view;
    /**
     * Scratch array for getLocationOnScreen, reused for both the view and the list on every
     * forwarded event.
     */
    public final int[] locationBuffer = new int[2];

    public ForwardingTouchListener(View view) {
        this.view = view;
        view.setLongClickable(true);
        view.addOnAttachStateChangeListener(this);
        this.touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        int tapTimeout = ViewConfiguration.getTapTimeout();
        this.tapTimeout = tapTimeout;
        // The second task's delay is the mean of the long-press and tap timeouts; for example 500
        // ms and 100 ms give (500 + 100) / 2 = 300 ms.
        this.longPressTimeout = (ViewConfiguration.getLongPressTimeout() + tapTimeout) / 2;
    }

    /**
     * Removes whichever of the two posted tasks exist and does nothing for a task that was never
     * created.
     */
    public final void clearCallbacks() {
        TouchInterceptTask touchInterceptTask = this.longPressRunnable;
        View view = this.view;
        if (touchInterceptTask != null) {
            view.removeCallbacks(touchInterceptTask);
        }
        TouchInterceptTask touchInterceptTask2 = this.pendingTapRunnable;
        if (touchInterceptTask2 != null) {
            view.removeCallbacks(touchInterceptTask2);
        }
    }

    public abstract ShowableListMenu getPopup();

    public abstract boolean onForwardingStarted();

    /**
     * Dismisses the popup if it is showing; both paths return true, so by default forwarding ends
     * once the list stops handling events.
     */
    public boolean onForwardingStopped() {
        ShowableListMenu popup = getPopup();
        if (popup == null || !popup.isShowing()) {
            return true;
        }
        popup.dismiss();
        return true;
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewAttachedToWindow(View view) {
    }

    @Override // android.view.View.OnAttachStateChangeListener
    public final void onViewDetachedFromWindow(View view) {
        this.active = false;
        this.pointerId = -1;
        if (this.pendingTapRunnable != null) {
            this.view.removeCallbacks(this.pendingTapRunnable);
        }
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        // wasActive feeds the return value, so the event that ends forwarding is still reported as
        // consumed.
        boolean wasActive = this.active;
        View view = this.view;
        boolean nowActive;
        if (wasActive) {
            ShowableListMenu popup = getPopup();
            if (popup != null && popup.isShowing()) {
                PopupListView listView = (PopupListView) popup.getListView();
                if (listView != null && listView.isShown()) {
                    // Translate the event into the list's coordinates and forward it
                    MotionEvent forwarded = MotionEvent.obtainNoHistory(event);
                    int[] location = this.locationBuffer;
                    view.getLocationOnScreen(location);
                    // Shifts view-local coordinates to screen and then to list-local ones: with
                    // the view at screen (100, 200) and the list at (150, 300), a touch at (10,
                    // 20) becomes (110, 220) and then (-40, -80).
                    forwarded.offsetLocation(location[0], location[1]);
                    listView.getLocationOnScreen(location);
                    forwarded.offsetLocation(-location[0], -location[1]);
                    boolean handled = listView.onForwardedEvent(forwarded, this.pointerId);
                    forwarded.recycle();
                    int actionMasked = event.getActionMasked();
                    // Forwarding continues only while the list handles the event and the gesture
                    // is not over; an UP or CANCEL ends it even if handled.
                    if (handled && actionMasked != MotionEvent.ACTION_UP && actionMasked != MotionEvent.ACTION_CANCEL) {
                        this.active = true;
                        return true;
                    }
                }
            }
            // Reached when the popup is gone, its list is hidden, or the list declined the event;
            // a true result from onForwardingStopped clears the active state.
            nowActive = !onForwardingStopped();
        } else {
            nowActive = false;
            if (view.isEnabled()) {
                int actionMasked = event.getActionMasked();
                if (actionMasked == MotionEvent.ACTION_DOWN) {
                    // The pointer that went down is remembered so later MOVE events follow that
                    // pointer when several are on screen.
                    this.pointerId = event.getPointerId(0);
                    if (this.pendingTapRunnable == null) {
                        this.pendingTapRunnable = new TouchInterceptTask(this, 0);
                    }
                    view.postDelayed(this.pendingTapRunnable, this.tapTimeout);
                    if (this.longPressRunnable == null) {
                        this.longPressRunnable = new TouchInterceptTask(this, 1);
                    }
                    view.postDelayed(this.longPressRunnable, this.longPressTimeout);
                } else if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
                    clearCallbacks();
                } else if (actionMasked == MotionEvent.ACTION_MOVE) {
                    int pointerIndex = event.findPointerIndex(this.pointerId);
                    if (pointerIndex >= 0) {
                        float x = event.getX(pointerIndex);
                        float y = event.getY(pointerIndex);
                        float slop = this.touchSlop;
                        // Pointer left the view's bounds grown by the touch slop
                        if (!(x >= -slop) || !(y >= -slop) || !(x < view.getRight() - view.getLeft() + slop)
                                || !(y < view.getBottom() - view.getTop() + slop)) {
                            clearCallbacks();
                            // Stops ancestors from intercepting the rest of the gesture.
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            nowActive = onForwardingStarted();
                        }
                    }
                }
            }
            if (nowActive) {
                // Cancel the touch the view itself was tracking
                long now = SystemClock.uptimeMillis();
                MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
                // A synthetic CANCEL makes the view drop its own press tracking before events go
                // to the list.
                view.onTouchEvent(cancel);
                cancel.recycle();
            }
        }
        this.active = nowActive;
        return nowActive || wasActive;
    }
}
