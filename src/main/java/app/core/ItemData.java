/*
 * Immutable record of a catalog item's identity, text, platform, genre, release year, developer,
 * file size and rating, with value equality over all twelve fields. equals and hashCode cover the
 * same fields, and both treat rating through its double bit pattern, so equal items always hash
 * alike.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ItemData {
    public final String id;
    public final String title;
    public final String slug;
    public final String shortDescription;
    public final String coverImage;
    public final String platform;
    public final String platformSlug;
    public final String genre;
    public final int releaseYear;
    public final String developer;
    public final String fileSize;
    public final double rating;

    /**
     * Arguments are assigned by position in field order: id, title, slug, short description, cover
     * image, platform, platform slug, genre, release year, developer, file size, rating.
     */
    public ItemData(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, int i, String str9, String str10, double d) {
        this.id = str;
        this.title = str2;
        this.slug = str3;
        this.shortDescription = str4;
        this.coverImage = str5;
        this.platform = str6;
        this.platformSlug = str7;
        this.genre = str8;
        this.releaseYear = i;
        this.developer = str9;
        this.fileSize = str10;
        this.rating = d;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ItemData)) {
            return false;
        }
        ItemData itemData = (ItemData) obj;
        String str = itemData.id;
        String str2 = this.id;
        // Strings are compared null-safely. Rating uses Double.compare, so two NaN ratings are
        // equal while 0.0 and -0.0 are not.
        return Intrinsics.areEqual(str2, str) && Intrinsics.areEqual(this.title, itemData.title) && Intrinsics.areEqual(this.slug, itemData.slug) && Intrinsics.areEqual(this.shortDescription, itemData.shortDescription) && Intrinsics.areEqual(this.coverImage, itemData.coverImage) && Intrinsics.areEqual(this.platform, itemData.platform) && Intrinsics.areEqual(this.platformSlug, itemData.platformSlug) && Intrinsics.areEqual(this.genre, itemData.genre) && this.releaseYear == itemData.releaseYear && Intrinsics.areEqual(this.developer, itemData.developer) && Intrinsics.areEqual(this.fileSize, itemData.fileSize) && Double.compare(this.rating, itemData.rating) == 0;
    }

    public final int hashCode() {
        // id must be non-null here because its hashCode is called directly; the other strings go
        // through Signal.mixHash. releaseYear is added before the next multiplication by 31.
        int a = Signal.mixHash(Signal.mixHash((Signal.mixHash(Signal.mixHash(Signal.mixHash(Signal.mixHash(Signal.mixHash(Signal.mixHash(Signal.mixHash(this.id.hashCode() * 31, 31, this.title), 31, this.slug), 31, this.shortDescription), 31, this.coverImage), 31, this.platform), 31, this.platformSlug), 31, this.genre) + this.releaseYear) * 31, 31, this.developer), 31, this.fileSize);
        // The rating contributes its 64-bit pattern folded to 32 bits by XORing the high and low
        // halves, as Double.hashCode does, which keeps it consistent with the Double.compare test
        // in equals.
        long doubleToLongBits = Double.doubleToLongBits(this.rating);
        return a + ((int) ((doubleToLongBits >>> 32) ^ doubleToLongBits));
    }

    public final String toString() {
        return "RetroGame(id=" + this.id + ", title=" + this.title + ", slug=" + this.slug + ", shortDescription=" + this.shortDescription + ", coverImage=" + this.coverImage + ", platform=" + this.platform + ", platformSlug=" + this.platformSlug + ", genre=" + this.genre + ", releaseYear=" + this.releaseYear + ", developer=" + this.developer + ", fileSize=" + this.fileSize + ", rating=" + this.rating + ")";
    }
}
