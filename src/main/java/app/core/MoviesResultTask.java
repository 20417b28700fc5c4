package app.core;

import com.pribenia.flix.MoviesActivity;

import java.util.List;

/**
 * Applies a further page from MoviesLoadTask on the main thread: mode 0 a search page, any other
 * mode a category page. A page whose tag is no longer the current load, or whose category or
 * search is no longer on screen, is dropped.
 */
public final class MoviesResultTask implements Runnable {
    public final int tag;
    public final MoviesActivity activity;
    public final String category;
    public final List items;
    public final int mode;

    public MoviesResultTask(int tag, MoviesActivity activity, String category, List items, int mode) {
        this.tag = tag;
        this.activity = activity;
        this.category = category;
        this.items = items;
        this.mode = mode;
    }

    @Override
    public final void run() {
        MoviesActivity activity = this.activity;
        // During a search currentCategoryName holds the query with the __BUSCA__ prefix. Example:
        // the query "acao" is matched as "__BUSCA__acao".
        String shown = this.mode == 0 ? "__BUSCA__".concat(this.category) : this.category;
        // A page from an older load, or for a category or search no longer shown, is dropped.
        if (this.tag != activity.preloadSequence.get() || !shown.equals(activity.currentCategoryName)) {
            return;
        }
        activity.movieItems.addAll(this.items);
        // renderedCount always follows the list size after the append.
        activity.renderedCount = activity.movieItems.size();
        activity.moviesAdapter.appendItems(this.items);
        // ScrollListener set loadingChunk before asking for this page; an empty page ends the
        // paging, any other page lets the next one be asked for.
        activity.hasMore = !this.items.isEmpty();
        activity.loadingChunk = this.items.isEmpty();
        if (this.mode == 0) {
            int total = activity.totalMovies;
            // A total of 0 or less shows "Resultados: 0" rather than a count over a total.
            String hint = total <= 0 ? "Resultados: 0" : StringUtils.format(activity.movieItems.size(), total, "Resultados: ", "/");
            activity.searchHintText.setText(activity.decorateHint(hint));
        } else {
            MoviesActivity.updateSearchHint(activity);
        }
    }
}
