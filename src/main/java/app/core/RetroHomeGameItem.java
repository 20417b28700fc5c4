/*
 * Immutable record of a retro game's title, cover, platform, slug, genre, year and rating, with
 * field-by-field equality, hashing and a readable toString.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class RetroHomeGameItem {
    public final String title;
    public final String cover;
    public final String platform;
    public final String slug;
    public final String genre;
    public final String year;
    public final float rating;

    public RetroHomeGameItem(String title, String cover, String platform, String slug, String genre, String year, float rating) {
        this.title = title;
        this.cover = cover;
        this.platform = platform;
        this.slug = slug;
        this.genre = genre;
        this.year = year;
        this.rating = rating;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Any object that is not a RetroHomeGameItem, including null, becomes null here and is
        // rejected.
        RetroHomeGameItem other = (RetroHomeGameItem)(object instanceof RetroHomeGameItem ? object : null);
        if (other == null) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, other.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cover, other.cover)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.platform, other.platform)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.slug, other.slug)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.genre, other.genre)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.year, other.year)) {
            return false;
        }
        // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, unlike the
        // == operator.
        return Float.compare(this.rating, other.rating) == 0;
    }

    @Override
    public final int hashCode() {
        int n;
        // title must not be null here, or hashCode throws a NullPointerException; the other
        // strings are passed to Signal.combineHash.
        n = this.title.hashCode();
        // Only the title hash is multiplied by 31 before this call; each later step passes the
        // running value on with factor 31.
        n = Signal.combineHash(n * 31, 31, this.cover);
        n = Signal.combineHash(n, 31, this.platform);
        n = Signal.combineHash(n, 31, this.slug);
        n = Signal.combineHash(n, 31, this.genre);
        n = Signal.combineHash(n, 31, this.year);
        // floatToIntBits agrees with Float.compare in equals, so items equal by rating also hash
        // alike.
        return n + Float.floatToIntBits(this.rating);
    }

    @Override
    public final String toString() {
        return "RetroHomeGameItem(title=" + this.title + ", cover=" + this.cover + ", platform=" + this.platform + ", slug=" + this.slug + ", genre=" + this.genre + ", year=" + this.year + ", rating=" + this.rating + ")";
    }
}
