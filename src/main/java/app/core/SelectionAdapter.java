/*
 * List adapter over a menu's non-action items that hides the currently expanded item.
 * updateSelection stores that item's position in the non-action list in selectedIndex, or -1 when
 * nothing is expanded or the item is not in the list. getCount then shrinks by one, and getItem
 * skips over the hidden slot. The index is recomputed at construction and on every
 * notifyDataSetChanged, so callers must notify after the menu changes.
 */
package app.core;

import android.view.LayoutInflater;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public final class SelectionAdapter extends BaseAdapter {
    public int selectedIndex = -1;
    public final MenuPopupPresenter presenter;

    public SelectionAdapter(MenuPopupPresenter presenter) {
        this.presenter = presenter;
        updateSelection();
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter
    public final MenuItemImpl getItem(int i) {
        MenuBuilder popupController = presenter.diskCache;
        // flagActionItems runs first so that the split into action and non-action items is current
        // before indexing.
        popupController.flagActionItems();
        ArrayList items = popupController.getNonActionItems();
        int i2 = selectedIndex;
        // Positions at or past the hidden item shift up by one. With items A, B, C and B expanded,
        // selectedIndex is 1, getCount is 2 and getItem(1) returns C.
        if (i2 >= 0 && i >= i2) {
            i++;
        }
        return (MenuItemImpl) items.get(i);
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        MenuBuilder popupController = presenter.diskCache;
        popupController.flagActionItems();
        int size = popupController.getNonActionItems().size();
        return selectedIndex < 0 ? size : size - 1;
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            LayoutInflater layoutInflater = presenter.mInflater;
            MenuPopupPresenter menuPopupPresenter = presenter;
            // A row is inflated from the presenter's layout only when no view is recycled; row
            // views must implement ItemDataHolder.
            view = layoutInflater.inflate(menuPopupPresenter.layout, viewGroup, false);
        }
        ((ItemDataHolder) view).setItemData(getItem(i));
        return view;
    }

    @Override // android.widget.BaseAdapter
    public final void notifyDataSetChanged() {
        updateSelection();
        super.notifyDataSetChanged();
    }

    public final void updateSelection() {
        MenuBuilder popupController = presenter.diskCache;
        MenuItemImpl expandedItem = popupController.getExpandedItem();
        if (expandedItem != null) {
            popupController.flagActionItems();
            ArrayList items = popupController.getNonActionItems();
            int size = items.size();
            for (int i = 0; i < size; i++) {
                if (((MenuItemImpl) items.get(i)) == expandedItem) {
                    selectedIndex = i;
                    return;
                }
            }
        }
        selectedIndex = -1;
    }
}
