package app.core;

import androidx.appcompat.view.menu.MenuItemImpl;

import android.view.View;

/**
 * Provedor de views.
 * Contrato para criação e ligação de views.
 */
public abstract class ViewProvider {
    public MenuPresenter owner;

    /**
     * Builds the view for this provider from the given options.
     */
    public abstract View createView(MenuItemImpl browseUrl);

    public abstract boolean isInteractive();

    public abstract boolean isVisible();

    public abstract void bind(ValueHolder2 uiManager);
}
