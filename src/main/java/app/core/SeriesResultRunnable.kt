package app.core

import com.pribenia.flix.SeriesActivity

/**
 * Shows the first page of a series load on the main thread: kind 0 a category (SeriesLoadRunnable
 * mode 0), kind 1 a name search whose query is in category. A result whose requestId is no longer
 * the newest request is dropped.
 */
class SeriesResultRunnable(
    val requestId: Int,
    val activity: SeriesActivity,
    val category: String,
    val total: Int,
    val page: List<*>,
    val kind: Int
) : Runnable {
    override fun run() {
        // A newer request moved requestCounter; this older result must not replace its list.
        if (requestId != activity.requestCounter.get()) return
        if (kind == 0) {
            if (activity.activeCategory != category) return
        } else {
            // Later pages of a search page by lastQuery (ScrollListener).
            activity.lastQuery = category
            activity.loadFinished = true
        }
        val items = page.filterIsInstance<SeriesItem>()
        activity.totalCount = total
        activity.seriesList.clear()
        activity.seriesList.addAll(items)
        // The list was replaced, so the offset restarts at this page's size.
        activity.pageOffset = items.size
        activity.loadingSeries = false
        // A page shorter than pageSize ends paging, e.g. 37 items with pageSize 50.
        activity.endReached = items.size < activity.pageSize
        // With total 0 this is always true, since the size is never below 0.
        activity.allShown = activity.seriesList.size >= total
        activity.seriesAdapter.setHasMore(!activity.endReached && !activity.allShown)
        activity.seriesAdapter.replaceItems(items)
        SeriesActivity.updateStatus(activity)
        // Step 6 prefetches the visible posters and moves focus to the grid when it was asked for.
        activity.mainHandler.post(SeriesActivityRunnable(activity, 6))
    }
}
