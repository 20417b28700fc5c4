package app.core

import android.view.KeyEvent
import android.view.View

/**
 * Key listener of the category order list (mode 0): D-pad right moves focus out of the list to
 * target, the first action button; every other key is left to the list.
 */
class ListExitKeyListener(val target: View, val mode: Int) : View.OnKeyListener {
    override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean {
        // Only a right press is consumed; its key-up and every other key reach the list.
        if (event.action != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) return false
        target.requestFocus()
        return true
    }
}
