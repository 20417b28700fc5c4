/*
 * Handles the confirm button of several dialogs. Each constructor fixes a mode and fills the same
 * generic fields with different things. Modes 0, 1 and 3 compare a typed PIN, trimmed, with an
 * expected string. On a match they record itemId on the target screen, dismiss the dialog and run
 * onSuccess; on a mismatch they report "PIN incorreto" and leave the dialog open. Mode 2 reads
 * three quality checkboxes from a settings dialog and saves them, refusing when none is checked.
 * Fields are typed Any and cast back in onClick, so their meaning depends wholly on the mode.
 */
package app.core

import android.app.AlertDialog
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Toast
import com.pribenia.flix.ConfigActivity
import com.pribenia.flix.MoviesActivity
import com.pribenia.flix.PlayerActivityTv
import com.pribenia.flix.SeriesActivity

class PinDialogClickListener : View.OnClickListener {
    private val mode: Int
    private val input: Any
    private val expected: Any
    private val target: Any
    private val itemId: Any
    private val onSuccess: Any
    /**
     * The only field with a fixed type. Every mode dismisses this dialog on success and leaves it
     * open otherwise.
     */
    private val dialog: AlertDialog

    constructor(
        input: EditText,
        expected: String,
        target: PlayerActivityTv,
        itemId: String,
        dialog: AlertDialog,
        onSuccess: () -> Unit
    ) {
        this.mode = 0
        this.input = input
        this.expected = expected
        this.target = target
        this.itemId = itemId
        this.onSuccess = onSuccess
        this.dialog = dialog
    }

    constructor(
        input: EditText,
        expected: String,
        target: MoviesActivity,
        itemId: String,
        dialog: AlertDialog,
        onSuccess: () -> Unit
    ) {
        this.mode = 1
        this.input = input
        this.expected = expected
        this.target = target
        this.itemId = itemId
        this.onSuccess = onSuccess
        this.dialog = dialog
    }

    /**
     * Mode 2 reuses the slots: input, expected and target hold the SD, HD and FHD checkboxes,
     * itemId holds the channel-quality checkbox, and onSuccess holds the ConfigActivity, so
     * nothing is invoked as a callback.
     */
    constructor(
        input: CheckBox,
        expected: CheckBox,
        target: CheckBox,
        onSuccess: ConfigActivity,
        itemId: CheckBox,
        dialog: AlertDialog
    ) {
        this.mode = 2
        this.input = input
        this.expected = expected
        this.target = target
        this.itemId = itemId
        this.onSuccess = onSuccess
        this.dialog = dialog
    }

    constructor(
        input: EditText,
        expected: String,
        target: SeriesActivity,
        itemId: String,
        dialog: AlertDialog,
        onSuccess: () -> Unit
    ) {
        this.mode = 3
        this.input = input
        this.expected = expected
        this.target = target
        this.itemId = itemId
        this.onSuccess = onSuccess
        this.dialog = dialog
    }

    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // Null text becomes an empty string and surrounding spaces are dropped, so " 1234
                // " matches an expected "1234".
                val text = (input as EditText).text?.toString()?.trim() ?: ""
                if (text == expected as String) {
                    (target as PlayerActivityTv).blockedKeywords.add(itemId as String)
                    dialog.dismiss()
                    (onSuccess as () -> Unit).invoke()
                } else {
                    // Mode 0 shows the error on the field and keeps the typed text, whereas modes
                    // 1 and 3 clear the field.
                    input.setError("PIN incorreto")
                }
            }
            1 -> {
                val text = (input as EditText).text?.toString()?.trim() ?: ""
                val matches = text == expected as String
                val activity = target as MoviesActivity
                if (matches) {
                    activity.unlockedCategories.add(itemId as String)
                    // The MoviesTask is posted to the main handler, so it runs after this handler
                    // returns, which is after dismiss and onSuccess.
                    activity.mainHandler.post(MoviesTask(0, activity, itemId))
                    dialog.dismiss()
                    (onSuccess as () -> Unit).invoke()
                } else {
                    Toast.makeText(activity, "PIN incorreto", Toast.LENGTH_SHORT).show()
                    // Clears the field and gives it focus so the PIN can be typed again.
                    input.setText("")
                    input.requestFocus()
                }
            }
            2 -> {
                val sd = (input as CheckBox).isChecked
                val hd = (expected as CheckBox).isChecked
                val fhd = (target as CheckBox).isChecked
                val activity = onSuccess as ConfigActivity
                // At least one of SD, HD and FHD must be checked. With all three off, nothing is
                // saved and the dialog stays open.
                if (!sd && !hd && !fhd) {
                    Toast.makeText(activity, "Ative pelo menos uma opção", Toast.LENGTH_SHORT).show()
                } else {
                    val editor = activity.prefs.edit()
                    editor.putBoolean("show_channel_quality", (itemId as CheckBox).isChecked)
                    // Auto, HDR, UHD and 4K are always written as false, so only the checked SD,
                    // HD and FHD options can end up enabled.
                    editor.putBoolean("q_auto", false)
                    editor.putBoolean("q_sd", sd)
                    editor.putBoolean("q_hd", hd)
                    editor.putBoolean("q_fhd", fhd)
                    editor.putBoolean("q_hdr", false)
                    editor.putBoolean("q_uhd", false)
                    editor.putBoolean("q_4k", false)
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so later reads of prefs already see these values.
                    editor.apply()
                    activity.resetQualityPrefs()
                    activity.saveSettings()
                    dialog.dismiss()
                }
            }
            3 -> {
                val text = (input as EditText).text?.toString()?.trim() ?: ""
                val matches = text == expected as String
                val activity = target as SeriesActivity
                if (matches) {
                    activity.unlockedSeries.add(itemId as String)
                    // Same flow as mode 1: the id goes into unlockedSeries, and an ItemRunnable is
                    // posted with arguments in the order activity, itemId, 0.
                    activity.mainHandler.post(ItemRunnable(activity, itemId, 0))
                    dialog.dismiss()
                    (onSuccess as () -> Unit).invoke()
                } else {
                    Toast.makeText(activity, "PIN incorreto", Toast.LENGTH_SHORT).show()
                    input.setText("")
                    input.requestFocus()
                }
            }
        }
    }
}
