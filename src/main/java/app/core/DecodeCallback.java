package app.core;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;

/**
 * Downsampler callbacks of BitmapDecoderWrapper's stream decode: the buffered stream's mark limit
 * is fixed once the bounds are read, and an IOException swallowed by the wrapping stream fails the
 * decode after the decoded bitmap went back to the pool. kind and flag are kept as the caller
 * passes them.
 */
public final class DecodeCallback implements Downsampler.DecodeCallbacks {
    public final RecyclableBufferedInputStream bufferedStream;
    public final PooledInputStream exceptionStream;
    public final int kind;
    public final boolean flag;

    public DecodeCallback(RecyclableBufferedInputStream bufferedStream, PooledInputStream exceptionStream, int kind, boolean flag) {
        this.bufferedStream = bufferedStream;
        this.exceptionStream = exceptionStream;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void onObtainBounds() {
        this.bufferedStream.fixMarkLimit();
    }

    @Override
    public void onDecodeComplete(BitmapPool bitmapPool, Bitmap downsampled) throws IOException {
        IOException streamException = this.exceptionStream.ioException;
        if (streamException != null) {
            if (downsampled != null) {
                bitmapPool.put(downsampled);
            }
            throw streamException;
        }
    }
}
