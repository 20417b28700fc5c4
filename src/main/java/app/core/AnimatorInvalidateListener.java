/*
 * Forces a redraw on every animation frame: the update callback casts holder.host to AnimatedHost
 * and invalidates the parent of its view, so the whole parent is redrawn instead of only the
 * animated view.
 */
package app.core;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimatorInvalidateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ValueHolder2 holder;
    public final View view;

    public AnimatorInvalidateListener(ValueHolder2 valueHolder2, View view) {
        this.holder = valueHolder2;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        ((View) ((AnimatedHost) this.holder.host).view.getParent()).invalidate();
    }
}
