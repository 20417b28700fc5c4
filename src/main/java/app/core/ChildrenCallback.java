/*
 * Declares paired load and unload callbacks, each receiving a MenuBuilder and a MenuItemImpl.
 */
package app.core;

import androidx.appcompat.view.menu.MenuItemImpl;

import androidx.appcompat.view.menu.MenuBuilder;

public interface ChildrenCallback {
    public void onLoadChildren(final MenuBuilder result, final MenuItemImpl options);

    public void onUnloadChildren(final MenuBuilder result, final MenuItemImpl options);
}
