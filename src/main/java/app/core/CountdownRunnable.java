/*
 * Self-rescheduling countdown for a dialog. Each run shows the whole seconds left until the
 * deadline. At zero it dismisses the dialog and invokes the state's callback, if there is one;
 * otherwise it posts itself on the handler again after 500 ms.
 */
package app.core;

import android.app.Dialog;
import android.os.Handler;
import android.widget.TextView;

public final class CountdownRunnable implements Runnable {
    /**
     * Absolute wall-clock time in milliseconds, compared against System.currentTimeMillis().
     */
    public final long deadline;
    public final TextView countdownText;
    public final Dialog dialog;
    public final DialogState state;
    public final Handler handler;

    public CountdownRunnable(long j, TextView textView, Dialog dialog, DialogState dialogState, Handler handler) {
        this.deadline = j;
        this.countdownText = textView;
        this.dialog = dialog;
        this.state = dialogState;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // Long division truncates and negatives clamp to 0. With 2,700 ms left the label shows 2s.
        // A deadline already passed by 500 ms gives 0 and closes the dialog.
        long max = MathUtils.max((this.deadline - System.currentTimeMillis()) / ((long) 1000), 0);
        StringBuilder sb = new StringBuilder("Fecha automaticamente em ");
        sb.append(max);
        sb.append("s");
        this.countdownText.setText(sb.toString());
        if (max <= 0) {
            // A failing dismiss is swallowed so that the callback still runs.
            try {
                this.dialog.dismiss();
            } catch (Exception unused) {
            }
            kotlin.jvm.functions.Function0 callback = this.state.callback;
            if (callback != null) {
                callback.invoke();
                return;
            }
            return;
        }
        // Re-checking every half second keeps the label within half a second of the true remaining
        // time.
        this.handler.postDelayed(this, 500);
    }
}
