package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End of the fast-scroll indicator's show/hide animation (mode 0, the only kind its caller makes):
 * faded out to 0 it goes hidden (animationState 0, state 0), otherwise it stays shown
 * (animationState 2) and the list redraws. The end that follows a cancel is skipped.
 */
public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final int mode;
    public final AnimatedIndicator indicator;
    public boolean canceled = false;

    public AnimatorEndListener(int mode, AnimatedIndicator indicator) {
        this.mode = mode;
        this.indicator = indicator;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Android calls onAnimationEnd after onAnimationCancel. The flag swallows that one end, so
        // a cancelled fade neither hides nor settles the indicator. Resetting the flag makes the
        // next run count.
        if (this.canceled) {
            this.canceled = false;
            return;
        }
        AnimatedIndicator a = this.indicator;
        // An exact 0 happens only at the end of a fade-out. Any other final value, such as 1 after
        // fading in, keeps the indicator shown.
        if (((Float) a.showHideAnimator.getAnimatedValue()).floatValue() == 0.0f) {
            a.animationState = 0;
            a.setState(0);
        } else {
            a.animationState = 2;
            a.recyclerView.invalidate();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        this.canceled = true;
    }
}
