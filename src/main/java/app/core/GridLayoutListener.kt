package app.core

import android.view.ViewTreeObserver
import com.pribenia.flix.SeriesActivity

/**
 * Re-sizes the poster cells when the series grid gets a new size; layouts that keep the size do
 * nothing, so the grid's own invalidation does not loop.
 */
class GridLayoutListener(val kind: Int, val activity: SeriesActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * -1 never matches a real size, so the first layout always resizes.
     */
    var lastWidth = -1
    var lastHeight = -1

    override fun onGlobalLayout() {
        val grid = activity.gridSeries
        if (grid.width == lastWidth && grid.height == lastHeight) return
        // Stored before updateGridLayout, so the re-layout that call causes is ignored.
        lastWidth = grid.width
        lastHeight = grid.height
        activity.updateGridLayout()
    }
}
