package app.core;

import android.content.Context;
import android.widget.ListView;

/**
 * The drop-down list of a popup (appcompat's DropDownListView role): its selector can be hidden,
 * and a pending hover update holds back drawable state changes until TaskDispatcher 9 runs it.
 */
public class StatefulView extends ListView {
    public Runnable pendingUpdate;
    public boolean listSelectionHidden;

    public StatefulView(Context context) {
        super(context);
    }

    public void setListSelectionHidden(boolean hidden) {
        this.listSelectionHidden = hidden;
    }

    @Override
    public boolean isInTouchMode() {
        // A hidden selection draws as in touch mode, without the selector.
        return this.listSelectionHidden || super.isInTouchMode();
    }

    @Override
    protected void drawableStateChanged() {
        // While pendingUpdate is set, state changes are dropped here until the update runs.
        if (this.pendingUpdate != null) {
            return;
        }
        super.drawableStateChanged();
    }
}
