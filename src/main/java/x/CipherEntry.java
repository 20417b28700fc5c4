package x;

import java.util.LinkedHashMap;

/** A TLS cipher suite by its Java name, shared through byJavaName (AppHelpers.getCipherSuite / cacheSuite). */
public final class CipherEntry {
    /**
     * A static map shared by all callers; it keeps insertion order.
     */
    public static final LinkedHashMap<String, CipherEntry> byJavaName = new LinkedHashMap<>();

    public final String javaName;

    public CipherEntry(String javaName) {
        this.javaName = javaName;
    }

    @Override
    public String toString() {
        return javaName;
    }
}
