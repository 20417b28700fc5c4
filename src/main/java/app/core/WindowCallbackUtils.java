package app.core;

import android.view.Window;

/** Encaminha mudanças de captura do ponteiro ao Window.Callback. */
public abstract class WindowCallbackUtils {

    /**
     * Passes the pointer capture change straight to the callback.
     */
    public static void notifyPointerCaptureChanged(Window.Callback callback, boolean hasCapture) {
        callback.onPointerCaptureChanged(hasCapture);
    }
}
