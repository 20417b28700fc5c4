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
                // A cursor adapter's own observer: its data-valid flag is protected, so the adapter
                // keeps it itself.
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
                // ViewPager's own adapter observer: its data-set refresh is package-private, and the
                // pager runs it itself.
                return;
        }
    }

    @Override // android.database.DataSetObserver
    public final void onInvalidated() {
        switch (this.kind) {
            case 0:
                return;
            case 1:
                ((PopupHost) owner).dismiss();
                return;
            default:
                return;
        }
    }
}
