/*
 * Drives fling and smooth-scroll motion of a RecyclerView one animation frame at a time, as a
 * Runnable posted to that view. fling and smoothScrollBy start the OverScroller from origin (0,0)
 * and call ensurePosted. Each run turns the scroller's change since the previous frame into a
 * delta and offers it to nested-scroll parents before and after the list scrolls itself. It then
 * either reposts or settles, passing leftover velocity to onAbsorb. The posted and rerun flags
 * turn requests made during run into a single repost at its end.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

public final class ViewFlinger implements Runnable {
    /**
     * Scroller position at the previous frame; the difference from the current position is the
     * per-frame delta, and both are reset to 0 when a new motion starts at origin.
     */
    public int lastX;
    public int lastY;
    public final RecyclerView recyclerView;
    /**
     * Interpolator the current scroller was built with; since it is passed only to the
     * OverScroller constructor, a different one requires a new scroller.
     */
    public Interpolator interpolator;
    /**
     * True while run executes; ensurePosted then only sets rerun instead of posting.
     */
    public boolean posted;
    /**
     * Set by requests made during run, so run reposts itself at the end instead of settling.
     */
    public boolean rerun;
    public OverScroller scroller;

    public ViewFlinger(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.interpolator = RecyclerView.I0;
        this.posted = false;
        this.rerun = false;
        Context context = recyclerView.getContext();
        ScrollInterpolator interpolator = RecyclerView.I0;
        this.scroller = new OverScroller(context, interpolator);
    }

    public final void fling(int velocityX, int velocityY) {
        RecyclerView recyclerView = this.recyclerView;
        // Scroll state 2 is settling, set before the motion starts.
        recyclerView.setScrollState(2);
        this.lastY = 0;
        this.lastX = 0;
        Interpolator current = this.interpolator;
        ScrollInterpolator defaultInterpolator = RecyclerView.I0;
        // Flings always use I0, so a scroller left with another interpolator by smoothScrollBy is
        // replaced.
        if (current != defaultInterpolator) {
            this.interpolator = defaultInterpolator;
            this.scroller = new OverScroller(recyclerView.getContext(), defaultInterpolator);
        }
        // Unbounded min and max on both axes keep the scroller from clamping; limits come from how
        // far the list can actually scroll.
        this.scroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        ensurePosted();
    }

    /**
     * While run is active, only a rerun is flagged; otherwise any queued callback is removed
     * before posting, so at most one is pending.
     */
    public final void ensurePosted() {
        if (this.posted) {
            this.rerun = true;
            return;
        }
        RecyclerView recyclerView = this.recyclerView;
        recyclerView.removeCallbacks(this);
        recyclerView.postOnAnimation(this);
    }

    public final void smoothScrollBy(int dx, int dy, int duration, Interpolator interpolator) {
        RecyclerView recyclerView = this.recyclerView;
        // Integer.MIN_VALUE means derive the duration, e.g. dx 540, dy 100, width 1080: 540/1080 +
        // 1 = 1.5, times 300 gives 450 ms.
        if (duration == Integer.MIN_VALUE) {
            // Duração derivada da distância no eixo dominante, limitada a 2000 ms.
            int absDx = Math.abs(dx);
            int absDy = Math.abs(dy);
            boolean horizontal = absDx > absDy;
            duration = Math.min((int) (((float) (horizontal ? absDx : absDy)
                    / (horizontal ? recyclerView.getWidth() : recyclerView.getHeight()) + 1.0f) * 300.0f), 2000);
        }
        // A null interpolator means I0.
        if (interpolator == null) {
            interpolator = RecyclerView.I0;
        }
        if (this.interpolator != interpolator) {
            this.interpolator = interpolator;
            this.scroller = new OverScroller(recyclerView.getContext(), interpolator);
        }
        this.lastY = 0;
        this.lastX = 0;
        recyclerView.setScrollState(2);
        this.scroller.startScroll(0, 0, dx, dy, duration);
        if (Build.VERSION.SDK_INT < 23) {
            this.scroller.computeScrollOffset();
        }
        ensurePosted();
    }

    @Override // java.lang.Runnable
    public final void run() {
        RecyclerView recyclerView = this.recyclerView;
        // Without a layout manager the step is abandoned: the callback is removed and the scroller aborted.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.removeCallbacks(this);
            this.scroller.abortAnimation();
            return;
        }
        // From here, ensurePosted calls made during this frame by callbacks only set rerun.
        this.rerun = false;
        this.posted = true;
        recyclerView.n();
        OverScroller overScroller = this.scroller;
        // Once computeScrollOffset returns false, only the pending smooth-scroller step and the
        // end-of-frame handling below run.
        if (overScroller.computeScrollOffset()) {
            int currX = overScroller.getCurrX();
            int currY = overScroller.getCurrY();
            // Delta from the previous frame, e.g. currY 120 after lastY 80 gives deltaY 40.
            int deltaX = currX - this.lastX;
            int deltaY = currY - this.lastY;
            this.lastX = currX;
            this.lastY = currY;
            int unconsumedX = RecyclerView.m(deltaX, recyclerView.J, recyclerView.L, recyclerView.getWidth());
            int unconsumedY = RecyclerView.m(deltaY, recyclerView.K, recyclerView.M, recyclerView.getHeight());
            int[] preScrollConsumed = recyclerView.t0;
            // The same view array is zeroed before each of its three uses in this frame, so each
            // result starts from zero.
            preScrollConsumed[0] = 0;
            preScrollConsumed[1] = 0;
            // Nested parents get the first claim on the delta with type 1 (non-touch); whatever
            // they consume is subtracted.
            if (recyclerView.dispatchNestedPreScroll(unconsumedX, unconsumedY, preScrollConsumed, null, 1)) {
                int[] nestedConsumed = recyclerView.t0;
                unconsumedX -= nestedConsumed[0];
                unconsumedY -= nestedConsumed[1];
            }
            if (recyclerView.getOverScrollMode() != 2) {
                recyclerView.l(unconsumedX, unconsumedY);
            }
            int scrolledX;
            int scrolledY;
            // With an adapter, the list scrolls by what remains; the amounts written into the
            // array become scrolledX and scrolledY and are removed from the unconsumed delta.
            if (recyclerView.getAdapter() != null) {
                int[] scrollStep = recyclerView.t0;
                scrollStep[0] = 0;
                scrollStep[1] = 0;
                recyclerView.d0(unconsumedX, unconsumedY, scrollStep);
                int[] stepResult = recyclerView.t0;
                scrolledX = stepResult[0];
                scrolledY = stepResult[1];
                unconsumedX -= scrolledX;
                unconsumedY -= scrolledY;
                SmoothScrollAction smoothScroller = recyclerView.o.e_2;
                // A running, non-pending smooth scroller is stepped with this frame's scroll. With
                // zero items it is stopped; a target past the end is clamped first, e.g. target 15
                // with 10 items becomes 9.
                if (smoothScroller != null && !smoothScroller.pending && smoothScroller.running) {
                    int itemCount = recyclerView.h0.b();
                    if (itemCount == 0) {
                        smoothScroller.stop();
                    } else if (smoothScroller.targetPosition >= itemCount) {
                        smoothScroller.targetPosition = itemCount - 1;
                        smoothScroller.step(scrolledX, scrolledY);
                    } else {
                        smoothScroller.step(scrolledX, scrolledY);
                    }
                }
            } else {
                // Without an adapter nothing scrolls, so the whole delta stays unconsumed.
                scrolledY = 0;
                scrolledX = 0;
            }
            if (recyclerView.getItemDecorationCount() != 0) {
                recyclerView.invalidate();
            }
            int[] postScrollConsumed = recyclerView.t0;
            postScrollConsumed[0] = 0;
            postScrollConsumed[1] = 0;
            // Parents then see what was scrolled and what was left; their consumption is removed
            // to give the leftover used by the checks below.
            recyclerView.dispatchNestedScroll(scrolledX, scrolledY, unconsumedX, unconsumedY, null, 1, postScrollConsumed);
            int[] afterNested = recyclerView.t0;
            int leftoverX = unconsumedX - afterNested[0];
            int leftoverY = unconsumedY - afterNested[1];
            if (scrolledX != 0 || scrolledY != 0) {
                recyclerView.u(scrolledX, scrolledY);
            }
            if (!RecyclerView.c(recyclerView)) {
                recyclerView.invalidate();
            }
            boolean finishedX = overScroller.getCurrX() == overScroller.getFinalX();
            boolean finishedY = overScroller.getCurrY() == overScroller.getFinalY();
            // Motion continues while the scroller is unfinished and some axis short of its final
            // position has no leftover. E.g. in a vertical fling, currY 300 of finalY 900 with
            // leftoverY 0 reposts, while leftoverY 40 settles.
            boolean notDone = !overScroller.isFinished()
                    && (!finishedX && leftoverX == 0 || !finishedY && leftoverY == 0);
            SmoothScrollAction activeScroller = recyclerView.o.e_2;
            // A pending smooth scroller also keeps frames coming, even when the motion itself is
            // done.
            if (activeScroller != null && activeScroller.pending || notDone) {
                ensurePosted();
                androidx.recyclerview.widget.a prefetcher = recyclerView.f0;
                if (prefetcher != null) {
                    prefetcher.a(recyclerView, scrolledX, scrolledY);
                }
            } else {
                // When settling, the current velocity is signed by each axis's leftover, e.g.
                // leftoverX -25 at velocity 3000 gives -3000. Its magnitude goes to onAbsorb of
                // that side's field (J or L for x, K or M for y), but only when the field reports
                // isFinished.
                if (recyclerView.getOverScrollMode() != 2) {
                    int currVelocity = (int) overScroller.getCurrVelocity();
                    int velocityX = 0;
                    if (leftoverX < 0) {
                        velocityX = -currVelocity;
                    } else if (leftoverX > 0) {
                        velocityX = currVelocity;
                    }
                    int velocityY = leftoverY < 0 ? -currVelocity : leftoverY > 0 ? currVelocity : 0;
                    if (velocityX < 0) {
                        recyclerView.w();
                        if (recyclerView.J.isFinished()) {
                            recyclerView.J.onAbsorb(-velocityX);
                        }
                    } else if (velocityX > 0) {
                        recyclerView.x();
                        if (recyclerView.L.isFinished()) {
                            recyclerView.L.onAbsorb(velocityX);
                        }
                    }
                    if (velocityY < 0) {
                        recyclerView.y();
                        if (recyclerView.K.isFinished()) {
                            recyclerView.K.onAbsorb(-velocityY);
                        }
                    } else if (velocityY > 0) {
                        recyclerView.v();
                        if (recyclerView.M.isFinished()) {
                            recyclerView.M.onAbsorb(velocityY);
                        }
                    }
                    // A redraw is scheduled only when some axis carried velocity.
                    if (velocityX != 0 || velocityY != 0) {
                        recyclerView.postInvalidateOnAnimation();
                    }
                }
                // When the static G0 flag is set, the registry's positions are overwritten with -1
                // and its count is reset to 0.
                if (RecyclerView.G0) {
                    PrefetchRegistry registry = recyclerView.g0;
                    int[] positions = (int[]) registry.positions;
                    if (positions != null) {
                        Arrays.fill(positions, -1);
                    }
                    registry.count = 0;
                }
            }
        }
        SmoothScrollAction pendingScroller = recyclerView.o.e_2;
        // Runs even after the scroller finishes, so a pending smooth scroller still gets a
        // zero-distance step.
        if (pendingScroller != null && pendingScroller.pending) {
            pendingScroller.step(0, 0);
        }
        this.posted = false;
        // Without a rerun request, state returns to 0 (idle) and the non-touch nested scroll
        // stops; otherwise this runnable is reposted once for the next frame.
        if (!this.rerun) {
            recyclerView.setScrollState(0);
            recyclerView.stopNestedScroll(1);
        } else {
            recyclerView.removeCallbacks(this);
            recyclerView.postOnAnimation(this);
        }
    }
}
