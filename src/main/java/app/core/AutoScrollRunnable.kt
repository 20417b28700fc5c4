/*
 * Scrolls a RecyclerView to a position, then after 60 ms hands the same position, Handler, view
 * and shared counter to GameScheduleHelper.focusItemWithRetry. The secondary constructor creates
 * the scrolling step, with branch 2.
 */
package app.core

import android.os.Handler
import androidx.recyclerview.widget.RecyclerView
import com.pribenia.flix.GameScheduleHelper
import kotlin.jvm.internal.Ref

class AutoScrollRunnable(
    private val recyclerView: RecyclerView,
    private val position: Int,
    private val counter: Ref.IntRef,
    private val handler: Handler,
    private val branch: Int
) : Runnable {

    constructor(position: Int, handler: Handler, recyclerView: RecyclerView, counter: Ref.IntRef) : this(recyclerView, position, counter, handler, 2)

    override fun run() {
        when (branch) {
            1 -> GameScheduleHelper.focusItemWithRetry(position, handler, recyclerView, counter)
            0 -> GameScheduleHelper.focusItemWithRetry(position, handler, recyclerView, counter)
            else -> {
                // Scroll now, then continue the schedule shortly after
                recyclerView.scrollToPosition(position)
                // Branch 0 runs only the focus call, so the follow-up does not scroll again. The
                // same IntRef instance is passed on, so both steps share one counter.
                handler.postDelayed(AutoScrollRunnable(recyclerView, position, counter, handler, 0), 60L)
            }
        }
    }
}
