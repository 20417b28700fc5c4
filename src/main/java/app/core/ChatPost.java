package app.core;

import com.pribenia.flix.NetplayClient;

/** Hands one chat line (mode 0 live, 1 from the room's history) to the screen on the main thread. */
public final class ChatPost implements Runnable {
    public final NetplayClient client;
    public final NetplayPlayer player;
    public final String message;
    public final int mode;

    public ChatPost(NetplayClient client, NetplayPlayer player, String message, int mode) {
        this.client = client;
        this.player = player;
        this.message = message;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Only the player and message are passed. The callback runs on whatever thread runs this
        // task.
        this.client.rosterCallback.invoke(this.player, this.message);
    }
}
