/*
 * Static helper that forwards an auto-cancel flag to an ObjectAnimator.
 */
package app.core;

import android.animation.ObjectAnimator;

public abstract class AnimatorUtils {
    public static void setAutoCancel(ObjectAnimator animator, boolean autoCancel) {
        animator.setAutoCancel(autoCancel);
    }
}
