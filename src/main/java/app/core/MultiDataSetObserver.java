package app.core;

import android.database.DataSetObserver;

import androidx.viewpager.widget.ViewPager;

/**
 * The kind picks what owner is: 0 a cursor adapter, 1 a popup host, anything else a ViewPager.
 */
public final class MultiDataSetObserver extends DataSetObserver {
    public final int kind;
    public final Object owner;

    public MultiDataSetObserver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // android.database.DataSetObserver
    public final void onChanged() {
        switch (this.kind) {
            case 0:
                CursorAdapterBase cursorAdapterBase = (CursorAdapterBase) owner;
                // The flag is set before notifying so observers see the updated validity.
                cursorAdapterBase.dataValid = true;
                cursorAdapterBase.notifyDataSetChanged();
                return;
            case 1:
                PopupHost popupHost = (PopupHost) owner;
                // Only a popup that is currently showing is shown again to reflect the change; a
                // hidden one stays hidden.
                if (popupHost.popupWindow.isShowing()) {
                    popupHost.show();
                    return;
                }
                return;
            // Changes and invalidation both go to the same ViewPager call.
            default:
                ((ViewPager) owner).e();
                return;
        }
    }

    @Override // android.database.DataSetObserver
    public final void onInvalidated() {
        switch (this.kind) {
            case 0:
                CursorAdapterBase cursorAdapterBase = (CursorAdapterBase) owner;
                cursorAdapterBase.dataValid = false;
                cursorAdapterBase.notifyDataSetInvalidated();
                return;
            case 1:
                ((PopupHost) owner).dismiss();
                return;
            default:
                ((ViewPager) owner).e();
                return;
        }
    }
}
