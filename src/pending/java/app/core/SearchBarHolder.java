package app.core;

import android.view.KeyEvent;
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
        // Mode 0 consumes only actionId 2 (EditorInfo.IME_ACTION_GO). Other ids return false,
        // which leaves the default editor handling. Any other mode always consumes the action.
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
                    searchBar.j.hideSoftInputFromWindow(searchBar.b.getWindowToken(), 0);
                    searchBar.i.postDelayed(new TaskDispatcher(17, this), 500L);
                    handled = true;
                }
                return handled;
            default:
                ((SearchView) this.owner).r();
                return true;
        }
    }
}
