package app.core;

import java.io.IOException;

/**
 * Reads through the codec's source and wraps its timeout in a DelegatingTimeout, so detaching can
 * swap the delegate out.
 */
public abstract class ExchangeSource implements ByteSource {
    public boolean closed;
    public final HttpStreamCodec codec;
    public final DelegatingTimeout timeout;

    public ExchangeSource(HttpStreamCodec _this) {
        this.codec = _this;
        this.timeout = new DelegatingTimeout(((BufferedSource) _this.source).source.timeout());
    }

    /**
     * State 6 means already detached and returns at once. Any state other than 5 throws.
     */
    public final void detachSource() {
        HttpStreamCodec _this = this.codec;
        int i = _this.state;
        if (i == 6) {
            return;
        }
        if (i != 5) {
            throw new IllegalStateException("state: " + _this.state);
        }
        DelegatingTimeout detachTimeout = this.timeout;
        Timeout timeout = detachTimeout.delegate;
        // The delegate is replaced with NONE before the old timeout is cleared, so later timeout()
        // callers no longer reach the old one.
        detachTimeout.delegate = Timeout.NONE;
        timeout.clearDeadline();
        timeout.clearTimeout();
        _this.state = 6;
    }

    @Override // app.core.ByteSource
    public long read(Buffer2 sink, long byteCount) {
        Checks.checkParameterNotNull("sink", sink);
        try {
            return ((BufferedSource) this.codec.source).read(sink, byteCount);
        } catch (Exception e) {
            // The underlying source may throw IOException without declaring it.
            if (e instanceof IOException) {
                ((okhttp3.internal.connection.a) this.codec.connection).l();
                detachSource();
            }
            throw e;
        }
    }

    @Override // app.core.ByteSource
    public final Timeout timeout() {
        return this.timeout;
    }
}
