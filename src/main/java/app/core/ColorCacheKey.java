package app.core;

import android.content.res.Resources;

import java.util.Objects;

/** Key of the color state list cache: the resources and theme a list was loaded under. */
public final class ColorCacheKey {
    public final Resources resources;
    public final Resources.Theme theme;

    public ColorCacheKey(Resources resources, Resources.Theme theme) {
        this.resources = resources;
        this.theme = theme;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ColorCacheKey that = (ColorCacheKey) o;
        // resources must be non-null or equals throws. theme may be null, and two null themes
        // count as equal.
        return this.resources.equals(that.resources) && Objects.equals(this.theme, that.theme);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal keys hash alike.
        return Objects.hash(this.resources, this.theme);
    }
}
