package app.core

import android.view.View

/** Posted after a list of dialog buttons is laid out: focuses the button at index. */
class FocusListTask(private val views: List<View>, private val index: Int) : Runnable {
    override fun run() {
        // An out-of-range index does nothing instead of throwing.
        views.getOrNull(index)?.requestFocus()
    }
}
