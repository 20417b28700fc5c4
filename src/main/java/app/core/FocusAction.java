/*
 * Gives a focusable card visual feedback: on focus the container turns fully opaque and grows
 * slightly, the frame takes the focused background and the label is marked selected; on focus loss
 * each goes back. The two drawables are supplied by the caller and swapped, not recreated.
 */
package app.core;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class FocusAction implements View.OnFocusChangeListener {

    public final LinearLayout container;
    public final FrameLayout frame;
    public final GradientDrawable focusedBackground;
    public final GradientDrawable unfocusedBackground;
    public final TextView label;

    public FocusAction(LinearLayout container, FrameLayout frame, GradientDrawable focusedBg, GradientDrawable unfocusedBg, TextView label) {
        this.container = container;
        this.frame = frame;
        this.focusedBackground = focusedBg;
        this.unfocusedBackground = unfocusedBg;
        this.label = label;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        View viewToModify = this.container;
        View frameToModify = this.frame;
        View labelToModify = this.label;

        boolean isFocused;

        isFocused = hasFocus;

        try {
            // Ajuste Alpha do Layout Principal (LinearLayout)
            float alphaValue = isFocused ? 1.0f : 0.92f;
            viewToModify.setAlpha(alphaValue);

            // Ajuste Escala do Layout Principal
            float scaleValue = isFocused ? 1.03f : 1.0f;
            // Both axes use the same factor around the view's pivot, which defaults to its centre,
            // and scaling does not change the layout size, so neighbouring views do not move.
            viewToModify.setScaleX(scaleValue);
            viewToModify.setScaleY(scaleValue);

        } catch (Exception e) {
            // Em caso de erro, não altera o frame nem o label
            return;
        }

        // Escolhe o background conforme o foco
        GradientDrawable backgroundDrawable = isFocused
                ? this.focusedBackground
                : this.unfocusedBackground;

        try {
            // Ajuste Background do Frame
            frameToModify.setBackground(backgroundDrawable);

            // Ajuste estado Selected
            labelToModify.setSelected(isFocused);

        } catch (Exception e) {
            // ignorado
        }
    }
}
