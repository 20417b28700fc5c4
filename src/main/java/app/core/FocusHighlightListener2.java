/*
 * Keeps a row's look in step with focus. On each focus change, the label's selected state follows
 * focus. The container's background is rebuilt from activity.createBackground: highlighted while
 * the row is focused, or while its position equals the activity's selectedIndex.
 */
package app.core;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.pribenia.flix.LiveActivity;

public final class FocusHighlightListener2 implements View.OnFocusChangeListener {
    public final TextView label;
    public final View container;
    public final LiveActivity activity;
    public final int position;

    public FocusHighlightListener2(TextView textView, View view, LiveActivity liveActivity, int i) {
        this.label = textView;
        this.container = view;
        this.activity = liveActivity;
        this.position = i;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        boolean z2;
        this.label.setSelected(z);
        // Losing focus keeps the highlight when this row is the selected one, so the current
        // choice stays visible.
        if (z) {
            z2 = true;
        } else if (this.position == this.activity.selectedIndex) {
            z2 = true;
        } else {
            z2 = false;
        }
        int i = LiveActivity.DEFAULT_INDEX;
        GradientDrawable drawable = this.activity.createBackground(z2);
        this.container.setBackground(drawable);
    }
}
