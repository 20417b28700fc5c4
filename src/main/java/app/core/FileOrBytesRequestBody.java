/*
 * Adapts either a file or an in-memory byte string into an OkHttp request body, and kind chooses
 * which one: 0 means content is a File, and any other value means it is a ByteString. The length,
 * the media type and the write path all switch on that same kind, so content must match it or the
 * casts fail.
 */
package app.core;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.ByteString;

public final class FileOrBytesRequestBody extends RequestBody {
    public final MediaType contentType;
    public final int kind;
    public final Object content;

    public FileOrBytesRequestBody(MediaType type, Object content, int kind) {
        this.kind = kind;
        this.contentType = type;
        this.content = content;
    }

    @Override
    public final long contentLength() {
        switch (kind) {
            case 0:
                return ((File) this.content).length();
            default:
                return ((ByteString) this.content).size();
        }
    }

    @Override
    public final MediaType contentType() {
        switch (kind) {
            case 0:
                return this.contentType;
            default:
                return this.contentType;
        }
    }

    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        switch (kind) {
            case 0:
                File file = (File) this.content;
                okio.Source source = okio.Okio.source(file);
                try {
                    sink.writeAll(source);
                } catch (Throwable e) {
                    // closeFinally closes the source and attaches any close failure to e, so the
                    // source is closed on both paths and the original error is still the one
                    // rethrown.
                    kotlin.io.CloseableKt.closeFinally(source, e);
                    throw e;
                }
                kotlin.io.CloseableKt.closeFinally(source, null);
                return;
            default:
                sink.write((ByteString) this.content);
        }
    }
}
