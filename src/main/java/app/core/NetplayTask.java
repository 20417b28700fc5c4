package app.core;

import com.pribenia.flix.NetplayClient;

import org.json.JSONObject;

/**
 * The netplay client's timer and main-thread steps, by kind: 1 save state loaded (sync done), 2 send the input
 * state frame, 3 send a ping, 4 disconnected, 5 connected, 6 the room released every button, 7 the room asks
 * for a save-state sync (pause and release).
 */
public final class NetplayTask implements Runnable {
    public final NetplayClient client;
    public final int kind;

    public NetplayTask(NetplayClient client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public final void run() {
        NetplayClient client = this.client;
        // Kind 7 and any kind not listed fall to the default branch, which calls releaseCallback.
        switch (this.kind) {
            case 1:
                NetplayClient.onSyncReceived(client);
                return;
            case 2:
                // A failed send is dropped here, and this task does not retry it.
                try {
                    client.sendInputState();
                } catch (Exception ignored) {
                }
                return;
            case 3:
                try {
                    JSONObject json = new JSONObject();
                    json.put("type", "ping");
                    json.put("room_id", client.roomId);
                    json.put("token", client.token);
                    // client_t is the wall-clock send time in milliseconds.
                    json.put("client_t", System.currentTimeMillis());
                    client.send(json);
                } catch (Exception ignored) {
                }
                return;
            case 4:
                client.connectionSink.invoke("Desconectado");
                return;
            case 5:
                client.connectionSink.invoke("Conectado");
                return;
            case 6:
                // Players 1..4 and buttons 0..15 give 64 release calls, so no seat keeps a button
                // held.
                for (int player = 1; player < 5; player++) {
                    for (int button = 0; button < 16; button++) {
                        client.buttonSink.invoke(player, button, Boolean.FALSE);
                    }
                }
                return;
            default:
                client.releaseCallback.invoke();
        }
    }
}
