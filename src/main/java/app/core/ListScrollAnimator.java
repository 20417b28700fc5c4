/*
 * Scrolls a list automatically while a touch lies near the list's edges. onTouch turns the pointer
 * position into a signed target velocity for each axis. When the list can still move that way, it
 * starts a TaskDispatcher built around this object, delayed by the tap timeout on the first start.
 * computeDelta combines computeEdge's edge-closeness ramp with an accelerate curve and velocity
 * bounds, and ScrollAnimationState holds the ramp timing and velocities read elsewhere. Release or
 * cancel calls updateScroll to begin the ramp-down. Index 0 of each array is the X axis and index
 * 1 is the Y axis.
 */
package app.core;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ListView;


public final class ListScrollAnimator implements View.OnTouchListener {
    public static final int DEFAULT_DELAY = ViewConfiguration.getTapTimeout();
    public TaskDispatcher flingRunnable;
    public boolean pendingStart;
    public boolean animating;
    public boolean pressed;
    public boolean scrollingActive;
    public boolean enabled;
    public final ScrollAnimationState scroller;
    public final AccelerateInterpolator interpolator;
    /**
     * The edge zone is this fraction of the view size per axis: 0.2 of a 1000-pixel view gives a
     * 200-pixel zone, capped by maxValues.
     */
    public final float[] relativeSpeed;
    public final float[] maxValues;
    /**
     * Multiplied by the target view's size to get the unbounded speed, which minVelocity and
     * maxVelocity then bound.
     */
    public final float[] accelScale;
    public final float[] minVelocity;
    public final float[] maxVelocity;
    public final ListView targetView;
    public final int edgeMode;
    public final int tapDelay;
    public final StatefulView scrollList;

    public ListScrollAnimator(StatefulView list) {
        ScrollAnimationState scrollAnimationState = new ScrollAnimationState();
        scrollAnimationState.startTime = Long.MIN_VALUE;
        scrollAnimationState.stopTime = -1L;
        scrollAnimationState.deltaTime = 0L;
        this.scroller = scrollAnimationState;
        this.interpolator = new AccelerateInterpolator();
        this.relativeSpeed = new float[]{0.0f, 0.0f};
        this.maxValues = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
        this.accelScale = new float[]{0.0f, 0.0f};
        this.minVelocity = new float[]{0.0f, 0.0f};
        this.maxVelocity = new float[]{Float.MAX_VALUE, Float.MAX_VALUE};
        this.targetView = list;
        // Velocity limits scaled by the screen density
        float density = Resources.getSystem().getDisplayMetrics().density;
        // The bounds are in pixels per millisecond and scale with density; at density 2.0 this
        // gives (int)(3150.5) / 1000 = 3.15.
        float maxSpeed = (int) (1575.0f * density + 0.5f) / 1000.0f;
        this.maxVelocity[0] = maxSpeed;
        this.maxVelocity[1] = maxSpeed;
        // At density 2.0 the floor is (int)(630.5) / 1000 = 0.63.
        float minSpeed = (int) (density * 315.0f + 0.5f) / 1000.0f;
        this.minVelocity[0] = minSpeed;
        this.minVelocity[1] = minSpeed;
        this.edgeMode = 1;
        this.maxValues[0] = Float.MAX_VALUE;
        this.maxValues[1] = Float.MAX_VALUE;
        this.relativeSpeed[0] = 0.2f;
        this.relativeSpeed[1] = 0.2f;
        this.accelScale[0] = 0.001f;
        this.accelScale[1] = 0.001f;
        this.tapDelay = DEFAULT_DELAY;
        this.scroller.rampUpDuration = 500;
        this.scroller.rampDownDuration = 500;
        this.scrollList = list;
    }

    /**
     * Bounds f to the range from f2 to f3, testing the upper bound first.
     */
    public static float clamp(float f, float f2, float f3) {
        return f > f3 ? f3 : f < f2 ? f2 : f;
    }

    /**
     * Returns a signed velocity for axis i, where f is the pointer coordinate, f2 is the view size
     * and f3 is the target size. Example: in a 1000-pixel view with the pointer at 50, the edge
     * zone is 200. computeEdge gives 0.75 near and 0 far, so the difference is -0.75. The
     * x-squared curve makes that -0.5625. With a 1000-pixel target the scale is 1.0, and the
     * density-2 floor lifts the result to -0.63.
     */
    public final float computeDelta(int i, float f, float f2, float f3) {
        float clamp = clamp(this.relativeSpeed[i] * f2, 0.0f, this.maxValues[i]);
        float computeEdge = computeEdge(f, clamp);
        // The result is positive when the pointer is in the far-edge zone and negative when it is
        // in the near-edge zone; equal pull from both sides cancels to 0.
        float computeEdge2 = computeEdge(f2 - f, clamp) - computeEdge;
        AccelerateInterpolator interpolator = this.interpolator;
        float interpolation;
        float clamp2;
        if (computeEdge2 < 0.0f) {
            interpolation = -interpolator.getInterpolation(-computeEdge2);
            clamp2 = clamp(interpolation, -1.0f, 1.0f);
        } else if (!(computeEdge2 > 0.0f)) {
            clamp2 = 0.0f;
        } else {
            interpolation = interpolator.getInterpolation(computeEdge2);
            clamp2 = clamp(interpolation, -1.0f, 1.0f);
        }
        // With no edge pull the result is 0, not minVelocity, so the floor only applies once the
        // pointer is inside a zone.
        if (clamp2 == 0.0f) {
            return 0.0f;
        }
        float f4 = this.accelScale[i];
        float f5 = this.minVelocity[i];
        float f6 = this.maxVelocity[i];
        float f7 = f4 * f3;
        // The sign is kept out of the clamp so the minimum and maximum bound the magnitude in both
        // directions.
        if (clamp2 > 0.0f) {
            return clamp(clamp2 * f7, f5, f6);
        }
        return -clamp((-clamp2) * f7, f5, f6);
    }

