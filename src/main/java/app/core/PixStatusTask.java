package app.core;

import com.pribenia.flix.PixActivity;

/**
 * Polls the PIX screen's payment: while polling is on, runs one check (PixUiTask 3) on its own
 * thread every 5 seconds.
 */
public final class PixStatusTask implements Runnable {
    public final PixActivity activity;
    public final int mode;

    public PixStatusTask(PixActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        PixActivity activity = this.activity;
        if (!activity.polling || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Each check gets its own thread. The next one starts 5 s later whether or not this one
        // has finished.
        new Thread(new PixUiTask(activity, 3)).start();
        activity.handler.postDelayed(this, 5000L);
    }
}
