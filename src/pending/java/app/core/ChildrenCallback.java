package app.core;

/**
 * Hooks for loading and unloading children for given browse options.
 */
public interface ChildrenCallback {
    public void onLoadChildren(final DataResult result, final BrowseOptions options);

    public void onUnloadChildren(final DataResult result, final BrowseOptions options);
}
