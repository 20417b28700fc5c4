/*
 * Value class holding a list of catalog items and whether the result is paged, with field-wise
 * equality, hashing and a readable toString.
 */
package app.core;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class PremiumCatalogPage {
    public final List items;
    public final boolean paged;

    public PremiumCatalogPage(List list, boolean paged) {
        this.items = list;
        this.paged = paged;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PremiumCatalogPage)) {
            return false;
        }
        PremiumCatalogPage other = (PremiumCatalogPage) obj;
        // Intrinsics.areEqual tolerates nulls, so two null item lists compare equal.
        if (!Intrinsics.areEqual(this.items, other.items)) {
            return false;
        }
        return this.paged == other.paged;
    }

    @Override
    public final int hashCode() {
        // Booleans hash as 1231 or 1237 as Boolean.hashCode does, and items must be non-null here
        // since its hashCode is called directly.
        return ((this.items.hashCode() * 31) + (this.paged ? 1231 : 1237));
    }

    @Override
    public final String toString() {
        return "PremiumCatalogPage(items=" + this.items + ", paged=" + this.paged + ")";
    }
}
