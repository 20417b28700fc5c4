package app.core;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an image header from the InputStream in value: readShort is one unsigned byte, readInt two
 * bytes big-endian; both throw EndOfFileException at the end of the stream.
 */
public final class StreamHolder implements InputReader {
    public final int kind;
    public final Object value;

    public StreamHolder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public short readShort() throws IOException {
        int read = ((InputStream) value).read();
        if (read == -1) {
            throw new EndOfFileException();
        }
        // read returns 0..255, so the cast never goes negative: 0xFF gives 255, not -1.
        return (short) read;
    }

    @Override
    public int readInt() throws IOException {
        // High byte first: bytes 0x12 then 0x34 give 0x1234, which is 4660.
        return (readShort() << 8) | readShort();
    }

    /**
     * Skips up to count bytes and returns how many were skipped; a stream that skips nothing is
     * read a byte at a time until it ends.
     */
    @Override
    public long skip(long count) throws IOException {
        // A negative count skips nothing.
        if (count < 0) {
            return 0;
        }
        InputStream stream = (InputStream) value;
        long left = count;
        while (left > 0) {
            long skipped = stream.skip(left);
            if (skipped > 0) {
                left -= skipped;
            } else if (stream.read() == -1) {
                break;
            } else {
                left--;
            }
        }
        return count - left;
    }
}
