/*
 * Immutable value holding a game's title, cover, slug and platform strings, with field-by-field
 * equality, a combined hash and a readable string form.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class FavoriteGameItem {
    public final String title;
    public final String cover;
    public final String slug;
    public final String platform;

    public FavoriteGameItem(String title, String cover, String slug, String platform) {
        this.title = title;
        this.cover = cover;
        this.slug = slug;
        this.platform = platform;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FavoriteGameItem)) {
            return false;
        }
        FavoriteGameItem item = (FavoriteGameItem) other;
        // Each field is compared with Intrinsics.areEqual, which treats two nulls as equal, and
        // the first mismatch returns false.
        if (!Intrinsics.areEqual(this.title, item.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cover, item.cover)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.slug, item.slug)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.platform, item.platform)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Unlike equals, the hash dereferences title and platform directly, so both must be
        // non-null; cover and slug are folded in through Signal.combineHash, passing 31 each time,
        // before platform's hash is added.
        int hash = Signal.combineHash(Signal.combineHash(this.title.hashCode() * 31, 31, this.cover), 31, this.slug);
        return this.platform.hashCode() + hash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("RetroFavoriteGameItem(title=").append(this.title).append(", cover=").append(this.cover).append(", slug=").append(this.slug).append(", platform=");
        return Signal.appendAndBuild(sb, this.platform, ")");
    }
}
