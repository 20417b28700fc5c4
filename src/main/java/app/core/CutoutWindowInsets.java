/*
 * Wraps platform WindowInsets so the display cutout can be read and consumed through the compat
 * types. equals compares both the wrapped insets and the cutout field, while hashCode uses the
 * insets alone; this stays consistent because equal objects always share equal insets.
 */
package app.core;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import androidx.core.view.WindowInsetsCompat;

import java.util.Objects;

public class CutoutWindowInsets extends WindowInsetsBase {
    public CutoutWindowInsets(WindowInsetsCompat windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
    }

    @Override
    public WindowInsetsCompat consumeCutout() {
        // Passing a null view rewraps the new insets without attaching them to any view.
        return WindowInsetsCompat.toWindowInsetsCompat(this.insets.consumeDisplayCutout(), null);
    }

    @Override
    public DisplayCutoutCompat getCutout() {
        DisplayCutout displayCutout = this.insets.getDisplayCutout();
        // The platform returns null when there is no cutout, and that null is passed on instead of
        // being wrapped.
        return displayCutout == null ? null : new DisplayCutoutCompat(displayCutout);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof CutoutWindowInsets) {
            CutoutWindowInsets cutoutWindowInsets = (CutoutWindowInsets) obj;
            if (Objects.equals(this.insets, cutoutWindowInsets.insets) && Objects.equals(this.cutout, cutoutWindowInsets.cutout)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.insets.hashCode();
    }
}
