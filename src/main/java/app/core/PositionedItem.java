package app.core;

/** An entry ordered by its position (ComparatorFactory's default mode). */
public class PositionedItem {
    /**
     * The value is final, so an item's place in the order cannot change after construction.
     */
    public final int position;

    public PositionedItem(int position) {
        this.position = position;
    }
}
