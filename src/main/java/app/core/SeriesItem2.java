/*
 * Value wrapper around a SeriesItem whose equality, hash code and string form all come from the
 * wrapped item. Two wrappers holding equal items are equal.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class SeriesItem2 extends SeriesBase {
    public final SeriesItem item;

    public SeriesItem2(SeriesItem seriesItem) {
        this.item = seriesItem;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SeriesItem2)) {
            return false;
        }
        // Kotlin's areEqual compares the items with null handling.
        if (!Intrinsics.areEqual(this.item, ((SeriesItem2) other).item)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.item.hashCode();
    }

    @Override
    public final String toString() {
        return "Series(item=" + this.item + ")";
    }
}
