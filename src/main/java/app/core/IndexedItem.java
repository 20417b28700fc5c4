package app.core;

/** An entry ordered by its index (ComparatorFactory modes 24 to 27). */
public class IndexedItem {
    /**
     * Final, so an item's place in the order cannot change after construction.
     */
    public final int index;

    public IndexedItem(int index) {
        this.index = index;
    }
}
