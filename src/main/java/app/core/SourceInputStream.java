/*
 * InputStream adapter over an okio BufferedSource, where each method switches on kind to pick the
 * cast. The kind must match the source's runtime class, or the cast throws ClassCastException. For
 * the source-backed kind, reads refill up to 8192 bytes from upstream only when the buffer is
 * empty. Closing kind 0 does nothing. Closing other kinds closes the source, after which available
 * and read throw IOException("closed").
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import kotlin.jvm.internal.Intrinsics;
import okio.Buffer;
import okio.BufferedSource;
import okio.RealBufferedSource;

/**
 * Kind 0 reads a Buffer directly. Other kinds read through a RealBufferedSource that refills from
 * its upstream.
 */
public final class SourceInputStream extends InputStream {
    public final int kind;
    public final BufferedSource source;

    public SourceInputStream(BufferedSource bufferedSource, int i) {
        this.kind = i;
        this.source = bufferedSource;
    }

    private final void noop() {
    }

    @Override // java.io.InputStream
    public final int available() throws IOException {
        switch (this.kind) {
            case 0:
                // Buffer size is a long and is capped before the cast, so 3,000,000,000 buffered
                // bytes report 2147483647 rather than a wrapped negative number.
                return (int) Math.min(((Buffer) this.source).size(), Integer.MAX_VALUE);
            default:
                RealBufferedSource bufferedSource = (RealBufferedSource) this.source;
                if (bufferedSource.closed) {
                    throw new IOException("closed");
                }
                // Counts only bytes already buffered without reading upstream, so 0 does not mean
                // the end of the stream.
                return (int) Math.min(bufferedSource.bufferField.size(), Integer.MAX_VALUE);
        }
    }

    @Override // java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        switch (this.kind) {
            case 0:
                return;
            default:
                ((RealBufferedSource) this.source).close();
                return;
        }
    }

    @Override // java.io.InputStream
    public final int read() throws IOException {
        switch (this.kind) {
            case 0:
                Buffer buffer2 = (Buffer) this.source;
                if (buffer2.size() > 0) {
                    // Masking with 255 maps the signed byte into 0..255, so a 0xFF byte returns
                    // 255 instead of looking like end of stream (−1).
                    return buffer2.readByte() & 255;
                }
                return -1;
            default:
                RealBufferedSource bufferedSource = (RealBufferedSource) this.source;
                if (!bufferedSource.closed) {
                    Buffer buffer22 = bufferedSource.bufferField;
                    // Refill the buffer from the underlying source when it is empty.
                    if (buffer22.size() == 0 && bufferedSource.source.read(buffer22, 8192L) == -1) {
                        // −1 from upstream on an empty buffer is end of stream.
                        return -1;
                    }
                    return buffer22.readByte() & 255;
                }
                throw new IOException("closed");
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 0:
                // Describes the stream as the source's own string followed by ".inputStream()".
                return (Buffer) this.source + ".inputStream()";
            default:
                return (RealBufferedSource) this.source + ".inputStream()";
        }
    }

    @Override // java.io.InputStream
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        int read;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(bArr, "sink");
                // Buffer.read returns −1 when empty, and otherwise may copy fewer than i2 bytes.
                return ((Buffer) this.source).read(bArr, i, i2);
            default:
                Intrinsics.checkNotNullParameter(bArr, "data");
                RealBufferedSource bufferedSource = (RealBufferedSource) this.source;
                if (bufferedSource.closed) {
                    throw new IOException("closed");
                }
                // Offset and count are checked here only for the source-backed kind. Kind 0 leaves
                // this to Buffer.read.
                okhttp3.internal.Util.checkOffsetAndCount(bArr.length, i, i2);
                Buffer buffer2 = bufferedSource.bufferField;
                // Upstream is touched only when the buffer is empty, so one call returns at most
                // what is buffered, possibly fewer than i2 bytes before the end.
                if (buffer2.size() == 0) {
                    if (bufferedSource.source.read(buffer2, 8192L) == -1) {
                        read = -1;
                    } else {
                        read = buffer2.read(bArr, i, i2);
                    }
                } else {
                    read = buffer2.read(bArr, i, i2);
                }
                return read;
        }
    }
}
