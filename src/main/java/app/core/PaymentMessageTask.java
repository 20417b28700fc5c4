/*
 * Runnable that shows a status text on a payment screen. Each run checks that the activity is
 * neither finishing nor destroyed, then writes PaymentActivity.getStatusMessage of the message
 * into the session's statusView. Modes 0 and 1 behave the same and skip blank messages, while mode
 * 2 writes blank messages too. It touches a TextView, so it has to run on the main thread.
 */
package app.core;

import android.widget.TextView;

import com.pribenia.flix.PaymentActivity;

public final class PaymentMessageTask implements Runnable {
    public final int mode;
    public final PaymentActivity activity;
    public final String message;
    /**
     * statusView is read from this session at run time, so a view set or cleared after the task
     * was created is the one used.
     */
    public final PaymentSession holder;

    @Override
    public final void run() {
        PaymentActivity activity = this.activity;
        PaymentSession holder = this.holder;
        String message = this.message;
        switch (mode) {
            case 0:
                int i = PaymentActivity.ZERO;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    String str = message;
                    TextView statusView;
                    // Writes only when the message is not blank and the holder
                    // still has a status view. With a null statusView nothing is shown.
                    if (!kotlin.text.StringsKt.isBlank(str) && (statusView = holder.statusView) != null) {
                        statusView.setText(PaymentActivity.getStatusMessage(str));
                        break;
                    }
                }
                break;
            case 1:
                int i2 = PaymentActivity.ZERO;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    String str2 = message;
                    TextView statusView;
                    if (!kotlin.text.StringsKt.isBlank(str2) && (statusView = holder.statusView) != null) {
                        statusView.setText(PaymentActivity.getStatusMessage(str2));
                        break;
                    }
                }
                break;
            default:
                int i3 = PaymentActivity.ZERO;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    TextView textView = holder.statusView;
                    if (textView != null) {
                        textView.setText(PaymentActivity.getStatusMessage(message));
                        break;
                    }
                }
                break;
        }
    }

    /**
     * The three-argument form always uses mode 2 and takes the session before the message.
     */
    public PaymentMessageTask(PaymentActivity paymentActivity, PaymentSession paymentSession, String str) {
        this.mode = 2;
        this.activity = paymentActivity;
        this.holder = paymentSession;
        this.message = str;
    }

    /**
     * The four-argument form takes the message before the session and lets the caller pick the
     * mode.
     */
    public PaymentMessageTask(PaymentActivity paymentActivity, String str, PaymentSession paymentSession, int i) {
        this.mode = i;
        this.activity = paymentActivity;
        this.message = str;
        this.holder = paymentSession;
    }
}
