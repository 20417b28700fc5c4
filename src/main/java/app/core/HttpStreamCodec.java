package app.core;

import okhttp3.internal.connection.RealConnection;
import okio.BufferedSink;
import okio.BufferedSource;

/**
 * What the HTTP/1 body streams (ExchangeSource, EofTrackingSource, StreamSink) share of their
 * exchange: the connection, its source and sink, and the stream state they advance.
 */
public class HttpStreamCodec {
    public final RealConnection connection;
    public final BufferedSource source;
    public final BufferedSink sink;
    /**
     * Neither volatile nor locked; the body streams read and advance it directly.
     */
    public int state;

    public HttpStreamCodec(RealConnection connection, BufferedSource source, BufferedSink sink) {
        this.connection = connection;
        this.source = source;
        this.sink = sink;
    }
}
