package app.core

import android.view.MotionEvent
import android.view.View

/** Kind 0: a touch on a list row moves focus to it first, so the touched row shows highlighted. */
class ItemTouchListener(private val kind: Int) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN && v.isFocusable && !v.isFocused) {
            v.requestFocus()
        }
        return false
    }
}
