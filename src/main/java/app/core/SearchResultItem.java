/*
 * Immutable value type for one search hit, with value equality across all ten fields, a matching
 * hash code and a readable toString. A seven-argument constructor covers results without guide
 * data by filling epg, epgChannelId and categoryId with empty strings.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * Single search result entry.
 */
public final class SearchResultItem {

    public final String type;
    public final String title;
    public final String logo;
    public final String category;
    public final String id;
    public final String url;
    public final float rating;
    public final String epg;
    public final String epgChannelId;
    public final String categoryId;

    public SearchResultItem(String type, String title, String logo, String category,
                     String id, String url, float rating) {
        this(type, title, logo, category, id, url, rating, "", "", "");
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchResultItem)) {
            return false;
        }
        SearchResultItem other = (SearchResultItem) o;
        // Null fields compare equal to each other through Intrinsics.areEqual; rating uses
        // Float.compare, so NaN equals NaN while 0.0 and -0.0 differ.
        return Intrinsics.areEqual(type, other.type)
            && Intrinsics.areEqual(title, other.title)
            && Intrinsics.areEqual(logo, other.logo)
            && Intrinsics.areEqual(category, other.category)
            && Intrinsics.areEqual(id, other.id)
            && Intrinsics.areEqual(url, other.url)
            && Float.compare(rating, other.rating) == 0
            && Intrinsics.areEqual(epg, other.epg)
            && Intrinsics.areEqual(epgChannelId, other.epgChannelId)
            && Intrinsics.areEqual(categoryId, other.categoryId);
    }

    @Override
    public final int hashCode() {
        // type.hashCode() and categoryId.hashCode() are called directly, so hashCode needs both
        // non-null, whereas equals accepts nulls.
        int result = StringUtils.mixHash(StringUtils.mixHash(StringUtils.mixHash(StringUtils.mixHash(
            StringUtils.mixHash(type.hashCode() * 31, 31, title), 31, logo), 31, category), 31, id), 31, url);
        // floatToIntBits agrees with Float.compare: it folds all NaNs to one value and separates
        // 0.0 from -0.0, so equal items hash alike.
        int result2 = StringUtils.mixHash(StringUtils.mixHash((Float.floatToIntBits(rating) + result) * 31, 31, epg),
            31, epgChannelId);
        return categoryId.hashCode() + result2;
    }

    public SearchResultItem(String type, String title, String logo, String category,
                     String id, String url, float rating, String epg,
                     String epgChannelId, String categoryId) {
        this.type = type;
        this.title = title;
        this.logo = logo;
        this.category = category;
        this.id = id;
        this.url = url;
        this.rating = rating;
        this.epg = epg;
        this.epgChannelId = epgChannelId;
        this.categoryId = categoryId;
    }

    @Override
    public final String toString() {
        // For example, an item made with the short constructor prints epg=, epgChannelId= and
        // categoryId= with nothing after each equals sign.
        return "SearchResultItem(type=" + type + ", title=" + title + ", logo=" + logo
            + ", category=" + category + ", id=" + id + ", url=" + url
            + ", rating=" + rating + ", epg=" + epg + ", epgChannelId=" + epgChannelId
            + ", categoryId=" + categoryId + ")";
    }
}
