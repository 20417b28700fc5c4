package app.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Big-endian view of image header bytes: made from the first length bytes of an array it is read at
 * offsets (getInt16, -1 past the end); made from a ByteBuffer it is read in order as an InputReader.
 */
public final class ExifBuffer implements InputReader {
    public final ByteBuffer data;
    public final int kind;

    public ExifBuffer(byte[] bytes, int length) {
        // limit(length) hides the bytes past length from every read. Position stays 0, so
        // remaining() equals length.
        this.data = (ByteBuffer) ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN).limit(length);
        this.kind = 0;
    }

    public ExifBuffer(ByteBuffer buffer, int kind) {
        this.data = buffer;
        this.kind = kind;
        // Sets the order on the caller's own buffer, so it stays big-endian afterwards.
        buffer.order(ByteOrder.BIG_ENDIAN);
    }

    public short getInt16(int offset) {
        // An absolute read that never moves the position. With length 10, offset 8 reads bytes 8
        // and 9, while offset 9 gives -1.
        return data.remaining() - offset >= 2 ? data.getShort(offset) : -1;
    }

    @Override
    public short readShort() throws EndOfFileException {
        if (data.remaining() < 1) {
            throw new EndOfFileException();
        }
        // The mask gives 0..255, so a byte such as 0xFF is never read as negative.
        return (short) (data.get() & 0xFF);
    }

    @Override
    public int readInt() throws EndOfFileException {
        // Java evaluates left to right, so the first byte is the high one: 0x12 then 0x34 gives
        // 0x1234.
        return (readShort() << 8) | readShort();
    }

    @Override
    public long skip(long count) {
        // Never moves past the limit. Returns the count actually skipped, which is 0 at the end.
        int toSkip = (int) Math.min(data.remaining(), count);
        data.position(data.position() + toSkip);
        return toSkip;
    }
}
