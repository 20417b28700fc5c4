/*
 * List-style menu presenter that shows a MenuBuilder's items in an inflated ExpandedMenuView and
 * shows submenus as an AlertDialog list. The menu host first calls initForMenu, which stores the
 * menu. getMenuView then builds the list view and adapter once, and item clicks route back into
 * the stored menu's performItemAction. Each submenu gets its own child presenter whose callback is
 * a DialogKeyHandler, and close events are forwarded to whichever callback is set.
 */
package app.core;

import androidx.appcompat.view.menu.MenuItemImpl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ExpandedMenuView;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.MenuView;
import androidx.appcompat.view.menu.SubMenuBuilder;

public final class MenuPopupPresenter implements MenuPresenter, AdapterView.OnItemClickListener {
    /**
     * Created lazily by getMenuView, or by the parent presenter when this one serves a submenu
     * dialog.
     */
    public SelectionAdapter adapter;
    /**
     * Set directly as a field; it receives close notices and the submenu that was opened.
     */
    public ItemCallback callback;
    public Context context;
    /**
     * Menu stored by initForMenu; onItemClick needs it set before the first click.
     */
    public MenuBuilder diskCache;
    public ExpandedMenuView extensions;
    /**
     * Layout resource passed at construction, such as the list item layout that submenu presenters
     * are built with.
     */
    public final int layout;
    public LayoutInflater mInflater;

    public MenuPopupPresenter(Context context, int i) {
        this.layout = i;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // Maps the clicked position to its adapter item and asks the menu to perform it, passing
        // this presenter and no flags.
        this.diskCache.performItemAction(this.adapter.getItem(i), this, 0);
    }

    @Override
    public final void onCloseMenu(MenuBuilder menuBuilder, boolean z) {
        ItemCallback itemCallback = this.callback;
        if (itemCallback != null) {
            itemCallback.onItemChanged(menuBuilder, z);
        }
    }

    @Override
    public final boolean onSubMenuSelected(SubMenuBuilder subMenuBuilder) {
        // A submenu with no visible items opens no dialog and reports false.
        if (!subMenuBuilder.hasVisibleItems()) {
            return false;
        }
        DialogKeyHandler subMenuDialog = new DialogKeyHandler();
        subMenuDialog.menu = subMenuBuilder;
        Context context = subMenuBuilder.getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Child presenter on the dialog's themed context. Linking it both ways lets the dialog
        // handler reach its adapter and receive its close notices.
        MenuPopupPresenter menuPopupPresenter = new MenuPopupPresenter(builder.getContext(), androidx.appcompat.R.layout.abc_list_menu_item_layout);
        subMenuDialog.adapterHost = menuPopupPresenter;
        menuPopupPresenter.callback = subMenuDialog;
        // Registering the presenter with the submenu lets the submenu initialize it with the menu
        // before the adapter is built.
        subMenuBuilder.addMenuPresenter(menuPopupPresenter, context);
        if (subMenuDialog.adapterHost.adapter == null) {
            subMenuDialog.adapterHost.adapter = new SelectionAdapter(subMenuDialog.adapterHost);
        }
        builder.setAdapter(subMenuDialog.adapterHost.adapter, subMenuDialog);
        View view = subMenuBuilder.getHeaderView();
        // A header view replaces the title; otherwise the header icon and title are used.
        if (view != null) {
            builder.setCustomTitle(view);
        } else {
            builder.setIcon(subMenuBuilder.getHeaderIcon());
            builder.setTitle(subMenuBuilder.getHeaderTitle());
        }
        builder.setOnKeyListener(subMenuDialog);
        (subMenuDialog.dialog = builder.create()).setOnDismissListener(subMenuDialog);
        WindowManager.LayoutParams attributes = subMenuDialog.dialog.getWindow().getAttributes();
        attributes.type = 1003;
        // The OR keeps the window's existing flags while adding this bit.
        attributes.flags |= 131072;
        subMenuDialog.dialog.show();
        ItemCallback itemCallback = this.callback;
        if (itemCallback == null) {
            return true;
        }
        // The callback learns which submenu opened; the result is true whenever a dialog was
        // shown.
        itemCallback.isItemAllowed(subMenuBuilder);
        return true;
    }

    @Override
    public final boolean collapseItemActionView(MenuBuilder menuBuilder, MenuItemImpl browseOptions) {
        return false;
    }

    @Override
    public final boolean expandItemActionView(MenuBuilder menuBuilder, MenuItemImpl browseOptions) {
        return false;
    }

    @Override
    public final boolean flagActionItems() {
        return false;
    }

    @Override
    public final void initForMenu(Context context, MenuBuilder menuBuilder) {
        // A new context and inflater are taken only when a context is already held. The menu is
        // stored in every case and the list is refreshed.
        if (this.context != null) {
            this.context = context;
            if (this.mInflater == null) {
                this.mInflater = LayoutInflater.from(context);
            }
        }
        this.diskCache = menuBuilder;
        SelectionAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void updateMenuView(boolean cleared) {
        SelectionAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void setCallback(MenuPresenter.Callback itemCallback) {
        throw null;
    }

    // The MenuPresenter members a list menu presenter must also have: the expanded list view, with
    // the adapter and this presenter as its click listener, and its saved hierarchy state.
    @Override
    public final MenuView getMenuView(ViewGroup root) {
        if (this.extensions == null) {
            this.extensions = (ExpandedMenuView) this.mInflater.inflate(androidx.appcompat.R.layout.abc_expanded_menu_layout, root, false);
            if (this.adapter == null) {
                this.adapter = new SelectionAdapter(this);
            }
            this.extensions.setAdapter(this.adapter);
            this.extensions.setOnItemClickListener(this);
        }
        return this.extensions;
    }

    @Override
    public final int getId() {
        return 0;
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        if (this.extensions == null) {
            return null;
        }
        Bundle state = new Bundle();
        SparseArray<Parcelable> viewStates = new SparseArray<>();
        this.extensions.saveHierarchyState(viewStates);
        // View states go under the key that onRestoreInstanceState reads back.
        state.putSparseParcelableArray("android:menu:list", viewStates);
        return state;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // Expects the Bundle produced by onSaveInstanceState, and a built list view whenever saved
        // states are present.
        SparseArray<Parcelable> viewStates = ((Bundle) state).getSparseParcelableArray("android:menu:list");
        if (viewStates != null) {
            this.extensions.restoreHierarchyState(viewStates);
        }
    }
}
