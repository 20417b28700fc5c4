package app.core;

import com.pribenia.flix.KidsContentActivity;

/**
 * Runs the kids search for the query typed into the search field once typing pauses.
 */
public final class KidsRunnable implements Runnable {
    public final KidsContentActivity activity;
    public final String query;
    public final int kind;

    public KidsRunnable(KidsContentActivity activity, String query, int kind) {
        this.activity = activity;
        this.query = query;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Searches the query captured at construction, even if the field has changed since.
        activity.search(query);
    }
}
