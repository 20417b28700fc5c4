package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.transition.Transition;
import android.view.View;

/**
 * Follows a slide made by DrawableUtils.createSlideAnimator. A cancelled slide leaves the moving
 * view's on-screen position in the transitionPosition tag of the view in the hierarchy, so the next
 * slide starts from there; a pause or the end of the transition puts the view at its terminal
 * translation.
 */
public final class TransitionPositionListener extends AnimatorListenerAdapter implements Transition.TransitionListener {
    public final View movingView;
    public final View viewInHierarchy;
    public final int startX;
    public final int startY;
    public final float terminalX;
    public final float terminalY;
    public int[] transitionPosition;
    public float pausedX;
    public float pausedY;

    public TransitionPositionListener(View movingView, View viewInHierarchy, int startX, int startY, float terminalX, float terminalY) {
        this.movingView = movingView;
        this.viewInHierarchy = viewInHierarchy;
        // startX is stored without the current translation, so adding a translation later gives
        // the on-screen position. For example, startX 100 with translationX 30 stores 70.
        this.startX = startX - Math.round(movingView.getTranslationX());
        this.startY = startY - Math.round(movingView.getTranslationY());
        this.terminalX = terminalX;
        this.terminalY = terminalY;
        // A position left by an earlier cancelled slide is taken over and the tag cleared.
        this.transitionPosition = (int[]) viewInHierarchy.getTag(androidx.leanback.R.id.transitionPosition);
        if (this.transitionPosition != null) {
            viewInHierarchy.setTag(androidx.leanback.R.id.transitionPosition, null);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (this.transitionPosition == null) {
            // The array taken over from an earlier slide is reused when there is one.
            this.transitionPosition = new int[2];
        }
        // This is where the cancel caught the view: a stored start of 70 plus translation 45 gives
        // 115.
        this.transitionPosition[0] = Math.round(this.startX + this.movingView.getTranslationX());
        this.transitionPosition[1] = Math.round(this.startY + this.movingView.getTranslationY());
        this.viewInHierarchy.setTag(androidx.leanback.R.id.transitionPosition, this.transitionPosition);
    }

    @Override
    public void onAnimationPause(Animator animation) {
        // The paused translation is saved and the view shown at its end position until resume
        // restores it.
        this.pausedX = this.movingView.getTranslationX();
        this.pausedY = this.movingView.getTranslationY();
        this.movingView.setTranslationX(this.terminalX);
        this.movingView.setTranslationY(this.terminalY);
    }

    @Override
    public void onAnimationResume(Animator animation) {
        this.movingView.setTranslationX(this.pausedX);
        this.movingView.setTranslationY(this.pausedY);
    }

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
        // The end of the transition leaves the view at its terminal translation, whatever the
        // animator last set.
        this.movingView.setTranslationX(this.terminalX);
        this.movingView.setTranslationY(this.terminalY);
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
