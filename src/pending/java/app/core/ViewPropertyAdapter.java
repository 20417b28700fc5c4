package app.core;

import android.util.Property;

import androidx.appcompat.widget.SwitchCompat;

/**
 * One Property type for several animated values, chosen by kind. 0, 1 and 2 are the alpha,
 * diameter and translationX of an IndicatorAnimator. 3 is the stream position. Any other value is
 * the SwitchCompat thumb.
 */
public final class ViewPropertyAdapter extends Property {
    public final int kind;

    public ViewPropertyAdapter(Class cls, String str, int i) {
        super(cls, str);
        this.kind = i;
    }

    public final Object get(Object obj) {
        switch (this.kind) {
            case 0:
                return Float.valueOf(((IndicatorAnimator) obj).alpha);
            case 1:
                return Float.valueOf(((IndicatorAnimator) obj).diameter);
            case 2:
                return Float.valueOf(((IndicatorAnimator) obj).translationX);
            case 3:
                return Integer.valueOf(((StreamPositionView) obj).getStreamPosition());
            default:
                return Float.valueOf(((SwitchCompat) obj).A);
        }
    }

    public final void set(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                IndicatorAnimator indicatorAnimator = (IndicatorAnimator) obj;
                Float f = (Float) obj2;
                indicatorAnimator.alpha = f.floatValue();
                indicatorAnimator.applyAlpha();
                // Each indicator change invalidates the view so the new value is drawn.
                indicatorAnimator.indicator.invalidate();
                return;
            case 1:
                IndicatorAnimator indicatorAnimator2 = (IndicatorAnimator) obj;
                Float f2 = (Float) obj2;
                indicatorAnimator2.diameter = f2.floatValue();
                // The radius is half the diameter, then scaled by indicator.w. For example,
                // diameter 10 and w 2 give radius 5 and scaledRadius 10.
                float f3 = f2.floatValue() / 2.0f;
                indicatorAnimator2.radius = f3;
                indicatorAnimator2.scaledRadius = f3 * indicatorAnimator2.indicator.w;
                indicatorAnimator2.indicator.invalidate();
                return;
            case 2:
                IndicatorAnimator indicatorAnimator3 = (IndicatorAnimator) obj;
                Float f4 = (Float) obj2;
                // The sign comes from direction and layoutDirection. For example, 12 with
                // direction -1 and layoutDirection 1 stores -12, and get returns that signed
                // value.
                indicatorAnimator3.translationX = (f4.floatValue() * indicatorAnimator3.direction) * indicatorAnimator3.layoutDirection;
                indicatorAnimator3.indicator.invalidate();
                return;
            case 3:
                ((StreamPositionView) obj).setStreamPosition(((Integer) obj2).intValue());
                return;
            default:
                ((SwitchCompat) obj).setThumbPosition((Float) obj2);
                return;
        }
    }
}
