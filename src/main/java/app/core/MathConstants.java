/*
 * Holds an int constant set to 0 in a static initializer. The initializer also builds a BigInteger
 * from a hex string and computes two logarithms.
 */
package app.core;

import java.math.BigInteger;

public abstract class MathConstants {
    public static final int zero;

    static {
        zero = 0;
        new BigInteger("16a09e667f3bcc908b2fb1366ea957d3e3adec17512775099da2f590b0667322a", 16);
        Math.log(10.0);
        Math.log(2.0);
    }
}
