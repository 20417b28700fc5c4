package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * What GifHeaderParser reads from a GIF: the logical screen, the global color table and the
 * frames. status stays 0 while the data is well formed and becomes 1 on a format error.
 */
public final class GifHeader {
    public int status;
    public int frameCount;
    public GifFrame currentFrame;
    public final List<GifFrame> frames = new ArrayList<>();
    public int width;
    public int height;
    public boolean hasGlobalColorTable;
    public int globalColorTableSize;
    public int[] globalColorTable;
    public int backgroundColorIndex;
    /**
     * backgroundColor is the colour itself, and backgroundColorIndex is its index in the global
     * color table.
     */
    public int backgroundColor;
}
