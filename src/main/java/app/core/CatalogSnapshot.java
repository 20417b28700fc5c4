package app.core;

import java.util.List;
import java.util.Map;

/**
 * The kids catalog as cached: category order, the total of each category and its items
 * (ContentEntry / EpisodeEntry).
 */
public final class CatalogSnapshot {
    public final List<String> categories;
    public final Map<String, Integer> counts;
    /**
     * A raw List: the entries are ContentEntry or EpisodeEntry, so readers check the type before
     * using one.
     */
    public final Map<String, List> items;

    public CatalogSnapshot(List<String> categories, Map<String, Integer> counts, Map<String, List> items) {
        this.categories = categories;
        this.counts = counts;
        this.items = items;
    }
}
