package com.pribenia.flix;

import java.util.Locale;

import app.core.HomeItem;

/** Image choice and image cache keys of the catalog hub's home items, as Premium4CatalogHubCache keys its hub items. */
public final class TmdbHubCache {
    private TmdbHubCache() {
    }

    /** The backdrop when the item has one, else its poster; "" for a null item. */
    public static String bestFeaturedImage(HomeItem item) {
        if (item == null) {
            return "";
        }
        // A backdrop of only spaces counts as missing, and the poster is used instead.
        String image = item.backdropUrl.trim().isEmpty() ? item.posterUrl : item.backdropUrl;
        return image.trim();
    }

    /** "premium4_hub_<KIND>_<slot>_<title>_<image>", title and image trimmed and lowercased. */
    public static String imageCacheKey(String kind, int slot, HomeItem item) {
        String title = item != null && item.title != null ? item.title.trim().toLowerCase(Locale.ROOT) : "";
        String image = bestFeaturedImage(item).toLowerCase(Locale.ROOT);
        return "premium4_hub_" + Premium4CatalogHubCache.normalizeHubKind(kind) + "_" + slot + "_" + title + "_" + image;
    }
}
