package app.core;

import com.pribenia.flix.Premium4UnifiedActivity;

import java.util.List;

/**
 * Hands the home's retro games (mode 0 from the catalog database, 1 freshly fetched) to the shared cache the
 * home shelves read, then redraws what the home shows.
 */
public final class ListUpdateTask implements Runnable {
    public final Premium4UnifiedActivity activity;
    public final List items;
    public final int mode;

    public ListUpdateTask(Premium4UnifiedActivity activity, List items, int mode) {
        this.activity = activity;
        this.items = items;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Posted work can arrive after the activity has closed. It then neither touches the cache
        // nor redraws.
        if (this.activity.isFinishing() || this.activity.isDestroyed()) {
            return;
        }
        // An empty list leaves the cached games in place, but the home is still redrawn.
        if (!this.items.isEmpty()) {
            ContentCache.setRetroHomeGames(this.items);
        }
        this.activity.refreshContent();
    }
}
