/*
 * Shows a single-choice dialog for the stream type with the stored type preselected.
 * PlayerStreamTypeListener receives the preferences, a callback that relabels the stream button,
 * the activity and the labels.
 */
package com.pribenia.flix

import android.app.AlertDialog
import android.content.SharedPreferences
import android.widget.TextView
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

internal class GoogleTvConfigModalShowPlayerSettings4(
    private val activity: Premium4UnifiedActivity,
    private val preferences: SharedPreferences,
    private val streamBtnRef: Ref.ObjectRef<TextView?>
) : Function0<Unit> {
    override fun invoke() {
        val c = preferences
        val o = GoogleTvConfigModalShowPlayerSettings41(streamBtnRef, c)
        val values = arrayOf("Autom\u00E1tico", ".ts - MPEG-TS", ".m3u8 - HLS")
        // Maps the stored value to a row index: ts is 1, m3u8 is 2, and auto or any other value is
        // 0.
        val current = when (c.getString("player_stream_type", "auto")) { "ts" -> 1; "m3u8" -> 2; else -> 0 }
        val b = activity
        AlertDialog.Builder(b).setTitle("Tipo do stream")
            .setSingleChoiceItems(values, current, PlayerStreamTypeListener(c, { o.invoke() }, b, values))
            .setNegativeButton("Cancelar", null).show()
    }
}
