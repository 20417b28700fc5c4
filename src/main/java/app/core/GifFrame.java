package app.core;

/**
 * One frame of a GIF as GifHeaderParser reads it: position and size, color table, disposal,
 * transparency, delay and where its image data starts in the buffer.
 */
public final class GifFrame {
    public int left;
    public int top;
    public int width;
    public int height;
    public boolean interlace;
    public boolean transparency;
    public int disposalMethod;
    /**
     * Used only when transparency is set.
     */
    public int transparentColorIndex;
    public int delayMs;
    public int bufferOffset;
    public int[] localColorTable;
}
