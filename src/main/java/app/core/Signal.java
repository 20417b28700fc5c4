package app.core;

/** Data-class hashCode and toString steps (same as StringUtils) under the names some callers use. */
public final class Signal {
    private Signal() {
    }

    /**
     * All four hash names run the same step, so mixing them across one class's fields gives the
     * same hash.
     */
    public static int combine(int hash, int factor, Object value) {
        return StringUtils.mixHash(hash, factor, value);
    }

    public static int combineHash(int hash, int factor, Object value) {
        return StringUtils.mixHash(hash, factor, value);
    }

    public static int mixHash(int hash, int factor, Object value) {
        return StringUtils.mixHash(hash, factor, value);
    }

    public static int hashAppend(int hash, int factor, Object value) {
        return StringUtils.mixHash(hash, factor, value);
    }

    /**
     * Four names for one call, all returning closeString's result.
     */
    public static String appendAndClose(StringBuilder sb, Object value, String suffix) {
        return StringUtils.closeString(sb, value, suffix);
    }

    public static String appendAndBuild(StringBuilder sb, Object value, String suffix) {
        return StringUtils.closeString(sb, value, suffix);
    }

    public static String appendLast(StringBuilder sb, Object value, String suffix) {
        return StringUtils.closeString(sb, value, suffix);
    }

    public static String buildString(StringBuilder sb, Object value, String suffix) {
        return StringUtils.closeString(sb, value, suffix);
    }

    public static String appendNumber(int value, String prefix) {
        // e.g. appendNumber(3, "Page ") returns "Page 3".
        return prefix + value;
    }

    public static String joinNumbers(int first, int second, String prefix, String middle) {
        return StringUtils.concat(first, second, prefix, middle);
    }
}
