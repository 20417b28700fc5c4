/*
 * Adapts the platform insets callback to an androidx OnApplyWindowInsetsListener. Each dispatch is
 * wrapped as WindowInsetsCompat, passed to the wrapped listener, and the listener's result is
 * converted back. Below API 30 it also forwards the raw insets to any insets animation callback
 * tagged on the view. It keeps the last insets, so an equal repeat skips recording them and skips
 * the insets re-request. lastInsets is the only mutable state, and it starts as null, so the first
 * dispatch never takes the repeat path.
 */
package app.core;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    public final OnApplyWindowInsetsListener listener;
    public final View view;
    public WindowInsetsCompat lastInsets;

    public WindowInsetsListener(View view, OnApplyWindowInsetsListener listener) {
        this.view = view;
        this.listener = listener;
        this.lastInsets = null;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        WindowInsetsCompat compatInsets = WindowInsetsCompat.toWindowInsetsCompat(insets, v);
        OnApplyWindowInsetsListener listener = this.listener;

        if (Build.VERSION.SDK_INT < 30) {
            // An insets animation callback stored on the view sees the platform insets first.
            View.OnApplyWindowInsetsListener insetsAnimationCallback = (View.OnApplyWindowInsetsListener) this.view.getTag(androidx.core.R.id.tag_window_insets_animation_callback);
            if (insetsAnimationCallback != null) {
                insetsAnimationCallback.onApplyWindowInsets(this.view, insets);
            }
            // Below API 30, insets equal to the last dispatched ones go straight to the
            // callback without being stored again.
            if (compatInsets.equals(this.lastInsets)) {
                return listener
                        .onApplyWindowInsets(v, compatInsets)
                        .toWindowInsets();
            }
        }

        // The insets are recorded before the listener runs, so a later equal dispatch below API 30
        // takes the early return above.
        this.lastInsets = compatInsets;
        WindowInsetsCompat resultInsets = listener.onApplyWindowInsets(v, compatInsets);

        if (Build.VERSION.SDK_INT >= 30) {
            return resultInsets.toWindowInsets();
        }

        // Below API 30 a fresh insets pass is requested after each new dispatch. When the same
        // insets come back, the equality check above returns without requesting again, which stops
        // the cycle.
        ViewCompat.requestApplyInsets(v);
        return resultInsets.toWindowInsets();
    }
}
