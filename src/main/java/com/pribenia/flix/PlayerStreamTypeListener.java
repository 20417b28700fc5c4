/*
 * Handles a choice in the player stream type dialog: it saves the choice, runs the settings
 * callback, closes the dialog and shows a confirmation toast.
 */
package com.pribenia.flix;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import kotlin.jvm.functions.Function0;
import app.core.StringUtils;

public final class PlayerStreamTypeListener implements DialogInterface.OnClickListener {
    public final SharedPreferences prefs;
    public final Function0 onLocalSettingsChanged;
    public final Premium4UnifiedActivity activity;
    public final String[] displayLabels;

    public PlayerStreamTypeListener(SharedPreferences prefs, Function0 onLocalSettingsChanged,
                                    Premium4UnifiedActivity activity, String[] displayLabels) {
        this.prefs = prefs;
        this.onLocalSettingsChanged = onLocalSettingsChanged;
        this.activity = activity;
        this.displayLabels = displayLabels;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Option 1 maps to ts, 2 to m3u8, and 0 or any other index to auto.
        String value = which == 1 ? "ts" : which == 2 ? "m3u8" : "auto";
        // apply updates the in-memory preferences at once, so the callback below already reads the
        // new value while the disk write finishes later.
        prefs.edit().putString("player_stream_type", value).apply();
        onLocalSettingsChanged.invoke();
        dialog.dismiss();
        // displayLabels is indexed by which, so it needs an entry for every option shown.
        Toast.makeText(activity, StringUtils.concat("Player configurado para ", displayLabels[which]), Toast.LENGTH_SHORT).show();
    }
}
