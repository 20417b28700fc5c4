package app.core;

/**
 * Holds an Item; toString throws NullPointerException when the item is null.
 */
public final class ItemWrapper {
    public final Item delegate;

    public ItemWrapper(Item item) {
        this.delegate = item;
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }
}
