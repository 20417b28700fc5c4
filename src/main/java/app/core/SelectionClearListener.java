/*
 * Clears the selected state of each newly selected item view so the chosen row does not keep a
 * selected look; a null view is skipped.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;

public final class SelectionClearListener implements AdapterView.OnItemSelectedListener {

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        if (view != null) {
            view.setSelected(false);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
