package app.core;

import android.view.View;

/**
 * Posted with a short delay after a PIN dialog is shown, so its input field takes focus once the
 * dialog window is laid out; kind tells the caller (0 and 2 ConfigActivity dialogs, 3 MoviesActivity,
 * 5 SeriesActivity).
 */
public final class DelayedFocusRunnable implements Runnable {
    public final View view;
    public final int kind;

    public DelayedFocusRunnable(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.view.requestFocus();
    }
}
