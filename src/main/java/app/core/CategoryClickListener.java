package app.core;

import android.view.View;

import com.pribenia.flix.LiveChannelAdapter;

/**
 * Click on a live channel row; kind 1 hands the row's channel and position to the adapter's click
 * handler.
 */
public final class CategoryClickListener implements View.OnClickListener {
    public final LiveChannelAdapter adapter;
    public final Channel item;
    public final int position;
    public final int kind;

    public CategoryClickListener(LiveChannelAdapter adapter, Channel item, int position, int kind) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // This passes the channel and position captured when the listener was made; every kind is
        // handled alike.
        this.adapter.clickHandler.invoke(this.item, this.position);
    }
}
