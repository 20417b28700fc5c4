package app.core

import com.pribenia.flix.SeriesActivity

/**
 * Fires 3 s after OK went down on a "Continuar assistindo" poster: removes that series from
 * continue watching, then SeriesActivityRunnable 7 tells the user and reloads.
 */
class SeriesHoldTask(val activity: SeriesActivity, val position: Int, val kind: Int) : Runnable {
    override fun run() {
        // A hold released or restarted on another poster has moved holdPosition.
        if (activity.holdPosition != position) return
        // Set even when the position no longer has an item and nothing is removed.
        activity.holdTriggered = true
        val item = activity.seriesList.getOrNull(position) ?: return
        activity.ioExecutor.execute {
            try {
                // A failed removal is ignored; step 7 still tells the user and reloads.
                activity.repo.removeContinueWatching("series", item.lastEpisodeUrl)
            } catch (e: Exception) {
            }
            activity.mainHandler.post(SeriesActivityRunnable(activity, 7))
        }
    }
}
