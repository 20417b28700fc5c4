package app.core

import android.graphics.Color
import android.view.View
import com.pribenia.flix.ConfigActivity

/**
 * Focus style of the buttons ConfigActivity.createTabButton makes (mode 1): focused, the button is
 * lighter and outlined in the accent colour; unfocused, it gets back the dark rounded
 * background it was created with.
 */
class TabFocusListener(val activity: ConfigActivity, val accent: Int, val mode: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        view.background = if (hasFocus) {
            // A new drawable is built on every focus change. #33FFFFFF is white at alpha 0x33, 51
            // of 255, about 20% opaque.
            activity.createRoundedDrawable(14, Color.parseColor("#33FFFFFF"), accent, 2)
        } else {
            activity.createRoundedDrawable(14, Color.parseColor("#202020"), Color.parseColor("#33FFFFFF"), 1)
        }
    }
}
