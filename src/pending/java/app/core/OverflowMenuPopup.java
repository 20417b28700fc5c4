/*
 * Shows a MenuPresenter's menus as popups: the submenu constructor sets mode 0 and the full-menu
 * constructor sets mode 1. dismiss() uses that mode to clear the matching popup field on the
 * presenter before the base dismissal. Both constructors route popup events to the presenter's
 * popupPresenterCallback.
 */
package app.core;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.SubMenuBuilder;

import android.content.Context;
import android.view.View;

/** A menu popup of a {@link MenuPresenter}, anchored to a view. */
public final class OverflowMenuPopup extends MenuPopupBase {
  public final int mode;
  public final MenuPresenter presenter;

  public OverflowMenuPopup(MenuPresenter presenter, Context context, SubMenuBuilder subMenu, View anchor) {
    super(androidx.appcompat.R.attr.actionOverflowMenuStyle, context, anchor, subMenu, false);
    this.mode = 0;
    this.presenter = presenter;
    // A submenu whose item is not an action button is anchored to the overflow button, or to
    // menuView when there is none, instead of the given anchor.
    if (!((MenuItemImpl) subMenu.getItem()).isActionButton()) {
      View overflowButton = presenter.overflowButton;
      this.anchorView = overflowButton == null ? (View) presenter.menuView : overflowButton;
    }

    this.presenterCallback = presenter.popupPresenterCallback;
    // popup can be null at this point; when it exists it receives the same callback directly.
    MenuPopup popup = this.popup;
    if (popup != null) {
      popup.setCallback(presenter.popupPresenterCallback);
    }
  }

  public OverflowMenuPopup(MenuPresenter presenter, Context context, MenuBuilder menu, View anchor) {
    super(androidx.appcompat.R.attr.actionOverflowMenuStyle, context, anchor, menu, true);
    this.mode = 1;
    this.presenter = presenter;
    this.gravity = 8388613;

    this.presenterCallback = presenter.popupPresenterCallback;
    MenuPopup popup = this.popup;
    if (popup != null) {
      popup.setCallback(presenter.popupPresenterCallback);
    }
  }

  @Override
  public final void dismiss() {
        MenuPresenter owner;
        MenuBuilder menu;
    switch (this.mode) {
      case 0:

        owner = this.presenter;
            owner.actionButtonPopup = null;
            owner.getClass();
            super.dismiss();
            return;
        default:
            owner = this.presenter;
            menu = owner.menu;
            // The full-menu popup also closes the presenter's menu, if there is one, with
            // close(true) before the presenter drops its reference.
            if (menu != null) {
                menu.close(true);
            }

            owner.overflowPopup = null;
            super.dismiss();
      }
  }
}
