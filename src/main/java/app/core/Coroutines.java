package app.core;

import androidx.core.util.Preconditions;

/** Argument checks the compiled code calls under this name. */
public final class Coroutines {
    private Coroutines() {
    }

    /** Kotlin's AbstractList.checkRangeIndexes. */
    public static void checkRangeIndexes(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }

    public static void checkNotNull(String message, Object value) {
        Preconditions.checkNotNull(value, message);
    }

    public static void checkNotNullWithMessage(String message, Object value) {
        Preconditions.checkNotNull(value, message);
    }
}
