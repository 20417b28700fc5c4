/*
 * Buffers bytes bound for a FileOutputStream in an array of at least 64 KiB borrowed from a Glide
 * ArrayPool, and writes them to the file whenever the buffer fills and on flush. close flushes,
 * closes the file even if flushing throws, then returns the array to the pool once and drops it,
 * so the stream cannot be written after close.
 */
package app.core;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class PooledBufferedOutputStream extends OutputStream {
	public final FileOutputStream out;
	public final com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool pool;
	public byte[] buffer;
	public int count;

	public PooledBufferedOutputStream(FileOutputStream fileOutputStream, com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool arrayPool) {
		this.out = fileOutputStream;
		this.pool = arrayPool;
		this.buffer = (byte[]) arrayPool.get(65536, byte[].class);
	}

	@Override
	public final void close() throws IOException {
		OutputStream outputStream = this.out;
		try {
			flush();
		} finally {
			outputStream.close();
		}
		byte[] buffer = this.buffer;
		if (buffer != null) {
			pool.put(buffer);
			this.buffer = null;
		}
	}

	@Override
	public final void flush() throws IOException {
		int pending = this.count;
		OutputStream outputStream = this.out;
		if (pending > 0) {
			outputStream.write(this.buffer, 0, pending);
			this.count = 0;
		}
		outputStream.flush();
	}

	@Override
	public final void write(int value) throws IOException {
		byte[] buffer = this.buffer;
		int position = this.count;
		int newCount = position + 1;
		this.count = newCount;
		buffer[position] = (byte) value;
		// The byte that fills the buffer pushes the whole buffer to the file at once.
		if (newCount == buffer.length && newCount > 0) {
			this.out.write(buffer, 0, this.count);
			this.count = 0;
		}
	}

	@Override
	public final void write(byte[] data) throws IOException {
		write(data, 0, data.length);
	}

	@Override
	public final void write(byte[] data, int offset, int length) throws IOException {
		int written = 0;
		do {
			int remaining = length - written;
			int position = offset + written;
			int pending = this.count;
			OutputStream outputStream = this.out;
			// Large writes skip the copy when nothing is pending. Example, with a 65536-byte
			// buffer and 10 bytes pending: a 100000-byte write fills the remaining 65526 slots,
			// the full buffer is written out, and the last 34474 bytes stay buffered.
			if (pending == 0 && remaining >= this.buffer.length) {
				outputStream.write(data, position, remaining);
				return;
			}
			int min = Math.min(remaining, this.buffer.length - pending);
			System.arraycopy(data, position, this.buffer, this.count, min);
			int newCount = this.count + min;
			this.count = newCount;
			written += min;
			byte[] buffer = this.buffer;
			if (newCount == buffer.length && newCount > 0) {
				outputStream.write(buffer, 0, newCount);
				this.count = 0;
			}
		} while (written < length);
	}
}
