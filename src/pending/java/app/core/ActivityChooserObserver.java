/*
 * Observer on an ActivityChooserView. In mode 0 it passes each change and invalidation on to the
 * view's b member through notifyDataSetChanged and notifyDataSetInvalidated.
 */
package app.core;

import android.database.DataSetObserver;

import androidx.appcompat.widget.ActivityChooserView;

public final class ActivityChooserObserver extends DataSetObserver {
    public final int mode;
    public final ActivityChooserView view;

    /**
     * The view comes first and the mode second, the reverse of the field order.
     */
    public ActivityChooserObserver(ActivityChooserView activityChooserView, int i) {
        this.mode = i;
        this.view = activityChooserView;
    }

    @Override // android.database.DataSetObserver
    public final void onChanged() {
        switch (this.mode) {
            case 0:
                super.onChanged();
                this.view.b.notifyDataSetChanged();
                return;
            default:
                super.onChanged();
                this.view.b.getClass();
                throw null;
        }
    }

    @Override // android.database.DataSetObserver
    public void onInvalidated() {
        switch (this.mode) {
            case 0:
                super.onInvalidated();
                this.view.b.notifyDataSetInvalidated();
                return;
            default:
                // Outside mode 0, invalidation only runs the base method.
                super.onInvalidated();
                return;
        }
    }
}
