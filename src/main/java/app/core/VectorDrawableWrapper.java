package app.core;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;

/**
 * A vector drawable that draws through its platform delegateDrawable (set by
 * VectorConstantStateWrapper.newDrawable).
 */
public final class VectorDrawableWrapper extends VectorDrawableBase {
    @Override
    public void draw(Canvas canvas) {
        // Every call forwards to delegateDrawable, which must be set before this drawable is used.
        this.delegateDrawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        this.delegateDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.delegateDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Opacity and intrinsic size are the delegate's, so layout sizes this drawable exactly as
        // the delegate.
        return this.delegateDrawable.getOpacity();
    }

    @Override
    public int getIntrinsicWidth() {
        return this.delegateDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return this.delegateDrawable.getIntrinsicHeight();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The bounds are handed on because the delegate draws within its own bounds, not this
        // drawable's.
        this.delegateDrawable.setBounds(bounds);
    }
}
