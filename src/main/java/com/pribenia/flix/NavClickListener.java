/*
 * Handles clicks for a Premium4UnifiedActivity, with the index fixed at construction choosing the
 * action. Indexes 0 to 4 switch the activity to one of five sections. Any other value builds and
 * shows a games dialog with four options. Each option closes the dialog and hands the start of its
 * screen to the activity's IO executor through openGamesOption.
 */
package com.pribenia.flix;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class NavClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; selects the branch that onClick takes.
     */
    public final int which;
    public final Premium4UnifiedActivity activity;

    public NavClickListener(int which, Premium4UnifiedActivity activity) {
        this.which = which;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Premium4UnifiedActivity activity = this.activity;
        // Any index outside 0 to 4, negative ones included, falls to the default branch and opens
        // the games dialog.
        switch (which) {
            case 0:
                activity.showSection(Premium4UnifiedActivity.Section.HOME);
                return;
            case 1:
                activity.showSection(Premium4UnifiedActivity.Section.MOVIES);
                return;
            case 2:
                activity.showSection(Premium4UnifiedActivity.Section.SERIES);
                return;
            case 3:
                activity.showSection(Premium4UnifiedActivity.Section.KIDS);
                return;
            case 4:
                activity.showSection(Premium4UnifiedActivity.Section.ANIME);
                return;
            default:
                {
                    // Games hub dialog
                    Dialog dialog = new Dialog(activity);
                    LinearLayout linearLayout = new LinearLayout(activity);
                    linearLayout.setOrientation(1);
                    linearLayout.setPadding(activity.dp(24), activity.dp(20), activity.dp(24), activity.dp(20));
                    // Dark panel at alpha 238 with 22 dp rounded corners and a faint white 1 dp
                    // border; it becomes the visible frame once the window background is cleared
                    // below.
                    GradientDrawable rectGradient = new GradientDrawable();
                    rectGradient.setColor(Color.argb(238, 12, 12, 12));
                    rectGradient.setCornerRadius(activity.dp(22));
                    rectGradient.setStroke(activity.dp(1), Color.argb(120, 255, 255, 255));
                    linearLayout.setBackground(rectGradient);
                    TextView textView = new TextView(activity);
                    textView.setText("\u00c1rea Games");
                    textView.setTextColor(-1);
                    textView.setTextSize(24.0F);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    textView.setGravity(17);
                    textView.setPadding(0, 0, 0, activity.dp(8));
                    TextView descriptionView = new TextView(activity);
                    descriptionView.setText("Escolha o cat\u00e1logo, entre no servidor online ou abra os jogos enviados pela comunidade.");
                    descriptionView.setTextColor(Color.parseColor("#DADADA"));
                    descriptionView.setTextSize(14.0F);
                    descriptionView.setGravity(17);
                    descriptionView.setPadding(activity.dp(6), 0, activity.dp(6), activity.dp(16));
                    // Each option runs openGamesOption with its own Intent. The community and
                    // ROM-upload options build the same intent: NetplayRoomsActivity with the
                    // community-only extra set.
                    View onlineButton = activity.createMenuButton("Servidor Online", true,
                            () -> openGamesOption(dialog, activity, new Intent(activity, NetplayRoomsActivity.class)));
                    TextView communityButton = activity.createMenuButton("Jogos da comunidade", false,
                            () -> openGamesOption(dialog, activity, new Intent(activity, NetplayRoomsActivity.class).putExtra(NetplayRoomsActivity.EXTRA_COMMUNITY_ONLY, true)));
                    TextView uploadButton = activity.createMenuButton("Como subir ROM", false,
                            () -> openGamesOption(dialog, activity, new Intent(activity, NetplayRoomsActivity.class).putExtra(NetplayRoomsActivity.EXTRA_COMMUNITY_ONLY, true)));
                    TextView catalogButton = activity.createMenuButton("Cat\u00e1logo de Jogos", false,
                            () -> openGamesOption(dialog, activity, new Intent(activity, RetroRomCatalogActivity.class)));
                    linearLayout.addView(textView);
                    linearLayout.addView(descriptionView);
                    // Every option is full width and 54 dp tall with a 10 dp gap below, except the
                    // last, which has no margin.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, activity.dp(54));
                    params.bottomMargin = activity.dp(10);
                    linearLayout.addView(onlineButton, params);
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1, activity.dp(54));
                    params1.bottomMargin = activity.dp(10);
                    linearLayout.addView(communityButton, params1);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, activity.dp(54));
                    params2.bottomMargin = activity.dp(10);
                    linearLayout.addView(uploadButton, params2);
                    linearLayout.addView(catalogButton, new LinearLayout.LayoutParams(-1, activity.dp(54)));
                    dialog.setContentView(linearLayout);
                    dialog.show();
                    Window window = dialog.getWindow();
                    if (window != null) {
                        // A transparent window background lets the panel's rounded corners show
                        // instead of the default dialog frame.
                        window.setBackgroundDrawable(new ColorDrawable(0));
                    }
                    Window window2 = dialog.getWindow();
                    if (window2 != null) {
                        // Width is the screen width less 32 dp, capped at 460 dp, with
                        // wrap-content height. On a 1080 px screen where dp(32) is 64 and dp(460)
                        // is 920, the available 1016 exceeds 920, so the dialog is 920 px wide.
                        int available = activity.getResources().getDisplayMetrics().widthPixels - activity.dp(32);
                        int maxWidth = activity.dp(460);
                        window2.setLayout(available > maxWidth ? maxWidth : available, -2);
                    }
                    // Gives the first option focus so key or D-pad navigation starts there.
                    onlineButton.requestFocus();
                    return;
                }
        }
    }

    /**
     * A games-hub option: the dialog closes, and the screen opens once the panel allows the emulator area
     * (DispatchRunnable 3 asks emuladores_config.php; a refusal shows the panel's message instead).
     */
    private static kotlin.Unit openGamesOption(Dialog dialog, Premium4UnifiedActivity activity, Intent intent) {
        // The dialog closes before the check runs, so it is gone whether or not the screen finally
        // opens.
        dialog.dismiss();
        // Wraps the start of the screen in a Function0 so DispatchRunnable can call it later.
        kotlin.jvm.functions.Function0<kotlin.Unit> open = () -> {
            activity.startActivity(intent);
            return kotlin.Unit.INSTANCE;
        };
        // The work is queued on the activity's ioExecutor, so the click returns without waiting
        // for it.
        activity.ioExecutor.execute(new app.core.DispatchRunnable(3, activity, open));
        return kotlin.Unit.INSTANCE;
    }
}
