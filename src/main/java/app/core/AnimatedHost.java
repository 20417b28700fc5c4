package app.core;

import android.view.View;

/**
 * Host held by AnimatorInvalidateListener: the view whose parent is redrawn on each frame.
 */
public class AnimatedHost {
    /**
     * This view must have a parent when frames arrive, since the parent is what gets redrawn.
     */
    public View view;
}
