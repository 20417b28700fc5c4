/*
 * Returns the given Bundle itself, without copying, null included.
 */
package app.core;

import android.os.Bundle;

public abstract class BundleUtils {
    public static Bundle identity(Bundle bundle) {
        return bundle;
    }
}
