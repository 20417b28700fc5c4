package x;

import app.core.ClassificacaoItem;
import app.core.SportGameItem;

/**
 * Sort key of the favourite-team ordering (AppHelpers.filterChannels / filterGames): 0 when a name of the item
 * (kind 0: ClassificacaoItem, kind 1: SportGameItem) matches the normalized favourite team, 1 otherwise.
 */
public final class FavoriteTeamKey {
    private final String favorite;
    private final int kind;

    public FavoriteTeamKey(String favorite, int kind) {
        this.favorite = favorite;
        this.kind = kind;
    }

    public int keyOf(Object item) {
        boolean match = kind == 0
                ? AppHelpers.matchesChannelQuery((ClassificacaoItem) item, favorite)
                : AppHelpers.matchesGameQuery((SportGameItem) item, favorite);
        return match ? 0 : 1;
    }
}
