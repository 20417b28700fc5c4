/*
 * Adapts bitmaps to Glide's Resource and Initializable contracts. It either exposes a pooled
 * Bitmap directly or wraps another Bitmap resource as a BitmapDrawable. Every method switches on
 * the variant fixed by the constructor used, and casts value and pool to the types that
 * constructor stored. A mismatch between variant and field types can only come from these two
 * constructors.
 */
package app.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * The field meanings depend on the variant. Variant 0 holds a Bitmap and a BitmapPool.
 * Variant 1 holds Resources and a wrapped Resource, and delegates size, recycle and initialize to that
 * Resource.
 */
public final class BitmapOrDrawableResource implements Resource, Initializable {
    public final int variant;
    public final Object value;
    public final Object pool;

    /**
     * Glide's Preconditions throw on a null argument, so a variant 0 instance never holds a null
     * bitmap or pool.
     */
    public BitmapOrDrawableResource(Bitmap bitmap, BitmapPool bitmapPoolHolder) {
        this.variant = 0;
        com.bumptech.glide.util.Preconditions.checkNotNull(bitmap, "Bitmap must not be null");
        this.value = bitmap;
        com.bumptech.glide.util.Preconditions.checkNotNull(bitmapPoolHolder, "BitmapPool must not be null");
        this.pool = bitmapPoolHolder;
    }

    /**
     * Null-tolerant factory: a null bitmap yields null instead of the exception the constructor
     * would throw, but a null pool still throws.
     */
    public static BitmapOrDrawableResource obtain(Bitmap bitmap, BitmapPool bitmapPoolHolder) {
        if (bitmap == null) {
            return null;
        }
        return new BitmapOrDrawableResource(bitmap, bitmapPoolHolder);
    }

    @Override
    public final int getSize() {
        // Variant 0 reports the bitmap's byte footprint as Glide computes it from dimensions and
        // config. Variant 1 reports whatever the wrapped resource reports.
        switch (this.variant) {
            case 0:
                return com.bumptech.glide.util.Util.getBitmapByteSize((Bitmap) this.value);
            default:
                return ((Resource) this.pool).getSize();
        }
    }

    @Override
    public final Class getResourceClass() {
        switch (this.variant) {
            case 0:
                return Bitmap.class;
            default:
                return BitmapDrawable.class;
        }
    }

    @Override
    public final void recycle() {
        // Variant 0 hands the bitmap back to the pool for reuse, so the bitmap must not be drawn
        // afterwards. Variant 1 passes recycling on to the wrapped resource.
        switch (this.variant) {
            case 0:
                ((BitmapPool) this.pool).put((Bitmap) this.value);
                return;
            default:
                ((Resource) this.pool).recycle();
                return;
        }
    }

    @Override
    public final Object get() {
        // Variant 1 builds a new BitmapDrawable on every call around the wrapped resource's
        // result, which must be a Bitmap or the cast fails.
        switch (this.variant) {
            case 0:
                return (Bitmap) this.value;
            default:
                return new BitmapDrawable((Resources) this.value, (Bitmap) ((Resource) this.pool).get());
        }
    }

    @Override
    public final void initialize() {
        // Variant 0 asks the bitmap to prepare for drawing. Variant 1 forwards only when the
        // wrapped resource is itself Initializable and otherwise does nothing.
        switch (this.variant) {
            case 0:
                ((Bitmap) this.value).prepareToDraw();
                return;
            default:
                Resource task = (Resource) this.pool;
                if (task instanceof Initializable) {
                    ((Initializable) task).initialize();
                    return;
                }
                return;
        }
    }

    /**
     * Variant 1 constructor: a null Resources or a null wrapped resource throws through
     * Preconditions.
     */
    public BitmapOrDrawableResource(Resources resources, Resource task) {
        this.variant = 1;
        com.bumptech.glide.util.Preconditions.checkNotNull(resources, "Argument must not be null");
        this.value = resources;
        com.bumptech.glide.util.Preconditions.checkNotNull(task, "Argument must not be null");
        this.pool = task;
    }
}
