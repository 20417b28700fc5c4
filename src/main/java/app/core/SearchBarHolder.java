/*
 * Handles editor actions for either a leanback SearchBar (mode 0) or an appcompat SearchView (any
 * other mode), with the owner cast to match the mode. For the SearchBar, action 2 (IME_ACTION_GO)
 * hides the soft keyboard and posts a delayed follow-up. For the SearchView, every action submits
 * the current query and is reported as handled.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.leanback.widget.SearchBar;

public final class SearchBarHolder implements TextView.OnEditorActionListener {
    public final int mode;
    public final ViewGroup owner;

    public SearchBarHolder(ViewGroup viewGroup, int mode) {
        this.mode = mode;
        this.owner = viewGroup;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (this.mode) {
            case 0:
                SearchBar searchBar = (SearchBar) this.owner;
                boolean handled = false;
                if (3 == actionId || actionId == 0) {
                    searchBar.getClass();
                }
                if (1 == actionId) {
                    searchBar.getClass();
                }
                if (2 == actionId) {
                    // The bar's input method manager hides the keyboard of its search text editor; the
                    // follow-up goes to the bar's main-thread handler.
                    ((InputMethodManager) searchBar.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchBar.findViewById(androidx.leanback.R.id.lb_search_text_editor).getWindowToken(), 0);
                    // A new main-looper Handler runs a TaskDispatcher built with code 17 and this
                    // listener after 500 ms.
                    new Handler(Looper.getMainLooper()).postDelayed(new TaskDispatcher(17, this), 500L);
                    handled = true;
                }
                // Only action 2 reports the event handled; search (3), unspecified (0) and none
                // (1) return false, so default handling proceeds.
                return handled;
            default:
                // Submits the current query, as the search view's own editor action does.
                SearchView searchView = (SearchView) this.owner;
                searchView.setQuery(searchView.getQuery(), true);
                return true;
        }
    }
}
