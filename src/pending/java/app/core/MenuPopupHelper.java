package app.core;

import android.content.Context;

/**
 * Contract for a component that is initialized with a context, handles keys and is released.
 */
public interface MenuPopupHelper {
    void attach(ItemCallback callback);
    boolean canHandle(BrowseOptions options);
    void initialize(Context context, DataResult inner);
    boolean isReady();
    boolean isSupported(BrowseOptions options);
    boolean onKey(MenuHelper event);
    void onSessionChanged(DataResult inner, boolean status);
    void release();
}
