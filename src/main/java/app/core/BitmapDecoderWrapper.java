/*
 * Glide ResourceDecoder whose behaviour is picked by a mode code fixed at construction, with
 * field1 and field2 read as different types per mode. Mode 0 delegates to a wrapped decoder and
 * wraps its result as a lazy BitmapDrawable resource. Mode 1 decodes an ImageDecoder.Source into a
 * bitmap. Mode 2 turns an android.resource Uri's drawable into a bitmap resource. Any other mode
 * runs an InputStream through a Downsampler. handles() follows the same split, so the fields
 * passed in must match the mode.
 */
package app.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.load.resource.drawable.ResourceDrawableDecoder;
import com.bumptech.glide.util.MarkEnforcingInputStream;
import com.bumptech.glide.load.PreferredColorSpace;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import kotlin.jvm.internal.Intrinsics;

public final class BitmapDecoderWrapper implements ResourceDecoder {
    /**
     * Chooses the path in both decode and handles; 0, 1 and 2 are explicit, and every other value
     * takes the stream and Downsampler path.
     */
    public final int mode;
    /**
     * Per mode: 0 holds the inner ResourceDecoder, 1 the HardwareConfigState instance, 2 a
     * ResourceDrawableDecoder, otherwise a Downsampler; field2 holds Resources, BitmapPool,
     * BitmapPoolHolder or ArrayPool in the same order.
     */
    public final Object field1;
    public final Object field2;

    public BitmapDecoderWrapper(int mode, Object field1, Object field2) {
        this.mode = mode;
        this.field1 = field1;
        this.field2 = field2;
    }

    public BitmapDecoderWrapper() {
        this.mode = 1;
        this.field1 = HardwareConfigState.getInstance();
        this.field2 = new BitmapPoolAdapter();
    }

    /**
     * field2 receives the Resources and field1 the decoder, the reverse of the parameter order.
     */
    public BitmapDecoderWrapper(Resources resources, ResourceDecoder decoder) {
        mode = 0;
        this.field2 = resources;
        this.field1 = decoder;
    }

    @Override
    public final Resource decode(Object model, int width, int height, Options options) throws IOException {
        switch (this.mode) {
            case 0: {
                Resource resource = ((ResourceDecoder) field1).decode(model, width, height, options);
                // A null inner result is returned as null rather than wrapped.
                return resource == null ? null : LazyBitmapDrawableResource.obtain((Resources) field2, resource);
            }
            case 1:
                return decodeSource((ImageDecoder.Source) model, width, height, options);
            case 2: {
                Uri uri = (Uri) model;
                Resource resource = ((ResourceDrawableDecoder) this.field1).decode(uri, width, height, options);
                Resource result;
                if (resource == null) {
                    result = null;
                } else {
                    Drawable drawable = (Drawable) resource.get();
                    result = ListUtils.toBitmapResource((BitmapPoolHolder) this.field2, drawable, width, height);
                }
                return result;
            }
            default: {
                InputStream is = (InputStream) model;
                RecyclableBufferedInputStream bufferedStream;
                boolean ownsBufferedStream;
                // An incoming RecyclableBufferedInputStream is reused and not released here; only
                // a buffer this method builds from the ArrayPool is released in the finally block.
                if (is instanceof RecyclableBufferedInputStream) {
                    bufferedStream = (RecyclableBufferedInputStream) is;
                    ownsBufferedStream = false;
                } else {
                    bufferedStream = new RecyclableBufferedInputStream(is, (ArrayPool) this.field2);
                    ownsBufferedStream = true;
                }
                ArrayDeque pool = PooledInputStream.POOL;
                PooledInputStream pooled;
                // The pool is static and shared across threads, so polling is synchronized on it;
                // an empty pool yields null and a fresh PooledInputStream is made.
                synchronized (pool) {
                    pooled = (PooledInputStream) pool.poll();
                }
                if (pooled == null) {
                    pooled = new PooledInputStream();
                }
                pooled.wrapped = bufferedStream;
                MarkEnforcingInputStream markStream = new MarkEnforcingInputStream(pooled);
                DecodeCallback callback = new DecodeCallback(bufferedStream, pooled, 27, false);
                try {
                    Downsampler downsampler = (Downsampler) this.field1;
                    return downsampler.decode(markStream, width, height, options, callback);
                } finally {
                    // Both releases run whether decoding returns or throws, so a failed decode
                    // still hands back the pooled wrapper and any owned buffer.
                    pooled.release();
                    if (ownsBufferedStream) {
                        bufferedStream.release();
                    }
                }
            }
        }
    }

    public BitmapResource decodeSource(ImageDecoder.Source source, int destWidth, int destHeight, Options options) throws IOException {
        // Reads format, downsample strategy, hardware permission and color space from the options
        // and gives them, with the target size, to BitmapHeaderListener, which ImageDecoder calls
        // once the image header is known.
        DecodeFormat decodeFormat = (DecodeFormat) options.get(Downsampler.DECODE_FORMAT);
        DownsampleStrategy downsampleStrategy = (DownsampleStrategy) options.get(DownsampleStrategy.OPTION);
        Option option = Downsampler.ALLOW_HARDWARE_CONFIG;
        // A missing ALLOW_HARDWARE_CONFIG option counts as false.
        boolean allowHardwareConfig = options.get(option) != null && (Boolean) options.get(option);
        PreferredColorSpace colorSpace = (PreferredColorSpace) options.get(Downsampler.PREFERRED_COLOR_SPACE);
        Bitmap bitmap = ImageDecoder.decodeBitmap(source, new BitmapHeaderListener(this, destWidth, destHeight, allowHardwareConfig, decodeFormat, downsampleStrategy, colorSpace));
        if (Log.isLoggable("BitmapImageDecoder", Log.VERBOSE)) {
            bitmap.getWidth();
            bitmap.getHeight();
        }
        return new BitmapResource(bitmap, (BitmapPool) this.field2);
    }

    @Override
    public final boolean handles(Object model, Options options) throws IOException {
        switch (this.mode) {
            case 0:
                return ((ResourceDecoder) this.field1).handles(model, options);
            case 1:
                // Accepts any non-null source; a null model throws.
                Intrinsics.checkNotNull(model);
                return true;
            case 2:
                // Only android.resource URIs are handled; a null scheme gives false because equals
                // is called on the constant.
                return "android.resource".equals(((Uri) model).getScheme());
            default:
                return true;
        }
    }
}
