/*
 * Forwards a clicked list position to the browse activity: type 0 selects that category, passing
 * true, and any other type opens the series at that position.
 */
package app.core;

import android.view.View;
import android.widget.AdapterView;

import com.pribenia.flix.StreamingBrowseActivity;

public final class BrowseItemClickListener implements AdapterView.OnItemClickListener {
    public final int type;
    public final StreamingBrowseActivity activity;

    public BrowseItemClickListener(StreamingBrowseActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int n, long l) {
        StreamingBrowseActivity activity = this.activity;
        switch (this.type) {
            case 0:
                activity.selectCategory(n, true);
                return;
            default:
                activity.openSeriesAt(n);
                return;
        }
    }
}
