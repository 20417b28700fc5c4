package app.core

import com.pribenia.flix.SeriesActivity

/**
 * SeriesActivity's counterpart of MoviesTask. Mode 0 runs after a category was unlocked with the
 * PIN: the category list is redrawn and, if the selection still names text, that category loads.
 * Mode 3 applies the search text: under 2 characters the selected category loads again, otherwise
 * the series matching text are searched (SeriesLoadRunnable mode 1).
 */
class ItemRunnable(val activity: SeriesActivity, val text: String, val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                activity.txtBuscarHint.text = ""
                activity.categoriasAdapter.notifyDataSetChanged()
                val index = activity.selectedCategoryIndex
                // The category loads only if the current selection still names text. A changed or
                // out-of-range selection loads nothing.
                if (index >= 0 && activity.categories.getOrNull(index) == text) {
                    activity.selectCategory(index)
                }
            }
            else -> {
                val query = text.trim()
                // A query of 0 or 1 characters after trimming, e.g. " a ", shows the selected
                // category again instead of searching.
                if (query.length < 2) {
                    activity.selectCategory(activity.selectedCategoryIndex)
                } else {
                    activity.ioExecutor.execute(SeriesLoadRunnable(activity, query, activity.requestCounter.incrementAndGet(), 1))
                }
            }
        }
    }
}
