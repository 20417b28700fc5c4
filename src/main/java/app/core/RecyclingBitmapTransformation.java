/*
 * Applies a bitmap Transformer to an animated GIF resource: it transforms the first frame and
 * registers the transformer on the GifDrawable, so Glide applies it to the frames. equals,
 * hashCode and updateDiskCacheKey all defer to the wrapped transformer, so wrappers around equal
 * transformers share cache keys.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.security.MessageDigest;

public final class RecyclingBitmapTransformation implements Transformer {
    public final Transformer transformation;

    public RecyclingBitmapTransformation(Transformer transformer) {
        com.bumptech.glide.util.Preconditions.checkNotNull(transformer, "Argument must not be null");
        this.transformation = transformer;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof RecyclingBitmapTransformation) {
            return this.transformation.equals(((RecyclingBitmapTransformation) obj).transformation);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.transformation.hashCode();
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        this.transformation.updateDiskCacheKey(messageDigest);
    }

    @Override
    public final Resource transform(Context requestContext, Resource task, int i, int i2) {
        // The resource must hold a GifDrawable; any other drawable fails this cast.
        GifDrawable wrapper = (GifDrawable) task.get();
        com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool = Glide.get(requestContext).getBitmapPool();
        Bitmap firstFrame = wrapper.getFirstFrame();
        BitmapOrDrawableResource resource = new BitmapOrDrawableResource(firstFrame, bitmapPool);
        Transformer transformer = this.transformation;
        Resource transform = transformer.transform(requestContext, resource, i, i2);
        // When the transformer returns a new resource, the wrapper around the untransformed first
        // frame is recycled; when it returns the same one, that frame is kept as the result.
        if (!resource.equals(transform)) {
            resource.recycle();
        }
        Bitmap bitmap = (Bitmap) transform.get();
        wrapper.setFrameTransformation(transformer, bitmap);
        // The original resource is returned; the transformed first frame is kept inside the
        // GifDrawable.
        return task;
    }
}
