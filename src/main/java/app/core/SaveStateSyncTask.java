/*
 * Runnable that forwards a message to a NetplayClient's sinks. Mode 0 treats the message as a
 * save-state sync error: it sends prefixed text to messageSink and the raw error to syncErrorSink.
 * Any other mode passes the message to messageSink unchanged.
 */
package app.core;

import com.pribenia.flix.NetplayClient;

public final class SaveStateSyncTask implements Runnable {
    public final int mode;
    public final NetplayClient client;
    public final String message;

    public SaveStateSyncTask(NetplayClient client, String message, int mode) {
        this.mode = mode;
        this.client = client;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                NetplayClient client = this.client;
                String error = this.message;
                client.messageSink.invoke("Falha ao sincronizar save state: " + error);
                client.syncErrorSink.invoke(error);
                return;
            }
            default:
                this.client.messageSink.invoke(this.message);
                return;
        }
    }
}
