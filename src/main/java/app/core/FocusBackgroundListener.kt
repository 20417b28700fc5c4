/*
 * Restyles a view's background when it gains or loses focus, with the look chosen by type. Types 0
 * and 1 ask ClassificacaoActivity for an option background from two flags: whether this option's
 * text equals the selected text (ignoring case) and whether the view has focus. Other types draw a
 * rounded GradientDrawable for Premium4UnifiedActivity and switch the text and icon tints in step
 * with it.
 */
package app.core

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pribenia.flix.ClassificacaoActivity
import com.pribenia.flix.IptvHelpers
import com.pribenia.flix.Premium4UnifiedActivity
import kotlin.jvm.internal.Ref

/**
 * Defines a consolidated OnFocusChangeListener implementation for background drawables.
 * [type] selects the screen; [param1] and [param2] hold the values that screen needs.
 */
class FocusBackgroundListener(
    val activity: Activity,
    val param1: Any?,
    val param2: Any?,
    val type: Int
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (type) {
            0 -> {
                // The selection is read from the Ref on every focus change, so a later change to
                // the selected value takes effect without building new listeners.
                val selected = (param2 as Ref.ObjectRef<*>).element as String
                val matches = (param1 as String).equals(selected, ignoreCase = true)
                v.background = (activity as ClassificacaoActivity).buildOptionBackground(matches, hasFocus)
            }
            1 -> {
                // Here the selected value is fixed when the listener is built.
                val matches = (param1 as String).equals(param2 as String, ignoreCase = true)
                v.background = (activity as ClassificacaoActivity).buildOptionBackground(matches, hasFocus)
            }
            else -> {
                val host = activity as Premium4UnifiedActivity
                val drawable = GradientDrawable().apply {
                    cornerRadius = IptvHelpers.dpToPx(host, 14).toFloat()
                    setColor(if (hasFocus) 0xFFE6EDF5.toInt() else 0x332A3038)
                    // A focused view gets a stroke scaled by dpToPx and an unfocused one a 1-pixel
                    // stroke. The text and icon are black on focus and white otherwise, so they
                    // contrast with the focused fill.
                    val strokeWidth = if (hasFocus) IptvHelpers.dpToPx(host, 2) else 1
                    val strokeColor = if (hasFocus) 0xFFFFFFFF.toInt() else 0x22FFFFFF
                    setStroke(strokeWidth, strokeColor)
                }
                v.background = drawable
                val textView = param1 as TextView
                textView.setTextColor(if (hasFocus) Color.BLACK else Color.WHITE)
                val imageView = param2 as ImageView
                imageView.setColorFilter(if (hasFocus) Color.BLACK else Color.WHITE)
            }
        }
    }
}
