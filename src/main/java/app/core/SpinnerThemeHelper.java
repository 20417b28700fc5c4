/*
 * Sets a ThemedSpinnerAdapter's dropdown theme only when it differs from the current one. The
 * comparison uses Objects.equals, so null themes compare without error.
 */
package app.core;

import android.content.res.Resources;
import android.widget.ThemedSpinnerAdapter;

import java.util.Objects;

// Syncs the spinner adapter's dropdown theme
public abstract class SpinnerThemeHelper {

    public static void syncDropDownTheme(ThemedSpinnerAdapter adapter, Resources.Theme dropDownViewTheme) {
        if (!Objects.equals(adapter.getDropDownViewTheme(), dropDownViewTheme)) {
            adapter.setDropDownViewTheme(dropDownViewTheme);
        }
    }
}
