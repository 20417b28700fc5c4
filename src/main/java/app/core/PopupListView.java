package app.core;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * The list view of a popup that touches can be forwarded into: it takes events already translated
 * into its coordinates, with the pointer to follow, and says whether it handled them.
 */
public abstract class PopupListView extends ListView {
    public PopupListView(Context context) {
        super(context);
    }

    /**
     * The caller translates event into this list's coordinates before calling.
     */
    public abstract boolean onForwardedEvent(MotionEvent event, int activePointerId);
}
