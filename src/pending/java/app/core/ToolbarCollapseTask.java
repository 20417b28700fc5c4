package app.core;

import androidx.appcompat.view.menu.MenuItemImpl;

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
        MenuItemImpl browseOptions;
        // Variant 0 collapses the expanded action view. Any other variant calls n() on the
        // toolbar.
        switch (this.variant) {
            case 0:
                ExpandedMenuPresenter expandedMenuPresenter = this.toolbar.M;
                // No presenter or no expanded item means there is nothing to collapse.
                if (expandedMenuPresenter == null) {
                    browseOptions = null;
                } else {
                    browseOptions = expandedMenuPresenter.expandedItem;
                }
                if (browseOptions != null) {
                    browseOptions.collapseActionView();
                    return;
                }
                return;
            default:
                this.toolbar.n();
                return;
        }
    }
}
