package app.core;

/** An entry ordered by its sort value (ComparatorFactory mode 10). */
public class SortableEntry {
    /**
     * Raw Comparable: values of different types fail with ClassCastException when compared.
     */
    public final Comparable sortValue;

    public SortableEntry(Comparable sortValue) {
        this.sortValue = sortValue;
    }
}
