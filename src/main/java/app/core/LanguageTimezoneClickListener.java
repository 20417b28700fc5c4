/*
 * Handles a choice in a settings dialog: the clicked index picks a value from arr, which is
 * compared with the current one. Type 0 stores a language under app_lang and restarts the app; any
 * other type stores a timezone under app_timezone and recreates the activity. Choosing the value
 * already set only shows a toast, and the dialog is dismissed in every case.
 */
package app.core;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.pribenia.flix.ConfigActivity;
import kotlin.jvm.internal.Intrinsics;

public final class LanguageTimezoneClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final String[] arr;
    public final String current;
    public final ConfigActivity activity;
    public final SharedPreferences prefs;

    public LanguageTimezoneClickListener(String[] arr, String current, ConfigActivity activity, SharedPreferences prefs, int type) {
        this.type = type;
        this.arr = arr;
        this.current = current;
        this.activity = activity;
        this.prefs = prefs;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        SharedPreferences prefs = this.prefs;
        ConfigActivity configActivity = this.activity;
        String current = this.current;
        String[] arr = this.arr;
        String s;
        switch (this.type) {
            case 0: {
                dialogInterface.dismiss();
                // n is the chosen item's index, so arr must line up with the options the dialog
                // showed.
                s = arr[n];
                if (Intrinsics.areEqual(s, current)) {
                    Toast.makeText(configActivity, "Idioma já está selecionado", Toast.LENGTH_SHORT).show();
                } else {
                    // apply() updates the in-memory preferences at once, so the new app_lang value
                    // is already readable when saveSettings and restartApp run.
                    prefs.edit().putString("app_lang", s).apply();
                    configActivity.saveSettings();
                    Toast.makeText(configActivity, "Idioma alterado", Toast.LENGTH_SHORT).show();
                    configActivity.restartApp();
                }
                return;
            }
            default: {
                dialogInterface.dismiss();
                s = arr[n];
                if (Intrinsics.areEqual(s, current)) {
                    Toast.makeText(configActivity, "Fuso já está selecionado", Toast.LENGTH_SHORT).show();
                } else {
                    // A timezone change only recreates this activity rather than restarting the
                    // app.
                    prefs.edit().putString("app_timezone", s).apply();
                    configActivity.saveSettings();
                    Toast.makeText(configActivity, "Fuso horário alterado", Toast.LENGTH_SHORT).show();
                    configActivity.recreate();
                }
                return;
            }
        }
    }
}
