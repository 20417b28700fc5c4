/*
 * Immutable value holding four counts: live items, VOD items and their two category counts.
 * Equality compares all four fields, and hashCode folds them in field order with multiplier 31.
 */
package app.core;

public final class M3uFallbackResult {
    public final int liveCatCount;
    public final int liveCount;
    public final int vodCatCount;
    public final int vodCount;

    /**
     * Arguments arrive as liveCount, vodCount, liveCatCount, vodCatCount, which differs from the
     * field declaration order.
     */
    public M3uFallbackResult(int i, int i2, int i3, int i4) {
        this.liveCount = i;
        this.vodCount = i2;
        this.liveCatCount = i3;
        this.vodCatCount = i4;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof M3uFallbackResult)) {
            return false;
        }
        M3uFallbackResult m3uFallbackResult = (M3uFallbackResult) obj;
        return this.liveCount == m3uFallbackResult.liveCount && this.vodCount == m3uFallbackResult.vodCount && this.liveCatCount == m3uFallbackResult.liveCatCount && this.vodCatCount == m3uFallbackResult.vodCatCount;
    }

    public final int hashCode() {
        // Example: counts (1, 2, 3, 4) give ((1*31+2)*31+3)*31+4 = 31810; large counts wrap on int
        // overflow.
        return ((this.liveCount * 31 + this.vodCount) * 31 + this.liveCatCount) * 31 + this.vodCatCount;
    }

    public final String toString() {
        return "M3UFallbackResult(liveCount=" + this.liveCount + ", vodCount=" + this.vodCount + ", liveCatCount=" + this.liveCatCount + ", vodCatCount=" + this.vodCatCount + ")";
    }
}
