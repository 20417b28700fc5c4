package x;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import app.core.ElevationDrawable;

/**
 * A card background: a rounded rectangle of the given colour, inset by the shadow padding when the card asks
 * for compat padding (insetForPadding) or for room at its corners (insetForRadius). AppHelpers.resetValues
 * updates padding and the two flags, then calls updateBounds.
 */
public final class RoundedCardDrawable extends ElevationDrawable {
    public float radius;
    public float padding;
    public boolean insetForPadding;
    public boolean insetForRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept as a field so draw() allocates nothing; it changes only in updateBounds.
     */
    private final RectF boundsF = new RectF();

    public RoundedCardDrawable(int color, float radius) {
        this.radius = radius;
        paint.setColor(color);
    }

    public void updateBounds(Rect bounds) {
        if (bounds == null) {
            // A null argument means the drawable's current bounds are used.
            bounds = getBounds();
        }
        boundsF.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
        // Without compat padding the shape fills the bounds, and insetForRadius has no effect.
        if (insetForPadding) {
            float horizontal = getOffset(padding, radius, insetForRadius);
            // The vertical inset comes from a different helper than the horizontal one, so the two
            // can differ.
            float vertical = getScaledOffset(padding, radius, insetForRadius);
            boundsF.inset(horizontal, vertical);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Keeps the rectangle in step with size changes; otherwise draw would use the old size.
        updateBounds(bounds);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(boundsF, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // This replaces the alpha of the colour given to the constructor.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always translucent: the anti-aliased corners leave transparent pixels whatever the
        // colour.
        return PixelFormat.TRANSLUCENT;
    }
}
