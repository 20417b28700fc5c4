package app.core;

import okio.ByteString;

/** Base64 alphabet as raw bytes; the URL-safe alphabet is encoded but not kept. */
public abstract class Base64Alphabet {
    public static final byte[] BASE64_ALPHABET;

    static {
        // Reading this static field makes ByteString initialize before the calls below.
        ByteString ignored = ByteString.EMPTY;
        // Byte i is the character for the 6-bit value i; 0 maps to 'A' and 62 to '+'.
        BASE64_ALPHABET = ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").toByteArray();
        ByteString.encodeUtf8("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}
