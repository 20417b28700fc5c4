package app.core;

import android.os.IBinder;

import androidx.collection.ArrayMap;
import androidx.media.MediaBrowserServiceCompat;

/**
 * A browser service that keeps its clients' connection records, keyed by the binder of each
 * client's messenger.
 */
public abstract class BrowserConnectionService extends MediaBrowserServiceCompat {
    /**
     * Keyed by binder, so a client reconnecting with the same messenger replaces its record.
     */
    public final ArrayMap<IBinder, ServiceConnectionRecord> connections = new ArrayMap<>();
}
