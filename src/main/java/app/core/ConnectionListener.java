/*
 * Base listener for HTTP/2 connection events: onConnected only null-checks its arguments,
 * subclasses must handle each stream in onFrame, and defaultHandler holds one shared
 * NoOpConnectionListener.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public abstract class ConnectionListener {
    public void onConnected(okhttp3.internal.http2.Http2Connection connection, okhttp3.internal.http2.Settings connectionSettings) {
        Intrinsics.checkNotNullParameter(connection, "connection");
        Intrinsics.checkNotNullParameter(connectionSettings, "settings");
    }

    public abstract void onFrame(okhttp3.internal.http2.Http2Stream frame) throws java.io.IOException;

    public static final NoOpConnectionListener defaultHandler = new NoOpConnectionListener();
}
