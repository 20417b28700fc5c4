package app.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * The field meanings depend on the variant. Variant 0 holds a Bitmap and a BitmapPoolHolder.
 * Variant 1 holds Resources and a wrapped Task, and delegates size, recycle and initialize to that
 * Task.
 */
public final class BitmapOrDrawableResource implements Task, Initializable {
    public final int variant;
    public final Object value;
    public final Object pool;

    public BitmapOrDrawableResource(Bitmap bitmap, BitmapPoolHolder bitmapPoolHolder) {
        this.variant = 0;
        DrawableUtils.requireNonNull("Bitmap must not be null", bitmap);
        this.value = bitmap;
        DrawableUtils.requireNonNull("BitmapPool must not be null", bitmapPoolHolder);
        this.pool = bitmapPoolHolder;
    }

    public static BitmapOrDrawableResource obtain(Bitmap bitmap, BitmapPoolHolder bitmapPoolHolder) {
        // A null bitmap yields null rather than a resource.
        if (bitmap == null) {
            return null;
        }
        return new BitmapOrDrawableResource(bitmap, bitmapPoolHolder);
    }

    @Override
    public final int getSize() {
        switch (this.variant) {
            case 0:
                return HashUtil.sizeOf((Bitmap) this.value);
            default:
                return ((Task) this.pool).getSize();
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
        switch (this.variant) {
            case 0:
                ((BitmapPoolHolder) this.pool).put((Bitmap) this.value);
                return;
            default:
                ((Task) this.pool).recycle();
                return;
        }
    }

    @Override
    public final Object get() {
        switch (this.variant) {
            case 0:
                return (Bitmap) this.value;
            default:
                // Builds a new BitmapDrawable on every call, all sharing the wrapped bitmap.
                return new BitmapDrawable((Resources) this.value, (Bitmap) ((Task) this.pool).get());
        }
    }

    @Override
    public final void initialize() {
        switch (this.variant) {
            case 0:
                ((Bitmap) this.value).prepareToDraw();
                return;
            default:
                Task task = (Task) this.pool;
                if (task instanceof Initializable) {
                    ((Initializable) task).initialize();
                    return;
                }
                return;
        }
    }

    public BitmapOrDrawableResource(Resources resources, Task task) {
        this.variant = 1;
        DrawableUtils.requireNonNull("Argument must not be null", resources);
        this.value = resources;
        DrawableUtils.requireNonNull("Argument must not be null", task);
        this.pool = task;
    }
}
