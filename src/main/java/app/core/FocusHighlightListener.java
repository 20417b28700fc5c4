/*
 * Focus listener that builds a new rounded GradientDrawable on every focus change and sets it as
 * the view's background. The fill is the focused or unfocused colour. The corner radius is 20
 * times cornerRadius, and the red stroke is opaque and twice as thick when focused.
 */
package app.core;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public final class FocusHighlightListener implements View.OnFocusChangeListener {
    public final float cornerRadius;
    public final int focusColor;
    public final int unfocusColor;

    public FocusHighlightListener(int i, int i2, float f) {
        this.focusColor = i;
        this.unfocusColor = i2;
        this.cornerRadius = f;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(final View view, final boolean z) {
        int i = z ? this.focusColor : this.unfocusColor;
        final GradientDrawable b = StringUtils.newGradientDrawable(0);
        float f = this.cornerRadius;
        b.setCornerRadius(20.0f * f);
        b.setColor(i);
        final float f2 = z ? 2.0f : 1.0f;
        // Example: with cornerRadius 1.5, focus gives a stroke of (int)3.0 = 3 px and unfocus
        // gives (int)1.5 = 1 px; Math.max keeps the width at least 1 when cornerRadius is below 1.
        b.setStroke(Math.max(1, (int) (f2 * f)), Color.parseColor(z ? "#E50914" : "#88E50914"));
        view.setBackground(b);
    }
}
