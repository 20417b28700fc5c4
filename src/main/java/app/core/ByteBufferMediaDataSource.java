/*
 * Serves media bytes from an in-memory ByteBuffer, whose limit is the reported size.
 */
package app.core;

import android.media.MediaDataSource;

import java.nio.ByteBuffer;

// MediaDataSource acessando buffer em memória.
public final class ByteBufferMediaDataSource extends MediaDataSource {
    public final ByteBuffer buffer;

    public ByteBufferMediaDataSource(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public final int readAt(long position, byte[] buffer, int offset, int size) {
        // A read at or past the limit signals end of data. Otherwise it moves the shared buffer
        // position and copies at most the remaining bytes; for example, with limit 100, position
        // 90 and size 32, it returns 10.
        if (position >= this.buffer.limit()) return -1;
        this.buffer.position((int) position);
        int toRead = Math.min(size, this.buffer.remaining());
        this.buffer.get(buffer, offset, toRead);
        return toRead;
    }

    @Override
    public final long getSize() {
        return this.buffer.limit();
    }

    @Override
    public final void close() {
        // Nada a liberar.
    }
}
