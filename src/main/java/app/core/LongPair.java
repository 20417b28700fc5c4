/*
 * Mutable holder for two long values, with no behaviour of its own.
 */
package app.core;

public final class LongPair {
    public long first;
    public long second;
}
