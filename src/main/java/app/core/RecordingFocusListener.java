/*
 * Focus listener shared by several screens, with the effect chosen by mode. Modes 0 and 3 only
 * swap between two GradientDrawable backgrounds. Mode 1 also scales the view to 1.03 while
 * focused. Mode 2 dims it to 0.97 alpha when unfocused and resets its scale to 1. The default mode
 * highlights a row in the recordings list. The fields are untyped and each mode casts them, so
 * objects that don't fit the mode fail with ClassCastException on the first focus change.
 */
package app.core;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.pribenia.flix.ClassificacaoActivity;
import com.pribenia.flix.ConfigActivity;
import com.pribenia.flix.RecordingsActivity;

public final class RecordingFocusListener implements View.OnFocusChangeListener {
    public final int mode;
    public final Object focusedTarget;
    public final Object owner;

    /**
     * For modes 0 to 3, focusedTarget is the focused drawable and owner the unfocused one. For the
     * default mode, focusedTarget is the row LinearLayout and owner the RecordingsActivity.
     */
    public RecordingFocusListener(int mode, Object focusedTarget, Object owner) {
        this.mode = mode;
        this.focusedTarget = focusedTarget;
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        float f2 = 1.0F;
        Object unfocusedTarget = this.owner;
        Object focusedTarget2 = this.focusedTarget;
        switch (mode) {
            case 0:
                v.setBackground(hasFocus ? (GradientDrawable) focusedTarget2 : (GradientDrawable) unfocusedTarget);
                return;
            case 1:
                {
                    int classificacaoFlag = ClassificacaoActivity.defaultInt;
                    v.setBackground(hasFocus ? (GradientDrawable) focusedTarget2 : (GradientDrawable) unfocusedTarget);
                    v.setScaleX(hasFocus ? 1.03F : 1.0F);
                    // f2 is 1.0, so both axes return to normal scale together when focus leaves.
                    v.setScaleY(hasFocus ? 1.03F : f2);
                    return;
                }
            case 2:
                v.setBackground(hasFocus ? (GradientDrawable) focusedTarget2 : (GradientDrawable) unfocusedTarget);
                v.setAlpha(hasFocus ? 1.0F : 0.97F);
                v.setScaleX(1.0F);
                v.setScaleY(1.0F);
                return;
            case 3:
                {
                    int configFlag = ConfigActivity.defaultInt;
                    v.setBackground(hasFocus ? (GradientDrawable) focusedTarget2 : (GradientDrawable) unfocusedTarget);
                    return;
                }

            default:
                int shouldHighlight = 0;
                // After losing focus, the row keeps the highlight if its Integer tag equals the
                // activity's selected index; e.g. tag 3 with index 3 stays highlighted, and tag 2
                // clears to color 0. A row without an Integer tag is never kept.
                if (!hasFocus) {
                    LinearLayout row = (LinearLayout) focusedTarget2;
                    Object tag = row.getTag();
                    Integer rowPos = null;
                    if (tag instanceof Integer) {
                        rowPos = (Integer) tag;
                    }
                    int selected = ((RecordingsActivity) unfocusedTarget).getSelectedIndex();
                    if (rowPos != null && rowPos.intValue() == selected) {
                        shouldHighlight = 1;
                    }
                }
                if (hasFocus || shouldHighlight != 0) {
                    v.setBackgroundColor(Color.parseColor("#22FFFFFF"));
                    return;
                }
                v.setBackgroundColor(0);
                return;
        }
    }
}
