package app.core;

import com.pribenia.flix.PixActivity;

import java.util.Locale;

/**
 * The PIX screen's payment window: counts timeoutSeconds down once a second on txtTimer; at zero
 * the payment has expired and polling stops.
 */
public final class PixCountdownTask implements Runnable {
    public final PixActivity activity;
    public final int mode;

    public PixCountdownTask(PixActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        PixActivity activity = this.activity;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Clamping makes a negative timeoutSeconds show 00:00 and expire at once.
        int seconds = Math.max(0, activity.timeoutSeconds);
        activity.timerText.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
        if (seconds == 0) {
            // Clearing polling stops PixStatusTask at its next run. This task is not posted again.
            activity.polling = false;
            activity.statusText.setText("Pagamento expirado. Volte e gere novamente.");
            return;
        }
        // For example, 61 shows 01:01, then 60 is stored for the next tick.
        activity.timeoutSeconds = seconds - 1;
        activity.handler.postDelayed(this, 1000L);
    }
}
