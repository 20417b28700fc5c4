package app.core;

import java.io.IOException;

/**
 * Small reader contract for reading ints and shorts from a stream and skipping bytes.
 */
public interface InputReader {
    int readInt() throws IOException;
    long skip(long j) throws IOException;
    short readShort() throws IOException;
}
