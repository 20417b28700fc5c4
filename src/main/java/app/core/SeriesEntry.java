package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * A series in a grid or result list. Value wrapper: equality and hash depend only on the wrapped
 * item.
 */
public final class SeriesEntry extends SeriesBase {
    public final SeriesItem series;
    /**
     * Same object as series, under another name readers use.
     */
    public final SeriesItem item;
    /** The series name, which the lists sort by. */
    public final String title;

    public SeriesEntry(SeriesItem seriesItem) {
        this.series = seriesItem;
        this.item = seriesItem;
        this.title = seriesItem.name;
    }

    @Override
    public final boolean equals(Object other) {
        return this == other || (other instanceof SeriesEntry && Intrinsics.areEqual(this.series, ((SeriesEntry) other).series));
    }

    @Override
    public final int hashCode() {
        // Hash of series alone, matching equals; item and title follow from it.
        return this.series.hashCode();
    }

    @Override
    public final String toString() {
        return "Series(item=" + this.series + ")";
    }
}
