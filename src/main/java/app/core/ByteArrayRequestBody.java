/*
 * OkHttp request body that writes byteCount bytes of a caller's array starting at offset. It
 * reports that count as its content length. The array reference is kept as given, so changes made
 * to it before writing show up in the output.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class ByteArrayRequestBody extends RequestBody {
    public final MediaType mediaType;
    public final int byteCount;
    public final byte[] bytes;
    public final int offset;

    /**
     * The third argument is the byte count and the fourth the start offset. Offset plus count must
     * lie within the array.
     */
    public ByteArrayRequestBody(MediaType mediaType, byte[] bArr, int i, int i2) {
        this.mediaType = mediaType;
        this.byteCount = i;
        this.bytes = bArr;
        this.offset = i2;
    }

    @Override
    public final long contentLength() {
        return this.byteCount;
    }

    @Override
    public final MediaType contentType() {
        return this.mediaType;
    }

    @Override
    public final void writeTo(okio.BufferedSink sink) throws java.io.IOException {
        Intrinsics.checkNotNullParameter(sink, "sink");
        sink.write(this.bytes, this.offset, this.byteCount);
    }
}
