/*
 * Builds a 128-entry lookup from character code to digit value, covering bases up to 36 and
 * treating letter case alike.
 */
package app.core;

import java.util.Arrays;

public abstract class HexTable {
    public static final byte[] DECODE_TABLE;

    static {
        byte[] table = new byte[128];
        DECODE_TABLE = table;
        // -1 marks every code that is not an ASCII digit or letter.
        Arrays.fill(table, (byte) -1);
        for (int digit = 0; digit < 10; digit++) {
            DECODE_TABLE[digit + 48] = (byte) digit;
        }
        for (int letter = 0; letter < 26; letter++) {
            byte[] decodeTable = DECODE_TABLE;
            byte b = (byte) (letter + 10);
            decodeTable[letter + 65] = b;
            decodeTable[letter + 97] = b;
        }
    }
}
