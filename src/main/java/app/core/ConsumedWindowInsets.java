/*
 * Window insets implementation whose applyToView does nothing; it also holds a shared
 * WindowInsetsCompat wrapping the platform's consumed insets, built once in the static
 * initializer.
 */
package app.core;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.WindowInsetsCompat;

public final class ConsumedWindowInsets extends WindowInsetsImpl {
    /** Insets já consumidos. */
    public static final WindowInsetsCompat CONSUMED;

    public ConsumedWindowInsets(WindowInsetsCompat consumer, WindowInsets windowInsets) {
        super(consumer, windowInsets);
    }

    @Override
    public final void applyToView(View view) {
    }

    static {
        CONSUMED = WindowInsetsCompat.toWindowInsetsCompat(WindowInsets.CONSUMED, null);
    }
}
