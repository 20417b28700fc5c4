package app.core;

import com.pribenia.flix.NetplayClient;

/** Applies a remote player's button edge on the main thread. */
public final class InputPost implements Runnable {
    public final NetplayClient client;
    public final int player;
    public final int button;
    public final boolean pressed;

    public InputPost(NetplayClient client, int player, int button, boolean pressed) {
        this.client = client;
        this.player = player;
        this.button = button;
        this.pressed = pressed;
    }

    @Override
    public final void run() {
        // buttonSink is read when this runs, not when it is posted.
        this.client.buttonSink.invoke(this.player, this.button, this.pressed);
    }
}
