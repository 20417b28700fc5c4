/*
 * Listens to view property animations and does one of two jobs, chosen by the constructor used. In
 * mode 0 it shows a toolbar's view group when the animation starts, then applies the stored
 * visibility when it ends unless it was cancelled. In mode 1 it is shared by all animations of a
 * StepAnimationSet and forwards one start and one end to the set's listener.
 */
package app.core;

import android.view.View;

import androidx.appcompat.widget.ToolbarWidgetWrapper;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

/**
 * Mode 0 applies a final visibility to a view when its animation ends;
 * mode 1 counts finished steps of an animation set and reports start and end once.
 */
public final class VisibilityStepHelper extends ViewPropertyAnimatorListenerAdapter {
    /**
     * Mode 0 holds the visibility to apply at the end; mode 1 counts the animations that have
     * finished.
     */
    public int stepValue;
    public final Object target;
    public final int mode;
    /**
     * Mode 0 sets this when cancelled; mode 1 sets it once the set's start has been reported.
     */
    public boolean triggered;

    public VisibilityStepHelper(StepAnimationSet animationSet) {
        this.mode = 1;
        this.target = animationSet;
        this.triggered = false;
        this.stepValue = 0;
    }

    @Override
    public final void onAnimationEnd(View view) {
        switch (this.mode) {
            case 0:
                // A cancelled animation skips the final visibility and leaves the view as
                // onAnimationStart made it.
                if (!this.triggered) {
                    ((ToolbarWidgetWrapper) this.target).getViewGroup().setVisibility(this.stepValue);
                    break;
                }
                break;
            default:
                // For example, in a set of 3 animations the third end brings the count to 3, equal
                // to the size. The end is then reported and the counter, flag and running are
                // reset so the set can run again.
                int finished = this.stepValue + 1;
                this.stepValue = finished;
                StepAnimationSet animationSet = (StepAnimationSet) this.target;
                if (finished == animationSet.animations.size()) {
                    ViewPropertyAnimatorListener listener = animationSet.listener;
                    if (listener != null) {
                        listener.onAnimationEnd(null);
                    }
                    this.stepValue = 0;
                    this.triggered = false;
                    animationSet.running = false;
                    break;
                }
                break;
        }
    }

    @Override
    public void onAnimationCancel(View view) {
        switch (this.mode) {
            case 0:
                this.triggered = true;
                return;
            default:
                return;
        }
    }

    @Override
    public final void onAnimationStart(View view) {
        switch (this.mode) {
            case 0:
                ((ToolbarWidgetWrapper) this.target).getViewGroup().setVisibility(0);
                return;
            default:
                // Only the first start in a run is forwarded, and the flag is cleared again once
                // the last animation ends.
                if (!this.triggered) {
                    this.triggered = true;
                    ViewPropertyAnimatorListener listener = ((StepAnimationSet) this.target).listener;
                    if (listener != null) {
                        listener.onAnimationStart(null);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public VisibilityStepHelper(ToolbarWidgetWrapper holder, int visibility) {
        this.mode = 0;
        this.stepValue = visibility;
        this.target = holder;
        this.triggered = false;
    }
}
