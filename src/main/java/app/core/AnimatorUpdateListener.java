package app.core;

import android.animation.ValueAnimator;

/**
 * Each frame of the fast-scroll indicator's show/hide animation sets the vertical thumb and track
 * alpha to the animated fraction of 255 and redraws the list.
 */
public final class AnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatedIndicator indicator;

    public AnimatorUpdateListener(AnimatedIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The fraction 0..1 becomes alpha 0..255, truncated: 0.5 gives 127.
        int alpha = (int) (((Float) valueAnimator.getAnimatedValue()).floatValue() * 255.0f);
        AnimatedIndicator a = this.indicator;
        a.verticalThumbDrawable.setAlpha(alpha);
        a.verticalTrackDrawable.setAlpha(alpha);
        // Setting alpha on the drawables alone does not repaint the list, hence the invalidate.
        a.recyclerView.invalidate();
    }
}
