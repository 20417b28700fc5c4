/*
 * Reads compressed bytes from a BufferedSource, runs them through an Inflater and appends the
 * output to an okio Buffer. Each pass gives the inflater the source buffer's head segment
 * directly, inflates into the sink's tail segment, then skips the source bytes the inflater used,
 * counted in bytesInBuffer. read returns the number of bytes produced, returns -1 once the
 * inflater is finished or needs a dictionary, and throws EOFException if the source runs out
 * first. close ends the inflater and closes the source, once.
 */
package app.core;

import java.io.EOFException;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import kotlin.jvm.internal.Intrinsics;

public final class InflaterSource implements okio.Source {
    /**
     * Bytes of the current source head segment still held as inflater input; the next skip is
     * worked out from it.
     */
    public int bytesInBuffer;
    public boolean closed;
    public final Inflater inflater;
    public final okio.BufferedSource source;

    public InflaterSource(okio.BufferedSource bufferedSource, Inflater inflater) {
        this.source = bufferedSource;
        this.inflater = inflater;
    }

    @Override
    public final void close() throws IOException {
        // A second close does nothing; closed is set before the source is closed.
        if (!this.closed) {
            this.inflater.end();
            this.closed = true;
            this.source.close();
        }
    }

    @Override
    public final long read(okio.Buffer sink, long byteCount) {
        try {
            Intrinsics.checkNotNullParameter(sink, "sink");
            // A negative byteCount skips the loop and reaches the IllegalArgumentException below.
            while (byteCount >= 0) {
                if (this.closed) {
                    throw new IllegalStateException("closed");
                }
                okio.BufferedSource bufferedSource = this.source;
                Inflater inflater = this.inflater;
                long read;
                if (byteCount != 0) {
                    try {
                        // Tail segment with at least one free byte; output is capped at its free
                        // space out of 8192, so one pass fills at most one segment.
                        okio.Segment tail = sink.writableSegment$okio(1);
                        int min = (int) Math.min(byteCount, (long) (8192 - tail.limit));
                        // New input is given only after the inflater has used its last input, so
                        // the same bytes are not fed twice.
                        if (inflater.needsInput() && !bufferedSource.exhausted()) {
                            okio.Segment segment = bufferedSource.getBuffer().head;
                            Intrinsics.checkNotNull(segment);
                            int i = segment.pos;
                            int i2 = segment.limit;
                            int i3 = i2 - i;
                            this.bytesInBuffer = i3;
                            inflater.setInput(segment.data, i, i3);
                        }
                        int inflate = inflater.inflate(tail.data, tail.limit, min);
                        int i4 = this.bytesInBuffer;
                        if (i4 != 0) {
                            // Used input is the held count minus what the inflater still holds.
                            // Example: 100 bytes given, 30 left, so 70 are skipped from the source
                            // and bytesInBuffer becomes 30.
                            int remaining = i4 - inflater.getRemaining();
                            this.bytesInBuffer -= remaining;
                            bufferedSource.skip((long) remaining);
                        }
                        if (inflate > 0) {
                            tail.limit += inflate;
                            sink.setSize$okio(sink.size() + (long) inflate);
                            read = (long) inflate;
                        } else {
                            // An empty tail that received nothing is popped and returned to the
                            // pool, so the sink is not left with an empty segment.
                            if (tail.pos == tail.limit) {
                                sink.head = tail.pop();
                                okio.SegmentPool.recycle(tail);
                            }
                            read = 0;
                        }
                    } catch (DataFormatException e) {
                        // Corrupt compressed data surfaces as an IOException.
                        throw new IOException(e);
                    }
                } else {
                    read = 0;
                }
                if (read > 0) {
                    return read;
                }
                // No output with a finished or dictionary-needing inflater ends the stream.
                if (inflater.finished() || inflater.needsDictionary()) {
                    return -1;
                }
                // Otherwise the loop tries again with more input; an exhausted source here means
                // the data stopped partway.
                if (bufferedSource.exhausted()) {
                    throw new EOFException("source exhausted prematurely");
                }
            }
            String message = StringUtils.concat("byteCount < 0: ", byteCount);
            throw new IllegalArgumentException(message.toString());
        } catch (Throwable thrown) {
            // Every throwable, checked or not, is rethrown unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final okio.Timeout timeout() {
        // Timeouts come from the upstream source.
        return this.source.timeout();
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
