package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * A movie in the kids grid. Value wrapper: equality and hash depend only on the wrapped item.
 */
public final class MovieEntry extends SeriesBase {
    public final MovieItem item;
    /** The same item under the name the click handler reads. */
    public final MovieItem movie;

    public MovieEntry(MovieItem movieItem) {
        this.item = movieItem;
        // Both fields hold the same instance; equality reads only item.
        this.movie = movieItem;
    }

    @Override
    public final boolean equals(Object other) {
        // Entries wrapping equal MovieItems are equal whatever the instance. MovieItem's
        // data-class equality compares every constructor field.
        return this == other || (other instanceof MovieEntry && Intrinsics.areEqual(this.item, ((MovieEntry) other).item));
    }

    @Override
    public final int hashCode() {
        return this.item.hashCode();
    }

    @Override
    public final String toString() {
        return "Movie(item=" + this.item + ")";
    }
}
