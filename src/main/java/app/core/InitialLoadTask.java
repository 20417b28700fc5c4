package app.core;

import com.pribenia.flix.CatalogDatabase;
import com.pribenia.flix.MoviesActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * First load of the movies screen, off the main thread: reads the movie categories and hands them,
 * tagged with the load's generation, to TaskRunner kind 7 on the main thread.
 */
public final class InitialLoadTask implements Runnable {
    public final MoviesActivity activity;
    public final int generation;
    public final int mode;

    public InitialLoadTask(MoviesActivity activity, int generation, int mode) {
        this.activity = activity;
        this.generation = generation;
        this.mode = mode;
    }

    @Override
    public final void run() {
        MoviesActivity activity = this.activity;
        // Filled off the main thread and handed over in the post; nothing here touches it
        // afterwards.
        ArrayList<String> categories = new ArrayList<>();
        try {
            CatalogDatabase db = activity.dbHelper;
            List<String> movies = db.listMovieCategories();
            // The indexed list comes first; the plain category query is the fallback.
            categories.addAll(movies.isEmpty() ? db.getMovieCategories() : movies);
        } catch (Exception ignored) {
        }
        // Posted even after a failure, with whatever was read, so the main thread always gets a
        // result tagged with this generation.
        activity.mainHandler.post(new TaskRunner(this.generation, activity, categories, 7));
    }
}
