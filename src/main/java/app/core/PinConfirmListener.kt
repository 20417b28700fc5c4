package app.core

import android.content.DialogInterface
import android.widget.EditText
import android.widget.Toast
import com.pribenia.flix.ConfigActivity

/**
 * "Desbloquear" button of the settings screen's adult PIN dialog (mode 0). The typed PIN, trimmed,
 * must equal the stored pin: then the session is unlocked with that PIN (adult_session_unlocked,
 * adult_last_pin_used, as ConfigActivity.onCreate reads them) and onUnlocked runs; otherwise
 * nothing is unlocked.
 */
class PinConfirmListener(
    val input: EditText,
    val pin: String,
    val activity: ConfigActivity,
    val onUnlocked: () -> Unit,
    val mode: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Null text counts as empty, and spaces around the PIN are ignored.
        val entered = input.text?.toString()?.trim() ?: ""
        // A wrong PIN only shows a toast and stores nothing.
        if (entered != pin) {
            Toast.makeText(activity, "PIN incorreto", Toast.LENGTH_SHORT).show()
            return
        }
        // apply writes in the background, while adultUnlocked is set in memory right away, before
        // onUnlocked.
        activity.prefs.edit().putBoolean("adult_session_unlocked", true).putString("adult_last_pin_used", pin).apply()
        activity.adultUnlocked = true
        onUnlocked()
    }
}
