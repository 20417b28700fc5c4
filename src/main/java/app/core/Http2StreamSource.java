/*
 * Reads the received body data of one HTTP/2 stream for okio callers. read takes bytes from
 * readBuffer under the stream's lock and waits in waitForIo until data arrives, the input finishes
 * or the stream fails. Once enough bytes have been read without acknowledgement, it schedules a
 * window update. close discards the buffered bytes, reports their count to connection flow control
 * and calls notifyAll on the stream, which is the lock and monitor for both methods.
 */
package app.core;

import java.io.IOException;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Headers;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.StreamResetException;

public final class Http2StreamSource implements okio.Source {
    /**
     * Set by close; after that, every read throws "stream closed".
     */
    public boolean closed;
    public final okhttp3.internal.http2.Http2Stream connection;
    /**
     * Once true, an empty buffer means end of stream rather than a reason to wait, and a stream
     * error code is no longer turned into a failure.
     */
    public boolean finishedIn;
    public final long maxBytes;
    public final okio.Buffer readBuffer;
    public final okio.Buffer receiveBuffer;
    public Headers trailers;

    public Http2StreamSource(okhttp3.internal.http2.Http2Stream frame, long j, boolean z) {
        this.connection = frame;
        this.maxBytes = j;
        this.finishedIn = z;
        this.receiveBuffer = new okio.Buffer();
        this.readBuffer = new okio.Buffer();
    }

    @Override // okio.Source
    public final void close() throws IOException {
        okhttp3.internal.http2.Http2Stream frame = this.connection;
        long j;
        // Under the lock, marks the source closed, empties the buffer while counting the dropped
        // bytes, and wakes any reader blocked in waitForIo so it sees closed and throws.
        synchronized (frame) {
            this.closed = true;
            okio.Buffer buffer2 = this.readBuffer;
            j = buffer2.size();
            buffer2.clear();
            frame.notifyAll();
        }
        // Dropped bytes were never read, so their count is handed to the connection's flow
        // control; for example, closing with 4000 bytes buffered reports 4000.
        if (j > 0) {
            byte[] bArr = okhttp3.internal.Util.EMPTY_BYTE_ARRAY;
            this.connection.getConnection().updateConnectionFlowControl$okhttp(j);
        }
        this.connection.cancelStreamIfNecessary$okhttp();
    }

    @Override // okio.Source
    public final long read(okio.Buffer buffer2, long j) {
        try {
            Intrinsics.checkNotNullParameter(buffer2, "sink");
            // Negative counts are rejected. A count of 0 returns 0 when data is buffered, but it
            // still waits when the buffer is empty and the stream is open.
            if (j < 0) {
                throw new IllegalArgumentException(StringUtils.joinLong("byteCount < 0: ", j).toString());
            }
            IOException failure;
            boolean waited;
            long bytesRead;
            do {
                okhttp3.internal.http2.Http2Stream frame = this.connection;
                synchronized (frame) {
                    // The read timeout covers each pass under the lock; exitAndThrowIfTimedOut in
                    // the finally block throws if it expired, even when bytes were read in that
                    // pass.
                    frame.getReadTimeout$okhttp().enter();
                    try {
                        // A stream error is captured up front but thrown only after buffered bytes
                        // run out, so data that has already been received is still delivered.
                        if (frame.getErrorCode$okhttp() != null && !this.finishedIn) {
                            failure = frame.getErrorException$okhttp();
                            if (failure == null) {
                                ErrorCode code = frame.getErrorCode$okhttp();
                                Intrinsics.checkNotNull(code);
                                failure = new StreamResetException(code);
                            }
                        } else {
                            failure = null;
                        }
                        if (this.closed) {
                            throw new IOException("stream closed");
                        }
                        okio.Buffer buffer22 = this.readBuffer;
                        long j3 = buffer22.size();
                        waited = false;
                        if (j3 > 0) {
                            // At most the buffered amount is moved; asking for 8192 bytes with
                            // 3000 buffered returns 3000.
                            bytesRead = buffer22.read(buffer2, Math.min(j, j3));
                            frame.setReadBytesTotal$okhttp(frame.getReadBytesTotal() + bytesRead);
                            // Once unacknowledged bytes reach half the initial window (32767 for a
                            // window of 65535), a window update is scheduled and the acknowledged
                            // total catches up. No update is scheduled while a failure is pending.
                            long j5 = frame.getReadBytesTotal() - frame.getReadBytesAcknowledged();
                            if (failure == null && j5 >= frame.getConnection().getOkHttpSettings().getInitialWindowSize() / 2) {
                                frame.getConnection().writeWindowUpdateLater$okhttp(frame.getId(), j5);
                                frame.setReadBytesAcknowledged$okhttp(frame.getReadBytesTotal());
                            }
                        } else {
                            // Wait for more data unless the stream finished or failed
                            if (!this.finishedIn && failure == null) {
                                // After waitForIo returns, the loop repeats from the top, so the
                                // closed flag, the error and the buffer are all checked again.
                                frame.waitForIo$okhttp();
                                waited = true;
                            }
                            // -1 means no bytes: after a wait it is dropped by the retry;
                            // otherwise it ends the read as below.
                            bytesRead = -1;
                        }
                    } finally {
                        frame.getReadTimeout$okhttp().exitAndThrowIfTimedOut();
                    }
                }
            } while (waited);
            // Bytes take precedence over a failure, and a failure takes precedence over end of
            // stream.
            if (bytesRead != -1) {
                return bytesRead;
            }
            if (failure != null) {
                throw failure;
            }
            return -1;
        } catch (Throwable t) {
            // Rethrows any throwable unchanged, checked ones included, without wrapping it.
            throw sneakyThrow(t);
        }
    }

    @Override // okio.Source
    public final okio.Timeout timeout() {
        return this.connection.getReadTimeout$okhttp();
    }

    /**
     * The unchecked cast to T lets a checked throwable pass as unchecked; the method always throws
     * and never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
