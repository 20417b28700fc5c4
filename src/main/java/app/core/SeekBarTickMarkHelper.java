/*
 * Adds tick marks to an AppCompatSeekBar. loadFromAttributes reads the thumb, the tick drawable
 * and its tint from XML. applyTickMarkTint tints a mutated, wrapped form of the drawable, and
 * drawTickMarks paints one tick per step across the track. The tint fields are shared state filled
 * during attribute loading and used by every later tint call.
 */
package app.core;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.TintTypedArray;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

public final class SeekBarTickMarkHelper extends ConnectionHandle {
    public final AppCompatSeekBar seekBar;
    public Drawable tickMark;
    public ColorStateList tickTintList = null;
    public PorterDuff.Mode tickTintMode = null;
    /**
     * Each flag is set only when its attribute is present, so a tint given in XML is applied while
     * an absent attribute leaves the drawable's own tint alone.
     */
    public boolean hasTickTint = false;
    public boolean hasTickTintMode = false;

    public SeekBarTickMarkHelper(AppCompatSeekBar seekBar) {
        super(seekBar);
        this.seekBar = seekBar;
    }

    public final void applyTickMarkTint() {
        if (this.tickMark == null || (!this.hasTickTint && !this.hasTickTintMode)) {
            return;
        }
        // mutate keeps the tint from reaching other drawables loaded from the same resource, and
        // wrap lets DrawableCompat apply the tint.
        Drawable wrapDrawableForProjection = DrawableCompat.wrap(this.tickMark.mutate());
        this.tickMark = wrapDrawableForProjection;
        if (this.hasTickTint) {
            DrawableCompat.setTintList(wrapDrawableForProjection, this.tickTintList);
        }
        if (this.hasTickTintMode) {
            DrawableCompat.setTintMode(this.tickMark, this.tickTintMode);
        }
        if (this.tickMark.isStateful()) {
            this.tickMark.setState(this.seekBar.getDrawableState());
        }
    }

    public final void drawTickMarks(Canvas canvas) {
        int i;
        if (this.tickMark != null) {
            AppCompatSeekBar appCompatSeekBar = this.seekBar;
            int max = appCompatSeekBar.getMax();
            // With max of 0 or 1, no ticks are drawn.
            if (max > 1) {
                int intrinsicWidth = this.tickMark.getIntrinsicWidth();
                int intrinsicHeight = this.tickMark.getIntrinsicHeight();
                int i2 = 1;
                // A negative intrinsic size means the drawable has no fixed size. It gives a
                // half-size of 1, so such a tick is 2 px across.
                if (intrinsicWidth >= 0) {
                    i = intrinsicWidth / 2;
                } else {
                    i = 1;
                }
                if (intrinsicHeight >= 0) {
                    i2 = intrinsicHeight / 2;
                }
                this.tickMark.setBounds(-i, -i2, i, i2);
                // Sets the spacing between ticks in float pixels. For example, width 300, paddings
                // 10 and 10 and max 4 give 70, so max + 1 = 5 ticks land at 0, 70, 140, 210 and
                // 280 past the left padding.
                float width = (float) ((appCompatSeekBar.getWidth() - appCompatSeekBar.getPaddingLeft()) - appCompatSeekBar.getPaddingRight()) / max;
                int save = canvas.save();
                // The origin moves to the left padding and the vertical middle, where each tick is
                // centred by its bounds.
                canvas.translate(appCompatSeekBar.getPaddingLeft(), appCompatSeekBar.getHeight() / 2);
                for (int i3 = 0; i3 <= max; i3++) {
                    this.tickMark.draw(canvas);
                    canvas.translate(width, 0.0f);
                }
                canvas.restoreToCount(save);
            }
        }
    }

    @Override // app.core.ConnectionHandle
    public final void loadFromAttributes(AttributeSet attributeSet, int i) {
        super.loadFromAttributes(attributeSet, i);
        AppCompatSeekBar appCompatSeekBar = this.seekBar;
        TintTypedArray attrs = TintTypedArray.obtainStyledAttributes(appCompatSeekBar.getContext(), attributeSet, androidx.appcompat.R.styleable.AppCompatSeekBar, i, 0);
        ViewCompat.saveAttributeDataForStyleable(appCompatSeekBar, appCompatSeekBar.getContext(), androidx.appcompat.R.styleable.AppCompatSeekBar, attributeSet, (TypedArray) attrs.getWrappedTypeArray(), i, 0);
        Drawable thumb = attrs.getDrawable(androidx.appcompat.R.styleable.AppCompatSeekBar_android_thumb);
        if (thumb != null) {
            appCompatSeekBar.setThumb(thumb);
        }
        Drawable drawableIfKnown = attrs.getDrawableIfKnown(androidx.appcompat.R.styleable.AppCompatSeekBar_tickMark);
        // The old tick drawable's callback is cleared so it can no longer invalidate this view.
        Drawable drawable = this.tickMark;
        if (drawable != null) {
            drawable.setCallback(null);
        }
        this.tickMark = drawableIfKnown;
        if (drawableIfKnown != null) {
            drawableIfKnown.setCallback(appCompatSeekBar);
            RandomUtils.setLayoutDirection(drawableIfKnown, appCompatSeekBar.getLayoutDirection());
            if (drawableIfKnown.isStateful()) {
                drawableIfKnown.setState(appCompatSeekBar.getDrawableState());
            }
            // This first call uses whatever tint fields were set earlier; the call at the end
            // repeats it with the tint read below.
            applyTickMarkTint();
        }
        appCompatSeekBar.invalidate();
        if (((TypedArray) attrs.getWrappedTypeArray()).hasValue(androidx.appcompat.R.styleable.AppCompatSeekBar_tickMarkTintMode)) {
            // -1 is the default when the attribute holds no int, and parseTintMode keeps the
            // current mode for a value it does not know.
            this.tickTintMode = androidx.appcompat.widget.DrawableUtils.parseTintMode(((TypedArray) attrs.getWrappedTypeArray()).getInt(androidx.appcompat.R.styleable.AppCompatSeekBar_tickMarkTintMode, -1), this.tickTintMode);
            this.hasTickTintMode = true;
        }
        if (((TypedArray) attrs.getWrappedTypeArray()).hasValue(androidx.appcompat.R.styleable.AppCompatSeekBar_tickMarkTint)) {
            this.tickTintList = attrs.getColorStateList(androidx.appcompat.R.styleable.AppCompatSeekBar_tickMarkTint);
            this.hasTickTint = true;
        }
        attrs.recycle();
        applyTickMarkTint();
    }
}
