/*
 * A closeable, flushable byte sink: callers write a byte count taken from an okio Buffer, and it
 * exposes an okio Timeout.
 */
package app.core;

import java.io.Closeable;
import java.io.Flushable;

public interface ByteSink extends Closeable, Flushable {
    @Override // java.io.Closeable, java.lang.AutoCloseable
    void close();

    @Override // java.io.Flushable
    void flush() throws java.io.IOException;

    okio.Timeout timeout();

    void write(okio.Buffer buffer, long byteCount) throws java.io.IOException;
}
