package app.core;

import com.pribenia.flix.NetplayClient;

/** Hands a measured round trip (ms) to the screen on the main thread. */
public final class PingPost implements Runnable {
    public final NetplayClient client;
    public final long pingMs;
    public final int mode;

    public PingPost(NetplayClient client, long pingMs, int mode) {
        this.client = client;
        this.pingMs = pingMs;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // This must be posted to the main thread. run itself does not switch threads.
        this.client.pingSink.invoke(this.pingMs);
    }
}
