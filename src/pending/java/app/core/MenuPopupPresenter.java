package app.core;

import androidx.appcompat.view.menu.MenuItemImpl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.appcompat.view.menu.ExpandedMenuView;

/**
 * Shows menu items in a list and opens submenus as dialogs built with a fresh presenter of the
 * same type.
 */
public final class MenuPopupPresenter implements MenuPresenterSpec, AdapterView.OnItemClickListener {
    public MenuItemsAdapter adapter;
    public ItemCallback callback;
    public Context context;
    public MenuModel diskCache;
    public ExpandedMenuView extensions;
    public final int layout;
    public LayoutInflater mInflater;

    public MenuPopupPresenter(Context context, int i) {
        this.layout = i;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // Item clicks are forwarded to the menu model set in initForMenu, so that method must run
        // before any click.
        this.diskCache.performItemAction(this.adapter.getItem(i), this, 0);
    }

    @Override
    public final void onCloseMenu(MenuModel menuBuilder, boolean z) {
        ItemCallback itemCallback = this.callback;
        if (itemCallback != null) {
            itemCallback.onItemChanged(menuBuilder, z);
        }
    }

    @Override
    public final boolean onSubMenuSelected(MenuHelper subMenuBuilder) {
        // A submenu with no visible items is not opened, and false tells the caller nothing was
        // shown.
        if (!subMenuBuilder.hasVisibleItems()) {
            return false;
        }
        SubMenuDialog subMenuDialog = new SubMenuDialog();
        subMenuDialog.menu = subMenuBuilder;
        Context context = subMenuBuilder.context;
        DialogBuilder builder = new DialogBuilder(context);
        MenuPopupPresenter menuPopupPresenter = new MenuPopupPresenter(builder.getContext(), Layouts.abc_list_menu_item_layout);
        subMenuDialog.presenter = menuPopupPresenter;
        menuPopupPresenter.callback = subMenuDialog;
        subMenuBuilder.addPresenter(menuPopupPresenter, context);
        // The adapter is created lazily and shared between the presenter and the dialog list.
        if (subMenuDialog.presenter.adapter == null) {
            subMenuDialog.presenter.adapter = new MenuItemsAdapter(subMenuDialog.presenter);
        }
        DialogParams params = builder.params;
        params.adapter = subMenuDialog.presenter.adapter;
        params.onClickListener = subMenuDialog;
        View view = subMenuBuilder.headerView;
        // A custom header view takes precedence; the icon and title are used only when no header
        // view exists.
        if (view != null) {
            params.customTitleView = view;
        } else {
            params.icon = subMenuBuilder.headerIcon;
            builder.setTitle(subMenuBuilder.headerTitle);
        }
        params.onKeyListener = subMenuDialog;
        (subMenuDialog.dialog = builder.create()).setOnDismissListener(subMenuDialog);
        WindowManager.LayoutParams attributes = subMenuDialog.dialog.getWindow().getAttributes();
        // The window type and flag are changed before show(), because they must be in place when
        // the dialog window is shown.
        attributes.type = 1003;
        attributes.flags |= 131072;
        subMenuDialog.dialog.show();
        // Returns true whether or not a callback is set, since the dialog was already shown.
        ItemCallback itemCallback = this.callback;
        if (itemCallback == null) {
            return true;
        }
        itemCallback.onSubMenuOpened(subMenuBuilder);
        return true;
    }

    @Override
    public final boolean collapseItemActionView(MenuItemImpl browseOptions) {
        return false;
    }

    @Override
    public final boolean expandItemActionView(MenuItemImpl browseOptions) {
        return false;
    }

    @Override
    public final boolean flagActionItems() {
        return false;
    }

    @Override
    public final void initForMenu(Context context, MenuModel menuBuilder) {
        // The new context and inflater are applied only when a context was already set.
        if (this.context != null) {
            this.context = context;
            if (this.mInflater == null) {
                this.mInflater = LayoutInflater.from(context);
            }
        }
        this.diskCache = menuBuilder;
        MenuItemsAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void updateMenuView() {
        MenuItemsAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void setCallback(ItemCallback itemCallback) {
        throw null;
    }
}
