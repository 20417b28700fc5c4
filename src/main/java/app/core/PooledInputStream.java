/*
 * Wraps a Glide RecyclableBufferedInputStream, passing each stream call through to it. Failures
 * from read and skip are stored in ioException before being rethrown, so the owner can check them
 * afterwards. release clears both fields and returns the object to a shared static pool so it can
 * be reused.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

public final class PooledInputStream extends InputStream {
    /**
     * Shared by all instances; release adds to it while holding its own lock.
     */
    public static final ArrayDeque POOL = new ArrayDeque(0);
    public com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream wrapped;
    /**
     * Only read and skip set this; available, mark, reset and close pass their exceptions through
     * without saving them.
     */
    public IOException ioException;

    @Override
    public int available() throws IOException {
        return this.wrapped.available();
    }

    @Override
    public void close() throws IOException {
        this.wrapped.close();
    }

    @Override
    public void mark(int limit) {
        this.wrapped.mark(limit);
    }

    @Override
    public boolean markSupported() {
        // Returns true without asking the wrapped stream.
        return true;
    }

    /**
     * After this, wrapped is null, so any stream call throws NullPointerException until a new
     * stream is assigned.
     */
    public final void release() {
        this.ioException = null;
        this.wrapped = null;
        ArrayDeque pool = POOL;
        synchronized (pool) {
            pool.offer(this);
        }
    }

    @Override
    public int read() throws IOException {
        try {
            int nextByte = this.wrapped.read();
            return nextByte;
        } catch (IOException e2) {
            // Kept for later inspection and rethrown, so the caller still sees the failure.
            this.ioException = e2;
            throw e2;
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        this.wrapped.reset();
    }

    @Override
    public long skip(long n) throws IOException {
        try {
            long skipped = this.wrapped.skip(n);
            return skipped;
        } catch (IOException e2) {
            this.ioException = e2;
            throw e2;
        }
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        try {
            int bytesRead = this.wrapped.read(buffer);
            return bytesRead;
        } catch (IOException e) {
            this.ioException = e;
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        try {
            int bytesRead = this.wrapped.read(buffer, offset, length);
            return bytesRead;
        } catch (IOException e2) {
            this.ioException = e2;
            throw e2;
        }
    }
}
