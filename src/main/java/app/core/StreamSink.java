/*
 * Writes request bytes straight to an HttpStreamCodec's buffered sink, and keeps a
 * ForwardingTimeout around that sink's timeout. Writing after close throws IllegalStateException,
 * while flushing after close does nothing. Only the first close has effect: it detaches the
 * forwarding timeout, clears the deadline and timeout of the wrapped one, and sets the codec's
 * state to 3.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingTimeout;
import okio.Timeout;

public final class StreamSink implements ByteSink {
    /**
     * Set once by close and never reset.
     */
    public boolean closed;
    public final HttpStreamCodec connection;
    public final ForwardingTimeout timeout;

    @Override
    public final void write(Buffer source, long byteCount) throws java.io.IOException {
        Intrinsics.checkNotNull(source, "source");
        if (!this.closed) {
            long size = source.size();
            byte[] emptyBytes = okhttp3.internal.Util.EMPTY_BYTE_ARRAY;
            // byteCount must lie between 0 and the buffer's size; anything else throws
            // ArrayIndexOutOfBoundsException before any byte is written.
            if (byteCount < 0 || 0 > size || size < byteCount) {
                throw new ArrayIndexOutOfBoundsException();
            }
            ((BufferedSink) this.connection.sink).write(source, byteCount);
            return;
        }
        throw new IllegalStateException("closed");
    }

    @Override
    public final void flush() throws java.io.IOException {
        if (!this.closed) {
            ((BufferedSink) this.connection.sink).flush();
        }
    }

    @Override
    public final Timeout timeout() {
        return this.timeout;
    }

    @Override
    public final void close() {
        if (!this.closed) {
            this.closed = true;
            HttpStreamCodec codec = this.connection;
            codec.getClass();
            Timeout delegate = this.timeout.delegate();
            // Swapped to NONE before clearing, so this sink's timeout stops driving the codec's
            // timeout after close.
            this.timeout.setDelegate(Timeout.NONE);
            delegate.clearDeadline();
            delegate.clearTimeout();
            codec.state = 3;
        }
    }

    public StreamSink(HttpStreamCodec codec) {
        this.connection = codec;
        // The wrapper is created over the codec sink's timeout at construction.
        this.timeout = new ForwardingTimeout(((BufferedSink) codec.sink).timeout());
    }
}
