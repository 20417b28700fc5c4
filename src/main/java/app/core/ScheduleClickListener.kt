package app.core

import android.app.Dialog
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.pribenia.flix.CatalogDatabase
import com.pribenia.flix.EpgManager
import com.pribenia.flix.PlayerActivityTv

/**
 * "Agendar" of one programme in the player's guide (the button, source 0, or its row, source 1):
 * saves the reminder in epg_agendamentos and arms its alarm at the programme's start.
 */
class ScheduleClickListener(
    private val activity: PlayerActivityTv,
    private val channel: Channel,
    private val guide: GuideData,
    private val button: TextView,
    private val dialog: Dialog,
    private val source: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Guide times are in seconds; the reminder and alarm use milliseconds, e.g. 1700000000
        // becomes 1700000000000.
        val startMs = guide.startSec * 1000L
        val endMs = guide.stopSec * 1000L
        // A title that decodes to null or blank is saved and shown as "Sem título".
        val title = EpgManager.decodeMaybeBase64(guide.title).orEmpty().ifBlank { "Sem título" }
        // A programme starting now or earlier is refused before anything is saved.
        if (startMs <= System.currentTimeMillis()) {
            Toast.makeText(activity, "Esta programação já começou", Toast.LENGTH_SHORT).show()
            return
        }
        try {
            val db = CatalogDatabase(activity)
            db.scheduleEpgReminder(channel.name, channel.logo, channel.url, title, startMs, endMs)
            // The alarm's request code is the saved row's id, the one the delete paths cancel.
            db.getScheduledEpgEntries().firstOrNull { it.canalUrl == channel.url && it.epgStart == startMs }
                ?.let { AlarmScheduler.schedule(activity, it) }
            // Reached whether or not a matching row was found and its alarm armed.
            button.text = "Agendado"
            Toast.makeText(activity, "Agendado: $title", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(activity, "Não foi possível agendar", Toast.LENGTH_SHORT).show()
        }
    }
}
