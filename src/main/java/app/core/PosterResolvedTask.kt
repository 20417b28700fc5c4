package app.core

import com.pribenia.flix.SeriesPosterAdapter

/**
 * Main-thread step after a missing poster URL was found in the background (TaskRunner kind 12):
 * the cell still showing that title, if any, loads the found URL.
 */
class PosterResolvedTask(val adapter: SeriesPosterAdapter, val id: String, val url: String) : Runnable {
    override fun run() {
        // If the reference is cleared or there is no entry for id, the step ends.
        val imageView = adapter.posterViews[id]?.get() ?: return
        // A recycled cell now showing another title is left alone.
        if (SeriesPosterAdapter.getPosterKey(imageView) != id) return
        adapter.bindPosterImage(imageView, id, url)
    }
}
