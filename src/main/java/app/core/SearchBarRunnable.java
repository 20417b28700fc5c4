package app.core;

import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.leanback.widget.SearchBar;
import androidx.leanback.widget.SearchEditText;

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
        // Sends the editor's current text as the query (setSearchQueryInternal is package-private;
        // setSearchQuery also stops recognition and sets the same text back).
        SearchEditText editor = searchBar.findViewById(androidx.leanback.R.id.lb_search_text_editor);
        searchBar.setSearchQuery(editor.getText().toString());
    }

    private final void run$lambda$1() {
        SearchBar searchBar = this.target;
        SearchEditText editor = searchBar.findViewById(androidx.leanback.R.id.lb_search_text_editor);
        // Simulate a tap on the editor to bring up the keyboard
        editor.requestFocusFromTouch();
        // Action 0 is down and action 1 is up, both at the editor's bottom-right corner, forming a
        // full tap.
        editor.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 0, editor.getWidth(), editor.getHeight(), 0));
        editor.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 1, editor.getWidth(), editor.getHeight(), 0));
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
