package app.core;

/**
 * Accessor pair for a BrowseOptions value held by a view or item.
 */
public interface ItemDataHolder
{
    BrowseOptions getItemData();
    
    void setItemData(final BrowseOptions itemData);
}
