package app.core;

import com.pribenia.flix.NetplayClient;

import java.util.List;

/** Hands the room's players to the screen on the main thread: mode 0 the server's hello, 1 a players update. */
public final class PlayersPost implements Runnable {
    public final NetplayClient client;
    public final int playerCount;
    public final List roster;
    public final int mode;

    public PlayersPost(NetplayClient client, int playerCount, List roster, int mode) {
        this.client = client;
        this.playerCount = playerCount;
        this.roster = roster;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (this.mode == 0) {
            NetplayClient.onWelcome(this.client, this.playerCount, this.roster);
        } else {
            NetplayClient.onPlayersUpdated(this.client, this.playerCount, this.roster);
        }
    }
}
