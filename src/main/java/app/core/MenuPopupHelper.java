/*
 * Contract with eight methods: attach an ItemCallback, initialize with a Context and MenuBuilder,
 * answer queries about MenuItemImpl items and readiness, handle a SubMenuBuilder, react to a
 * MenuBuilder with a flag, and release.
 */
package app.core;

import androidx.appcompat.view.menu.MenuItemImpl;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.SubMenuBuilder;

import android.content.Context;

public interface MenuPopupHelper {
    void attach(ItemCallback callback);
    boolean canHandle(MenuItemImpl options);
    void initialize(Context context, MenuBuilder inner);
    boolean isReady();
    boolean isSupported(MenuItemImpl options);
    boolean onKey(SubMenuBuilder event);
    void onSessionChanged(MenuBuilder inner, boolean status);
    void release();
}
