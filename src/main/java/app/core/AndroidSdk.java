/*
 * Reads the Android SDK level once by reflection and leaves sdkVersion null when run off Android
 * or when the lookup fails.
 */
package app.core;

public abstract class AndroidSdk {
    public static final Integer sdkVersion;

    static {
        Integer value = null;
        Integer sdk = null;
        try {
            Object fieldValue = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            sdk = fieldValue instanceof Integer ? (Integer) fieldValue : null;
        } catch (Throwable ignored) {
        }
        // A zero or negative level counts as unknown and stays null.
        if (sdk != null && sdk > 0) {
            value = sdk;
        }
        sdkVersion = value;
    }
}
