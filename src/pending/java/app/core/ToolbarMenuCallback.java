/*
 * Relays menu-builder events for one toolbar: item selection is reported as unhandled, and a menu
 * mode change does work only while the toolbar's overflow menu is closed.
 */
package app.core;

import androidx.appcompat.view.menu.MenuBuilder;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import java.util.Iterator;

public final class ToolbarMenuCallback implements MenuBuilder.Callback, MenuActionListener {
    public final Toolbar toolbar;

    public ToolbarMenuCallback(Toolbar toolbar2) {
        this.toolbar = toolbar2;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        toolbar.getClass();
        // False reports the item as not handled by this callback.
        return false;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
        Toolbar toolbar2 = toolbar;
        // Proceeds only when the toolbar's overflow menu is not showing.
        if (!toolbar2.isOverflowMenuShowing()) {
            Iterator iterator = toolbar2.H.b.iterator();
            if (iterator.hasNext()) {
                iterator.next().getClass();
                throw new ClassCastException();
            }
        }
    }
}
