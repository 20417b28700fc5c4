package app.core;

import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.leanback.widget.SearchBar;

/**
 * Runs a deferred search bar action: $id 0 submits the typed query, any other value opens the
 * keyboard.
 */
public final class SearchBarRunnable implements Runnable {
    public final int $id;
    public final SearchBar target;

    public SearchBarRunnable(SearchBar searchBar, int i) {
        this.$id = i;
        this.target = searchBar;
    }

    private final void run$lambda$0() {
        SearchBar searchBar = this.target;
        // Sends the editor's current text as the query.
        searchBar.setSearchQueryInternal(searchBar.mSearchTextEditor.getText().toString());
    }

    private final void run$lambda$1() {
        SearchBar searchBar = this.target;
        // Simulate a tap on the editor to bring up the keyboard
        searchBar.mSearchTextEditor.requestFocusFromTouch();
        // Action 0 is down and action 1 is up, both at the editor's bottom-right corner, forming a
        // full tap.
        searchBar.mSearchTextEditor.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 0, searchBar.mSearchTextEditor.getWidth(), searchBar.mSearchTextEditor.getHeight(), 0));
        searchBar.mSearchTextEditor.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 1, searchBar.mSearchTextEditor.getWidth(), searchBar.mSearchTextEditor.getHeight(), 0));
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.$id) {
            case 0:
                run$lambda$0();
                return;
            default:
                run$lambda$1();
                return;
        }
    }
}
