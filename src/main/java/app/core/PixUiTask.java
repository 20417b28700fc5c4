/*
 * Performs one step of the payment screen's UI flow on a PixActivity, with the step chosen by an
 * integer id. Step 0 sets up the instruction texts and, depending on the value of attempts, either
 * starts a countdown or shows a placeholder timer. Step 2 shows a placeholder image and launches a
 * PayPal web checkout. Step 3 polls the payment status, and step 1 shows a success dialog. The
 * remaining ids route to the activity's approved or not-approved handler. All state is read from
 * and written to the activity's fields, so it is meant to run on the thread that owns the
 * activity's views, posted through the activity's handler.
 */
package app.core;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribenia.flix.PayPalWebCheckoutActivity;
import com.pribenia.flix.PixActivity;
import com.pribenia.flix.R;

import java.util.Arrays;
import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

/**
 * Each instance is bound to one activity and one step id, so the same activity posts a new
 * instance for each step it wants to run.
 */
public final class PixUiTask implements Runnable {
    /**
     * Cases 0 to 8 each have their own branch. Any other value falls to the default branch, which
     * shows the not-approved state.
     */
    public final int taskId;
    public final PixActivity activity;

    public PixUiTask(PixActivity activity, int taskId) {
        this.taskId = taskId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        PixActivity activity = this.activity;
        switch (taskId) {
            case 0:
                // attempts values 0, 1 and 2 share the bank-app QR instructions, and 3 gets the
                // PayPal texts. Any other value, such as 4 or -1, gets the generic texts.
                final int attempts = activity.attempts;
                if (attempts != 0 && attempts != 1 && attempts != 2) {
                    if (attempts != 3) {
                        TextView subPixText = activity.subPixText;
                        if (subPixText == null) {
                            // throwUninitializedPropertyAccessException always throws, so the
                            // following throw null is never reached. The same guard is repeated
                            // before each view access in this class.
                            Intrinsics.throwUninitializedPropertyAccessException("txtSubPix");
                            throw null;
                        }
                        subPixText.setText("Ativação automática após o pagamento");
                        TextView helpTitle = activity.helpTitle;
                        if (helpTitle == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("txtTituloAjuda");
                            throw null;
                        }
                        helpTitle.setText("Como pagar");
                        TextView helpText = activity.helpText;
                        if (helpText == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("txtAjudaPagamento");
                            throw null;
                        }
                        helpText.setText("1. Siga as instruções da tela\n\n2. Conclua o pagamento\n\n3. Aguarde a confirmação automática");
                    } else {
                        TextView subPixText = activity.subPixText;
                        if (subPixText == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("txtSubPix");
                            throw null;
                        }
                        subPixText.setText("Pagamento via PayPal com ativação automática");
                        TextView helpTitle = activity.helpTitle;
                        if (helpTitle == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("txtTituloAjuda");
                            throw null;
                        }
                        helpTitle.setText("Como pagar com PayPal");
                        TextView helpText = activity.helpText;
                        if (helpText == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("txtAjudaPagamento");
                            throw null;
                        }
                        helpText.setText("1. Toque no botão para abrir o PayPal\n\n2. Faça login na sua conta\n\n3. Aprove o pagamento\n\n4. Volte para o app e aguarde a confirmação");
                    }
                } else {
                    TextView subPixText = activity.subPixText;
                    if (subPixText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("txtSubPix");
                        throw null;
                    }
                    subPixText.setText("Ativação automática após a confirmação do pagamento");
                    TextView helpTitle = activity.helpTitle;
                    if (helpTitle == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("txtTituloAjuda");
                        throw null;
                    }
                    helpTitle.setText("Como pagar");
                    TextView helpText = activity.helpText;
                    if (helpText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("txtAjudaPagamento");
                        throw null;
                    }
                    helpText.setText("1. Abra o app do seu banco\n\n2. Escolha PIX → Pagar com QR Code\n\n3. Escaneie o QR ao lado\n\n4. Aguarde a confirmação automática");
                }
                // Every value except 3 resets the countdown to 300 seconds (5 minutes) and posts
                // PixCountdownTask with id 1. The PayPal path gets no countdown, so its timer
                // shows a fixed placeholder instead.
                if (activity.attempts != 3) {
                    activity.timeoutSeconds = 300;
                    activity.handler.post(new PixCountdownTask(activity, 1));
                } else {
                    TextView timerText = activity.timerText;
                    if (timerText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("txtTimer");
                        throw null;
                    }
                    timerText.setText("--:--");
                }
                return;
            case 1:
                final int DEFAULT_CODE = PixActivity.DEFAULT_CODE;
                activity.getClass();
                final Dialog dialog = new Dialog(activity);
                // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before
                // setContentView. Because the dialog is not cancelable, a back press cannot close
                // it.
                dialog.requestWindowFeature(1);
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialog_pix_sucesso_premium);
                Window window = dialog.getWindow();
                if (window != null) {
                    // A transparent (color 0) window background lets the layout's own drawable be
                    // the only visible background.
                    window.setBackgroundDrawable(new ColorDrawable(0));
                }
                Window layoutWindow = dialog.getWindow();
                if (layoutWindow != null) {
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the screen
                    // width and sizes its height to its content.
                    layoutWindow.setLayout(-1, -2);
                }
                final TextView titleView = dialog.findViewById(R.id.txtTituloSucesso);
                final TextView subtitleView = dialog.findViewById(R.id.txtSubtituloSucesso);
                final TextView planView = dialog.findViewById(R.id.txtPlanoSucesso);
                final TextView amountView = dialog.findViewById(R.id.txtValorSucesso);
                final TextView daysView = dialog.findViewById(R.id.txtDiasSucesso);
                final TextView macView = dialog.findViewById(R.id.txtMacSucesso);
                final TextView paymentIdView = dialog.findViewById(R.id.txtPaymentIdSucesso);
                final TextView footerView = dialog.findViewById(R.id.txtRodapeSucesso);
                titleView.setText("Pagamento aprovado");
                subtitleView.setText("Seu plano foi ativado com sucesso");
                // A blank lastStatus falls back to the generic label "Plano".
                String planName = !kotlin.text.StringsKt.isBlank(activity.lastStatus) ? activity.lastStatus : "Plano";
                planView.setText(planName);
                // The amount is formatted with Locale.US so the decimal mark is always a dot, and
                // that dot is then swapped for a comma. For example, 29.9 becomes "R$ 29.90" and
                // then "R$ 29,90". %.2f adds no grouping separators, so the decimal point is the
                // only dot that gets replaced.
                amountView.setText(kotlin.text.StringsKt.replace(String.format(Locale.US, "R$ %.2f", Arrays.copyOf(new Object[]{Double.valueOf(activity.amount)}, 1)), ".", ",", false));
                int days = activity.planDays;
                // Zero or negative day counts show "Não informado" instead of a number.
                daysView.setText(days > 0 ? days + " dias" : "Não informado");
                // This field shows the activity's qrCode value, or the fallback text when that
                // value is blank.
                macView.setText(!kotlin.text.StringsKt.isBlank(activity.qrCode) ? activity.qrCode : "Não informado");
                paymentIdView.setText(!kotlin.text.StringsKt.isBlank(activity.paymentId) ? activity.paymentId : "---");
                footerView.setText("Redirecionando para a tela inicial...");
                dialog.show();
                // The dialog and the activity are handed to TaskRunnable3 with id 25, which is
                // posted to run 6200 ms later. Until then the dialog stays on screen, because it
                // cannot be cancelled.
                activity.handler.postDelayed(new TaskRunnable3(25, dialog, activity), 6200L);
                return;
            case 2:
                View progressBar = activity.progressBar;
                if (progressBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progress");
                    throw null;
                }
                // 8 is View.GONE and 0 is View.VISIBLE, so the spinner is removed and the image
                // area is shown.
                progressBar.setVisibility(8);
                ImageView qrImage = activity.qrImage;
                if (qrImage == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("imgQR");
                    throw null;
                }
                qrImage.setVisibility(0);
                ImageView qrImageTarget = activity.qrImage;
                if (qrImageTarget == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("imgQR");
                    throw null;
                }
                // Instead of a QR code, a 600×600 white card with centered text is drawn. -1 is
                // white, -16777216 is opaque black and -12303292 is Color.DKGRAY. Paint flag 1 is
                // ANTI_ALIAS_FLAG, and typeface style 1 is bold.
                Bitmap qrBitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(qrBitmap);
                canvas.drawColor(-1);
                Paint titlePaint = new Paint(1);
                titlePaint.setColor(-16777216);
                Paint.Align align = Paint.Align.CENTER;
                titlePaint.setTextAlign(align);
                titlePaint.setTextSize(42.0f);
                titlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
                Paint subtitlePaint = new Paint(1);
                subtitlePaint.setColor(-12303292);
                subtitlePaint.setTextAlign(align);
                subtitlePaint.setTextSize(30.0f);
                // With Align.CENTER, x is the horizontal midpoint of each string, so x = 300
                // centers the text on the 600-pixel-wide bitmap. The three baselines sit at y =
                // 220, 300 and 350.
                float centerX = 600 / 2.0f;
                canvas.drawText("PayPal", centerX, 220.0f, titlePaint);
                canvas.drawText("Pagamento web seguro", centerX, 300.0f, subtitlePaint);
                canvas.drawText("Abra o checkout para continuar", centerX, 350.0f, subtitlePaint);
                qrImageTarget.setImageBitmap(qrBitmap);
                TextView statusText = activity.statusText;
                if (statusText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtStatus");
                    throw null;
                }
                statusText.setText("Toque no botão abaixo para abrir o PayPal");
                TextView timerText = activity.timerText;
                if (timerText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("txtTimer");
                    throw null;
                }
                timerText.setText("--:--");
                View actionView = activity.actionButton;
                if (actionView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnAcaoPagamento");
                    throw null;
                }
                actionView.setVisibility(0);
                TextView actionText = activity.actionButton;
                if (actionText == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnAcaoPagamento");
                    throw null;
                }
                actionText.setText("Abrir PayPal");
                String lastResponse = activity.lastResponse;
                // checkNotNull throws before the checkout activity is started if no response was
                // stored. The stored value is passed as the checkout URL.
                Intrinsics.checkNotNull(lastResponse);
                Intent intent = new Intent(activity, PayPalWebCheckoutActivity.class);
                intent.putExtra("checkout_url", lastResponse);
                intent.putExtra("payment_id", activity.paymentId);
                // Request code 9001 is what the activity's result callback receives when the
                // checkout activity returns.
                activity.startActivityForResult(intent, 9001);
                return;
            case 3:
                final int DEFAULT_CODE2 = PixActivity.DEFAULT_CODE;
                try {
                    // Poll the provider only while the payment is still open
                    if (!activity.checkPaymentStatus()) {
                        // pollCount grows only on runs where checkPaymentStatus returns false. For
                        // attempts 1, checkMercadoPago runs on every third poll, and for attempts
                        // 3, checkPayPal runs on every second poll. In both cases the call is
                        // skipped while checking is true. For example, when pollCount goes from 2
                        // to 3, the check fires for attempts 1 but not for attempts 3.
                        int newPollCount = activity.pollCount + 1;
                        activity.pollCount = newPollCount;
                        int attemptsVal = activity.attempts;
                        if (attemptsVal != 1) {
                            if (attemptsVal == 3 && !activity.checking && newPollCount % 2 == 0) {
                                activity.checkPayPal();
                            }
                        } else if (!activity.checking && newPollCount % 3 == 0) {
                            activity.checkMercadoPago();
                        }
                    }
                } catch (Exception exception) {
                }
                return;
            case 4:
                final int DEFAULT_CODE3 = PixActivity.DEFAULT_CODE;
                // Cases 4, 6 and 8 end in showApproved, while 5, 7 and the default branch end in
                // showNotApproved.
                activity.showApproved();
                return;
            case 5:
                final int DEFAULT_CODE4 = PixActivity.DEFAULT_CODE;
                activity.showNotApproved();
                return;
            case 6:
                final int DEFAULT_CODE5 = PixActivity.DEFAULT_CODE;
                activity.showApproved();
                return;
            case 7:
                final int DEFAULT_CODE6 = PixActivity.DEFAULT_CODE;
                activity.showNotApproved();
                return;
            case 8:
                final int DEFAULT_CODE7 = PixActivity.DEFAULT_CODE;
                activity.showApproved();
                return;
            default:
                final int DEFAULT_CODE8 = PixActivity.DEFAULT_CODE;
                activity.showNotApproved();
                return;
        }
    }
}
