package app.core

import android.view.MotionEvent
import android.view.View
import com.pribenia.flix.RetroRomCatalogActivity
import kotlin.jvm.internal.Ref

/**
 * Remembers where a touch on a catalog card started; a release near that point (a tap, not a
 * scroll) selects the card. The touch is never consumed, so the click listener still runs.
 */
class GameTouchListener(val downX: Ref.FloatRef, val downY: Ref.FloatRef, val activity: RetroRomCatalogActivity, val index: Int) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        // Move and cancel are ignored, so a cancelled touch selects nothing.
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates measure finger travel even while the card itself scrolls.
                downX.element = event.rawX
                downY.element = event.rawY
            }
            MotionEvent.ACTION_UP -> {
                // 12 dp in pixels. Travel under this on both axes counts as a tap.
                val slop = activity.dp(12)
                if (Math.abs(event.rawX - downX.element) < slop && Math.abs(event.rawY - downY.element) < slop) {
                    activity.selectedIndex = index
                    activity.updateDetailPanel()
                }
            }
        }
        // Returning false lets the event go on to the click and focus handling.
        return false
    }
}
