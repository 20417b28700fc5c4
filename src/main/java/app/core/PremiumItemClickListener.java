/*
 * Handles taps in two lists of a Premium4UnifiedActivity, with action choosing the list: 0 opens
 * the tapped category, and any other value plays the tapped channel. Both paths use the adapter
 * position i as an index into the activity's own data.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;

import com.pribenia.flix.ChannelListAdapter2;
import com.pribenia.flix.Premium4UnifiedActivity;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class PremiumItemClickListener implements AdapterView.OnItemClickListener {
    public final int action;
    public final Premium4UnifiedActivity activity;

    public PremiumItemClickListener(int i, Premium4UnifiedActivity premium4UnifiedActivity) {
        this.action = i;
        this.activity = premium4UnifiedActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        Premium4UnifiedActivity premium4UnifiedActivity = this.activity;
        switch (this.action) {
            case 0:
                int i2 = Premium4UnifiedActivity.staticMarker;
                premium4UnifiedActivity.openCategory(i);
                break;
            default:
                // getOrNull turns an out-of-range position into a no-op instead of an exception;
                // position 5 with three channels does nothing.
                Channel channel = (Channel) kotlin.collections.CollectionsKt.getOrNull((List) premium4UnifiedActivity.channels, i);
                if (channel != null) {
                    ChannelListAdapter2 channelListAdapter2 = premium4UnifiedActivity.channelAdapter;
                    if (channelListAdapter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("channelAdapter");
                        throw null;
                    }
                    // The row is marked before the refresh so that the adapter redraws the
                    // highlight, and playback starts afterwards.
                    channelListAdapter2.selectedPosition = i;
                    channelListAdapter2.notifyDataSetChanged();
                    premium4UnifiedActivity.playChannel(channel);
                    break;
                }
                break;
        }
    }
}
