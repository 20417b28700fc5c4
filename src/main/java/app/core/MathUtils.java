package app.core;

import android.content.res.Resources;

import androidx.core.content.res.FontResourcesParserCompat;

import com.bumptech.glide.util.Executors;
import com.google.common.math.LongMath;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.Executor;

import kotlin.comparisons.ComparisonsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/** Kotlin's coerce and compare helpers as the compiled code calls them, plus a few library shortcuts. */
public final class MathUtils {
    /** Glide's executor that runs callbacks on the thread that finished the load. */
    public static final Executor directExecutor = Executors.directExecutor();
    /** Glide's default callback executor (main thread). */
    public static final Executor callbackExecutor = Executors.mainThreadExecutor();

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private MathUtils() {
    }

    public static int clamp(int value, int min, int max) {
        // Throws IllegalArgumentException when min > max. Examples: clamp(15, 0, 10) = 10 and
        // clamp(-3, 0, 10) = 0.
        return RangesKt.coerceIn(value, min, max);
    }

    public static float clamp(float value, float min, float max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static int clampInt(int value, int min, int max) {
        // Same as clamp; clampFloat and coerceIn below also match it.
        return RangesKt.coerceIn(value, min, max);
    }

    public static float clampFloat(float value, float min, float max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static int coerceIn(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }

    public static int atLeast(int value, int min) {
        // Example: atLeast(-5, 0) = 0.
        return RangesKt.coerceAtLeast(value, min);
    }

    public static long atLeast(long value, long min) {
        return RangesKt.coerceAtLeast(value, min);
    }

    public static long coerceAtLeast(long value, long min) {
        return RangesKt.coerceAtLeast(value, min);
    }

    public static long max(long value, long min) {
        // Despite the name, the second argument is a lower bound: max(3, 7) = 7 and max(9, 7) = 9.
        return RangesKt.coerceAtLeast(value, min);
    }

    public static long atMost(long value, long max) {
        // Example: atMost(90, 60) = 60.
        return RangesKt.coerceAtMost(value, max);
    }

    /** from until to: the ints from, from + 1, ..., to - 1. */
    public static IntRange until(int from, int to) {
        // until(3, 3) is empty, and so is any range whose to is Int.MIN_VALUE.
        return RangesKt.until(from, to);
    }

    public static IntRange rangeUntil(int from, int to) {
        return RangesKt.until(from, to);
    }

    /** compareValues: nulls first, otherwise natural order. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static int compare(Comparable a, Comparable b) {
        // Two nulls compare as 0, and a null sorts before any non-null value.
        return ComparisonsKt.compareValues(a, b);
    }

    public static long saturatedAdd(long a, long b) {
        // Stops at Long.MAX_VALUE or Long.MIN_VALUE instead of wrapping:
        // saturatedAdd(Long.MAX_VALUE, 1) = Long.MAX_VALUE.
        return LongMath.saturatedAdd(a, b);
    }

    public static long copyTo(InputStream in, OutputStream out, int bufferSize) {
        // Returns the number of bytes copied and closes neither stream.
        return ByteStreamsKt.copyTo(in, out, bufferSize);
    }

    /** The certificate sets of a font provider from an array resource. */
    public static List<List<byte[]>> readCertificates(Resources resources, int resId) {
        return FontResourcesParserCompat.readCerts(resources, resId);
    }
}
