package app.core;

import android.view.MenuItem;

/**
 * Menu callbacks for a mode change and a selected item, each receiving the menu as DataResult.
 */
public interface MenuActionListener {
    void onMenuModeChange(DataResult menuBuilder);

    boolean onMenuItemSelected(DataResult menuBuilder, MenuItem menuItem);
}
