/*
 * Immutable value pairing a MovieItem with a long addedAt. Equality, hashing and text are built
 * from both fields in the manner of a data class.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class Candidate {
    public final long addedAt;
    public final MovieItem item;

    public Candidate(long addedAt, MovieItem item) {
        this.addedAt = addedAt;
        this.item = item;
    }

    @Override public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Candidate)) return false;
        Candidate other = (Candidate) obj;
        if (this.addedAt != other.addedAt) return false;
        return Intrinsics.areEqual(this.item, other.item);
    }

    @Override public final int hashCode() {
        long j = this.addedAt;
        // Adds 31 times the folded long hash to the item's hash. The item must be non-null here,
        // whereas equals tolerates null items.
        return this.item.hashCode() + (((int) (j ^ (j >>> 32))) * 31);
    }

    @Override public final String toString() {
        return "Candidate(addedAt=" + this.addedAt + ", item=" + this.item + ")";
    }
}
