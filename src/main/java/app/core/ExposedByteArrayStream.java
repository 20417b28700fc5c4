/*
 * Exposes the stream's internal array without copying; only its first size() bytes hold written
 * data, the rest is spare capacity.
 */
package app.core;

import java.io.ByteArrayOutputStream;
import kotlin.jvm.internal.Intrinsics;

public final class ExposedByteArrayStream extends ByteArrayOutputStream {
    public ExposedByteArrayStream(int size) {
        super(size);
    }

    public final byte[] getBuffer() {
        byte[] buffer = this.buf;
        Intrinsics.checkNotNull(buffer, "buf");
        return buffer;
    }
}
