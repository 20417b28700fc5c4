package app.core;


import androidx.appcompat.widget.Toolbar;

public final class ToolbarCollapseTask implements Runnable {
    public final int variant;
    public final Toolbar toolbar;

    public ToolbarCollapseTask(Toolbar toolbar, int i) {
        this.variant = i;
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        // Variant 0 collapses the expanded action view. Any other variant shows the toolbar's
        // overflow menu.
        switch (this.variant) {
            case 0:
                // No presenter or no expanded item means there is nothing to collapse.
                this.toolbar.collapseActionView();
                return;
            default:
                this.toolbar.showOverflowMenu();
                return;
        }
    }
}
