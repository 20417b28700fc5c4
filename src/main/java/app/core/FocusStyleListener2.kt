/*
 * Restyles a view whenever it gains or loses focus, picking the look from the integer style fixed
 * at construction. Styles 0, 1, 4 and 5 each build a new rounded gradient drawable from
 * StringUtils. A focused view gets a brighter translucent fill and a thicker border. Styles 2 and
 * 3 pass the view, as a TextView, to the activity's applyTextFocus. Any other value uses
 * PlayerActivityTv.focusBackground. Only style 0 also calls hideInfoBar(false), and only on
 * gaining focus.
 */
package app.core

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.pribenia.flix.PlayerActivityTv

class FocusStyleListener2(tv: PlayerActivityTv, style: Int) : View.OnFocusChangeListener {
    @JvmField
    val style: Int = style

    @JvmField
    val activity: PlayerActivityTv = tv

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        val activity = this.activity
        when (style) {
            0 -> {
                if (hasFocus) {
                    activity.hideInfoBar(false)
                }
                val drawable = StringUtils.newGradientDrawable(0)
                drawable.cornerRadius = activity.dp(16).toFloat()
                drawable.setColor(if (hasFocus) Color.parseColor("#44FFFFFF") else Color.parseColor("#22FFFFFF"))
                // The stroke is 2dp when focused and 1dp otherwise. The colour -1 is opaque white
                // (ARGB 0xFFFFFFFF).
                drawable.setStroke(activity.dp(if (hasFocus) 2 else 1), -1)
                view.background = drawable
            }
            1 -> {
                val drawable = StringUtils.newGradientDrawable(0)
                drawable.cornerRadius = activity.dp(18).toFloat()
                drawable.setColor(if (hasFocus) Color.parseColor("#55FFFFFF") else Color.parseColor("#22FFFFFF"))
                // Unlike style 0, the unfocused border here is translucent white, so only the
                // focused view gets an opaque white outline.
                drawable.setStroke(activity.dp(if (hasFocus) 2 else 1), if (!hasFocus) Color.parseColor("#55FFFFFF") else -1)
                view.background = drawable
            }
            // The cast throws ClassCastException if this style is attached to a view that is not a
            // TextView.
            2 -> activity.applyTextFocus(view as TextView, hasFocus)
            3 -> activity.applyTextFocus(view as TextView, hasFocus)
            4 -> {
                val drawable = StringUtils.newGradientDrawable(0)
                drawable.cornerRadius = activity.dp(18).toFloat()
                drawable.setColor(if (hasFocus) Color.parseColor("#44FFFFFF") else Color.parseColor("#22FFFFFF"))
                drawable.setStroke(activity.dp(if (hasFocus) 2 else 1), -1)
                view.background = drawable
            }
            5 -> {
                val drawable = StringUtils.newGradientDrawable(0)
                drawable.cornerRadius = activity.dp(14).toFloat()
                // Style 5 differs from style 4 in radius and in its unfocused fill, which is
                // translucent black rather than translucent white.
                drawable.setColor(if (hasFocus) Color.parseColor("#44FFFFFF") else Color.parseColor("#22000000"))
                drawable.setStroke(activity.dp(if (hasFocus) 2 else 1), -1)
                view.background = drawable
            }
            else -> view.background = PlayerActivityTv.focusBackground(activity, hasFocus)
        }
    }
}
