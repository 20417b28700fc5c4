/*
 * Exposes the codec's buffered source as an Okio Source whose timeout can be cut loose from the
 * underlying one. Reads go straight to the codec source. An IOException marks the connection as
 * taking no new exchanges, detaches the source, then is rethrown.
 */
package app.core;

import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingTimeout;
import okio.Source;
import okio.Timeout;

public abstract class ExchangeSource implements Source {
    public boolean closed;
    public final HttpStreamCodec codec;
    /**
     * Forwards to the source's timeout until detachSource swaps in Timeout.NONE; after that,
     * timeout settings made through this object no longer reach the shared timeout.
     */
    public final ForwardingTimeout timeout;

    public ExchangeSource(HttpStreamCodec _this) {
        this.codec = _this;
        this.timeout = new ForwardingTimeout(((BufferedSource) _this.source).timeout());
    }

    public final void detachSource() {
        HttpStreamCodec _this = this.codec;
        int i = _this.state;
        // State 6 means already detached, so a second call does nothing; detaching from any state
        // other than 5 or 6 throws.
        if (i == 6) {
            return;
        }
        if (i != 5) {
            throw new IllegalStateException("state: " + _this.state);
        }
        ForwardingTimeout detachTimeout = this.timeout;
        // The old delegate's deadline and timeout are cleared after the swap, so none of this
        // source's limits stay on the underlying timeout.
        Timeout timeout = detachTimeout.delegate();
        detachTimeout.setDelegate(Timeout.NONE);
        timeout.clearDeadline();
        timeout.clearTimeout();
        _this.state = 6;
    }

    @Override // okio.Source
    public long read(Buffer sink, long byteCount) throws IOException {
        Intrinsics.checkNotNullParameter(sink, "sink");
        try {
            return ((BufferedSource) this.codec.source).read(sink, byteCount);
        } catch (Exception e) {
            // The underlying source may throw IOException without declaring it.
            if (e instanceof IOException) {
                ((okhttp3.internal.connection.RealConnection) this.codec.connection).setNoNewExchanges(true);
                detachSource();
            }
            throw e;
        }
    }

    @Override // okio.Source
    public final Timeout timeout() {
        return this.timeout;
    }
}
