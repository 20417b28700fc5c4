/*
 * Handles a dialog click in one of six ways chosen by type: 0 saves blocked categories, 1 sets a
 * new adult PIN, 2 applies a live option and jumps to a matching channel, 3 joins a netplay room,
 * 4 checks an adult PIN, and any other value opens IptvHelpers' control central. target, payload
 * and aux carry that action's inputs untyped and are cast only in onClick, so a mismatched
 * combination fails there.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.text.Editable
import android.view.KeyEvent
import android.widget.EditText
import android.widget.Toast
import com.pribenia.flix.ConfigActivity
import com.pribenia.flix.IptvHelpers
import com.pribenia.flix.LiveActivity
import com.pribenia.flix.NetplayRoomsActivity
import com.pribenia.flix.Premium4UnifiedActivity

public class DialogClickListener3 : DialogInterface.OnClickListener {
    final val type: Int

    final val target: Any?

    final val payload: Any?

    final val aux: Any?

    public constructor(source: KeyEvent.Callback, payload: Any?, aux: Any?, type: Int) {
        this.type = type
        target = source
        this.payload = payload
        this.aux = aux
    }

    public constructor(activity: Premium4UnifiedActivity, pinInput: EditText, onUnlocked: () -> Unit) {
        type = 4
        target = activity
        payload = pinInput
        aux = onUnlocked
    }

    public constructor(options: List<*>, activity: LiveActivity, key: String) {
        type = 2
        target = options
        payload = key
        aux = activity
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (type == 0) {
            val activity: ConfigActivity = target as ConfigActivity
            // For payload "movies" the key written is blocked_movies_cats.
            activity.prefs.edit().putStringSet("blocked_" + (payload as String) + "_cats", aux as Set<String>).apply()
            activity.saveSettings()
            Toast.makeText(activity, "Bloqueios salvos", 0).show()
            return
        }

        if (type == 1) {
            var pin: String? = (target as EditText).text?.toString()?.trim()
            if (pin == null) {
                pin = ""
            }
            // Trimmed input under four characters is refused; an accepted PIN also relocks the
            // session and clears the last used PIN.
            if (pin.length < 4) {
                Toast.makeText(payload as Premium4UnifiedActivity, "Senha inv\u00E1lida", 0).show()
            } else {
                (aux as SharedPreferences).edit().putString("adult_pin", pin).putBoolean("adult_session_unlocked", false).putString("adult_last_pin_used", "").apply()
                Toast.makeText(payload as Premium4UnifiedActivity, "Senha salva", 0).show()
            }
            return
        }

        if (type == 2) {
            // getOrNull turns an out-of-range which, or a null entry, into an empty string, which
            // counts as blank.
            val option: String = (target as List<*>).getOrNull(which) as String? ?: ""
            if (!option.isBlank()) {
                val activity: LiveActivity = aux as LiveActivity
                val map: MutableMap<String, String> = activity.selectedOptions
                val key: String = payload as String
                map.put(key, option)
                // Only the literal AUTO sets forcedMode; any other option clears it.
                activity.forcedMode = if (option == "AUTO") "AUTO" else ""
                activity.optionsChanged = true
                activity.applyOptions()
                val iterator: Iterator<*> = activity.channels.iterator()
                // Índice do primeiro canal cujo nome contém a chave, ou -1
                var index: Int = 0
                while (true) {
                    if (!iterator.hasNext()) {
                        index = -1
                        break
                    }
                    // Matches on the key, not the chosen option; the first hit is selected, and no
                    // match leaves the selection untouched.
                    if (LiveActivity.normalizedName((iterator.next() as Channel).name).contains(key)) {
                        break
                    }
                    index++
                }
                if (index >= 0) {
                    activity.selectChannel(index)
                }
                dialog.dismiss()
                return
            }

            // A blank choice changes nothing but still closes the dialog.
            dialog.dismiss()
            return
        }

        if (type == 3) {
            // Null text reaches joinRoom as an empty string.
            val input: Editable? = (aux as EditText).getText()
            var inputText: String? = null
            if (input != null) {
                inputText = input.toString()
            }
            val entered: String
            if (inputText == null) {
                entered = ""
            } else {
                entered = inputText
            }
            (target as NetplayRoomsActivity).joinRoom(payload as String, entered)
            return
        }

        // Types outside 0 to 4 land here, so target must be an Activity, payload a String and aux
        // a callback.
        if (type != 4) {
            IptvHelpers.showControlCentral(target as Activity, payload as String, aux as () -> Unit)
            return
        }

        val premium4UnifiedActivity: Premium4UnifiedActivity = target as Premium4UnifiedActivity
        val sharedPreferences: SharedPreferences = premium4UnifiedActivity.getSharedPreferences("player", Context.MODE_PRIVATE)
        // With no stored adult_pin the expected PIN is 0000.
        var pin: String? = sharedPreferences.getString("adult_pin", "0000")
        if (pin == null) {
            pin = "0000"
        }
        val entered: String = (payload as EditText).getText().toString().trim()
        // Trimmed input must equal the PIN exactly; on success the session is marked unlocked and
        // the PIN recorded before aux runs.
        if (entered == pin) {
            sharedPreferences.edit().putBoolean("adult_session_unlocked", true).putString("adult_last_pin_used", pin).apply()
            (aux as kotlin.jvm.functions.Function0<*>).invoke()
            return
        }

        // A wrong PIN writes no preference and never runs aux.
        Toast.makeText(premium4UnifiedActivity, "Senha incorreta", 0).show()
    }
}
