/*
 * Immutable label with start and end positions and a priority; the three-argument constructor sets
 * priority to -1, and both constructors store widthPx as end.
 */
package app.core;

public final class RangeSpan {
    public final String label;
    public final int start;
    public final int end;

    public final int priority;

    public RangeSpan(String label, int start, int widthPx) {
        this.label = label;
        this.start = start;
        this.end = widthPx;
        this.priority = -1;
    }

    public RangeSpan(String label, int start, int widthPx, int priority) {
        this.label = label;
        this.start = start;
        this.end = widthPx;
        this.priority = priority;
    }
}
