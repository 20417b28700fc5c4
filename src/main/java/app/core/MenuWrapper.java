package app.core;

import android.view.MenuItem;

/**
 * A menu wrapper as its listener wrappers see it: it hands out the wrapped form of a menu item.
 */
public interface MenuWrapper {
    /**
     * Returns the wrapped item that the listener callbacks receive instead of the framework item.
     */
    MenuItem wrapItem(MenuItem menuItem);
}
