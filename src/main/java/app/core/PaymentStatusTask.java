package app.core;

import com.pribenia.flix.PaymentActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The payment screen's repeating steps, posted once by PlansRenderTask and re-posted by themselves
 * while the activity's flag is set: mode 0 counts down each card's 5-minute window once a second
 * (an expired card stops waiting), mode 1 polls every open payment every 5 seconds on its own
 * thread (PaymentUiTask 7).
 */
public final class PaymentStatusTask implements Runnable {
    public final PaymentActivity activity;
    public final int mode;

    public PaymentStatusTask(PaymentActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        PaymentActivity activity = this.activity;
        // The task runs only while activity.destroyed is true and the activity is alive. Otherwise
        // it returns without re-posting, which ends the loop.
        if (!activity.destroyed || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // This works on a copy, so pendingPayments can change while it is walked.
        ArrayList<PaymentSession> sessions = new ArrayList<>(activity.pendingPayments);
        switch (mode) {
            case 0:
                for (PaymentSession session : sessions) {
                    // The window only runs once the payment exists.
                    if (session.finished || session.expired || kotlin.text.StringsKt.isBlank(session.paymentId)) {
                        continue;
                    }
                    // The count never goes below 0. From 300 it reaches 0 after 300 ticks, about 5
                    // minutes.
                    session.remainingSeconds = Math.max(0, session.remainingSeconds - 1);
                    if (session.timerView != null) {
                        // Minutes and seconds take two digits each, so 125 s shows as 02:05.
                        session.timerView.setText(String.format(Locale.US, "%02d:%02d",
                                session.remainingSeconds / 60, session.remainingSeconds % 60));
                    }
                    if (session.remainingSeconds == 0) {
                        session.expired = true;
                        session.finished = true;
                        if (session.statusView != null) {
                            session.statusView.setText("Pagamento expirado. Volte e gere novamente.");
                        }
                    }
                }
                // The task re-posts every second, even when no card is counting.
                activity.mainHandler.postDelayed(this, 1000L);
                return;
            default:
                for (PaymentSession session : sessions) {
                    // Each open payment gets a new thread every round. A slow check can overlap
                    // the next round's.
                    if (!session.finished && !kotlin.text.StringsKt.isBlank(session.paymentId)) {
                        new Thread(new PaymentUiTask(activity, session, 7)).start();
                    }
                }
                activity.mainHandler.postDelayed(this, 5000L);
                return;
        }
    }
}
