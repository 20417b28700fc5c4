package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of the player's channel side panel (item_live_channel): the row itself, its border, logo,
 * name, current-programme line and progress bar.
 */
public final class ChannelViewHolder extends RecyclerView.ViewHolder {
    public final View root;
    public final View borderContainer;
    public final ImageView imgLogo;
    public final TextView txtName;
    public final TextView txtEpgNow;
    public final ProgressBar progressEpgNow;

    public ChannelViewHolder(View root, View borderContainer, ImageView imgLogo, TextView txtName, TextView txtEpgNow,
            ProgressBar progressEpgNow) {
        // root becomes the holder's itemView. The child views are kept so binding a recycled row
        // needs no lookups.
        super(root);
        this.root = root;
        this.borderContainer = borderContainer;
        this.imgLogo = imgLogo;
        this.txtName = txtName;
        this.txtEpgNow = txtEpgNow;
        this.progressEpgNow = progressEpgNow;
    }
}
