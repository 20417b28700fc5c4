/*
 * OkHttp task that discards code bytes from a buffer, cancels one HTTP/2 stream with RST_STREAM
 * CANCEL and drops its id from the connection's shutdownLatch under the connection lock.
 */
package app.core;

import java.io.IOException;

import okhttp3.internal.concurrent.Task;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;
import okio.Buffer;

public final class StreamResetTask extends Task {

    public final Http2Connection connection;
    public final int streamId;
    public final Buffer writer;
    public final int code;

    public StreamResetTask(
            String name,
            Http2Connection connection,
            int streamId,
            Buffer writer,
            int code,
            boolean canCoalesce) {
        // true marks the task as cancelable in OkHttp's task queue.
        super(name, true);

        this.connection = connection;
        this.streamId = streamId;
        this.writer = writer;
        this.code = code;
    }

    @Override
    public final long runOnce() {
        try {
            // Descarta os bytes recebidos
            writer.skip(code);

            // Sinaliza ao peer que esta stream será cancelada
            connection.getWriter().rstStream(streamId, ErrorCode.CANCEL);

            synchronized (connection) {
                connection.shutdownLatch.remove(streamId);
            }
        } catch (IOException e) {
        }

        // Returning -1 tells the queue not to schedule the task again; if skip throws EOFException
        // for a short buffer, the reset and removal are skipped but the task still ends.
        return -1L;
    }
}
