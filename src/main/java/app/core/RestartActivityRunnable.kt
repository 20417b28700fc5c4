package app.core

import android.widget.Toast
import com.pribenia.flix.ConfigActivity

/**
 * UI-thread step of the settings screen. Code 0 (after a theme change) recreates the screen so it
 * shows the new theme; codes 1 to 3 report a failed profile save: 1 an empty reply, 2 a reply whose
 * status is not "ok", 3 a network or parse error.
 */
class RestartActivityRunnable(val activity: ConfigActivity, val code: Int) : Runnable {
    override fun run() {
        // Any code other than 0, 1 or 2 shows the connection-error toast.
        when (code) {
            // recreate runs the screen through its lifecycle again, so the new theme applies.
            0 -> activity.recreate()
            1 -> Toast.makeText(activity, "Erro ao salvar: resposta vazia", Toast.LENGTH_SHORT).show()
            2 -> Toast.makeText(activity, "Erro ao salvar", Toast.LENGTH_SHORT).show()
            else -> Toast.makeText(activity, "Erro de conexão ao salvar", Toast.LENGTH_SHORT).show()
        }
    }
}
