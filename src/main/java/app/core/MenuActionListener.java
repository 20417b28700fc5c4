package app.core;

import androidx.appcompat.view.menu.MenuBuilder;

import android.view.MenuItem;

/**
 * Menu callbacks for a mode change and a selected item, each receiving the menu as MenuBuilder.
 */
public interface MenuActionListener {
    void onMenuModeChange(MenuBuilder menuBuilder);

    boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem);
}
