package app.core;

import android.view.View;

import com.pribenia.flix.ActivityHelper;
import com.pribenia.flix.ChannelListAdapter2;

/**
 * Focus on a live channel row of the home (ChannelListAdapter2, kind 1): the row is highlighted while it has
 * focus or is the selected one; the level and the accent colour follow selection only, as in the bind.
 */
public final class FocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final ChannelListAdapter2 adapter;
    public final boolean selected;

    public FocusListener(int kind, ChannelListAdapter2 adapter, boolean selected) {
        this.kind = kind;
        this.adapter = adapter;
        this.selected = selected;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The level depends on selection only: 65 when selected, 30 otherwise, whether focused or
        // not.
        int level = this.selected ? 65 : 30;
        // Unselected rows pass -1 instead of the accent ink colour.
        Integer accentColor = this.selected ? ActivityHelper.accentInkColor() : -1;
        // Highlighted while focused or selected, so a selected row stays highlighted after it
        // loses focus.
        view.setBackground(ActivityHelper.buildAccentDrawable(this.adapter.activity, this.selected || hasFocus, 18, 0, 0, level, 0.08f, accentColor, null, 280));
    }
}
