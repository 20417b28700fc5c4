/*
 * RecyclerView view holder for a header row, keeping the LinearLayout used as the item view and
 * its TextView label so binding code needn't look them up.
 */
package app.core;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class HeaderViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final LinearLayout container;
    public final TextView label;

    public HeaderViewHolder(LinearLayout linearLayout, TextView textView) {
        super(linearLayout);
        this.container = linearLayout;
        this.label = textView;
    }
}
