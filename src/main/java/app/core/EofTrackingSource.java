/*
 * Wraps an exchange's response source so that detachSource is called at most once: either when a
 * read first reaches end of stream, or on close if that never happened. Once the end is reached,
 * later reads return -1 without touching the underlying source; after close, reads throw.
 */
package app.core;

import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;

import okio.Buffer;

public final class EofTrackingSource extends ExchangeSource {
    public boolean exhausted;

    public EofTrackingSource(HttpStreamCodec codec) {
        super(codec);
    }

    @Override
    public final void close() {
        if (this.closed) {
            return;
        }
        if (!this.exhausted) {
            detachSource();
        }
        this.closed = true;
    }

    @Override
    public final long read(Buffer buffer2, long j) throws IOException {
        Intrinsics.checkNotNullParameter(buffer2, "sink");
        // A negative byteCount is rejected before the closed check, so it throws
        // IllegalArgumentException even on a closed source.
        if (j < 0) {
            throw new IllegalArgumentException(StringUtils.concatLong("byteCount < 0: ", j).toString());
        }
        if (this.closed) {
            throw new IllegalStateException("closed");
        }
        if (this.exhausted) {
            return -1L;
        }
        long read = super.read(buffer2, j);
        if (read == -1) {
            // The flag is set before detaching, so later reads and close both skip a second
            // detach.
            this.exhausted = true;
            detachSource();
            return -1L;
        }
        return read;
    }
}
