package app.core;

import android.util.Property;

import androidx.appcompat.widget.SwitchCompat;
import androidx.leanback.widget.PagingIndicator;

/**
 * One Property type for several animated values, chosen by kind. 0, 1 and 2 are the alpha,
 * diameter and translationX of a PagingIndicator dot. 3 is the stream position. Any other value is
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
                return Float.valueOf(((PagingIndicator.Dot) obj).getAlpha());
            case 1:
                return Float.valueOf(((PagingIndicator.Dot) obj).getDiameter());
            case 2:
                return Float.valueOf(((PagingIndicator.Dot) obj).getTranslationX());
            case 3:
                return Integer.valueOf(((StreamPositionView) obj).getStreamPosition());
            default:
                return Float.valueOf(((SwitchCompat) obj).A);
        }
    }

    public final void set(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                PagingIndicator.Dot indicatorAnimator = (PagingIndicator.Dot) obj;
                Float f = (Float) obj2;
                // Each indicator change invalidates the view so the new value is drawn.
                indicatorAnimator.setAlpha(f.floatValue());
                return;
            case 1:
                PagingIndicator.Dot indicatorAnimator2 = (PagingIndicator.Dot) obj;
                Float f2 = (Float) obj2;
                // The radius is half the diameter, then scaled by the arrow-to-background ratio.
                // For example, diameter 10 and ratio 2 give radius 5 and scaled radius 10.
                indicatorAnimator2.setDiameter(f2.floatValue());
                return;
            case 2:
                PagingIndicator.Dot indicatorAnimator3 = (PagingIndicator.Dot) obj;
                Float f4 = (Float) obj2;
                // The sign comes from direction and layoutDirection. For example, 12 with
                // direction -1 and layoutDirection 1 stores -12, and get returns that signed
                // value.
                indicatorAnimator3.setTranslationX(f4.floatValue());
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
