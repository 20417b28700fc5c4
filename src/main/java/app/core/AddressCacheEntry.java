/*
 * Holds a list of addresses together with the time it was saved; two entries are equal only when
 * both the lists (compared with a null-tolerant check) and the timestamps match.
 */
package app.core;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * Entrada de cache de endereços com o instante em que foi salva.
 */
public final class AddressCacheEntry {

    public final List addresses;
    public final long savedAt;

    public AddressCacheEntry(List addresses, long savedAt) {
        this.addresses = addresses;
        this.savedAt = savedAt;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AddressCacheEntry)) return false;
        AddressCacheEntry that = (AddressCacheEntry) o;
        if (!Intrinsics.areEqual(this.addresses, that.addresses)) return false;
        if (this.savedAt != that.savedAt) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int result = this.addresses.hashCode();
        long l = this.savedAt;
        // Folds the 64-bit timestamp into 32 bits by XORing its high and low halves; e.g. savedAt
        // 2^32+1 gives 1 ^ 1 = 0 for that part.
        return result * 31 + (int) (l ^ (l >>> 32));
    }

    @Override
    public final String toString() {
        return "CacheEntry(addresses=" + this.addresses + ", savedAt=" + this.savedAt + ")";
    }
}
