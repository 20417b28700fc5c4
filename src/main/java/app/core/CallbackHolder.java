package app.core;

import android.media.browse.MediaBrowser;
import android.support.v4.media.MediaBrowserCompat;

/**
 * A browser connection callback that the connection links itself to (connection) and whose framework
 * callback (callback) is handed to the MediaBrowser; the framework's connection events reach this
 * callback's own handlers.
 */
public class CallbackHolder extends MediaBrowserCompat.ConnectionCallback {
    /**
     * Set by the connection when it links itself, and null until then.
     */
    public MediaBrowserConnection connection;
    /**
     * Created together with the holder, so it exists before the MediaBrowser receives it. Each
     * framework event is forwarded to the holder's matching handler.
     */
    public final MediaBrowser.ConnectionCallback callback = new MediaBrowser.ConnectionCallback() {
        @Override
        public void onConnected() {
            CallbackHolder.this.onConnected();
        }

        @Override
        public void onConnectionSuspended() {
            CallbackHolder.this.onConnectionSuspended();
        }

        @Override
        public void onConnectionFailed() {
            CallbackHolder.this.onConnectionFailed();
        }
    };
}
