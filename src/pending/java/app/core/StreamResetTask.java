package app.core;

import java.io.IOException;

import okhttp3.internal.http2.ErrorCode;

public final class StreamResetTask extends QueueEntry {

    public final Connection connection;
    public final int streamId;
    public final Buffer2 writer;
    public final int code;

    public StreamResetTask(
            String name,
            Connection connection,
            int streamId,
            Buffer2 writer,
            int code,
            boolean canCoalesce) {
        super(name, true);

        this.connection = connection;
        this.streamId = streamId;
        this.writer = writer;
        this.code = code;
    }

    /**
     * Order is skip, send the reset, then remove the stream under the connection lock. An
     * IOException from either earlier step also skips the removal. -1 is returned on every path.
     */
    @Override
    public final long runOnce() {
        try {
            // Descarta os bytes recebidos
            writer.skip(code);

            // Sinaliza ao peer que esta stream será cancelada
            connection.frameWriter.resetStream(streamId, ErrorCode.CANCEL);

            synchronized (connection) {
                connection.shutdownLatch.remove(streamId);
            }
        } catch (IOException e) {
        }

        return -1L;
    }
}
