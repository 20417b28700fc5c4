/*
 * Shows a throwable's message on a NativeGameActivity from inside a Runnable, so the report can be
 * posted or run later. Both mode branches do the same thing.
 */
package app.core;

import com.pribenia.flix.NativeGameActivity;

public final class ErrorReporter implements Runnable {
    public final int mode;
    public final Throwable error;
    public final NativeGameActivity activity;

    public ErrorReporter(NativeGameActivity activity, Throwable error, int mode) {
        this.mode = mode;
        this.error = error;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int selectedMode = this.mode;
        Throwable error = this.error;
        NativeGameActivity activity = this.activity;
        switch (selectedMode) {
            case 0: {
                int ignored = NativeGameActivity.zeroValue;
                // Some throwables carry no message. In that case the simple class name, such as
                // "IllegalStateException", is shown instead, so showError is not given null.
                String message = error.getMessage();
                if (message == null) {
                    message = error.getClass().getSimpleName();
                }
                activity.showError(message);
                return;
            }
            default: {
                int ignored = NativeGameActivity.zeroValue;
                String message = error.getMessage();
                if (message == null) {
                    message = error.getClass().getSimpleName();
                }
                activity.showError(message);
                return;
            }
        }
    }
}
