/*
 * Adapts a platform ActionProvider to the ViewProvider interface. View creation and the visibility
 * queries are delegated to inner, and bind routes the platform's visibility callbacks back through
 * this object to an androidx listener.
 */
package app.core;

import androidx.appcompat.view.menu.MenuItemImpl;

import androidx.appcompat.view.menu.MenuItemWrapperICS;

import android.view.ActionProvider;
import android.view.View;

public final class ActionProviderWrapper extends ViewProvider implements ActionProvider.VisibilityListener {
    public final MenuItemWrapperICS host;
    public final ActionProvider inner;
    /**
     * Stays null until bind runs, so a visibility change reported before then is dropped by the
     * null check below.
     */
    public androidx.core.view.ActionProvider.VisibilityListener listener;

    public ActionProviderWrapper(MenuItemWrapperICS menuItemHost, ActionProvider actionProvider) {
        this.host = menuItemHost;
        this.inner = actionProvider;
    }

    @Override
    public final boolean isInteractive() {
        return this.inner.isVisible();
    }

    @Override
    public final View createView(MenuItemImpl browseOptions) {
        return this.inner.onCreateActionView(browseOptions);
    }

    @Override
    public final boolean isVisible() {
        return this.inner.overridesItemVisibility();
    }

    @Override
    public final void bind(androidx.core.view.ActionProvider.VisibilityListener valueHolder2) {
        this.listener = valueHolder2;
        // This object is registered, not the androidx listener, so that the platform callback
        // reaches onActionProviderVisibilityChanged. Calling bind again replaces the listener.
        this.inner.setVisibilityListener(this);
    }

    @Override
    public final void onActionProviderVisibilityChanged(boolean z) {
        androidx.core.view.ActionProvider.VisibilityListener valueHolder2 = this.listener;
        if (valueHolder2 != null) {
            // The bound item listener marks the owning menu's visible items as stale and refreshes
            // it.
            valueHolder2.onActionProviderVisibilityChanged(z);
        }
    }
}
