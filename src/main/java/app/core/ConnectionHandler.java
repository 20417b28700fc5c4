package app.core;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * The handler of a browser connection; it holds the connection only weakly.
 */
public final class ConnectionHandler extends Handler {
    public final WeakReference<MediaBrowserConnection> connection;

    public ConnectionHandler(MediaBrowserConnection mediaBrowserConnection) {
        // Held weakly, so this handler does not keep the connection alive. get() may return null.
        this.connection = new WeakReference<>(mediaBrowserConnection);
    }
}
