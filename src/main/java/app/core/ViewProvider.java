package app.core;

import androidx.core.view.ActionProvider;

import androidx.appcompat.view.menu.MenuItemImpl;

import android.view.View;

/**
 * Provedor de views.
 * Contrato para criação e ligação de views.
 */
public abstract class ViewProvider {
    public ActionProvider.SubUiVisibilityListener owner;

    /**
     * Builds the view for this provider from the given options.
     */
    public abstract View createView(MenuItemImpl browseUrl);

    public abstract boolean isInteractive();

    public abstract boolean isVisible();

    public abstract void bind(ActionProvider.VisibilityListener uiManager);
}
