/*
 * Callback that is asked whether a menu item is allowed and is told when that item changes.
 */
package app.core;

import androidx.appcompat.view.menu.MenuBuilder;

public interface ItemCallback {
    boolean isItemAllowed(MenuBuilder item);
    void onItemChanged(MenuBuilder item, boolean isFixed);
}
