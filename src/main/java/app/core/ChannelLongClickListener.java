package app.core;

import android.view.View;

import com.pribenia.flix.LiveChannelAdapter;

/** Long press on a live channel row: hands the channel and position to the adapter's long-click handler. */
public final class ChannelLongClickListener implements View.OnLongClickListener {
    public final LiveChannelAdapter adapter;
    public final Channel item;
    public final int position;

    public ChannelLongClickListener(LiveChannelAdapter adapter, Channel item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        this.adapter.longClickHandler.invoke(this.item, this.position);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
