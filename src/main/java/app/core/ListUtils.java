package app.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.IntRange;

/** Kotlin list builders and thread() as the compiled code calls them. */
public final class ListUtils {
    /** Marker of a removed entry in the sparse int maps. */
    public static final Object REMOVED = new Object();

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private ListUtils() {
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    @SafeVarargs
    public static <T> List<T> asList(T... elements) {
        // A fixed-size list backed by the array: set writes through to it, while add and remove
        // throw.
        return ArraysKt.asList(elements);
    }

    @SafeVarargs
    public static <T> ArrayList<T> arrayListOf(T... elements) {
        // A new mutable ArrayList; no arguments give an empty one.
        return CollectionsKt.arrayListOf(elements);
    }

    public static <T> List<T> singletonList(T element) {
        // Immutable with size 1: set, add and remove throw.
        return Collections.singletonList(element);
    }

    public static int lastIndex(List<?> list) {
        // An empty list gives -1.
        return list.size() - 1;
    }

    /** 0 until size. */
    public static IntRange indices(Collection<?> collection) {
        // An empty collection gives 0..-1, a range with no elements.
        return CollectionsKt.getIndices(collection);
    }

    /** The read-only list of a buildList builder. */
    public static <E> List<E> build(List<E> builder) {
        // The builder must come from buildList; it is read-only after this call.
        return CollectionsKt.build(builder);
    }

    public static void throwIndexOverflow() {
        // Kotlin's indexed collection functions throw this when an index passes Int.MAX_VALUE.
        throw new ArithmeticException("Index overflow has happened.");
    }

    /**
     * kotlin.concurrent.thread with its defaults: bit 0 of mask = default start (true), 1 = isDaemon (false),
     * 3 = name (null), 4 = priority (-1).
     */
    public static Thread launch(boolean start, boolean isDaemon, String name, int priority, Function0<Unit> block, int mask) {
        // The context class loader argument is always null, whatever bit 2 (4) of the mask says. A
        // priority of -1 leaves the thread's own priority, because only values above 0 are
        // applied.
        return ThreadsKt.thread((mask & 1) != 0 || start, (mask & 2) == 0 && isDaemon, null,
                (mask & 8) != 0 ? null : name, (mask & 16) != 0 ? -1 : priority, block);
    }

    public static Thread runThread(boolean start, boolean isDaemon, String name, int priority, Function0<Unit> block, int mask) {
        // Identical to launch and takes the same mask.
        return launch(start, isDaemon, name, priority, block, mask);
    }

    /** thread { block } with all defaults. */
    public static Thread runAsync(Function0<Unit> block) {
        // Mask 31 selects every default, so the arguments passed are ignored: the thread is
        // started, not a daemon, unnamed and at its inherited priority.
        return launch(true, false, null, -1, block, 31);
    }

    /** Sets the media class loader on a bundle that came across processes. */
    public static void ensureClassLoader(Bundle bundle) {
        MediaSessionCompat.ensureClassLoader(bundle);
    }

    public static void prepareBundle(Bundle bundle) {
        MediaSessionCompat.ensureClassLoader(bundle);
    }

    /**
     * A drawable as a bitmap resource (Glide's drawable-to-bitmap conversion): a BitmapDrawable's own
     * bitmap, never recycled; any other still drawable drawn at width x height into a bitmap of pool,
     * which takes it back when the resource is recycled; an animated one gives null.
     */
    public static Resource<Bitmap> toBitmapResource(final BitmapPoolHolder pool, Drawable drawable, int width, int height) {
        // For state or level drawables this is the drawable shown now, and the conversion works on
        // that.
        Drawable current = drawable.getCurrent();
        if (current instanceof BitmapDrawable) {
            // The no-op put means recycling this resource never hands the drawable's bitmap to the
            // pool.
            return BitmapResource.obtain(((BitmapDrawable) current).getBitmap(), new BitmapPoolAdapter() {
                @Override
                public void put(Bitmap kept) {
                    // The drawable still owns and draws this bitmap.
                }
            });
        }
        // An animated drawable gives null rather than one frozen frame.
        if (current instanceof Animatable) {
            return null;
        }
        // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, which means the intrinsic size. Example: 200
        // x MIN_VALUE with an intrinsic height of 120 gives 200 x 120.
        int w = width == Integer.MIN_VALUE ? current.getIntrinsicWidth() : width;
        int h = height == Integer.MIN_VALUE ? current.getIntrinsicHeight() : height;
        // Drawables with no intrinsic size report -1, so they give null and no bitmap is taken
        // from the pool.
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = pool.obtainDirtyBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This leaves the drawable's bounds at w x h after the call.
        current.setBounds(0, 0, w, h);
        current.draw(canvas);
        // Detaches the bitmap so the canvas keeps no reference to it.
        canvas.setBitmap(null);
        return BitmapResource.obtain(bitmap, new BitmapPoolAdapter() {
            @Override
            public void put(Bitmap recycled) {
                // The pooled bitmap goes back to the pool only when the resource is recycled.
                pool.release(recycled);
            }
        });
    }
}
