package app.core

import com.pribenia.flix.SeriesPosterAdapter

/**
 * Delayed adapter work of the series grid: kind 0 prefetches posters from the top of a replaced
 * list, kind 1 runs the refresh that scheduleNotify merged.
 */
class DelayedRunnable(val adapter: SeriesPosterAdapter, val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) {
            adapter.prefetchAround(0)
        } else {
            adapter.refreshScheduled = false
            adapter.notifyDataSetChanged()
        }
    }
}
