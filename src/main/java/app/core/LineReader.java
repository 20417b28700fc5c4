package app.core;

import java.nio.charset.Charset;

/**
 * Line reader of the disk cache journal; ConfigurableByteStream decodes its lines with charset.
 */
public class LineReader {
    /**
     * Fixed at construction, so every journal line is decoded with this one charset.
     */
    public final Charset charset;

    public LineReader(Charset charset) {
        this.charset = charset;
    }
}
