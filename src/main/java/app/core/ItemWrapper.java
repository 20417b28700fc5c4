package app.core;

import androidx.core.view.ContentInfoCompat;

/**
 * Holds a ContentInfoCompat; toString throws NullPointerException when the item is null.
 */
public final class ItemWrapper {
    public final ContentInfoCompat delegate;

    public ItemWrapper(ContentInfoCompat item) {
        this.delegate = item;
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }
}
