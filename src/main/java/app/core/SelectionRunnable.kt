package app.core

import com.pribenia.flix.SeriesActivity

/** Redraws the series grid highlight at index once the grid has taken focus (SeriesFocusListener). */
class SelectionRunnable(val activity: SeriesActivity, val index: Int, val kind: Int) : Runnable {
    override fun run() {
        // Posted, so the grid already holds focus when it runs.
        activity.updateGridSelection(index)
    }
}
