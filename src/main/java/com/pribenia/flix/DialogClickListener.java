/*
 * Handles taps on dialog list items for two screens, chosen by mode. Mode 0 works on a
 * ConfigActivity and treats the tapped index as a menu entry. Index 0 opens an on/off choice for
 * the adult block, index 1 opens a PIN entry dialog, and indices 2, 3 and 4 open the category
 * block dialog for movie, series and live content. Any other mode works on a
 * RecordingPlayerActivity and passes the result of apagarArquivo for its recording to
 * ListUtils.launch.
 */
package com.pribenia.flix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.io.File;

import app.core.DelayedFocusRunnable;
import app.core.DialogClickHandler;
import app.core.ListUtils;
import app.core.StreamTypeChoiceListener;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Activity activity;

    public DialogClickListener(Activity activity, int i) {
        this.mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Activity activity = this.activity;
        switch (this.mode) {
            case 0:
                ConfigActivity configActivity = (ConfigActivity) activity;
                if (i == 0) {
                    SharedPreferences sharedPreferences = configActivity.prefs;
                    // The stored flag, defaulting to true, becomes 1 or 0, and XOR with 1 flips
                    // it: enabled (1) preselects index 0 and disabled (0) preselects index 1.
                    int enabled = sharedPreferences.getBoolean("adult_block_enabled", true) ? 1 : 0;
                    AdultBlockToggleCallback onChoice = new AdultBlockToggleCallback(configActivity);
                    CharSequence[] charSequenceArr = {"Ativado", "Desativado"};
                    // Item 0 is "enabled", item 1 is "disabled"
                    new AlertDialog.Builder(configActivity).setTitle("Bloqueio Adulto")
                            .setSingleChoiceItems(charSequenceArr, enabled ^ 1, new DialogClickHandler(0, onChoice))
                            .setNegativeButton("Cancelar", null).show();
                    return;
                } else if (i == 1) {
                    EditText editText = new EditText(configActivity);
                    editText.setHint("Digite um PIN (4 dígitos)");
                    editText.setTextColor(-1);
                    editText.setHintTextColor(-7829368);
                    // Input type 18 is a numeric password field, the same as in the unlock dialog.
                    editText.setInputType(18);
                    // Padding is converted from dp through the activity, so it scales with screen
                    // density.
                    editText.setPadding(configActivity.dpToPx(16), configActivity.dpToPx(14), configActivity.dpToPx(16), configActivity.dpToPx(14));
                    configActivity.applyInputStyle(editText);
                    FrameLayout frameLayout = new FrameLayout(configActivity);
                    frameLayout.setPadding(configActivity.dpToPx(24), configActivity.dpToPx(16), configActivity.dpToPx(24), configActivity.dpToPx(4));
                    frameLayout.addView(editText);
                    AlertDialog.Builder builder = new AlertDialog.Builder(configActivity).setTitle("Definir PIN Adulto");
                    SharedPreferences sharedPreferences2 = configActivity.prefs;
                    // The message shows the current PIN, which falls back to "0000" when none is
                    // stored, the same default used when unlocking.
                    String savedPin = sharedPreferences2.getString("adult_pin", "0000");
                    String currentPin = savedPin == null ? "0000" : savedPin;
                    StringBuilder sb = new StringBuilder();
                    sb.append("Senha atual: ");
                    sb.append(currentPin);
                    // Saving is left to StreamTypeChoiceListener with the field and activity. The
                    // field is focused 120 ms after the dialog is shown, as in the unlock dialog.
                    Window window = builder.setMessage(sb.toString()).setView(frameLayout)
                            .setPositiveButton("Salvar", new StreamTypeChoiceListener(editText, configActivity))
                            .setNegativeButton("Cancelar", null).show().getWindow();
                    if (window != null) {
                        View decorView = window.getDecorView();
                        if (decorView != null) {
                            decorView.postDelayed(new DelayedFocusRunnable(editText, 2), 120L);
                        }
                    }
                    return;
                } else if (i != 2) {
                    if (i != 3) {
                        if (i == 4) {
                            configActivity.showBlockCategoriesDialog("live");
                            return;
                        }
                        return;
                    }
                    configActivity.showBlockCategoriesDialog("series");
                    return;
                } else {
                    configActivity.showBlockCategoriesDialog("movie");
                    return;
                }
            default:
                RecordingPlayerActivity recordingActivity = (RecordingPlayerActivity) activity;
                Uri fileUri = recordingActivity.fileUri;
                File recordedFile = recordingActivity.recordingFile;
                // apagarArquivo receives both the Uri and the File of the recording, and its
                // result is handed to ListUtils.launch together with fixed remaining arguments.
                ListUtils.launch(false, false, null, 0, recordingActivity.apagarArquivo(fileUri, recordedFile), 31);
                return;
        }
    }
}
