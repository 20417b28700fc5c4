/*
 * Item click handler for popup lists. In the dropdown case it moves the spinner's selection,
 * replays the click to the spinner's own listener, then closes the popup; in the search case it
 * relays the click unchanged.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

/**
 * Type 0 treats target as a SpinnerDropdownPopup; any other type treats it as a SearchView.
 */
public final class SpinnerItemClickListener implements AdapterView.OnItemClickListener {
    public final int type;
    public final Object target;

    public SpinnerItemClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int n, long l) {
        switch (this.type) {
            case 0: {
                SpinnerDropdownPopup dialog = (SpinnerDropdownPopup) this.target;
                dialog.spinner.setSelection(n);
                AdapterView listView = dialog.spinner;
                // performItemClick runs only when the spinner has an item click listener, using
                // the popup adapter's id for position n.
                if (listView.getOnItemClickListener() != null) {
                    listView.performItemClick(view, n, dialog.adapter.getItemId(n));
                }
                dialog.dismiss();
                return;
            }
            default:
                // The SearchView's suggestion list listener runs its item click for position n.
                ((AutoCompleteTextView) ((SearchView) this.target).findViewById(androidx.appcompat.R.id.search_src_text)).getOnItemClickListener().onItemClick(adapterView, view, n, l);
                return;
        }
    }
}
