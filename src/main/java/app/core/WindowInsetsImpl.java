package app.core;

import android.view.WindowInsets;

import androidx.core.view.WindowInsetsCompat;

/**
 * The insets with display cutout access that the consumed insets build on.
 */
public class WindowInsetsImpl extends CutoutWindowInsets {
    public WindowInsetsImpl(WindowInsetsCompat host, WindowInsets insets) {
        super(host, insets);
    }
}
