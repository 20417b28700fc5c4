package app.core;

/**
 * Callback that decides whether an item is allowed and reports item changes.
 */
public interface ItemCallback {
    boolean isItemAllowed(DataResult item);
    void onItemChanged(DataResult item, boolean isFixed);
}
