package app.core;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.StreamResetException;

/**
 * The receiving side of one stream. Its state is guarded by the connection Frame's monitor, which
 * read and close share.
 */
public final class Http2StreamSource implements ByteSource {
    public boolean closed;
    public final Frame connection;
    public boolean finishedIn;
    public final long maxBytes;
    public final Buffer2 readBuffer;
    public final Buffer2 receiveBuffer;
    public Headers trailers;

    public Http2StreamSource(Frame frame, long j, boolean z) {
        this.connection = frame;
        this.maxBytes = j;
        this.finishedIn = z;
        this.receiveBuffer = new Buffer2();
        this.readBuffer = new Buffer2();
    }

    @Override // app.core.ByteSource
    public final void close() {
        Frame frame = this.connection;
        long j;
        // notifyAll wakes any reader blocked in waitForIo so it sees the closed flag.
        synchronized (frame) {
            this.closed = true;
            Buffer2 buffer2 = this.readBuffer;
            j = buffer2.size;
            buffer2.clear();
            frame.notifyAll();
        }
        // Discarded unread bytes are returned to connection flow control outside the lock.
        if (j > 0) {
            byte[] bArr = HttpUtil.bytes;
            this.connection.streamConnection.releaseReadBytes(j);
        }
        this.connection.cancelIfNeeded();
    }

    @Override // app.core.ByteSource
    public final long read(Buffer2 buffer2, long j) {
        try {
            Checks.requireParam("sink", buffer2);
            // A byteCount of 0 is allowed.
            if (j < 0) {
                throw new IllegalArgumentException(StringUtils.joinLong("byteCount < 0: ", j).toString());
            }
            IOException failure;
            boolean waited;
            long bytesRead;
            do {
                Frame frame = this.connection;
                synchronized (frame) {
                    frame.readTimeout.enter();
                    try {
                        // An error only counts while input is unfinished. Data already buffered is
                        // still returned before the error is thrown.
                        if (frame.errorCode() != null && !this.finishedIn) {
                            failure = frame.errorException;
                            if (failure == null) {
                                ErrorCode code = frame.errorCode();
                                Checks.requireNotNull(code);
                                failure = new StreamResetException(code);
                            }
                        } else {
                            failure = null;
                        }
                        // Checked after the error, so a closed stream reports "stream closed"
                        // rather than the stream error.
                        if (this.closed) {
                            throw new IOException("stream closed");
                        }
                        Buffer2 buffer22 = this.readBuffer;
                        long j3 = buffer22.size;
                        waited = false;
                        if (j3 > 0) {
                            // Reads at most j bytes: with j 100 and 40 buffered, it returns 40.
                            bytesRead = buffer22.read(buffer2, Math.min(j, j3));
                            frame.readBytesTotal += bytesRead;
                            long j5 = frame.readBytesTotal - frame.readBytesAcknowledged;
                            // A window update is sent once unacknowledged bytes reach half the
                            // initial window, e.g. 32767 for 65535. It is skipped on failure.
                            if (failure == null && j5 >= frame.streamConnection.peerSettings.initialWindowSize() / 2) {
                                frame.streamConnection.writeWindowUpdate(frame.streamId, j5);
                                frame.readBytesAcknowledged = frame.readBytesTotal;
                            }
                        } else {
                            // Wait for more data unless the stream finished or failed
                            if (!this.finishedIn && failure == null) {
                                // After a wakeup the loop retries, re-entering the timeout each
                                // time.
                                frame.waitForIo();
                                waited = true;
                            }
                            bytesRead = -1;
                        }
                    } finally {
                        frame.readTimeout.exitOrThrow();
                    }
                }
            } while (waited);
            // -1 means end of stream only after a clean finish; otherwise the recorded failure is
            // thrown.
            if (bytesRead != -1) {
                return bytesRead;
            }
            if (failure != null) {
                throw failure;
            }
            return -1;
        } catch (Throwable t) {
            // Checked exceptions are rethrown without wrapping.
            throw sneakyThrow(t);
        }
    }

    @Override // app.core.ByteSource
    public final IoTimeout timeout() {
        return this.connection.readTimeout;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
