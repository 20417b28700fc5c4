/*
 * A Runnable that performs one of several payment-screen actions, chosen by an integer type, so
 * the action can be run later, for example from a handler. run switches on type. Cases 0, 2 and 4
 * call showNotApproved, and cases 1 and 3 and any unlisted value call showApproved. Case 5 shows a
 * success dialog, case 6 turns the panel into a PayPal checkout prompt, case 7 polls the payment
 * with periodic gateway checks, and case 8 resets the panel to a loading state. Every case reads
 * the shared PaymentSession; the only session field it writes is attempts, in case 7.
 */
package app.core;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribenia.flix.PaymentActivity;
import com.pribenia.flix.R;

import java.util.Arrays;
import java.util.Locale;

import kotlin.text.StringsKt;

public final class PaymentUiTask implements Runnable {
    /**
     * Picks the branch in run. Values 0 to 8 have their own case; anything else takes the default,
     * which behaves like 1 and 3.
     */
    public final int type;
    public final PaymentActivity activity;
    /**
     * Session shared with the activity; its views are updated in place, and its attempts counter
     * persists across repeated case-7 runs.
     */
    public final PaymentSession payment;

    public PaymentUiTask(PaymentActivity paymentActivity,
            PaymentSession paymentSession,
            int i) {
        this.type = i;
        this.activity = paymentActivity;
        this.payment = paymentSession;
    }

