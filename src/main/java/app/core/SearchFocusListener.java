package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.SearchView;
import androidx.leanback.widget.SearchBar;
import androidx.leanback.widget.SearchEditText;

/**
 * Mode 0 and 1 expect a SearchBar and any other mode a SearchView; the group is cast without
 * checking.
 */
public final class SearchFocusListener implements android.view.View.OnFocusChangeListener {

    public final int mode;

    public final ViewGroup group;

    // Mode 1: starts recognition on the next focus gain (the bar's own flag is package-private).
    public boolean autoStartRecognition;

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
                    searchBar3.post(new SearchBarRunnable(searchBar3, 1));
                } else {
                    IBinder token = searchBar3.findViewById(androidx.leanback.R.id.lb_search_text_editor).getWindowToken();
                    ((InputMethodManager) searchBar3.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(token, 0);
                }

                updateUi(searchBar3, hasFocus);
                return;
            case 1:
                searchBar = (SearchBar) this.group;
                if(hasFocus) {
                    IBinder result = searchBar.findViewById(androidx.leanback.R.id.lb_search_text_editor).getWindowToken();
                    ((InputMethodManager) searchBar.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(result, 0);
                    // The flag makes startRecognition() run once per set and then clears it.
                    if(this.autoStartRecognition) {
                        searchBar.startRecognition();
                        this.autoStartRecognition = false;
                    }
                } else {
                    searchBar.stopRecognition();
                }

                updateUi(searchBar, hasFocus);
                return;
            default:
                SearchView sc = (SearchView) this.group;
                // Forwards focus changes to the SearchView's own listener when one is set: the query
                // text view's focus listener is the one that does so.
                View.OnFocusChangeListener ll = sc.findViewById(androidx.appcompat.R.id.search_src_text).getOnFocusChangeListener();
                if(ll != null) {
                    ll.onFocusChange(sc, hasFocus);
                }

        }
    }

    // SearchBar.updateUi is package-private: the same steps with public calls. The bar background
    // and the text take the speech-mode look while focused (the hint colour too when the speech orb
    // holds the focus), and setTitle refreshes the hint.
    private static void updateUi(SearchBar searchBar, boolean hasFocus) {
        Resources res = searchBar.getResources();
        Drawable barBackground = searchBar.findViewById(androidx.leanback.R.id.lb_search_bar_items).getBackground();
        SearchEditText editor = searchBar.findViewById(androidx.leanback.R.id.lb_search_text_editor);
        if (hasFocus) {
            barBackground.setAlpha(res.getInteger(androidx.leanback.R.integer.lb_search_bar_speech_mode_background_alpha));
            if (searchBar.findViewById(androidx.leanback.R.id.lb_search_bar_speech_orb).isFocused()) {
                editor.setTextColor(res.getColor(androidx.leanback.R.color.lb_search_bar_hint_speech_mode));
            } else {
                editor.setTextColor(res.getColor(androidx.leanback.R.color.lb_search_bar_text_speech_mode));
            }
            editor.setHintTextColor(res.getColor(androidx.leanback.R.color.lb_search_bar_hint_speech_mode));
        } else {
            barBackground.setAlpha(res.getInteger(androidx.leanback.R.integer.lb_search_bar_text_mode_background_alpha));
            editor.setTextColor(res.getColor(androidx.leanback.R.color.lb_search_bar_text));
            editor.setHintTextColor(res.getColor(androidx.leanback.R.color.lb_search_bar_hint));
        }
        searchBar.setTitle(searchBar.getTitle());
    }
}
