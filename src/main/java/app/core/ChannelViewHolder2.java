package app.core;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/** One category row of the TV player's side panel: a single TextView. */
public final class ChannelViewHolder2 extends RecyclerView.ViewHolder {
    public final TextView textView;

    public ChannelViewHolder2(TextView textView) {
        // The TextView is the whole row, so it is also itemView.
        super(textView);
        this.textView = textView;
    }
}
