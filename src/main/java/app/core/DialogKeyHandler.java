/*
 * Connects an AlertDialog listing a menu's items to that menu: a click runs the chosen item,
 * dismissing the dialog tells adapterHost the menu closed, and a full press of the menu or back
 * key closes both. Other keys reach the menu as shortcuts. menu and adapterHost are used without
 * null checks, so both must be set before callbacks arrive.
 */
package app.core;

import androidx.appcompat.view.menu.MenuItemImpl;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public final class DialogKeyHandler implements DialogInterface.OnKeyListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, ItemCallback {
   public MenuBuilder menu;
   public AlertDialog dialog;
   public MenuPopupPresenter adapterHost;

   @Override
   public final void onItemChanged(MenuBuilder closedMenu, boolean invalidationKey) {
      // Any closing menu dismisses the dialog when the flag is true; otherwise only this dialog's
      // own menu does.
      if (invalidationKey || closedMenu == this.menu) {
         AlertDialog dialog = this.dialog;
         if (dialog != null) {
            dialog.dismiss();
         }
      }
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      MenuPopupPresenter presenter = this.adapterHost;
      SelectionAdapter listAdapter = presenter.adapter;
      // Created on the first click and cached on the presenter, so later clicks reuse it.
      if (listAdapter == null) {
         listAdapter = new SelectionAdapter(presenter);
         presenter.adapter = listAdapter;
      }

      MenuItemImpl item = listAdapter.getItem(which);
      this.menu.performItemAction(item, null, 0);
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      MenuBuilder menu = this.menu;
      this.adapterHost.onCloseMenu(menu, true);
   }

   @Override
   public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      MenuBuilder menu = this.menu;
      // 82 = menu key, 4 = back key
      if (keyCode == 82 || keyCode == 4) {
         // Action 0 is ACTION_DOWN; only the first press, not auto-repeats, starts tracking.
         if (event.getAction() == 0 && event.getRepeatCount() == 0) {
            Window window = this.dialog.getWindow();
            if (window != null) {
               View decorView = window.getDecorView();
               if (decorView != null) {
                  KeyEvent.DispatcherState state = decorView.getKeyDispatcherState();
                  if (state != null) {
                     state.startTracking(event, this);
                     return true;
                  }
               }
            }
         } else if (event.getAction() == 1 && !event.isCanceled()) {
            // Action 1 is ACTION_UP; it closes only when this up matches a tracked down and was
            // not cancelled.
            Window window = this.dialog.getWindow();
            if (window != null) {
               View decorView = window.getDecorView();
               if (decorView != null) {
                  KeyEvent.DispatcherState state = decorView.getKeyDispatcherState();
                  if (state != null && state.isTracking(event)) {
                     menu.close(true);
                     dialog.dismiss();
                     return true;
                  }
               }
            }
         }
      }

      // Keys not consumed above, including a press that could not be tracked, are tried as menu
      // shortcuts.
      return menu.performShortcut(keyCode, event, 0);
   }

   @Override
   public final boolean isItemAllowed(MenuBuilder subMenu) {
      return false;
   }
}
