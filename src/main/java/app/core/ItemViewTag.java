package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * View holder kept in a live channel row's tag. boundStreamId is the stream the row shows now, so
 * a late EPG result for a recycled row can be told apart.
 */
public final class ItemViewTag {
    public final ImageView logoView;
    public final TextView nameView;
    public final TextView epgNowView;
    public final ProgressBar epgProgressBar;
    public final View borderContainer;
    /**
     * Starts at 0 and must be updated on every bind. An EPG result whose stream id differs from
     * this one belongs to an earlier binding.
     */
    public int boundStreamId;

    public ItemViewTag(ImageView logoView, TextView nameView, TextView epgNowView, ProgressBar epgProgressBar, View borderContainer) {
        this.logoView = logoView;
        this.nameView = nameView;
        this.epgNowView = epgNowView;
        this.epgProgressBar = epgProgressBar;
        this.borderContainer = borderContainer;
    }
}
