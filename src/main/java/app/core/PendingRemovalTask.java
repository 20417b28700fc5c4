package app.core;

import com.pribenia.flix.MoviesActivity;

/**
 * Posted when OK is pressed on a "Continuar assistindo" card; if the press still lasts after 3 s,
 * the card's movie is removed from the list (TaskRunnable3 kind 8) and the release only cancels.
 */
public final class PendingRemovalTask implements Runnable {
    public final MoviesActivity activity;
    public final int position;
    public final int mode;

    public PendingRemovalTask(MoviesActivity activity, int position, int mode) {
        this.activity = activity;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public final void run() {
        MoviesActivity activity = this.activity;
        // getOrNull covers a list that shrank during the hold. A position out of range removes
        // nothing.
        MovieItem movie = (MovieItem) kotlin.collections.CollectionsKt.getOrNull(activity.movieItems, this.position);
        if (movie == null) {
            return;
        }
        // Marks the hold as done, so the key release neither opens the movie nor removes it again.
        activity.clearPendingAction = true;
        // The removal runs on the I/O executor, off the main thread.
        activity.getIoExecutor().execute(new TaskRunnable3(8, activity, movie));
    }
}
