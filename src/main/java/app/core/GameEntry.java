/*
 * MediaItem2 subtype wrapping one ItemData. Equality, hashing and text use only that item, so two
 * entries holding equal items count as equal in sets and maps.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class GameEntry extends MediaItem2 {
    public final ItemData item;

    public GameEntry(ItemData item) {
        this.item = item;
    }

    @Override public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof GameEntry)) return false;
        GameEntry other = (GameEntry) obj;
        return Intrinsics.areEqual(this.item, other.item);
    }

    @Override public final int hashCode() {
        return this.item.hashCode();
    }

    @Override public final String toString() {
        return "GameEntry(item=" + this.item + ")";
    }
}
