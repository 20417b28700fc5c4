/*
 * Builds the payment plans screen of PaymentActivity from activity.plans, or shows a message in
 * its place. Action 0 checks that the activity is still alive and rebuilds containerPlanos as a
 * row of one card per plan plus a final instructions panel. It records each card's views in a
 * PaymentSession kept in pendingPayments, then posts a UI task and starts a thread for every card
 * and posts two status tasks. Any other action shows a load-error message, and an empty plan list
 * shows a no-plans message instead of the row.
 */
package app.core;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pribenia.flix.ActivityHelper;
import com.pribenia.flix.PaymentActivity;
import com.pribenia.flix.R;
import com.pribenia.flix.SafeImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class PlansRenderTask implements Runnable {
   public final int action;
   public final PaymentActivity activity;

   public PlansRenderTask(PaymentActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void run() {
      PaymentActivity activity = this.activity;
      switch (action) {
         case 0:
            // Skips all work once the activity is finishing or destroyed, so a late task does not
            // touch views of a screen that is going away.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
               if (!activity.plans.isEmpty()) {
                  ViewGroup container = activity.containerPlanos;
                  if (container == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("containerPlanos");
                     throw null;
                  }
                  // Views and the session list are both cleared so a second render starts from an
                  // empty row instead of appending to the first.
                  container.removeAllViews();
                  ArrayList cards = activity.pendingPayments;
                  cards.clear();
                  // one column per plan plus the instructions panel
                  int columns = activity.plans.size() + 1;
                  // Cards are built in the list order of plans, which becomes their order across
                  // the row.
                  Iterator iterator = activity.plans.iterator();
                  // index is the plan's position, used only to give every card after the first a
                  // start margin.
                  int index = 0;
                  while (iterator.hasNext()) {
                     int nextIndex = index + 1;
                     JSONObject plan = (JSONObject) iterator.next();
                     // One PaymentSession per plan, built from the plan's JSON.
                     PaymentSession card = new PaymentSession(plan);
                     // Missing keys fall back to "Plano", 0 days and a 0.0 price, so a plan with
                     // missing fields still renders a card.
                     String name = plan.optString("nome", "Plano");
                     int days = plan.optInt("dias", 0);
                     double value = plan.optDouble("valor", 0.0);
                     int accent = ActivityHelper.accentInkColor();
                     LinearLayout cardLayout = new LinearLayout(activity);
                     // Orientation 1 is vertical and gravity 1 centers children horizontally.
                     cardLayout.setOrientation(1);
                     cardLayout.setGravity(1);
                     // The gradient gets the card's corner radius, dark fill and a 2dp stroke in
                     // the accent color read once per card.
                     GradientDrawable cardBackground = StringUtils.newGradient(0);
                     cardBackground.setCornerRadius(activity.toDp(22));
                     cardBackground.setColor(Color.parseColor("#0B0B0B"));
                     cardBackground.setStroke(activity.toDp(2), accent);
                     cardLayout.setBackground(cardBackground);
                     cardLayout.setPadding(activity.toDp(16), activity.toDp(16), activity.toDp(16), activity.toDp(16));
                     cardLayout.setElevation(activity.toDp(6));
                     // Every card and the help panel get this same weight with width 0, so they
                     // share the row width equally: one plan gives columns 2 and weight 2.0, two
                     // plans give 1.33, three or more give 1.0.
                     float weight = columns != 2 ? columns != 3 ? 1.0F : 1.33F : 2.0F;
                     ViewGroup.MarginLayoutParams cardParams = new LinearLayout.LayoutParams(0, -1, weight);
                     // The first card sits flush at the start; each later card gets a 12dp gap
                     // before it.
                     if (index > 0) {
                        cardParams.setMarginStart(activity.toDp(12));
                     }
                     cardLayout.setLayoutParams(cardParams);
                     TextView title = new TextView(activity);
                     title.setText(name);
                     // -1 is white; gravity 17 centers the text.
                     title.setTextColor(-1);
                     title.setTextSize(20.0F);
                     Typeface typeface = Typeface.DEFAULT_BOLD;
                     title.setTypeface(typeface);
                     title.setGravity(17);
                     TextView hint = new TextView(activity);
                     hint.setText("Gerando pagamento...");
                     hint.setTextColor(Color.parseColor("#B8B8B8"));
                     hint.setTextSize(12.0F);
                     hint.setGravity(17);
                     TextView timer = new TextView(activity);
                     timer.setText("--:--");
                     timer.setTextColor(accent);
                     timer.setTextSize(13.0F);
                     timer.setTypeface(typeface);
                     timer.setGravity(17);
                     // The QR image and a spinner share one frame; the spinner is added last so it
                     // draws above the image.
                     FrameLayout qrFrame = new FrameLayout(activity);
                     qrFrame.setBackgroundResource(R.drawable.bg_card_black_white_inner);
                     // A fixed 170dp height leaves room for the 128dp image plus 16dp of padding
                     // on each side.
                     qrFrame.setMinimumHeight(activity.toDp(140));
                     qrFrame.setPadding(activity.toDp(16), activity.toDp(16), activity.toDp(16), activity.toDp(16));
                     LinearLayout.LayoutParams qrFrameParams = new LinearLayout.LayoutParams(-1, activity.toDp(170));
                     qrFrameParams.topMargin = activity.toDp(12);
                     qrFrame.setLayoutParams(qrFrameParams);
                     SafeImageView qrView = new SafeImageView(activity);
                     qrView.setLayoutParams(new FrameLayout.LayoutParams(activity.toDp(128), activity.toDp(128), 17));
                     qrView.setAdjustViewBounds(true);
                     qrView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                     // A transparent background keeps the frame's drawable visible around the
                     // image.
                     qrView.setBackgroundColor(0);
                     ProgressBar progress = new ProgressBar(activity);
                     progress.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, 17));
                     progress.setIndeterminate(true);
                     activity.styleProgressBar(progress);
                     qrFrame.addView(qrView);
                     qrFrame.addView(progress);
                     TextView price = new TextView(activity);
                     // Locale.US fixes the decimal separator to a point, which is then swapped for
                     // a comma: a value of 29.9 becomes "R$ 29.90" and then "R$ 29,90".
                     price.setText(kotlin.text.StringsKt.replace(String.format(Locale.US, "R$ %.2f",
                           Arrays.copyOf(new Object[]{Double.valueOf(value)}, 1)), ".", ",", false));
                     price.setTextColor(-1);
                     price.setTextSize(22.0F);
                     price.setTypeface(typeface);
                     price.setGravity(17);
                     LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(-2, -2);
                     priceParams.topMargin = activity.toDp(12);
                     price.setLayoutParams(priceParams);
                     TextView daysView = new TextView(activity);
                     // Shows the plain day count, so a plan without dias reads "0 dias".
                     daysView.setText(days + " dias");
                     daysView.setTextColor(Color.parseColor("#D9D9D9"));
                     daysView.setTextSize(15.0F);
                     daysView.setTypeface(typeface);
                     daysView.setGravity(17);
                     LinearLayout.LayoutParams daysParams = new LinearLayout.LayoutParams(-2, -2);
                     daysParams.topMargin = activity.toDp(4);
                     daysView.setLayoutParams(daysParams);
                     Button payButton = new Button(activity);
                     payButton.setText("Abrir PayPal");
                     GradientDrawable buttonBackground = StringUtils.newGradient(0);
                     buttonBackground.setCornerRadius(activity.toDp(16));
                     buttonBackground.setColor(accent);
                     payButton.setBackground(buttonBackground);
                     payButton.setTextColor(-1);
                     payButton.setTextSize(14.0F);
                     payButton.setTypeface(typeface);
                     // 8 is GONE, so the pay button starts hidden and takes no space until
                     // something makes it visible.
                     payButton.setVisibility(8);
                     payButton.setAllCaps(false);
                     // The click handler receives this card's session, so each button acts on its
                     // own plan.
                     payButton.setOnClickListener(new ClickDispatcher(12, card, activity));
                     LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, activity.toDp(50));
                     buttonParams.topMargin = activity.toDp(12);
                     payButton.setLayoutParams(buttonParams);
                     LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(-2, -2);
                     hintParams.topMargin = activity.toDp(8);
                     hint.setLayoutParams(hintParams);
                     LinearLayout.LayoutParams timerParams = new LinearLayout.LayoutParams(-2, -2);
                     timerParams.topMargin = activity.toDp(4);
                     timer.setLayoutParams(timerParams);
                     // Children are stacked top to bottom in this order: title, status text,
                     // timer, QR frame, price, days, button.
                     cardLayout.addView(title);
                     cardLayout.addView(hint);
                     cardLayout.addView(timer);
                     cardLayout.addView(qrFrame);
                     cardLayout.addView(price);
                     cardLayout.addView(daysView);
                     cardLayout.addView(payButton);
                     // The session keeps a reference to every view of its card so the tasks handed
                     // the card below can update them.
                     card.title = title;
                     card.statusView = hint;
                     card.timerView = timer;
                     card.qrView = qrView;
                     card.panel = progress;
                     card.price = price;
                     card.days = daysView;
                     card.button = payButton;
                     card.card = cardLayout;
                     cards.add(card);
                     // containerPlanos is read and checked again on each pass rather than reusing
                     // the earlier reference.
                     ViewGroup target = activity.containerPlanos;
                     if (target == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("containerPlanos");
                        throw null;
                     }
                     target.addView(cardLayout);
                     index = nextIndex;
                  }

                  ViewGroup target = activity.containerPlanos;
                  if (target == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("containerPlanos");
                     throw null;
                  }
                  // The help panel repeats the card styling, with slightly larger padding and
                  // lower elevation.
                  int accent = ActivityHelper.accentInkColor();
                  LinearLayout helpLayout = new LinearLayout(activity);
                  helpLayout.setOrientation(1);
                  helpLayout.setGravity(1);
                  GradientDrawable helpBackground = StringUtils.newGradient(0);
                  helpBackground.setCornerRadius(activity.toDp(22));
                  helpBackground.setColor(Color.parseColor("#0B0B0B"));
                  helpBackground.setStroke(activity.toDp(2), accent);
                  helpLayout.setBackground(helpBackground);
                  helpLayout.setPadding(activity.toDp(18), activity.toDp(18), activity.toDp(18), activity.toDp(18));
                  helpLayout.setElevation(activity.toDp(5));
                  float weight = columns != 2 ? columns != 3 ? 1.0F : 1.33F : 2.0F;
                  ViewGroup.MarginLayoutParams helpParams = new LinearLayout.LayoutParams(0, -1, weight);
                  // The panel always follows at least one card here, so it always gets the start
                  // gap.
                  helpParams.setMarginStart(activity.toDp(12));
                  helpLayout.setLayoutParams(helpParams);
                  TextView helpTitle = new TextView(activity);
                  helpTitle.setText("Como pagar");
                  helpTitle.setTextColor(-1);
                  helpTitle.setTextSize(22.0F);
                  helpTitle.setTypeface(Typeface.DEFAULT_BOLD);
                  helpTitle.setGravity(17);
                  TextView helpSubtitle = new TextView(activity);
                  helpSubtitle.setText("Siga este passo a passo");
                  helpSubtitle.setTextColor(accent);
                  helpSubtitle.setTextSize(14.0F);
                  helpSubtitle.setGravity(17);
                  LinearLayout.LayoutParams subtitleParams = new LinearLayout.LayoutParams(-2, -2);
                  subtitleParams.topMargin = activity.toDp(8);
                  helpSubtitle.setLayoutParams(subtitleParams);
                  LinearLayout stepsBox = new LinearLayout(activity);
                  stepsBox.setOrientation(1);
                  // 16 centers the steps vertically inside the box, whose height 0 and weight 1
                  // let it fill the panel's remaining height.
                  stepsBox.setGravity(16);
                  stepsBox.setBackgroundResource(R.drawable.bg_card_black_white_inner);
                  stepsBox.setPadding(activity.toDp(16), activity.toDp(16), activity.toDp(16), activity.toDp(16));
                  LinearLayout.LayoutParams stepsBoxParams = new LinearLayout.LayoutParams(-1, 0, 1.0F);
                  stepsBoxParams.topMargin = activity.toDp(16);
                  stepsBox.setLayoutParams(stepsBoxParams);
                  TextView steps = new TextView(activity);
                  // The line breaks are doubled to leave a blank line between steps.
                  steps.setText("1. Abra o app do banco\n\n2. V\u00e1 em PIX ou pagar com QR Code\n\n3. Escaneie o QR do plano desejado\n\n4. Confirme o pagamento\n\n5. Aguarde a aprova\u00e7\u00e3o autom\u00e1tica\n\n6. Ap\u00f3s pagar, seu acesso ser\u00e1 ativado");
                  steps.setTextColor(Color.parseColor("#E6E6E6"));
                  steps.setTextSize(15.0F);
                  // 8388611 is Gravity.START, aligning the numbered steps to the start edge.
                  steps.setGravity(8388611);
                  steps.setLineSpacing(5.0F, 1.0F);
                  TextView note = new TextView(activity);
                  note.setText("Use somente o QR do plano que deseja contratar.");
                  note.setTextColor(Color.parseColor("#B8B8B8"));
                  note.setTextSize(13.0F);
                  note.setGravity(17);
                  // Full width lets the centered note wrap across the whole panel.
                  LinearLayout.LayoutParams noteParams = new LinearLayout.LayoutParams(-1, -2);
                  noteParams.topMargin = activity.toDp(12);
                  note.setLayoutParams(noteParams);
                  stepsBox.addView(steps);
                  helpLayout.addView(helpTitle);
                  helpLayout.addView(helpSubtitle);
                  helpLayout.addView(stepsBox);
                  helpLayout.addView(note);
                  target.addView(helpLayout);
                  Iterator cardIterator = cards.iterator();
                  Handler handler;
                  // handler is read before the exit check so it is already set for the status
                  // posts after the loop.
                  while (true) {
                     boolean hasNext = cardIterator.hasNext();
                     handler = activity.mainHandler;
                     if (!hasNext) {
                        break;
                     }
                     PaymentSession card = (PaymentSession) cardIterator.next();
                     // For each card a UI task is queued on the main handler and a separate thread
                     // is started, so n plans start n threads.
                     handler.post(new PaymentUiTask(activity, card, 8));
                     new Thread(new com.pribenia.flix.TaskRunnable(4, card, activity)).start();
                  }

                  // destroyed is set before the two status tasks are posted, so they run with it
                  // already true.
                  activity.destroyed = true;
                  handler.post(new PaymentStatusTask(activity, 0));
                  handler.post(new PaymentStatusTask(activity, 1));
                  return;
               }

               // Reached only when the activity is alive but plans is empty.
               activity.showPlansMessage("Nenhum plano dispon\u00edvel");
            }
            return;
         default:
            // Any action other than 0 reports a load failure, again only while the activity is
            // alive.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
               activity.showPlansMessage("Erro ao carregar planos");
            }
            return;
      }
   }
}
