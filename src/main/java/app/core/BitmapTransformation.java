/*
 * Adapts Glide's resource-level transform to a bitmap-level one. It rejects invalid sizes, swaps
 * Integer.MIN_VALUE (Target.SIZE_ORIGINAL, as the error text says) for the source bitmap's own
 * width or height, and passes Glide's bitmap pool to the abstract bitmap transform that subclasses
 * implement.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;

public abstract class BitmapTransformation implements Transformer {
    @Override
    public final Resource transform(Context context, Resource toTransform, int outWidth, int outHeight) {
        if (!com.bumptech.glide.util.Util.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth + " or height: " + outHeight + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }
        com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Bitmap fromBitmap = (Bitmap) toTransform.get();
        int actualWidth = fromBitmap.getWidth();
        int actualHeight = fromBitmap.getHeight();
        // Either side can be original size on its own; e.g. a 640x480 source asked for at
        // SIZE_ORIGINAL x 200 is transformed at 640x200.
        if (outWidth == Integer.MIN_VALUE) {
            outWidth = actualWidth;
        }
        if (outHeight == Integer.MIN_VALUE) {
            outHeight = actualHeight;
        }
        Bitmap toBitmap = transform(bitmapPool, fromBitmap, outWidth, outHeight);
        // If the subclass hands back the same bitmap, the incoming resource is returned unchanged;
        // only a different bitmap is wrapped in a new resource tied to the pool.
        Resource resource = !fromBitmap.equals(toBitmap) ? BitmapOrDrawableResource.obtain(toBitmap, bitmapPool) : toTransform;
        return resource;
    }

    public abstract Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool, Bitmap toTransform, int outWidth, int outHeight);
}
