/*
 * Base for random number sources that derive doubles and bounded ints from two abstract
 * primitives, nextBits and nextRawInt. The static implementation is a RandomProvider below SDK 34
 * and a ThreadLocalRandomSource otherwise.
 */
package app.core;


public abstract class RandomSource {
    public static final kotlin.random.Random.Default defaultRandom = kotlin.random.Random.Default;
    public static final kotlin.random.AbstractPlatformRandom implementation;

    public double nextDouble() {
        // 53 random bits scaled into [0, 1)
        return (((long) nextBits(26) << 27) + nextBits(27)) / 9.007199254740992E15;
    }

    public int nextInt(int max) {
        // A bound of zero or below throws IllegalArgumentException.
        if (max <= 0) {
            String message = kotlin.random.RandomKt.boundsErrorMessage(0, max);
            throw new IllegalArgumentException(message.toString());
        }
        int result;
        if (max <= 0 && max != Integer.MIN_VALUE) {
            do {
                result = nextRawInt();
            } while (result < 0 || result >= max);
            return result;
        }
        // powers of two can take the top bits directly
        if ((-max & max) == max) {
            // For max 8, bits is 3 and nextBits(3) returns 0 to 7.
            int bits = 31 - Integer.numberOfLeadingZeros(max);
            return nextBits(bits);
        }
        // reject values from the incomplete last range to keep the result uniform
        int v;
        do {
            v = nextRawInt() >>> 1;
            result = v % max;
        } while (max - 1 + (v - result) < 0);
        return result;
    }

    public abstract int nextBits(int bitCount);

    public abstract int nextRawInt();

    static {
        Integer sdkInt = android.os.Build.VERSION.SDK_INT;
        implementation = sdkInt != null && sdkInt.intValue() < 34 ? new RandomProvider() : new ThreadLocalRandomSource();
    }
}
