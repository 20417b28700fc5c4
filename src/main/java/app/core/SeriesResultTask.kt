package app.core

import com.pribenia.flix.SeriesActivity

/**
 * Appends a further page (SeriesLoadTask) to the series grid: variant 0 a search page for the
 * query in category, variant 1 a category page. A page of an older request, or of a query or
 * category no longer shown, is dropped.
 */
class SeriesResultTask(
    val token: Int,
    val activity: SeriesActivity,
    val category: String,
    val page: List<*>,
    val variant: Int
) : Runnable {
    override fun run() {
        if (token != activity.requestCounter.get()) return
        val current = if (variant == 0) activity.lastQuery else activity.selectedCategory
        if (current != category) return
        val items = page.filterIsInstance<SeriesItem>()
        activity.seriesList.addAll(items)
        // Grows by the items kept after filtering, not by the raw page size.
        activity.pageOffset += items.size
        // ScrollListener set endReached while this page loaded; a short page really ends paging.
        activity.endReached = items.size < activity.pageSize
        // A totalCount of 0 counts as unknown, so only endReached stops paging then.
        activity.allShown = activity.totalCount > 0 && activity.seriesList.size >= activity.totalCount
        activity.seriesAdapter.setHasMore(!activity.endReached && !activity.allShown)
        activity.seriesAdapter.appendItems(items)
        SeriesActivity.updateStatus(activity)
    }
}
