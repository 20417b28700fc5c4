package app.core

import android.view.MotionEvent
import android.view.View

/** Kind 0 (list row) and 1 (home shelf card): a touch moves focus to the view first, so it shows highlighted. */
class ItemTouchListener(private val kind: Int) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN && v.isFocusable && !v.isFocused) {
            v.requestFocus()
        }
        // Returning false lets the touch continue to the view's click and scroll handling.
        return false
    }
}