    /**
     * Maps distance f from an edge to a pull for a zone of size f2. In modes 0 and 1 the pull is 1
     * at the edge and falls linearly to 0 at f2. For a negative f (pointer beyond the edge), mode
     * 1 gives 1 only while scrolling is active. Mode 2 gives f / -f2 for negative f.
     */
    public final float computeEdge(float f, float f2) {
        // A zero-size zone disables the edge and avoids a division by zero.
        if (f2 == 0.0f) {
            return 0.0f;
        }
        int i = this.edgeMode;
        if (i != 0 && i != 1) {
            if (i == 2 && f < 0.0f) {
                return f / (-f2);
            }
            return 0.0f;
        } else if (f < f2) {
            if (f >= 0.0f) {
                // For example, f = 50 and f2 = 200 give 0.75.
                return 1.0f - (f / f2);
            }
            if (this.scrollingActive && i == 1) {
                return 1.0f;
            }
            return 0.0f;
        } else {
            return 0.0f;
        }
    }

    /**
     * Begins the ramp-down by recording the stop time and the value reached. The ramp-down length
     * is capped to the time elapsed since start: started 120 ms ago with a 500 ms ramp gives 120,
     * and 800 ms ago gives 500.
     */
    public final void updateScroll() {
        // While animating is set, this only clears scrollingActive and leaves the ramp timing
        // untouched.
        if (this.animating) {
            this.scrollingActive = false;
            return;
        }
        ScrollAnimationState scrollAnimationState = this.scroller;
        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
        int i = (int) (currentAnimationTimeMillis - scrollAnimationState.startTime);
        int i2 = scrollAnimationState.rampDownDuration;
        if (i <= i2) {
            i2 = i < 0 ? 0 : i;
        }
        scrollAnimationState.effectiveRampDown = i2;
        scrollAnimationState.stopValue = scrollAnimationState.valueAt(currentAnimationTimeMillis);
        scrollAnimationState.stopTime = currentAnimationTimeMillis;
    }

    /**
     * Checks only the vertical axis. A positive targetVelocityY needs rows past the visible ones
     * or a last child extending past the view's height. A negative one needs a first position
     * above 0 or a first child whose top is above the view.
     */
    public final boolean canScrollInDirection() {
        ScrollAnimationState scrollAnimationState = this.scroller;
        float f = scrollAnimationState.targetVelocityY;
        // A zero velocity gives 0 / 0 = NaN, which casts to int 0, so the method returns false.
        int i = (int) (f / Math.abs(f));
        Math.abs(scrollAnimationState.targetVelocityX);
        boolean z = false;
        if (i != 0) {
            StatefulView statefulView = this.scrollList;
            int count = statefulView.getCount();
            // An adapter count of 0 returns false before any child is read.
            if (count != 0) {
                int childCount = statefulView.getChildCount();
                int firstVisiblePosition = statefulView.getFirstVisiblePosition();
                if (i > 0
                        ? firstVisiblePosition + childCount < count
                        || statefulView.getChildAt(childCount - 1).getBottom() > statefulView.getHeight()
                        : i < 0 && (firstVisiblePosition > 0 || statefulView.getChildAt(0).getTop() < 0)) {
                    z = true;
                }
            }
        }
        return z;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // enabled starts false, so all events are ignored until it is set true. Because the method
        // always returns false, the view still handles every touch itself.
        if (!this.enabled) {
            return false;
        }
        int actionMasked = motionEvent.getActionMasked();
        // Action 0 (DOWN) clears pendingStart so the next start waits tapDelay, and it then
        // recomputes velocities like 2 (MOVE). Action 1 (UP) and 3 (CANCEL) ramp down, and any
        // other action is ignored.
        if (actionMasked == 0) {
            this.pressed = true;
            this.pendingStart = false;
        } else if (actionMasked != 1) {
            if (actionMasked != 2) {
                if (actionMasked != 3) {
                    return false;
                }
                updateScroll();
                return false;
            }
        } else {
            updateScroll();
            return false;
        }
        View target = this.targetView;
        float computeDelta = computeDelta(0, motionEvent.getX(), view.getWidth(), target.getWidth());
        float computeDelta2 = computeDelta(1, motionEvent.getY(), view.getHeight(), target.getHeight());
        ScrollAnimationState scrollAnimationState = this.scroller;
        scrollAnimationState.targetVelocityX = computeDelta;
        scrollAnimationState.targetVelocityY = computeDelta2;
        // A start happens at most once while scrollingActive stays set, and the dispatcher is
        // created on first need and reused afterwards.
        if (!this.scrollingActive && canScrollInDirection()) {
            if (this.flingRunnable == null) {
                this.flingRunnable = new TaskDispatcher(2, this);
            }
            this.scrollingActive = true;
            this.animating = true;
            // The first start after a down is posted after tapDelay; a later start in the same
            // gesture, with pendingStart true, runs the dispatcher at once on this thread.
            if (!this.pendingStart && this.tapDelay > 0) {
                target.postOnAnimationDelayed(this.flingRunnable, this.tapDelay);
            } else {
                this.flingRunnable.run();
            }
            this.pendingStart = true;
        }
        return false;
    }
}
