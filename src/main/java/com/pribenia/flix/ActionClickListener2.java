/*
 * Handles clicks for two unrelated screens, chosen by the mode given at construction. Mode 0 works
 * on a ConfigActivity: it reads the stored PIN and either runs the adult-settings callback at once
 * or shows a PIN dialog whose confirm button receives the expected PIN and that callback. Any
 * other mode works on a RetroRomCatalogActivity: it takes the selected game, fills missing fields
 * with fallbacks and opens the control panel for the detected system. Each branch casts the
 * activity, so the activity passed in must match the mode.
 */
package com.pribenia.flix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import app.core.DelayedFocusRunnable;
import app.core.GameItem;
import app.core.PinConfirmListener;
import app.core.RomPreparer;
import kotlin.collections.CollectionsKt;

public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * 0 selects the PIN branch; every other value falls through to the catalog branch.
     */
    public final int mode;
    public final Activity activity;

    public ActionClickListener2(Activity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.activity;
        switch (this.mode) {
            case 0:
                ConfigActivity configActivity = (ConfigActivity) activity;
                AdultSettingsCallback onUnlocked = new AdultSettingsCallback(configActivity);
                SharedPreferences sharedPreferences = configActivity.prefs;
                // A missing PIN falls back to "0000", both as the getString default and again if
                // null comes back, so pin is never null for the equals check below.
                String savedPin = sharedPreferences.getString("adult_pin", "0000");
                String pin = savedPin == null ? "0000" : savedPin;
                SharedPreferences sharedPreferences2 = configActivity.prefs;
                // Comparing the last PIN used with the current one means the dialog appears again
                // after the PIN changes, even when the session flag is still set.
                String lastPinUsed = sharedPreferences2.getString("adult_last_pin_used", "");
                String lastPin = lastPinUsed != null ? lastPinUsed : "";
                // Already unlocked in this session with the current PIN
                if (configActivity.adultUnlocked && lastPin.equals(pin)) {
                    onUnlocked.invoke();
                    return;
                }
                LinearLayout linearLayout = new LinearLayout(configActivity);
                linearLayout.setOrientation(1);
                linearLayout.setPadding(28, 22, 28, 10);
                TextView textView = new TextView(configActivity);
                textView.setText("Digite o PIN para desbloquear a área Adulto");
                textView.setTextColor(Color.parseColor("#DDFFFFFF"));
                textView.setTextSize(14.0f);
                EditText editText = new EditText(configActivity);
                editText.setHint("PIN (4 dígitos)");
                editText.setTextColor(-1);
                editText.setHintTextColor(-7829368);
                // Input type 18 combines the numeric class with the numeric-password variation, so
                // only digits are offered and they are masked.
                editText.setInputType(18);
                editText.setMaxLines(1);
                TextView noteView = new TextView(configActivity);
                noteView.setText("Após desbloquear, não pede senha novamente nesta sessão.");
                noteView.setTextColor(Color.parseColor("#88FFFFFF"));
                noteView.setTextSize(12.0f);
                noteView.setPadding(0, 10, 0, 0);
                linearLayout.addView(textView);
                linearLayout.addView(editText);
                linearLayout.addView(noteView);
                // The confirm listener receives the field, the expected PIN and the callback, and
                // the check against the entry happens there. Cancel has a null listener, so it
                // only dismisses the dialog.
                Window window = new AlertDialog.Builder(configActivity).setTitle("Adulto 🔒").setView(linearLayout).setCancelable(true)
                        .setPositiveButton("Desbloquear", new PinConfirmListener(editText, pin, configActivity, onUnlocked, 0))
                        .setNegativeButton("Cancelar", null).show().getWindow();
                // Focus is posted through the decor view 120 ms after show(), so it runs after the
                // dialog is shown rather than during show().
                if (window != null) {
                    View decorView = window.getDecorView();
                    if (decorView != null) {
                        decorView.postDelayed(new DelayedFocusRunnable(editText, 0), 120L);
                    }
                }
                return;
            default:
                String platform;
                String title;
                String fileName;
                IptvHelpers iptvHelpers = IptvHelpers.INSTANCE;
                RetroRomCatalogActivity catalogActivity = (RetroRomCatalogActivity) activity;
                List games = catalogActivity.games;
                // getOrNull yields null when selectedIndex is out of range (for example -1 or past
                // the end), so an empty list still reaches the fallbacks below.
                GameItem game = (GameItem) CollectionsKt.getOrNull(games, catalogActivity.selectedIndex);
                // Platform falls back to the activity's platformName; title and file name fall
                // back to empty strings.
                if (game == null || (platform = game.platform) == null) {
                    platform = catalogActivity.platformName;
                }
                if (game == null || (title = game.title) == null) {
                    title = "";
                }
                if (game == null || (fileName = game.fileName) == null) {
                    fileName = "";
                }
                // detectSystem receives platform, title, file name, the activity's slug and an
                // empty last argument; its result and a no-op callback are passed to
                // showControlCentral.
                iptvHelpers.showControlCentral(catalogActivity, RomPreparer.detectSystem(platform, title, fileName, catalogActivity.platformSlug, ""), RetroRomCatalogActivityBuildScreenNoop.INSTANCE);
                return;
        }
    }
}
