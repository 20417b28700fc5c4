package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps one item; equality and hash depend only on that item, which must be non-null for hashCode.
 */
public final class EpisodeEntry extends MediaItem2 {
    public final SeriesItem item;

    public EpisodeEntry(SeriesItem item) {
        this.item = item;
    }

    @Override public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof EpisodeEntry)) return false;
        EpisodeEntry other = (EpisodeEntry) obj;
        // Intrinsics.areEqual is null-safe, so two entries that both wrap null are equal.
        return Intrinsics.areEqual(this.item, other.item);
    }

    /**
     * Throws NullPointerException when item is null, even though equals accepts that case.
     */
    @Override public final int hashCode() {
        return this.item.hashCode();
    }

    @Override public final String toString() {
        return "EpisodeEntry(item=" + this.item + ")";
    }
}
