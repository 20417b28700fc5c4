package app.core;

import com.pribenia.flix.ItemGridAdapter;

/**
 * Posted work of the movie grid adapter: mode 0 warms the posters from the top of a new list, any
 * other mode runs the batched refresh that scheduleRefresh asked for.
 */
public final class RefreshTask implements Runnable {
    public final ItemGridAdapter adapter;
    public final int mode;

    public RefreshTask(ItemGridAdapter adapter, int mode) {
        this.adapter = adapter;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Any mode other than 0 runs the batched refresh.
        switch (this.mode) {
            case 0:
                adapter.prefetchAround(0);
                return;
            default:
                // Cleared before the notify, so the flag is already false while the grid rebinds.
                adapter.setRefreshPending(false);
                adapter.notifyDataSetChanged();
                return;
        }
    }
}
