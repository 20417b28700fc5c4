package app.core;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * A cached color state list with the configuration and theme hash it was loaded under; 0 stands
 * for no theme.
 */
public final class ColorCacheEntry {
    public final ColorStateList value;
    public final Configuration configuration;
    public final int themeHash;

    public ColorCacheEntry(ColorStateList value, Configuration configuration, Resources.Theme theme) {
        this.value = value;
        this.configuration = configuration;
        // Only the theme's hash is kept, not the theme itself. A null theme and a theme hashing to
        // 0 look the same.
        this.themeHash = theme == null ? 0 : theme.hashCode();
    }
}
