/*
 * Adapts a framework collapsible action view to the support-library interface by hosting it as the
 * only child of a frame layout and forwarding expand and collapse calls to it.
 */
package app.core;

import android.view.CollapsibleActionView;
import android.view.View;
import android.widget.FrameLayout;

public final class CollapsibleActionViewWrapper extends FrameLayout implements androidx.appcompat.view.CollapsibleActionView {
    public final CollapsibleActionView view;

    public CollapsibleActionViewWrapper(View view) {
        super(view.getContext());
        // The cast throws ClassCastException unless the view implements the framework
        // CollapsibleActionView.
        this.view = (CollapsibleActionView) view;
        addView(view);
    }

    @Override
    public final void onActionViewExpanded() {
        this.view.onActionViewExpanded();
    }

    @Override
    public final void onActionViewCollapsed() {
        this.view.onActionViewCollapsed();
    }
}
