/*
 * Turns raw touch events into a tap that invokes the ActionCallback. The press origin and a drag
 * flag are kept in Ref boxes. DOWN records the start point and clears the flag. MOVE marks a drag
 * once the finger strays more than 18dp on either axis. UP fires only if no drag was marked and
 * the release lies within 24dp of the start.
 */
package app.core

import android.view.MotionEvent
import android.view.View
import com.pribenia.flix.ClassificacaoActivity
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class TapListener(
    @JvmField val startX: Ref.FloatRef,
    @JvmField val startY: Ref.FloatRef,
    @JvmField val moved: Ref.BooleanRef,
    @JvmField val activity: ClassificacaoActivity,
    callback: ActionCallback
) : View.OnTouchListener {
    /**
     * Stored as a Lambda and cast back to ActionCallback when invoked.
     */
    @JvmField
    val action: Lambda<*> = callback

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startX.element = event.rawX
                startY.element = event.rawY
                moved.element = false
                // The pressed state is set here and cleared on both UP and CANCEL, so a cancelled
                // gesture never leaves the view pressed.
                view.isPressed = true
                try {
                    view.requestFocus()
                } catch (e: Exception) {
                }
            }
            MotionEvent.ACTION_UP -> {
                view.isPressed = false
                val dx = Math.abs(event.rawX - startX.element)
                val dy = Math.abs(event.rawY - startY.element)
                // Only a release close to the press point without prior dragging counts as a tap
                if (!moved.element && dx <= activity.dp(24) && dy <= activity.dp(24)) {
                    (action as ActionCallback).invoke()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = Math.abs(event.rawX - startX.element)
                val dy = Math.abs(event.rawY - startY.element)
                // Once set, the flag stays set until the next DOWN. A finger that drifts 20dp away
                // and comes back to the start point still produces no tap on release.
                if (dx > activity.dp(18) || dy > activity.dp(18)) {
                    moved.element = true
                }
            }
            // CANCEL only clears the pressed state and never fires the callback.
            MotionEvent.ACTION_CANCEL -> view.isPressed = false
            else -> return false
        }
        // Each of the four handled actions consumes the event. Any other action returns false
        // above.
        return true
    }
}
