package app.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.PreferredColorSpace;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;

/**
 * Decoder with four modes chosen by mode: wrapping into a BitmapResource, ImageDecoder sources,
 * android.resource URIs, and streams through Downsampler.
 */
public final class BitmapDecoderWrapper implements ResourceDecoder {
    public final int mode;
    public final Object field1;
    public final Object field2;

    public BitmapDecoderWrapper(int mode, Object field1, Object field2) {
        this.mode = mode;
        this.field1 = field1;
        this.field2 = field2;
    }

    public BitmapDecoderWrapper() {
        this.mode = 1;
        this.field1 = ConfigState.getInstance();
        this.field2 = new IptvHelper(16);
    }

    public BitmapDecoderWrapper(Resources resources, ResourceDecoder decoder) {
        mode = 0;
        this.field2 = resources;
        this.field1 = decoder;
    }

    @Override
    public final Resource decode(Object model, int width, int height, LoadOptions options) throws IOException {
        switch (this.mode) {
            case 0: {
                Resource resource = ((ResourceDecoder) field1).decode(model, width, height, options);
                // Passes a null inner result on unchanged rather than wrapping it.
                return resource == null ? null : new BitmapResource((Resources) field2, resource);
            }
            case 1:
                return decodeSource((ImageDecoder.Source) model, width, height, options);
            case 2: {
                Uri uri = (Uri) model;
                Resource resource = ((ResourceUriLoader) this.field1).decodeUri(uri);
                BitmapResource result;
                if (resource == null) {
                    result = null;
                } else {
                    Drawable drawable = (Drawable) ((DrawableResource) resource).get();
                    result = ListUtils.toBitmapResource((BitmapPoolHolder) this.field2, drawable, width, height);
                }
                return result;
            }
            default: {
                InputStream is = (InputStream) model;
                com.bumptech.glide.load.resource.bitmap.a bufferedStream;
                boolean ownsBufferedStream;
                // A stream that is already buffered is reused and is not released here; only a
                // buffer created in this call is released.
                if (is instanceof com.bumptech.glide.load.resource.bitmap.a) {
                    bufferedStream = (com.bumptech.glide.load.resource.bitmap.a) is;
                    ownsBufferedStream = false;
                } else {
                    bufferedStream = new com.bumptech.glide.load.resource.bitmap.a(is, (BufferPool) this.field2);
                    ownsBufferedStream = true;
                }
                ArrayDeque pool = PooledInputStream.POOL;
                PooledInputStream pooled;
                // The pool is shared between threads, so taking from it happens under its lock; an
                // empty pool leads to a new instance.
                synchronized (pool) {
                    pooled = (PooledInputStream) pool.poll();
                }
                if (pooled == null) {
                    pooled = new PooledInputStream();
                }
                pooled.wrapped = bufferedStream;
                MarkLimitedStream markStream = new MarkLimitedStream(pooled);
                DecodeCallback callback = new DecodeCallback(bufferedStream, pooled, 27, false);
                try {
                    Downsampler downsampler = (Downsampler) this.field1;
                    return downsampler.decode(new FetchRequest(markStream, downsampler.parsers, downsampler.bufferPool), width, height, options, callback);
                } finally {
                    pooled.release();
                    if (ownsBufferedStream) {
                        bufferedStream.r();
                    }
                }
            }
        }
    }

    public BitmapResource decodeSource(ImageDecoder.Source source, int destWidth, int destHeight, LoadOptions options) throws IOException {
        DecodeFormat decodeFormat = (DecodeFormat) options.get(Downsampler.DECODE_FORMAT);
        DownsampleStrategy downsampleStrategy = (DownsampleStrategy) options.get(DownsampleStrategy.OPTION);
        Option option = Downsampler.ALLOW_HARDWARE_CONFIG;
        // A missing option counts as false, which avoids unboxing null.
        boolean allowHardwareConfig = options.get(option) != null && (Boolean) options.get(option);
        PreferredColorSpace colorSpace = (PreferredColorSpace) options.get(Downsampler.PREFERRED_COLOR_SPACE);
        // The listener gets the target size and options so the decoder can set them once the
        // header is read.
        Bitmap bitmap = ImageDecoder.decodeBitmap(source, new HeaderListener(this, destWidth, destHeight, allowHardwareConfig, decodeFormat, downsampleStrategy, colorSpace));
        if (Log.isLoggable("BitmapImageDecoder", Log.VERBOSE)) {
            bitmap.getWidth();
            bitmap.getHeight();
        }
        return new BitmapResource(bitmap, (IptvHelper) this.field2);
    }

    @Override
    public final boolean handles(Object model, LoadOptions options) throws IOException {
        switch (this.mode) {
            case 0:
                return ((ResourceDecoder) this.field1).handles(model, options);
            case 1:
                // Any failure surfaces from the check; otherwise every source is accepted.
                DecoderChecks.checkSource(model);
                return true;
            case 2:
                // Accepts only android.resource URIs.
                return "android.resource".equals(((Uri) model).getScheme());
            default:
                return true;
        }
    }
}
