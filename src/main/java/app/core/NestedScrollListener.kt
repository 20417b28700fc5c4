/*
 * Mirrors vertical scrolling from one RecyclerView onto another by replaying each non-zero dy with
 * scrollBy on the stored target view. When listeners on both views share the same BooleanRef, the
 * flag set during the replay makes the other listener skip the echoed event.
 */
package app.core

import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class NestedScrollListener(
    private val isScrolling: Ref.BooleanRef,
    private val recyclerView: RecyclerView,
    private val branch: Int
) : RecyclerScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dy: Int) {
        when (branch) {
            0 -> {
                // The flag guards against the mirrored scroll feeding back
                if (!isScrolling.element && dy != 0) {
                    isScrolling.element = true
                    try {
                        this.recyclerView.scrollBy(0, dy)
                    } catch (e: Exception) {
                    }
                    // The flag is cleared after the try, so a failing scrollBy cannot leave
                    // mirroring blocked.
                    isScrolling.element = false
                }
            }
            else -> {
                if (!isScrolling.element && dy != 0) {
                    isScrolling.element = true
                    try {
                        this.recyclerView.scrollBy(0, dy)
                    } catch (e: Exception) {
                    }
                    isScrolling.element = false
                }
            }
        }
    }
}
