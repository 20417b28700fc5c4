package app.core

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.view.KeyEvent

/**
 * Key listener of the "Mapear" dialog: the first key pressed (other than back) is saved as the
 * mapping of button index in profile prefKey, then the dialog closes and onDone runs.
 */
class KeyMapDialogListener(
    val activity: Activity,
    val prefKey: String,
    val index: Int,
    val dialog: AlertDialog,
    val onDone: () -> Unit,
) : DialogInterface.OnKeyListener {
    override fun onKey(d: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
        // Back keeps its usual meaning and cancels the dialog without saving.
        if (keyCode == KeyEvent.KEYCODE_BACK) return false
        // Key-up and other non-down events are consumed without saving, so the dialog's default
        // handling never sees them.
        if (event.action != KeyEvent.ACTION_DOWN) return true
        activity.getSharedPreferences("retro_input_settings", Context.MODE_PRIVATE).edit()
            .putInt(RetroInputSettings.buttonKey(index, prefKey), keyCode).apply()
        // The mapping is written before dismiss and onDone, so onDone already reads the new value.
        dialog.dismiss()
        onDone()
        return true
    }
}
