/*
 * Builds a platform MediaBrowser for a component, sending root hints that carry
 * extra_client_version 1. It also prepares an empty subscription map and a handler bound to this
 * connection.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.os.Messenger;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.collection.ArrayMap;

public class MediaBrowserConnection {
    public final Context context;
    public final MediaBrowser mediaBrowser;
    public final Bundle rootHints;
    /**
     * callbacksMessenger, connectionHandle and sessionToken are left null by the constructor.
     */
    public Messenger callbacksMessenger;
    public ConnectionHandle connectionHandle;
    public MediaSessionCompat.Token sessionToken;
    public final ArrayMap subscriptions;
    public final ConnectionHandler handler;

    public MediaBrowserConnection(Context context, ComponentName componentName, CallbackHolder callbackHolder) {
        MediaBrowser mediaBrowser;
        this.handler = new ConnectionHandler(this);
        this.subscriptions = new ArrayMap(0);
        this.context = context;
        Bundle bundle = new Bundle();
        this.rootHints = bundle;
        bundle.putInt("extra_client_version", 1);
        // The holder gets its back-reference before its callback is handed to the MediaBrowser, so
        // the callback already points at this connection once the browser exists.
        callbackHolder.connection = this;
        this.mediaBrowser = mediaBrowser = new MediaBrowser(context, componentName, (MediaBrowser.ConnectionCallback)callbackHolder.callback, bundle);
    }
}
