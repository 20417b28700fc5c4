package app.core;

import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.leanback.widget.SearchBar;

/**
 * Mode 0 and 1 expect a SearchBar and any other mode a SearchView; the group is cast without
 * checking.
 */
public final class SearchFocusListener implements android.view.View.OnFocusChangeListener {

    public final int mode;

    public final ViewGroup group;

    public SearchFocusListener(ViewGroup viewGroup, int mode) {
        this.mode = mode;
        this.group = viewGroup;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        SearchBar searchBar;
        switch (this.mode) {
            case 0:
                SearchBar searchBar3 = (SearchBar) this.group;
                if(hasFocus) {
                    // Work on gaining focus is posted instead of run inline; losing focus hides
                    // the soft keyboard.
                    searchBar3.i.post(new SearchBarRunnable(searchBar3, 1));
                } else {
                    IBinder token = searchBar3.b.getWindowToken();
                    searchBar3.j.hideSoftInputFromWindow(token, 0);
                }

                searchBar3.d(hasFocus);
                return;
            case 1:
                searchBar = (SearchBar) this.group;
                if(hasFocus) {
                    IBinder result = searchBar.b.getWindowToken();
                    searchBar.j.hideSoftInputFromWindow(result, 0);
                    // The k flag makes startRecognition() run once per set and then clears it.
                    if(searchBar.k) {
                        searchBar.startRecognition();
                        searchBar.k = false;
                    }
                } else {
                    searchBar.stopRecognition();
                }

                searchBar.d(hasFocus);
                return;
            default:
                SearchView sc = (SearchView) this.group;
                // Forwards focus changes to the SearchView's own listener when one is set.
                View.OnFocusChangeListener ll = sc.L;
                if(ll != null) {
                    ll.onFocusChange(sc, hasFocus);
                }

        }
    }
}
