package app.core;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import java.util.ArrayList;

/**
 * A set of view animations reported as one to a listener (appcompat ViewPropertyAnimatorCompatSet's
 * role, whose animator list, listener and started flag are not public there): VisibilityStepHelper
 * mode 1 counts the finished steps against these members.
 */
public final class StepAnimationSet {
    /**
     * The listener hears of the whole set once as many steps have finished as this list holds.
     */
    public final ArrayList<ViewPropertyAnimatorCompat> animations = new ArrayList<>();
    public ViewPropertyAnimatorListener listener;
    public boolean running;
}
