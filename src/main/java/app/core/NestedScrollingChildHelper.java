/*
 * Handles the child side of nested scrolling for a ViewGroup. startNestedScroll walks up the
 * ancestors to find one that accepts the scroll and stores it per type, the dispatch methods
 * forward pre-scroll, scroll and fling events to that parent, and stopNestedScroll notifies the
 * parent and forgets it. Type 0 is touch and type 1 non-touch, and each has its own parent field.
 * NestedScrollingParent2 parents get both types, other parents are called through ViewParentCompat
 * for touch only, and an AbstractMethodError from a parent lacking the callback is caught. Each
 * dispatch returns false unless nestedScrollingEnabled is set and a parent is stored for that
 * type.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.ViewParentCompat;

import java.util.Objects;

public final class NestedScrollingChildHelper {
    public final ViewGroup view;
    /**
     * Parent that accepted a type 1 scroll; set by startNestedScroll and cleared by
     * stopNestedScroll.
     */
    public ViewParent nonTouchParent;
    /**
     * Checked by each dispatch and by startNestedScroll before searching; this class only reads
     * it.
     */
    public boolean nestedScrollingEnabled;
    /**
     * Parent that accepted a type 0 touch scroll.
     */
    public ViewParent touchParent;
    /**
     * Scratch pair used as the consumed array when the caller passes null. It is allocated once,
     * on first need, and shared by pre-scroll and scroll dispatch.
     */
    public int[] tempOffset;

    public NestedScrollingChildHelper(ViewGroup view) {
        this.view = view;
    }

    /**
     * Flings always go to the touch parent. The velocities and consumed flag are forwarded and the
     * parent's answer is returned, or false if the parent lacks the callback.
     */
    public final boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        ViewParent parent;
        boolean nestedFling;
        if (!this.nestedScrollingEnabled || (parent = getParentForType(0)) == null) {
            return false;
        }
        nestedFling = false;
        try {
            nestedFling = ViewParentCompat.onNestedFling(parent, this.view, velocityX, velocityY, consumed);
        } catch (AbstractMethodError e) {
            // the parent does not implement this nested scrolling callback
            Objects.toString(parent);
        }
        return nestedFling;
    }

    /**
     * Lets the touch parent take a fling before the child does; true means the parent took it.
     */
    public final boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        ViewParent parent;
        boolean nestedPreFling;
        if (!this.nestedScrollingEnabled || (parent = getParentForType(0)) == null) {
            return false;
        }
        nestedPreFling = false;
        try {
            nestedPreFling = ViewParentCompat.onNestedPreFling(parent, this.view, velocityX, velocityY);
        } catch (AbstractMethodError e) {
            // the parent does not implement this nested scrolling callback
            Objects.toString(parent);
        }
        return nestedPreFling;
    }

    /**
     * consumed receives how much of dx and dy the parent took before the child scrolls, and
     * offsetInWindow, if given, receives how far the view moved in the window during the call.
     * Returns true if the parent consumed anything on either axis.
     */
    public final boolean dispatchNestedPreScroll(int dx, int dy, int type, int[] consumed, int[] offsetInWindow) {
        ViewParent parent;
        if (!this.nestedScrollingEnabled || (parent = getParentForType(type)) == null) {
            return false;
        }
        // Zero deltas skip the parent entirely and only clear offsetInWindow.
        if (dx != 0 || dy != 0) {
            int startLeft = 0;
            int startTop = 0;
            if (offsetInWindow != null) {
                // Records the starting window position so the parent's effect on the view can be
                // measured afterwards.
                view.getLocationInWindow(offsetInWindow);
                startLeft = offsetInWindow[0];
                startTop = offsetInWindow[1];
            }
            if (consumed == null) {
                if (this.tempOffset == null) {
                    this.tempOffset = new int[2];
                }
                consumed = this.tempOffset;
            }
            // consumed is cleared before the parent is called, so a parent that ignores it reports
            // zero.
            consumed[0] = 0;
            consumed[1] = 0;
            // Parents other than NestedScrollingParent2 only receive touch events. A non-touch pre-scroll to
            // them is dropped.
            if (parent instanceof NestedScrollingParent2) {
                ((NestedScrollingParent2) parent).onNestedPreScroll(view, dx, dy, consumed, type);
            } else if (type == 0) {
                try {
                    ViewParentCompat.onNestedPreScroll(parent, view, dx, dy, consumed);
                } catch (AbstractMethodError e) {
                    // the parent does not implement this nested scrolling callback
                    Objects.toString(parent);
                }
            }
            if (offsetInWindow != null) {
                // The offset is end minus start: for example, start (100, 300) and end (100, 260)
                // give (0, -40) after the parent moved the view up by 40.
                view.getLocationInWindow(offsetInWindow);
                offsetInWindow[0] = offsetInWindow[0] - startLeft;
                offsetInWindow[1] = offsetInWindow[1] - startTop;
            }
            return consumed[0] != 0 || consumed[1] != 0;
        } else if (offsetInWindow != null) {
            offsetInWindow[0] = 0;
            offsetInWindow[1] = 0;
            return false;
        } else {
            return false;
        }
    }

    /**
     * Reports the child's own consumed and leftover scroll to the parent after the child has
     * scrolled. Returns true whenever a parent exists and any delta is non-zero, whatever the
     * parent did.
     */
    public final boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] consumed) {
        ViewParent parent;
        if (!this.nestedScrollingEnabled || (parent = getParentForType(type)) == null) {
            return false;
        }
        // All four deltas are zero, so there is nothing to report; the offset is cleared.
        if (dxConsumed == 0 && dyConsumed == 0 && dxUnconsumed == 0 && dyUnconsumed == 0) {
            if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
            return false;
        } else {
            int startLeft = 0;
            int startTop = 0;
            if (offsetInWindow != null) {
                view.getLocationInWindow(offsetInWindow);
                startLeft = offsetInWindow[0];
                startTop = offsetInWindow[1];
            }

            // A caller-supplied consumed array is not cleared, so values already in it are added
            // to. Only the scratch array is zeroed.
            if (consumed == null) {
                if (this.tempOffset == null) {
                    this.tempOffset = new int[2];
                }
                consumed = this.tempOffset;
                consumed[0] = 0;
                consumed[1] = 0;
            }

            // A ViewLayout parent gets all the deltas and the consumed array through
            // layoutChildren.
            if (parent instanceof ViewLayout) {
                ((ViewLayout) parent).layoutChildren(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
            } else {
                // Other parents have no consumed array, so the whole leftover is counted as
                // consumed: for example, dyUnconsumed 30 adds 30 to consumed[1].
                consumed[0] = consumed[0] + dxUnconsumed;
                consumed[1] = consumed[1] + dyUnconsumed;
                if (parent instanceof NestedScrollingParent2) {
                    ((NestedScrollingParent2) parent).onNestedScroll(view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
                } else if (type == 0) {
                    try {
                        ViewParentCompat.onNestedScroll(parent, view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
                    } catch (AbstractMethodError e) {
                        // the parent does not implement this nested scrolling callback
                        Objects.toString(parent);
                    }
                }
            }

            if (offsetInWindow != null) {
                view.getLocationInWindow(offsetInWindow);
                offsetInWindow[0] = offsetInWindow[0] - startLeft;
                offsetInWindow[1] = offsetInWindow[1] - startTop;
            }
            return true;
        }
    }

    /**
     * 0 maps to the touch parent, 1 to the non-touch parent, and any other type to null, which
     * makes every dispatch for that type return false.
     */
    public ViewParent getParentForType(int type) {
        if (type != 0) {
            if (type != 1) {
                return null;
            }
            return this.nonTouchParent;
        }
        return this.touchParent;
    }

    public final boolean hasNestedScrollingParent(int type) {
        return getParentForType(type) != null;
    }

    /**
     * Returns true at once if a parent is already stored for this type, so a repeated start does
     * not search again. Otherwise it walks up from the direct parent, stops at the first ancestor
     * that accepts, stores that ancestor and tells it the scroll was accepted.
     */
    public final boolean startNestedScroll(int axes, int type) {
        if (hasNestedScrollingParent(type)) {
            return true;
        }
        if (!this.nestedScrollingEnabled) {
            return false;
        }
        View view = this.view;
        View view2;
        ViewParent parent = view.getParent();
        // view2 is the ancestor's direct child on the path up from view, and it advances only when
        // the ancestor is itself a View.
        for (view2 = view; parent != null; ) {
            boolean onStartNestedScroll;
            if (parent instanceof NestedScrollingParent2) {
                onStartNestedScroll = ((NestedScrollingParent2) parent).onStartNestedScroll(view2, view, axes, type);
            } else if (type == 0) {
                try {
                    onStartNestedScroll = ViewParentCompat.onStartNestedScroll(parent, view2, view, axes);
                } catch (AbstractMethodError e) {
                    // the parent does not implement this nested scrolling callback
                    Objects.toString(parent);
                    onStartNestedScroll = false;
                }
            } else {
                // Non-touch scrolls are offered only to NestedScrollingParent2 ancestors; other
                // ancestors are skipped.
                onStartNestedScroll = false;
            }
            if (onStartNestedScroll) {
                if (type == 0) {
                    this.touchParent = parent;
                } else if (type == 1) {
                    this.nonTouchParent = parent;
                }
                if (parent instanceof NestedScrollingParent2) {
                    ((NestedScrollingParent2) parent).onNestedScrollAccepted(view2, view, axes, type);
                } else if (type == 0) {
                    try {
                        ViewParentCompat.onNestedScrollAccepted(parent, view2, view, axes);
                    } catch (AbstractMethodError e) {
                        // the parent does not implement this nested scrolling callback
                        Objects.toString(parent);
                    }
                }
                return true;
            }
            if (parent instanceof View) {
                view2 = (View) parent;
            }
            parent = parent.getParent();
        }
        // No ancestor accepted, so no parent is stored and later dispatches for this type return
        // false.
        return false;
    }

    /**
     * Notifies the stored parent and clears it, so the next startNestedScroll must search again.
     * With no stored parent, nothing happens.
     */
    public final void stopNestedScroll(int type) {
        ViewParent parent = getParentForType(type);
        if (parent != null) {
            if (parent instanceof NestedScrollingParent2) {
                ((NestedScrollingParent2) parent).onStopNestedScroll(this.view, type);
            } else if (type == 0) {
                try {
                    ViewParentCompat.onStopNestedScroll(parent, this.view);
                } catch (AbstractMethodError e) {
                    // the parent does not implement this nested scrolling callback
                    Objects.toString(parent);
                }
            }
            if (type == 0) {
                this.touchParent = null;
            } else if (type == 1) {
                this.nonTouchParent = null;
            }
        }
    }
}
