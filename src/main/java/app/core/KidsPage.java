package app.core;

import java.util.ArrayList;

/**
 * One page of kids catalog results for KidsContentActivity: the items, the server's total count and
 * whether more pages follow.
 */
public final class KidsPage {
    public final ArrayList<ItemData> items;
    public final int total;
    /**
     * hasMore is kept as given and is not derived from items.size or total.
     */
    public final boolean hasMore;

    public KidsPage(ArrayList<ItemData> items, int total, boolean hasMore) {
        this.items = items;
        this.total = total;
        this.hasMore = hasMore;
    }
}
