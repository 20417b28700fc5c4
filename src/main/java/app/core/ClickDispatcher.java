package app.core;

import android.content.Intent;
import android.view.View;

import com.pribenia.flix.PayPalWebCheckoutActivity;
import com.pribenia.flix.PaymentActivity;
import com.pribenia.flix.Premium4UnifiedActivity;

/**
 * One click listener class for several screens, chosen by mode: 1 hands a team search option's name
 * to the favourite-team action, 12 opens the PayPal checkout of a payment card, 16 opens a home shelf
 * item, 18 hands a retro game card's game to its adapter's callback. Mode 5 (a scheduled game's
 * card) has no branch: nothing says what that click does.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object arg;

    public ClickDispatcher(int mode, Object target, Object arg) {
        this.mode = mode;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 1:
                ((kotlin.jvm.functions.Function1<String, ?>) target).invoke((String) arg);
                return;
            case 12: {
                PaymentSession session = (PaymentSession) target;
                PaymentActivity activity = (PaymentActivity) arg;
                // Only a PayPal payment (gateway 3) with its approval URL has a checkout to open.
                if (session.gateway == 3 && session.approveUrl != null && !kotlin.text.StringsKt.isBlank(session.approveUrl)) {
                    Intent intent = new Intent(activity, PayPalWebCheckoutActivity.class);
                    intent.putExtra("checkout_url", session.approveUrl);
                    intent.putExtra("payment_id", session.paymentId);
                    // The checkout's result returns to the payment screen with request code 9001.
                    activity.startActivityForResult(intent, 9001);
                }
                return;
            }
            case 16:
                ((Premium4UnifiedActivity) arg).openHomeItem((HomeItem) target);
                return;
            case 18:
                ((com.pribenia.flix.RetroGamesRecyclerAdapter) target).listener.onGameClick((RetroHomeGameItem) arg);
                return;
            // Any other mode, 5 included, does nothing.
            default:
                return;
        }
    }
}
