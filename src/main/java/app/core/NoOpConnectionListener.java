package app.core;

import java.io.IOException;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Stream;

/**
 * Default ConnectionListener: refuses every incoming stream.
 */
public final class NoOpConnectionListener extends ConnectionListener {
    @Override
    public final void onFrame(Http2Stream frame) throws IOException {
        // REFUSED_STREAM, with no headers, tells the peer that the stream was not processed.
        frame.close(ErrorCode.REFUSED_STREAM, null);
    }
}
