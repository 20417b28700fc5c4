package x;

import java.util.Comparator;

/**
 * The favourite-team comparator of AppHelpers.filterChannels (kinds 5-7) and filterGames (kinds 8-10), built
 * as a chain of steps over a FavoriteTeamKey: items whose key is lower (the favourite's) come first; the
 * sort is stable, so the rest keep their order.
 */
public final class SortStep implements Comparator<Object> {
    private final int kind;
    private final Object inner;

    public SortStep(int kind, Object inner) {
        this.kind = kind;
        this.inner = inner;
    }

    int keyOf(Object item) {
        return inner instanceof FavoriteTeamKey ? ((FavoriteTeamKey) inner).keyOf(item) : ((SortStep) inner).keyOf(item);
    }

    @Override
    public int compare(Object a, Object b) {
        return Integer.compare(keyOf(a), keyOf(b));
    }
}
