package app.core;

import android.view.Window;
import android.view.WindowInsetsController;

/**
 * Immersive-mode calls of API 30+, for windows that hide the system bars. Callers check the API
 * level first.
 */
public final class WindowHelper {
    private WindowHelper() {
    }

    /** Lets the content draw behind the system bars, as the pre-30 LAYOUT_* flags do. */
    public static void prepareForImmersive(Window window) {
        window.setDecorFitsSystemWindows(false);
    }

    /** Hidden bars come back on a swipe and hide again by themselves. */
    public static void configureBarsBehavior(WindowInsetsController controller) {
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    public static void applySystemBarsBehavior(WindowInsetsController controller) {
        configureBarsBehavior(controller);
    }
}
