/*
 * Runs an action once, just before a view's next draw. It registers a pre-draw listener and an
 * attach listener, and both are removed after the first pre-draw or when the view detaches.
 */
package app.core;

import android.view.View;
import android.view.ViewTreeObserver;

public final class OnPreDrawOnce implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
    public final View view;
    /**
     * Refreshed on each attach, because a view's ViewTreeObserver can be replaced when the view is
     * attached to a window.
     */
    public ViewTreeObserver observer;
    public final Runnable action;

    public OnPreDrawOnce(View view, Runnable action) {
        this.view = view;
        this.observer = view.getViewTreeObserver();
        this.action = action;
    }

    public static void runWhenDrawn(View view, Runnable action) {
        if (view != null) {
            OnPreDrawOnce onPreDrawOnce = new OnPreDrawOnce(view, action);
            view.getViewTreeObserver().addOnPreDrawListener(onPreDrawOnce);
            view.addOnAttachStateChangeListener(onPreDrawOnce);
            return;
        }
        throw new NullPointerException("view == null");
    }

    @Override
    public final boolean onPreDraw() {
        // A dead observer cannot remove listeners, so the view's current observer is used instead.
        if (this.observer.isAlive()) {
            this.observer.removeOnPreDrawListener(this);
        } else {
            this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        this.view.removeOnAttachStateChangeListener(this);
        this.action.run();
        // Returning true lets the draw that triggered the action go ahead.
        return true;
    }

    @Override
    public final void onViewAttachedToWindow(View attachedView) {
        this.observer = attachedView.getViewTreeObserver();
    }

    @Override
    public final void onViewDetachedFromWindow(View detachedView) {
        // Detaching removes both listeners without running the action.
        if (this.observer.isAlive()) {
            this.observer.removeOnPreDrawListener(this);
        } else {
            this.view.getViewTreeObserver().removeOnPreDrawListener(this);
        }
        this.view.removeOnAttachStateChangeListener(this);
    }
}
