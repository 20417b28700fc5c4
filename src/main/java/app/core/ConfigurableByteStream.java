/*
 * Byte buffer that decodes its contents as one line of text in the owning LineReader's charset. A
 * single trailing carriage return is dropped, so CRLF-terminated lines come out without it.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public final class ConfigurableByteStream extends ByteArrayOutputStream {
    public final LineReader owner;

    public ConfigurableByteStream(LineReader configProvider, int i) {
        super(i);
        this.owner = configProvider;
    }

    public final String toString() {
        int length = this.count;
        // drop a trailing carriage return
        if (length > 0) {
            byte[] bArr = this.buf;
            // Only one trailing byte 13 is removed, and an empty buffer gives an empty string.
            if (bArr[length - 1] == 13) {
                length--;
            }
        }
        try {
            return new String(this.buf, 0, length, this.owner.charset.name());
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
