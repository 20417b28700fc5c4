package app.core;

import java.util.List;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

/** Kotlin array helpers as the compiled code calls them. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    public static Set<Integer> toSet(int[] array) {
        return ArraysKt.toSet(array);
    }

    public static List<Integer> asList(int[] array) {
        return ArraysKt.asList(array);
    }

    @SuppressWarnings("unchecked")
    public static String joinToString(byte[] array, CharSequence separator, Function1 transform) {
        return ArraysKt.joinToString(array, separator, "", "", -1, "...", transform);
    }
}
