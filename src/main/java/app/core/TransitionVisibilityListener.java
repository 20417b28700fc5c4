/*
 * Animator listener that keeps a view's visibility and one float Property in step with a
 * transition. It makes the view visible on creation, applies endVisibility when the animation ends
 * or pauses, and makes the view visible again on resume.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Property;
import android.view.View;

public final class TransitionVisibilityListener extends AnimatorListenerAdapter {
	public final Property property;
	public final View target;
	public final float startValue;
	public final float endValue;
	public final int endVisibility;
	public boolean cancelled = false;
	public float pausedValue;

	public TransitionVisibilityListener(View view, Property property, float startValue, float endValue, int endVisibility) {
		this.property = property;
		this.target = view;
		this.startValue = startValue;
		this.endValue = endValue;
		this.endVisibility = endVisibility;
		view.setVisibility(0);
	}

	@Override
	public final void onAnimationCancel(Animator animator) {
		View view = this.target;
		float[] translation = {view.getTranslationX(), view.getTranslationY()};
		// The current translation is saved in the leanback slide tag before the property snaps
		// back to startValue.
		view.setTag(androidx.leanback.R.id.lb_slide_transition_value, translation);
		Float value = startValue;
		property.set(view, value);
		this.cancelled = true;
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		// A cancelled animation has already restored startValue, so only an uncancelled end sets
		// it here.
		boolean wasCancelled = this.cancelled;
		View view = this.target;
		if (!wasCancelled) {
			Float value = startValue;
			property.set(view, value);
		}
		view.setVisibility(endVisibility);
	}

	@Override
	public final void onAnimationPause(Animator animator) {
		Property property = this.property;
		View view = this.target;
		// Remembers the live value so that resume can put it back after the jump to endValue.
		pausedValue = (Float) property.get(view);
		property.set(view, endValue);
		view.setVisibility(endVisibility);
	}

	@Override
	public final void onAnimationResume(Animator animator) {
		Float value = this.pausedValue;
		Property property = this.property;
		View view = this.target;
		property.set(view, value);
		view.setVisibility(0);
	}
}
