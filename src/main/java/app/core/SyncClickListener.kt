package app.core

import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.pribenia.flix.ConfigActivity
import com.pribenia.flix.M3UCacheService

/**
 * The update button of the settings screen's top bar (mode 7): it hides the "sync done" mark and
 * starts the list update, like the update buttons of the other screens; the polling TaskRunnable4
 * shows the mark again when the download finishes.
 */
class SyncClickListener(val mode: Int, val activity: ConfigActivity, val syncOk: ImageView?) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The mark is hidden first, so it stays hidden even when no update starts.
        syncOk?.visibility = View.GONE
        try {
            // The toast only shows when an update actually started. Any exception is swallowed so
            // a tap cannot crash the screen.
            if (M3UCacheService.startCacheUpdate(activity)) {
                Toast.makeText(activity, "Atualizando lista...", Toast.LENGTH_SHORT).show()
            }
        } catch (_: Exception) {
        }
    }
}
