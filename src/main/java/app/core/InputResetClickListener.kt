/*
 * Resets the stored retro input settings for a slug when clicked, then rebuilds the settings
 * dialog. Mode 0 deletes the sixteen button keys for the normalized profile directly from the
 * "retro_input_settings" preferences, and any other mode delegates to
 * RetroInputSettings.restoreDefaults. Both paths then run the callback, dismiss the dialog held in
 * dialogRef if one is set, and reopen the input settings with the same slug and callback.
 */
package app.core

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.View
import com.pribenia.flix.IptvHelpers
import kotlin.jvm.internal.Ref

class InputResetClickListener(
    val activity: Activity,
    val slug: String,
    val callback: () -> Unit,
    val dialogRef: Ref.ObjectRef<*>,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val dialogRef = dialogRef
        val callback = callback
        val activity = activity
        val slug = slug
        when (mode) {
            0 -> {
                // Keys are built from the normalized profile so they match what buttonKey produced
                // when the bindings were saved. Indices 0 to 15 are removed.
                val profile = RetroInputSettings.normalizeProfile(slug)
                val edit = activity.getSharedPreferences("retro_input_settings", Context.MODE_PRIVATE).edit()
                var i = 0
                while (i < 16) {
                    edit.remove(RetroInputSettings.buttonKey(i, profile))
                    i++
                }
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the reopened dialog already sees the cleared keys.
                edit.apply()
                callback.invoke()
                // The ref may still be empty; the old dialog is dismissed only when present,
                // before a new one is shown.
                val alertDialog = dialogRef.element as AlertDialog?
                if (alertDialog != null) alertDialog.dismiss()
                IptvHelpers.showInputSettings(activity, slug, callback)
            }
            else -> {
                RetroInputSettings.restoreDefaults(activity, slug)
                callback.invoke()
                val alertDialog2 = dialogRef.element as AlertDialog?
                if (alertDialog2 != null) alertDialog2.dismiss()
                IptvHelpers.showInputSettings(activity, slug, callback)
            }
        }
    }

}
