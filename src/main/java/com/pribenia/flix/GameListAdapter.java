package com.pribenia.flix;

import java.util.Locale;

import app.core.SportGameItem;
import kotlin.jvm.functions.Function1;

/**
 * The football games list of the home: orders games by state (live first, finished last) and then
 * by kickoff, and hands a chosen game to onGameClick.
 */
public final class GameListAdapter {
    public final Premium4UnifiedActivity activity;
    public final Function1<Object, Object> onGameClick;

    public GameListAdapter(Premium4UnifiedActivity activity, Function1<Object, Object> onGameClick) {
        this.activity = activity;
        this.onGameClick = onGameClick;
    }

    /** 0 live, 1 half-time, 2 not started, 3 finished; -1 when the status text is not known. */
    public int getGameState(SportGameItem game) {
        String status = game.status == null ? "" : game.status.trim().toLowerCase(Locale.ROOT);
        if (status.contains("ao vivo") || status.contains("andamento")) return 0;
        if (status.contains("intervalo")) return 1;
        if (status.isEmpty() || status.contains("agendado") || status.contains("em breve")) return 2;
        if (status.contains("encerrado") || status.contains("finalizado") || status.contains("fim")) return 3;
        return -1;
    }

    /** The kickoff key of a game, as the home orders it. */
    public static String sortKeyOf(GameListAdapter adapter, SportGameItem game) {
        return Premium4UnifiedActivity.sortKeyOf(adapter.activity, game);
    }

    public void onItemClick(SportGameItem game) {
        onGameClick.invoke(game);
    }
}
