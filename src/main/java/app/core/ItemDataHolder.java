package app.core;

import androidx.appcompat.view.menu.MenuItemImpl;

/**
 * Accessor pair for a MenuItemImpl value held by a view or item.
 */
public interface ItemDataHolder
{
    MenuItemImpl getItemData();
    
    void setItemData(final MenuItemImpl itemData);
}
