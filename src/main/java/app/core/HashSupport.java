package app.core;

/** Hash smearing for the chained hash tables of RandomUtils (as guava's Hashing.smearedHash). */
public final class HashSupport {
    private HashSupport() {
    }

    /** Spreads the key's hashCode over all bits; a null key hashes as 0. */
    public static int smearHash(Object key) {
        int hashCode = key == null ? 0 : key.hashCode();
        // Multiply, rotate, multiply: keys whose hash codes differ only in high bits still land in
        // different buckets.
        return 0x1b873593 * Integer.rotateLeft(hashCode * 0xcc9e2d51, 15);
    }
}
