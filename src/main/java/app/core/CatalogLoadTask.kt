package app.core

import com.pribenia.flix.SeriesActivity

/**
 * Loads the series category names off the main thread and hands them to TaskRunner kind 11, which
 * rebuilds the category list unless a newer request (requestCounter) has started.
 */
class CatalogLoadTask(val activity: SeriesActivity, val requestId: Int, val kind: Int) : Runnable {
    override fun run() {
        // A failed read gives an empty list, so the fixed entries ("Todos" ...) still show.
        val names = try {
            activity.repo.getSeriesCategories()
        } catch (e: Exception) {
            emptyList()
        }
        // A fresh ArrayList is posted to the main thread, and requestId lets TaskRunner drop stale
        // results.
        activity.mainHandler.post(TaskRunner(requestId, activity, ArrayList(names), 11))
    }
}
