/*
 * Adapts a menu item's expand and collapse callbacks. Each event's item is first wrapped by the
 * MenuWrapper and then handed to the delegate, whose boolean answer is returned unchanged.
 */
package app.core;

import android.view.MenuItem;

public final class MenuExpandListener implements MenuItem.OnActionExpandListener {
    public final MenuWrapper wrapper;
    public final MenuItem.OnActionExpandListener listener;

    public MenuExpandListener(MenuWrapper wrapperHost, MenuItem.OnActionExpandListener listener) {
        wrapper = wrapperHost;
        this.listener = listener;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem mi) {
        return listener.onMenuItemActionCollapse(wrapper.wrapItem(mi));
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem mi) {
        return listener.onMenuItemActionExpand(wrapper.wrapItem(mi));
    }
}
