/*
 * OkHttp response body over a given BufferedSource and length. Its content type is stored either
 * as a raw string, parsed on each contentType call, or as a ready MediaType.
 */
package app.core;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public final class SourceResponseBody extends ResponseBody {
    public final long contentLength;
    public final okio.BufferedSource source;
    // 0: content type held as a String, 1: held as a MediaType.
    public final int kind;
    public final Object contentTypeValue;

    public SourceResponseBody(String str, long j, okio.BufferedSource sourceBuffer) {
        this.kind = 0;
        this.contentTypeValue = str;
        this.contentLength = j;
        this.source = sourceBuffer;
    }

    @Override // okhttp3.ResponseBody
    public final MediaType contentType() {
        switch (this.kind) {
            case 0:
                String str = (String) this.contentTypeValue;
                // A null string gives no content type; any other string is parsed again each time
                // contentType is called.
                if (str != null) {
                    return MediaType.parse(str);
                }
                return null;
            default:
                return (MediaType) this.contentTypeValue;
        }
    }

    @Override // okhttp3.ResponseBody
    public final okio.BufferedSource source() {
        // Both kinds return the same source and length; only the content type differs.
        switch (this.kind) {
            case 0:
                return (okio.BufferedSource) this.source;
            default:
                return this.source;
        }
    }

    @Override // okhttp3.ResponseBody
    public final long contentLength() {
        switch (this.kind) {
            case 0:
                return this.contentLength;
            default:
                return this.contentLength;
        }
    }

    /**
     * Second form: kind 1 with an already parsed MediaType, which contentType returns as is.
     */
    public SourceResponseBody(MediaType mediaType, long j, okio.BufferedSource byteSource) {
        this.kind = 1;
        this.contentTypeValue = mediaType;
        this.contentLength = j;
        this.source = byteSource;
    }
}
