package app.core;

import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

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

    private ListUtils() {
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    @SafeVarargs
    public static <T> List<T> asList(T... elements) {
        return ArraysKt.asList(elements);
    }

    @SafeVarargs
    public static <T> ArrayList<T> arrayListOf(T... elements) {
        return CollectionsKt.arrayListOf(elements);
    }

    public static <T> List<T> singletonList(T element) {
        return Collections.singletonList(element);
    }

    public static int lastIndex(List<?> list) {
        return list.size() - 1;
    }

    /** 0 until size. */
    public static IntRange indices(Collection<?> collection) {
        return CollectionsKt.getIndices(collection);
    }

    /** The read-only list of a buildList builder. */
    public static <E> List<E> build(List<E> builder) {
        return CollectionsKt.build(builder);
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    /**
     * kotlin.concurrent.thread with its defaults: bit 0 of mask = default start (true), 1 = isDaemon (false),
     * 3 = name (null), 4 = priority (-1).
     */
    public static Thread launch(boolean start, boolean isDaemon, String name, int priority, Function0<Unit> block, int mask) {
        return ThreadsKt.thread((mask & 1) != 0 || start, (mask & 2) == 0 && isDaemon, null,
                (mask & 8) != 0 ? null : name, (mask & 16) != 0 ? -1 : priority, block);
    }

    public static Thread runThread(boolean start, boolean isDaemon, String name, int priority, Function0<Unit> block, int mask) {
        return launch(start, isDaemon, name, priority, block, mask);
    }

    /** thread { block } with all defaults. */
    public static Thread runAsync(Function0<Unit> block) {
        return launch(true, false, null, -1, block, 31);
    }

    /** Sets the media class loader on a bundle that came across processes. */
    public static void ensureClassLoader(Bundle bundle) {
        MediaSessionCompat.ensureClassLoader(bundle);
    }

    public static void prepareBundle(Bundle bundle) {
        MediaSessionCompat.ensureClassLoader(bundle);
    }
}
