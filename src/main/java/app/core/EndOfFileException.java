package app.core;

import java.io.IOException;

/**
 * Thrown by the image header readers (StreamHolder, ExifBuffer) when the data ends before the value
 * asked for; ImageTypeParser catches it and reports an unknown type or orientation.
 */
public final class EndOfFileException extends IOException {
    public EndOfFileException() {
        super("Unexpectedly reached end of a file");
    }
}