    @Override
    public final void run() {
        PaymentSession paymentSession = this.payment;
        PaymentActivity paymentActivity = this.activity;
        // Cases 5, 6 and 8 do nothing once the activity is finishing or destroyed. The approve and
        // not-approve cases and case 7 run without that check.
        switch (type) {
            case 0:
                int i = PaymentActivity.ZERO;
                PaymentActivity.showNotApproved(paymentSession);
                return;
            case 1:
                int i2 = PaymentActivity.ZERO;
                paymentActivity.showApproved(paymentSession);
                return;
            case 2:
                int i3 = PaymentActivity.ZERO;
                PaymentActivity.showNotApproved(paymentSession);
                return;
            case 3:
                int i4 = PaymentActivity.ZERO;
                paymentActivity.showApproved(paymentSession);
                return;
            case 4:
                int i5 = PaymentActivity.ZERO;
                PaymentActivity.showNotApproved(paymentSession);
                return;
            case 5:
                int i6 = PaymentActivity.ZERO;
                // Showing a dialog on a finishing or destroyed activity can fail with a bad window
                // token, so the dialog is only built while the activity is alive.
                if (!paymentActivity.isFinishing() && !paymentActivity.isDestroyed()) {
                    if (paymentActivity.isFinishing() || paymentActivity.isDestroyed()) {
                        return;
                    }
                    final Dialog dialog = new Dialog(paymentActivity);
                    // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before
                    // setContentView, or the framework throws.
                    dialog.requestWindowFeature(1);
                    // Back presses and outside touches cannot dismiss this dialog.
                    dialog.setCancelable(false);
                    dialog.setContentView(R.layout.dialog_pix_sucesso_premium);
                    Window window = dialog.getWindow();
                    if (window != null) {
                        // A fully transparent background removes the default dialog frame so only
                        // the layout's own drawing shows.
                        window.setBackgroundDrawable(new ColorDrawable(0));
                    }
                    Window window2 = dialog.getWindow();
                    if (window2 != null) {
                        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full screen width, height
                        // fitted to the content.
                        window2.setLayout(-1, -2);
                    }
                    ((TextView) dialog.findViewById(R.id.txtTituloSucesso)).setText(
                            "Pagamento aprovado");
                    ((TextView) dialog.findViewById(R.id.txtSubtituloSucesso)).setText(
                            "Seu plano foi ativado com sucesso");
                    String planText;
                    // A blank plan name shows the generic label instead of an empty field.
                    if (StringsKt.isBlank(paymentSession.planName)) {
                        planText = "Plano";
                    } else {
                        planText = paymentSession.planName;
                    }
                    ((TextView) dialog.findViewById(R.id.txtPlanoSucesso)).setText(planText);
                    // Formatting with Locale.US fixes the decimal separator to a dot whatever the
                    // device locale, so the later replace always finds it; for example, amount
                    // 29.9 becomes "R$ 29.90" and then "R$ 29,90". No grouping separator is
                    // produced, so 1234.5 gives "R$ 1234,50".
                    String format = String.format(Locale.US, "R$ %.2f",
                            Arrays.copyOf(new Object[]{Double.valueOf(paymentSession.amount)}, 1));
                    ((TextView) dialog.findViewById(R.id.txtValorSucesso)).setText(
                            StringsKt.replace(format, ".", ",", false));
                    ((TextView) dialog.findViewById(R.id.txtDiasSucesso)).setText(
                            paymentSession.planDays > 0 ? paymentSession.planDays + " dias"
                                    : "Não informado");
                    String macText;
                    if (StringsKt.isBlank(paymentSession.mac)) {
                        macText = "Não informado";
                    } else {
                        macText = paymentSession.mac;
                    }
                    ((TextView) dialog.findViewById(R.id.txtMacSucesso)).setText(macText);
                    String paymentIdText;
                    if (StringsKt.isBlank(paymentSession.paymentId)) {
                        paymentIdText = "---";
                    } else {
                        paymentIdText = paymentSession.paymentId;
                    }
                    ((TextView) dialog.findViewById(R.id.txtPaymentIdSucesso)).setText(paymentIdText);
                    ((TextView) dialog.findViewById(R.id.txtRodapeSucesso)).setText(
                            "Redirecionando para a tela inicial.");
                    dialog.show();
                    // Hands the dialog and activity to a TaskRunnable3 of type 22, run on the
                    // activity's main handler 6.2 seconds after the dialog appears.
                    paymentActivity.mainHandler.postDelayed(new TaskRunnable3(22, dialog,
                            paymentActivity), 6200L);
                    return;
                }
                return;
            case 6:
                int i7 = PaymentActivity.ZERO;
                if (!paymentActivity.isFinishing() && !paymentActivity.isDestroyed()) {
                    // 8 is View.GONE, so the panel takes no layout space.
                    View view = paymentSession.panel;
                    if (view != null) {
                        view.setVisibility(8);
                    }
                    ImageView imageView = paymentSession.qrView;
                    if (imageView != null) {
                        // Placeholder image drawn in place of a QR code for PayPal checkout
                        Bitmap bitmap = Bitmap.createBitmap(600, 600,
                                Bitmap.Config.ARGB_8888);
                        // Builds a 600 by 600 bitmap in memory and draws the checkout text onto it
                        // instead of loading an image.
                        Canvas canvas = new Canvas(bitmap);
                        // -1 is opaque white, and -16777216 below is opaque black.
                        canvas.drawColor(-1);
                        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the text edges.
                        Paint paint = new Paint(1);
                        paint.setColor(-16777216);
                        Paint.Align align = Paint.Align.CENTER;
                        paint.setTextAlign(align);
                        paint.setTextSize(42.0f);
                        // Style 1 is Typeface.BOLD.
                        paint.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
                        Paint paint2 = new Paint(1);
                        // Opaque dark gray for the two smaller lines.
                        paint2.setColor(-12303292);
                        paint2.setTextAlign(align);
                        paint2.setTextSize(30.0f);
                        // With CENTER alignment, the x coordinate is the middle of each line, so
                        // 300 centers the text on the 600-pixel width; 220, 300 and 350 are the
                        // text baselines from the top.
                        float f = 600 / 2.0f;
                        canvas.drawText("PayPal", f, 220.0f, paint);
                        canvas.drawText("Pagamento web seguro", f, 300.0f, paint2);
                        canvas.drawText("Abra o checkout", f, 350.0f, paint2);
                        imageView.setImageBitmap(bitmap);
                    }
                    TextView textView = paymentSession.statusView;
                    if (textView != null) {
                        textView.setText("Toque abaixo para abrir o PayPal");
                    }
                    TextView textView2 = paymentSession.timerView;
                    if (textView2 != null) {
                        textView2.setText("--:--");
                    }
                    TextView textView3 = paymentSession.button;
                    if (textView3 != null) {
                        // 0 is View.VISIBLE.
                        textView3.setVisibility(0);
                    }
                    TextView textView4 = paymentSession.button;
                    if (textView4 != null) {
                        textView4.setText("Abrir PayPal");
                        return;
                    }
                    return;
                }
                return;
            case 7:
                int i8 = PaymentActivity.ZERO;
                // Any exception from the fetch or the gateway checks ends this run quietly, so a
                // poll failure never reaches the caller's thread.
                try {
                    if (!paymentActivity.fetchPayment(paymentSession)) {
                        // Only a false result from fetchPayment counts as a failed attempt. For
                        // example, with gateway 1, the third and sixth failures reach
                        // checkMercadoPago; with gateway 3, the second and fourth reach
                        // checkPayPal. Other gateways only increase the count.
                        int i9 = paymentSession.attempts + 1;
                        paymentSession.attempts = i9;
                        int i10 = paymentSession.gateway;
                        // For gateway 1 a direct status check runs every third failed attempt, for
                        // gateway 3 every second, and never once the session is finished.
                        if (i10 == 1) {
                            if (!paymentSession.finished && i9 % 3 == 0) {
                                paymentActivity.checkMercadoPago(paymentSession);
                            }
                        } else if (i10 == 3 && !paymentSession.finished && i9 % 2 == 0) {
                            paymentActivity.checkPayPal(paymentSession);
                        }
                    }
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 8:
                int i11 = PaymentActivity.ZERO;
                // Mirrors case 6: the panel becomes visible again with a loading status, a cleared
                // timer and no QR image, and the action button is hidden until a new payment
                // exists.
                if (!paymentActivity.isFinishing() && !paymentActivity.isDestroyed()) {
                    TextView textView5 = paymentSession.statusView;
                    if (textView5 != null) {
                        textView5.setText("Gerando pagamento...");
                    }
                    TextView textView6 = paymentSession.timerView;
                    if (textView6 != null) {
                        textView6.setText("--:--");
                    }
                    View view2 = paymentSession.panel;
                    if (view2 != null) {
                        view2.setVisibility(0);
                    }
                    ImageView imageView2 = paymentSession.qrView;
                    if (imageView2 != null) {
                        // Passing null removes whatever image an earlier payment left in the view.
                        imageView2.setImageDrawable(null);
                    }
                    TextView textView7 = paymentSession.button;
                    if (textView7 != null) {
                        textView7.setVisibility(8);
                        return;
                    }
                    return;
                }
                return;
            default:
                // Unlisted type values fall here and act like types 1 and 3.
                int i12 = PaymentActivity.ZERO;
                paymentActivity.showApproved(paymentSession);
                return;
        }
    }
}
