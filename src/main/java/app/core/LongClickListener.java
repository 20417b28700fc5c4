/*
 * Forwards a long click on a channel row to the adapter's longClickHandler, passing the channel
 * and its position.
 */
package app.core;

import android.view.View;

import com.pribenia.flix.LiveChannelAdapter;

public final class LongClickListener implements View.OnLongClickListener {
    public final LiveChannelAdapter host;
    public final Channel item;
    public final int position;

    public LongClickListener(LiveChannelAdapter liveChannelAdapter, Channel channel, int i) {
        this.host = liveChannelAdapter;
        this.item = channel;
        this.position = i;
    }

    @Override
    public final boolean onLongClick(View view) {
        kotlin.jvm.functions.Function2 callback = this.host.longClickHandler;
        if (callback != null) {
            callback.invoke(this.item, Integer.valueOf(this.position));
        }
        // Reports the event as consumed even when no handler is set.
        return true;
    }
}
