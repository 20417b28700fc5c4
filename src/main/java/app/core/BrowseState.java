/*
 * Holds one browse query's inputs and progress: a category, a query string and a source list fixed
 * at construction, plus a set of seen entries, an optional prefetched list and an end flag. The
 * constructor starts with an empty seen set, no prefetched list and endReached false. Callers then
 * change seen, prefetched and endReached in place.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class BrowseState {
    public final String category;
    public boolean endReached;
    public final HashSet seen;
    public final ArrayList sources;
    public List prefetched;
    public final String queryNorm;

    public BrowseState(String category, String queryNorm, ArrayList sources) {
        HashSet hashSet = new HashSet();
        this.category = category;
        this.queryNorm = queryNorm;
        this.sources = sources;
        this.seen = hashSet;
        this.prefetched = null;
        this.endReached = false;
    }

    /**
     * Equality covers all six fields, including the mutable seen set, prefetched list and end
     * flag, so two states stay equal only while their progress matches too. A null prefetched list
     * on both sides counts as equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BrowseState)) {
            return false;
        }
        BrowseState browseState = (BrowseState) obj;
        if (!Intrinsics.areEqual(this.category, browseState.category)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.queryNorm, browseState.queryNorm)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sources, browseState.sources)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.seen, browseState.seen)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.prefetched, browseState.prefetched)) {
            return false;
        }
        if (this.endReached != browseState.endReached) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash folds in the same fields that equals uses, so it changes whenever seen,
        // prefetched or endReached change. An instance held in a hash set or map must not be
        // changed while it is there.
        int hashCode = (this.seen.hashCode() + ((this.sources.hashCode() + Signal.mixHash(this.category.hashCode() * 31, 31, this.queryNorm)) * 31)) * 31;
        List list = this.prefetched;
        // A null prefetched list contributes 0, and endReached adds 1231 or 1237, the values
        // Boolean.hashCode uses.
        return (((hashCode + (list == null ? 0 : list.hashCode())) * 31) + (this.endReached ? 1231 : 1237));
    }

    @Override
    public final String toString() {
        List list = this.prefetched;
        boolean endReached = this.endReached;
        return "BrowseState(category=" + this.category + ", queryNorm=" + this.queryNorm + ", sources=" + this.sources
                + ", seen=" + this.seen + ", prefetched=" + list + ", endReached=" + endReached + ")";
    }
}
