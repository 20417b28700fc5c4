package app.core;

/**
 * Sort key of one live category: its name, its group (0 first, 4 last), its position in the
 * provider's order (Integer.MAX_VALUE when absent) and its original index, which keeps ties stable.
 */
public final class CategorySortKey {
    public final String name;
    public final int group;
    public final int providerIndex;
    public final int index;

    /**
     * The constructor checks nothing. Callers keep group within 0..4 and pass Integer.MAX_VALUE
     * when the provider order lacks the category.
     */
    public CategorySortKey(String name, int group, int providerIndex, int index) {
        this.name = name;
        this.group = group;
        this.providerIndex = providerIndex;
        this.index = index;
    }
}
