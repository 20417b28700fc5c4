/*
 * Parses a GIF byte buffer into a GifHeader without decoding pixels: the signature, the logical
 * screen descriptor and global color table, then every block up to the trailer, recording each
 * image's position, size, color table and timing as a GifFrame. The buffer and header must be set
 * before parseHeader2 runs. Each read helper reports failure by setting header.status to 1, which
 * hasError checks and which stops the block loop. Multi-byte fields come from getShort, so the
 * buffer's byte order must be little-endian, as GIF stores them.
 */
package app.core;

import android.util.Log;

import java.nio.Buffer;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public final class GifHeaderParser {
    public ByteBuffer buffer;
    public GifHeader header;
    /**
     * Holds one data sub-block; a sub-block's length byte is at most 255, so 256 bytes always fit.
     */
    public final byte[] block = new byte[256];
    /**
     * Length of the sub-block last read by readBlock; zero marks the terminator that ends a chain
     * of sub-blocks.
     */
    public int blockSize = 0;

    /**
     * Any nonzero status counts as an error; the parser itself only ever sets 1.
     */
    public final boolean hasError() {
        return this.header.status != 0;
    }

    public final GifHeader parseHeader2() {
        if (this.buffer != null) {
            // A header that has already failed is returned unchanged, without reading the buffer
            // again.
            if (hasError()) {
                return this.header;
            }
            StringBuilder sb = new StringBuilder();
            // All six signature bytes are consumed, but only the leading GIF is checked, so the
            // version bytes are not validated.
            for (int i = 0; i < 6; i++) {
                sb.append((char) readByte());
            }
            if (!sb.toString().startsWith("GIF")) {
                this.header.status = 1;
            } else {
                this.header.width = this.buffer.getShort();
                this.header.height = this.buffer.getShort();
                int readByte = readByte();
                GifHeader gifHeader = this.header;
                // Packed field: bit 7 flags a global color table and the low three bits n give its
                // size as 2^(n+1), so n = 7 gives 256 entries and n = 0 gives 2.
                gifHeader.hasGlobalColorTable = (readByte & 128) != 0;
                gifHeader.globalColorTableSize = (int) Math.pow(2.0d, (readByte & 7) + 1);
                this.header.backgroundColorIndex = readByte();
                GifHeader gifHeader2 = this.header;
                // Consumes the pixel aspect ratio byte, which is not stored.
                readByte();
                gifHeader2.getClass();
                if (this.header.hasGlobalColorTable && !hasError()) {
                    GifHeader gifHeader3 = this.header;
                    gifHeader3.globalColorTable = readColorTable(gifHeader3.globalColorTableSize);
                    GifHeader gifHeader4 = this.header;
                    if (gifHeader4.globalColorTable != null) {
                        // The table always has 256 slots and the index is 0 to 255, so this lookup
                        // stays in bounds even for a smaller table, whose unused slots read 0.
                        gifHeader4.backgroundColor = gifHeader4.globalColorTable[gifHeader4.backgroundColorIndex];
                    }
                }
            }
            if (!hasError()) {
                boolean z = false;
                while (!z && !hasError() && this.header.frameCount <= Integer.MAX_VALUE) {
                    int readByte2 = readByte();
                    // 33 (0x21) introduces an extension, 44 (0x2C) an image descriptor and 59
                    // (0x3B) the trailer that ends the loop; any other byte marks the file
                    // invalid.
                    if (readByte2 != 33) {
                        if (readByte2 != 44) {
                            if (readByte2 != 59) {
                                this.header.status = 1;
                            } else {
                                z = true;
                            }
                        } else {
                            GifHeader gifHeader5 = this.header;
                            // Reuses the frame a preceding graphic control extension created, so
                            // its timing and disposal stay with this image.
                            if (gifHeader5.currentFrame == null) {
                                gifHeader5.currentFrame = new GifFrame();
                            }
                            this.header.currentFrame.left = this.buffer.getShort();
                            this.header.currentFrame.top = this.buffer.getShort();
                            this.header.currentFrame.width = this.buffer.getShort();
                            this.header.currentFrame.height = this.buffer.getShort();
                            // Image packed field: bit 7 is the local color table flag, bit 6
                            // interlace, and the low three bits the table size under the same
                            // 2^(n+1) rule.
                            int readByte3 = readByte();
                            boolean z2 = (readByte3 & 128) != 0;
                            int pow = (int) Math.pow(2.0d, (readByte3 & 7) + 1);
                            GifFrame gifFrame = this.header.currentFrame;
                            gifFrame.interlace = (readByte3 & 64) != 0;
                            if (z2) {
                                gifFrame.localColorTable = readColorTable(pow);
                            } else {
                                gifFrame.localColorTable = null;
                            }
                            // Records where the image data starts, at the LZW minimum code size
                            // byte, so a decoder can seek back here; that byte and the data
                            // sub-blocks are then skipped.
                            this.header.currentFrame.bufferOffset = this.buffer.position();
                            readByte();
                            skipBlock();
                            // A frame is counted and stored only when its descriptor and data were
                            // read without error.
                            if (!hasError()) {
                                GifHeader gifHeader6 = this.header;
                                gifHeader6.frameCount++;
                                gifHeader6.frames.add(gifHeader6.currentFrame);
                            }
                        }
                    } else {
                        // Extension label: 1 plain text, 249 (0xF9) graphic control, 254 comment,
                        // 255 application; plain text, comment and unknown labels have their
                        // sub-blocks skipped.
                        int readByte4 = readByte();
                        if (readByte4 != 1) {
                            if (readByte4 != 249) {
                                if (readByte4 != 254) {
                                    if (readByte4 != 255) {
                                        skipBlock();
                                    } else {
                                        // The first sub-block of an application extension holds
                                        // the 11-byte application identifier and code.
                                        readBlock();
                                        StringBuilder sb2 = new StringBuilder();
                                        int i2 = 0;
                                        byte[] bArr;
                                        while (true) {
                                            bArr = this.block;
                                            if (i2 >= 11) {
                                                break;
                                            }
                                            sb2.append((char) bArr[i2]);
                                            i2++;
                                        }
                                        // For the looping extension, sub-blocks are read until the
                                        // zero-length terminator or an error; any other
                                        // application extension is skipped whole.
                                        if (sb2.toString().equals("NETSCAPE2.0")) {
                                            do {
                                                readBlock();
                                                if (bArr[0] == 1) {
                                                    byte b = bArr[1];
                                                    byte b2 = bArr[2];
                                                    this.header.getClass();
                                                }
                                                if (this.blockSize <= 0) {
                                                    break;
                                                }
                                            } while (!hasError());
                                        } else {
                                            skipBlock();
                                        }
                                    }
                                } else {
                                    skipBlock();
                                }
                            } else {
                                // A graphic control extension starts a fresh frame that the next
                                // image descriptor picks up.
                                this.header.currentFrame = new GifFrame();
                                // Consumes the block size byte of this extension.
                                readByte();
                                int readByte5 = readByte();
                                GifFrame gifFrame2 = this.header.currentFrame;
                                // Disposal method sits in bits 2 to 4; an unset 0 is stored as 1.
                                int i3 = (readByte5 & 28) >> 2;
                                gifFrame2.disposalMethod = i3;
                                if (i3 == 0) {
                                    gifFrame2.disposalMethod = 1;
                                }
                                gifFrame2.transparency = (readByte5 & 1) != 0;
                                short s = this.buffer.getShort();
                                // Delay is in hundredths of a second and becomes milliseconds by
                                // times 10: 0 or 1 is replaced by 10, giving 100 ms, while 5 gives
                                // 50 ms; a field above 32767 reads as a negative short and is also
                                // replaced by 10.
                                if (s < 2) {
                                    s = 10;
                                }
                                GifFrame gifFrame3 = this.header.currentFrame;
                                gifFrame3.delayMs = s * 10;
                                gifFrame3.transparentColorIndex = readByte();
                                // Consumes the block terminator that closes the extension.
                                readByte();
                            }
                        } else {
                            skipBlock();
                        }
                    }
                }
                GifHeader gifHeader7 = this.header;
                // frameCount can only turn negative by wrapping past Integer.MAX_VALUE, which is
                // treated as an invalid file.
                if (gifHeader7.frameCount < 0) {
                    gifHeader7.status = 1;
                }
            }
            return this.header;
        }
        throw new IllegalStateException("You must call setData() before parseHeader()");
    }

    /**
     * Returns the next byte as 0 to 255; on underflow it flags the error and returns 0, which the
     * sub-block loops read as a terminator, so they stop.
     */
    public final int readByte() {
        try {
            return this.buffer.get() & 255;
        } catch (Exception unused) {
            this.header.status = 1;
            return 0;
        }
    }

    public final void readBlock() {
        int readByte = readByte();
        this.blockSize = readByte;
        if (readByte > 0) {
            int i = 0;
            // ByteBuffer.get with an offset and length reads every requested byte or throws
            // BufferUnderflowException, so this loop ends in one pass or flags the error.
            while (i < this.blockSize) {
                try {
                    int i2 = this.blockSize - i;
                    this.buffer.get(this.block, i, i2);
                    i += i2;
                } catch (Exception unused) {
                    Log.isLoggable("GifHeaderParser", 3);
                    this.header.status = 1;
                    return;
                }
            }
        }
    }

    /**
     * Reads count times 3 RGB bytes into opaque ARGB ints; on underflow it flags the error and
     * returns null. The result is always 256 long so any 8-bit index is valid.
     */
    public final int[] readColorTable(int i) {
        int i2 = i * 3;
        byte[] bArr = new byte[i2];
        int[] iArr = null;
        try {
            this.buffer.get(bArr);
            iArr = new int[256];
            int i3 = 0;
            for (int i4 = 0; i4 < i; i4++) {
                int i5 = i3 + 1;
                int i6 = i5 + 1;
                int i7 = i6 + 1;
                // Red, green and blue bytes are shifted under a fully opaque alpha, so bytes 0x12,
                // 0x34, 0x56 give 0xFF123456.
                iArr[i4] = (bArr[i6] & 255) | (-16777216) | ((bArr[i3] & 255) << 16) | ((bArr[i5] & 255) << 8);
                i3 = i7;
            }
        } catch (BufferUnderflowException unused) {
            Log.isLoggable("GifHeaderParser", 3);
            this.header.status = 1;
        }
        return iArr;
    }

    /**
     * Skips a chain of data sub-blocks by their length bytes until the zero-length terminator.
     */
    public final void skipBlock() {
        int readByte;
        do {
            readByte = readByte();
            // The position is clamped to the limit so a truncated length never throws; the next
            // readByte then underflows, returns 0 and ends the loop.
            ByteBuffer byteBuffer = this.buffer;
            ((Buffer) byteBuffer).position(Math.min(byteBuffer.position() + readByte, this.buffer.limit()));
        } while (readByte > 0);
    }
}
