package app.core

import android.widget.TextView
import com.pribenia.flix.SeriesActivity
import java.util.Calendar
import java.util.TimeZone

/** The header clock of the series screen: "Bom dia • 09:05", posted again every second. */
class GreetingUpdater(val kind: Int, val text: TextView, val activity: SeriesActivity) : Runnable {
    override fun run() {
        try {
            // Fixed to the São Paulo zone, whatever the device's zone is.
            val now = Calendar.getInstance(TimeZone.getTimeZone("America/Sao_Paulo"))
            val hour = now.get(Calendar.HOUR_OF_DAY)
            val minute = now.get(Calendar.MINUTE)
            // 5–11 morning, 12–17 afternoon, otherwise night.
            val greeting = if (hour in 5..11) "Bom dia" else if (hour in 12..17) "Boa tarde" else "Boa noite"
            text.text = greeting + " \u2022 " + String.format("%02d:%02d", hour, minute)
        } catch (e: Exception) {
        }
        // Outside the try, so one failed update does not stop the clock.
        activity.hintHandler.postDelayed(this, 1000L)
    }
}
