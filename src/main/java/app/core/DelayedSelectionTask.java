package app.core;

import com.pribenia.flix.Premium4UnifiedActivity;

/**
 * Runs after a section was opened on a category (ChannelTask): mode 0 brings the grid to the
 * asked position.
 */
public final class DelayedSelectionTask implements Runnable {
    public final Premium4UnifiedActivity activity;
    public final int index;
    public final int mode;

    public DelayedSelectionTask(Premium4UnifiedActivity activity, int index, int mode) {
        this.activity = activity;
        this.index = index;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.isDestroyed()) return;
        activity.focusCatalogPosition(index);
    }
}
