package app.core;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    public final InsetsCallback listener;
    public final View view;
    public CompatInsets lastInsets;

    public WindowInsetsListener(View view, InsetsCallback listener) {
        this.view = view;
        this.listener = listener;
        this.lastInsets = null;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        // Wraps the platform insets once; the same wrapper is compared, stored and passed on.
        CompatInsets compatInsets = CompatInsets.wrap(insets, v);
        InsetsCallback listener = this.listener;

        if (Build.VERSION.SDK_INT < 30) {
            InsetsTracker.track(insets, this.view);
            // Below API 30, insets equal to the last dispatched ones go straight to the
            // callback without being stored again.
            if (compatInsets.equals(this.lastInsets)) {
                return listener
                        .onApplyInsets(v, compatInsets)
                        .toWindowInsets();
            }
        }

        // Stored before the callback so a repeat below API 30 takes the short path above.
        this.lastInsets = compatInsets;
        CompatInsets resultInsets = listener.onApplyInsets(v, compatInsets);

        if (Build.VERSION.SDK_INT >= 30) {
            return resultInsets.toWindowInsets();
        }

        // Reached only below API 30, and only for insets that differ from the last ones.
        InsetsDispatcher.dispatchInsets(v);
        return resultInsets.toWindowInsets();
    }
}
