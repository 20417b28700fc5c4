package app.core;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * The drawable of a StateDrawableState (appcompat's DrawableContainerCompat role): it draws its
 * current child and fades it in over the state's enterFadeDuration, one update per frame
 * (TaskDispatcher 7 runs update(true) and redraws). It is its children's callback, so their
 * invalidations and scheduled frames go through it.
 */
public class ProgressDrawable extends Drawable implements Drawable.Callback {
    public final StateDrawableState state;
    public Drawable current;
    public int alpha = 255;
    public long enterAnimationEnd;
    public Runnable animationRunnable;

    public ProgressDrawable(StateDrawableState state, Resources res) {
        // A new StateDrawableState is built from the given one with this drawable as owner. The
        // given state is not kept.
        this.state = new StateDrawableState(state, this, res);
    }

    /** One fade step; with schedule, the next step is posted while the fade still runs. */
    public void update(boolean schedule) {
        boolean animating = false;
        long now = SystemClock.uptimeMillis();
        // An enterAnimationEnd of 0 means no fade is running.
        if (this.current != null && this.enterAnimationEnd != 0) {
            if (this.enterAnimationEnd <= now) {
                this.current.setAlpha(this.alpha);
                this.enterAnimationEnd = 0;
            } else {
                // enterFadeDuration must be above 0 here. With 200 ms and 100 ms left, remaining
                // is 127, so at alpha 255 the child gets 128.
                int remaining = (int) ((this.enterAnimationEnd - now) * 255 / this.state.enterFadeDuration);
                this.current.setAlpha(((255 - remaining) * this.alpha) / 255);
                animating = true;
            }
        }
        if (schedule && animating) {
            if (this.animationRunnable == null) {
                this.animationRunnable = new TaskDispatcher(7, this);
            }
            // 16 ms is about one frame at 60 Hz.
            scheduleSelf(this.animationRunnable, now + 16);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (this.current != null) {
            this.current.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        // During a fade the new alpha is only stored. update applies it as the fade's end value.
        if (this.current != null && this.enterAnimationEnd == 0) {
            this.current.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (this.current != null) {
            this.current.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // With no child the drawable is TRANSPARENT.
        return this.current == null ? PixelFormat.TRANSPARENT : this.current.getOpacity();
    }

    @Override
    public ConstantState getConstantState() {
        return this.state;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Calls from a child other than current are ignored, so a replaced child cannot redraw
        // this drawable.
        if (who == this.current) {
            invalidateSelf();
        }
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // Scheduling from a child that is not current is dropped as well.
        if (who == this.current) {
            scheduleSelf(what, when);
        }
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        if (who == this.current) {
            unscheduleSelf(what);
        }
    }
}
