/*
 * Runnable that makes a LiveChannelAdapter redraw its list, with the behaviour picked by an
 * integer id. Id 0 clears the adapter's refreshPending flag. If the list view is mid-layout, it
 * reposts itself as id 1 after 48 ms; otherwise it calls notifyDataSetChanged. Any other id calls
 * notifyDataSetChanged directly. Exceptions from the view or adapter are swallowed.
 */
package app.core;

import android.view.View;

import com.pribenia.flix.LiveChannelAdapter;

public final class AdapterRefreshRunnable implements Runnable {
    public final int $id;
    public final LiveChannelAdapter target;

    public AdapterRefreshRunnable(LiveChannelAdapter liveChannelAdapter, int i) {
        this.$id = i;
        this.target = liveChannelAdapter;
    }

    private final void run$lambda$0() {
        LiveChannelAdapter liveChannelAdapter = this.target;
        // z stays false when listView is null or isInLayout throws, so in those cases the refresh
        // runs at once.
        boolean z = false;
        // Cleared before the layout check, so the flag is already false even when the work moves
        // to the delayed retry.
        liveChannelAdapter.refreshPending = false;
        View view = liveChannelAdapter.listView;
        if (view != null) {
            try {
                z = view.isInLayout();
            } catch (Exception unused) {
            }
        }
        if (z) {
            // Still laying out: retry the refresh shortly
            liveChannelAdapter.handler.postDelayed(new AdapterRefreshRunnable(liveChannelAdapter, 1), 48L);
            return;
        }
        try {
            liveChannelAdapter.notifyDataSetChanged();
        } catch (Exception unused2) {
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.$id) {
            case 0:
                run$lambda$0();
                return;
            default:
                try {
                    this.target.notifyDataSetChanged();
                    return;
                } catch (Exception unused) {
                    return;
                }
        }
    }
}
