/*
 * Value object for one catalog game entry, with thirteen fields set once in the constructor.
 * Equality, hashing and the text form all cover every field. Because equals takes page and query
 * into account, two entries that differ only in those fields are unequal.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class CatalogEntry {
    public final String cover;
    public final String description;
    public final String downloads;
    public final String genre;
    /**
     * Page number the entry was fetched from. It is the only numeric field and the only one
     * compared with == rather than areEqual.
     */
    public final int page;
    public final String platform;
    public final String platformSlug;
    /**
     * Search text tied to the entry. It takes part in equality, so the same game found under two
     * queries gives two unequal entries.
     */
    public final String query;
    /**
     * Year, size, rating and downloads are kept as raw strings, so equality compares their exact
     * text and "1.2 GB" differs from "1.2GB".
     */
    public final String rating;
    public final String size;
    public final String slug;
    public final String title;
    public final String year;

    /**
     * Arguments run in field order from platformSlug to downloads, then page as the only int, then
     * query last.
     */
    public CatalogEntry(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, String str11, int i, String str12) {
        this.platformSlug = str;
        this.title = str2;
        this.slug = str3;
        this.description = str4;
        this.cover = str5;
        this.platform = str6;
        this.genre = str7;
        this.year = str8;
        this.size = str9;
        this.rating = str10;
        this.downloads = str11;
        this.page = i;
        this.query = str12;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof test also rejects null, since null is not an instance of any type.
        if (!(obj instanceof CatalogEntry)) {
            return false;
        }
        CatalogEntry retroCatalogGameItem = (CatalogEntry) obj;
        // Intrinsics.areEqual treats two nulls as equal and otherwise defers to String.equals.
        if (!Intrinsics.areEqual(this.platformSlug, retroCatalogGameItem.platformSlug)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, retroCatalogGameItem.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.slug, retroCatalogGameItem.slug)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, retroCatalogGameItem.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cover, retroCatalogGameItem.cover)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.platform, retroCatalogGameItem.platform)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.genre, retroCatalogGameItem.genre)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.year, retroCatalogGameItem.year)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.size, retroCatalogGameItem.size)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.rating, retroCatalogGameItem.rating)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.downloads, retroCatalogGameItem.downloads)) {
            return false;
        }
        if (this.page != retroCatalogGameItem.page) {
            return false;
        }
        if (!Intrinsics.areEqual(this.query, retroCatalogGameItem.query)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from platformSlug's hash times 31 and folds the remaining fields in equals order
        // through Signal.combine with factor 31. It then adds page, multiplies by 31 and adds
        // query's hash last.
        return this.query.hashCode() + ((Signal.combine(Signal.combine(Signal.combine(Signal.combine(Signal.combine(Signal.combine(Signal.combine(Signal.combine(Signal.combine(Signal.combine(this.platformSlug.hashCode() * 31, 31, this.title), 31, this.slug), 31, this.description), 31, this.cover), 31, this.platform), 31, this.genre), 31, this.year), 31, this.size), 31, this.rating), 31, this.downloads) + this.page) * 31);
    }

    @Override
    public final String toString() {
        // The label printed is RetroCatalogGameItem rather than the class name, so log output
        // shows that label.
        StringBuilder sb = new StringBuilder("RetroCatalogGameItem(platformSlug=");
        sb.append(this.platformSlug);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", slug=");
        sb.append(this.slug);
        sb.append(", description=");
        sb.append(this.description);
        sb.append(", cover=");
        sb.append(this.cover);
        sb.append(", platform=");
        sb.append(this.platform);
        sb.append(", genre=");
        sb.append(this.genre);
        sb.append(", year=");
        sb.append(this.year);
        sb.append(", size=");
        sb.append(this.size);
        sb.append(", rating=");
        sb.append(this.rating);
        sb.append(", downloads=");
        sb.append(this.downloads);
        sb.append(", page=");
        sb.append(this.page);
        sb.append(", query=");
        return Signal.appendLast(sb, this.query, ")");
    }
}
