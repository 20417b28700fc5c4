/*
 * Immutable pairing of an int index with an arbitrary value.
 */
package app.core;

public final class IndexedValue {
    public final Object value;
    public final int index;

    public IndexedValue(int i, Object obj) {
        this.value = obj;
        this.index = i;
    }
}
