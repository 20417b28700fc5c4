/*
 * Shows a vertical and a horizontal scrollbar thumb over a RecyclerView and lets the user drag
 * them to scroll, acting as the view's item decoration, touch listener and scroll listener.
 * Touches reach isMotionConsumed through onInterceptTouchEvent and onMotion through onTouchEvent.
 * A down on a thumb sets state to 2 and records dragState (1 horizontal, 2 vertical). Each move
 * turns finger travel into a scrollBy call through computeScrollDelta, and an up sets state back
 * to 1. setState sets the thumb drawable's state, starts the show animation and posts hideRunnable
 * after a delay, while animationState decides whether showHideAnimator may restart.
 */
package app.core;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class AnimatedIndicator extends RecyclerView.ItemDecoration implements MotionHandler, RecyclerView.OnItemTouchListener {
    public static final int EMPTY_STATE_SET[] = new int[0];
    /**
     * Drawable state sets that setState puts on verticalThumbDrawable: the pressed set while state
     * is 2, the empty set once state leaves 2.
     */
    public static final int PRESSED_STATE_SET[] = {16842919};

    public final StateListDrawable verticalThumbDrawable;

    public final Drawable verticalTrackDrawable;

    /**
     * Each thumb and track size below is at least the constructor's i, and takes the drawable's
     * intrinsic width when that is larger.
     */
    public final int verticalThumbWidth;

    public final int verticalTrackWidth;

    public final StateListDrawable horizontalThumbDrawable;

    public final Drawable horizontalTrackDrawable;

    public final int horizontalThumbHeight;

    public final int horizontalTrackHeight;

    public final int scrollbarMinimumRange;

    /**
     * Inset at both ends of each drag range: onMotion sets the range to [margin, extent - margin]
     * before it clamps the finger position.
     */
    public final int margin;

    /**
     * Reused two-element arrays holding the start and end of the current drag range; each move
     * event overwrites them, so nothing is allocated per event.
     */
    public final int[] verticalRange = new int[2];

    public final int[] horizontalRange = new int[2];

    /**
     * Runs from its current value to 1 in animateVisible; its end and update listeners are
     * attached in the constructor.
     */
    public final ValueAnimator showHideAnimator;

    /**
     * animateVisible restarts the animator only when this is 0 or 3, and cancels it first when it
     * is 3; any other value leaves the animator running.
     */
    public int animationState;

    /**
     * setState posts this with a delay: 1200 ms after leaving state 2, 1500 ms on entering state
     * 1. Each earlier post is removed first, so at most one is pending.
     */
    public final TaskDispatcher hideRunnable;

    public RecyclerView recyclerView;

    /**
     * 0 means no drag, 1 the horizontal thumb, 2 the vertical thumb; a down event sets it and an
     * up event clears it.
     */
    public int dragState = 0;

    /**
     * 0 ignores touches and intercepts none, 1 lets a down on a thumb start a drag, 2 intercepts
     * every event. Only setState writes it.
     */
    public int state = 0;

    /**
     * Last clamped finger coordinate along the drag axis; computeScrollDelta measures the next
     * move from it, and an up resets it to 0.
     */
    public float verticalDragY;

    public float horizontalDragX;

    public boolean needVerticalScrollbar = false;

    public boolean needHorizontalScrollbar = false;

    /**
     * Cached view size read by the hit tests and used as the end of each drag range, minus margin.
     */
    public int recyclerViewWidth = 0;

    public int recyclerViewHeight = 0;

    /**
     * Thumb size and center along its axis: hit tests allow half the size on each side of the
     * center, and onMotion skips moves landing within 2 px of the center.
     */
    public int verticalThumbHeight;

    public int verticalThumbCenterY;

    public int horizontalThumbWidth;

    public int horizontalThumbCenterX;

        /**
         * i sets the minimum thumb and track sizes, i2 becomes scrollbarMinimumRange and i3
         * becomes margin.
         */
        public AnimatedIndicator(RecyclerView recyclerView, StateListDrawable stateListDrawable, Drawable drawable, StateListDrawable stateListDrawable2, Drawable drawable2, int i, int i2, int i3) {
            ItemDecorationListener scrollListener = new ItemDecorationListener(0, this);
            this.showHideAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
            this.animationState = 0;
            this.hideRunnable = new TaskDispatcher(10, this);
            this.verticalThumbDrawable = stateListDrawable;
            this.verticalTrackDrawable = drawable;
            this.horizontalThumbDrawable = stateListDrawable2;
            this.horizontalTrackDrawable = drawable2;
            this.verticalThumbWidth = Math.max(i, stateListDrawable.getIntrinsicWidth());
            this.verticalTrackWidth = Math.max(i, drawable.getIntrinsicWidth());
            this.horizontalThumbHeight = Math.max(i, stateListDrawable2.getIntrinsicWidth());
            this.horizontalTrackHeight = Math.max(i, drawable2.getIntrinsicWidth());
            this.scrollbarMinimumRange = i2;
            this.margin = i3;
            // Only the vertical thumb and track are set to full opacity (255) here.
            stateListDrawable.setAlpha(255);
            drawable.setAlpha(255);
            this.showHideAnimator.addListener(new AnimatorEndListener(0, this));
            this.showHideAnimator.addUpdateListener(new AnimatorUpdateListener(this));
            // this.recyclerView is still null at this point, so the detach block is skipped and
            // the given view is attached only if it is non-null.
            RecyclerView recyclerView2 = this.recyclerView;
            if (recyclerView2 != recyclerView) {
                if (recyclerView2 != null) {
                    RecyclerView.LayoutManager eVar = recyclerView2.getLayoutManager();
                    if (eVar != null) {
                        eVar.assertNotInLayoutOrScroll("Cannot remove item decoration during a scroll  or layout");
                    }
                    recyclerView2.removeItemDecoration(this);
                    if (recyclerView2.getItemDecorationCount() == 0) {
                        // With no decorations left, the view skips drawing only when its
                        // overscroll mode is 2 (OVER_SCROLL_NEVER).
                        recyclerView2.setWillNotDraw(recyclerView2.getOverScrollMode() == 2);
                    }
                    recyclerView2.invalidateItemDecorations();
                    recyclerView2.requestLayout();
                    RecyclerView recyclerView3 = this.recyclerView;
                    // Also drops it as the intercepting touch listener when it is that one.
                    recyclerView3.removeOnItemTouchListener(this);
                    this.recyclerView.removeOnScrollListener(scrollListener);
                    this.recyclerView.removeCallbacks(this.hideRunnable);
                }
                this.recyclerView = recyclerView;
                if (recyclerView != null) {
                    RecyclerView.LayoutManager eVar2 = recyclerView.getLayoutManager();
                    if (eVar2 != null) {
                        // assertNotInLayoutOrScroll throws IllegalStateException if this runs
                        // during a layout or scroll pass.
                        eVar2.assertNotInLayoutOrScroll("Cannot add item decoration during a scroll  or layout");
                    }
                    if (recyclerView.getItemDecorationCount() == 0) {
                        // The first decoration turns drawing on so that the draw pass reaches the
                        // decorations.
                        recyclerView.setWillNotDraw(false);
                    }
                    recyclerView.addItemDecoration(this);
                    recyclerView.invalidateItemDecorations();
                    recyclerView.requestLayout();
                    // Registering as an item touch listener routes events to onInterceptTouchEvent
                    // and onTouchEvent.
                    this.recyclerView.addOnItemTouchListener(this);
                    this.recyclerView.addOnScrollListener(scrollListener);
                }
            }
        }

    // Maps a thumb drag to a scroll distance; returns 0 when the result would leave the scrollable range.
    public static int computeScrollDelta(float f, float f2, int[] iArr, int i, int i2, int i3) {
        // f and f2 are the previous and new finger positions, iArr the drag range, i the content
        // scroll range, i2 the current scroll offset and i3 the view's extent. A zero-length range
        // returns 0, so nothing is divided by zero.
        int i4 = iArr[1] - iArr[0];
        if (i4 == 0) {
            return 0;
        }
        int i5 = i - i3;
        // Finger travel as a share of the range, scaled to the scrollable distance and truncated.
        // Example: range [10, 990] (980 px), a move from 100 to 198 is 0.1; scroll range 5000
        // minus extent 1000 gives 4000, so 400.
        int i6 = (int) (((f2 - f) / (float) i4) * ((float) i5));
        int i7 = i2 + i6;
        // A target outside [0, i5) drops the whole move instead of clamping it: offset 1000 + 400
        // returns 400, but offset 3800 + 400 = 4200 >= 4000 returns 0.
        if (i7 >= i5 || i7 < 0) {
            return 0;
        }
        return i6;
    }

    @Override
    public final void onMotion(MotionEvent event) {
        // In state 0 every event is ignored.
        if (this.state == 0) {
            return;
        }
        // Down (action 0) repeats the thumb hit test from isMotionConsumed. The horizontal thumb
        // wins when both are hit, and the start position is truncated to whole pixels.
        if (event.getAction() == 0) {
            boolean onVertical = isPointOnVerticalThumb(event.getX(), event.getY());
            boolean onHorizontal = isPointOnHorizontalThumb(event.getX(), event.getY());
            if (onVertical || onHorizontal) {
                if (onHorizontal) {
                    this.dragState = 1;
                    this.horizontalDragX = (int) event.getX();
                } else if (onVertical) {
                    this.dragState = 2;
                    this.verticalDragY = (int) event.getY();
                }
                setState(2);
                return;
            }
            return;
        }
        // Up (action 1) ends the drag: positions reset, and setState(1) schedules the delayed post
        // before dragState is cleared.
        if (event.getAction() == 1 && this.state == 2) {
            this.verticalDragY = 0.0f;
            this.horizontalDragX = 0.0f;
            setState(1);
            this.dragState = 0;
            return;
        }
        // Move (action 2) keeps the thumbs visible, then scrolls along the dragged axis only.
        if (event.getAction() == 2 && this.state == 2) {
            animateVisible();
            if (this.dragState == 1) {
                float x = event.getX();
                int[] iArr = this.horizontalRange;
                int i = this.margin;
                iArr[0] = i;
                iArr[1] = this.recyclerViewWidth - i;
                // The finger is clamped into the range: with margin 10 and width 500, x = 600
                // becomes 490.
                float max = Math.max((float) i, Math.min((float) iArr[1], x));
                // Moves landing within 2 px of the thumb center are skipped, and horizontalDragX
                // is not updated.
                if (Math.abs(((float) this.horizontalThumbCenterX) - max) >= 2.0f) {
                    RecyclerView recyclerView = this.recyclerView;
                    int delta = computeScrollDelta(this.horizontalDragX, max, iArr, recyclerView.computeHorizontalScrollRange(), recyclerView.computeHorizontalScrollOffset(), this.recyclerViewWidth);
                    if (delta != 0) {
                        recyclerView.scrollBy(delta, 0);
                    }
                    // Updated even when the delta was 0, so a rejected distance is not added to
                    // the next move.
                    this.horizontalDragX = max;
                }
            }
            if (this.dragState == 2) {
                float y = event.getY();
                int[] iArr = this.verticalRange;
                int i = this.margin;
                iArr[0] = i;
                iArr[1] = this.recyclerViewHeight - i;
                float max = Math.max((float) i, Math.min((float) iArr[1], y));
                if (Math.abs(((float) this.verticalThumbCenterY) - max) < 2.0f) {
                    return;
                }
                RecyclerView recyclerView = this.recyclerView;
                int delta = computeScrollDelta(this.verticalDragY, max, iArr, recyclerView.computeVerticalScrollRange(), recyclerView.computeVerticalScrollOffset(), this.recyclerViewHeight);
                if (delta != 0) {
                    recyclerView.scrollBy(0, delta);
                }
                this.verticalDragY = max;
            }
        }
    }

    @Override
    public final boolean isMotionConsumed(MotionEvent event) {
        // Only in state 1 can a down on a thumb start a drag; in state 2 every event is claimed so
        // the drag keeps receiving them; in state 0 none are.
        int i = this.state;
        if (i == 1) {
            boolean onVertical = isPointOnVerticalThumb(event.getX(), event.getY());
            boolean onHorizontal = isPointOnHorizontalThumb(event.getX(), event.getY());
            if (event.getAction() == 0 && (onVertical || onHorizontal)) {
                if (onHorizontal) {
                    this.dragState = 1;
                    this.horizontalDragX = (int) event.getX();
                } else if (onVertical) {
                    this.dragState = 2;
                    this.verticalDragY = (int) event.getY();
                }
                setState(2);
                return true;
            }
            return false;
        } else if (i != 2) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        return isMotionConsumed(event);
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        onMotion(event);
    }

    /**
     * Empty: a child's request not to intercept does not reset the drag state.
     */
    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }

    /**
     * A hit needs the bottom strip, horizontalThumbHeight tall, and a point within half the thumb
     * width of its center. Integer halving makes an odd width of 9 cover center - 4 to center + 4.
     */
    public final boolean isPointOnHorizontalThumb(float f, float f2) {
        if (f2 >= ((float) (this.recyclerViewHeight - this.horizontalThumbHeight))) {
            int i = this.horizontalThumbCenterX;
            int i2 = this.horizontalThumbWidth;
            if (f >= ((float) (i - (i2 / 2))) && f <= ((float) ((i2 / 2) + i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The hit strip is the rightmost verticalThumbWidth pixels, or the leftmost ones when the
     * layout direction is 1 (RTL); y must lie within half the thumb height of its center.
     */
    public final boolean isPointOnVerticalThumb(float f, float f2) {
        boolean isRtl;
        boolean z2 = false;
        if (this.recyclerView.getLayoutDirection() == 1) {
            isRtl = true;
        } else {
            isRtl = false;
        }
        int i = this.verticalThumbWidth;
        if (isRtl ? f <= ((float) i) : f >= ((float) (this.recyclerViewWidth - i))) {
            int centerY = this.verticalThumbCenterY;
            int halfHeight = this.verticalThumbHeight / 2;
            if (f2 >= ((float) (centerY - halfHeight)) && f2 <= ((float) (halfHeight + centerY))) {
                z2 = true;
            }
        }
        return z2;
    }

    /**
     * The old state is compared throughout, so this.state must be written last.
     */
    public final void setState(int i) {
        TaskDispatcher taskDispatcher = this.hideRunnable;
        StateListDrawable stateListDrawable = this.verticalThumbDrawable;
        if (i == 2 && this.state != 2) {
            // Entering state 2 shows the pressed look and drops any pending post, so it cannot
            // fire mid-drag.
            stateListDrawable.setState(PRESSED_STATE_SET);
            this.recyclerView.removeCallbacks(taskDispatcher);
        }
        // State 0 only requests a redraw; every other state starts the show animation.
        if (i == 0) {
            this.recyclerView.invalidate();
        } else {
            animateVisible();
        }
        // Leaving state 2 posts after 1200 ms; entering 1 from 0 or 1 posts after 1500 ms.
        // removeCallbacks runs first each time, so only one post is pending.
        if (this.state == 2 && i != 2) {
            stateListDrawable.setState(EMPTY_STATE_SET);
            this.recyclerView.removeCallbacks(taskDispatcher);
            this.recyclerView.postDelayed(taskDispatcher, 1200);
        } else if (i == 1) {
            this.recyclerView.removeCallbacks(taskDispatcher);
            this.recyclerView.postDelayed(taskDispatcher, 1500);
        }
        this.state = i;
    }

    public final void animateVisible() {
        // From animationState 0 the animator starts; from 3 it is cancelled and restarted; from
        // any other value the call returns without touching it.
        int i = this.animationState;
        if (i != 0) {
            if (i != 3) {
                return;
            }
            this.showHideAnimator.cancel();
        }
        this.animationState = 1;
        ValueAnimator valueAnimator = this.showHideAnimator;
        // Starts from the current animated value to avoid a jump: a value of 0.4 animates from 0.4
        // to 1 over 500 ms with no delay. The cast holds because the animator was built with
        // ofFloat.
        valueAnimator.setFloatValues(new float[]{((Float) valueAnimator.getAnimatedValue()).floatValue(), 1.0f});
        this.showHideAnimator.setDuration(500);
        this.showHideAnimator.setStartDelay(0);
        this.showHideAnimator.start();
    }
}
