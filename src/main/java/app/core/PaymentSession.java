package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * One plan card of the payment screen and the payment made for it (built by PlansRenderTask, where
 * it was called PlanCard). The views are set by PlansRenderTask; the payment fields by TaskRunnable case 4
 * and the payment screen's polling.
 */
public final class PaymentSession {
    public final JSONObject plan;
    /**
     * These are empty strings, not null, until set. The tasks test paymentId with isBlank.
     */
    public String mac = "";
    public int planDays;
    public double amount;
    public String planName = "";
    public String paymentId = "";
    public int gateway = -1;
    public String approveUrl;
    public boolean confirmed;
    public int pollCount;
    public boolean expired;
    /**
     * 300 s is the 5-minute window that PaymentStatusTask mode 0 counts down.
     */
    public int remainingSeconds = 300;
    public int attempts;
    /**
     * Once finished is set, this card drops out of both the countdown and the polling.
     */
    public boolean finished;

    public TextView title;
    public TextView statusView;
    public TextView timerView;
    public ImageView qrView;
    /** The spinner over the QR frame, shown until a code arrives. */
    public View panel;
    public TextView price;
    public TextView days;
    public TextView button;
    public View hintView;
    public View card;

    public PaymentSession(JSONObject plan) {
        this.plan = plan;
    }
}
