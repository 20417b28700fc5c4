package com.pribenia.flix

import android.graphics.Color
import android.view.View

/** Focus look of the match dialog's channel picker: mode 2 a channel entry (accent), mode 3 the close entry (grey). */
class DialogFocusListener(private val activity: ClassificacaoActivity, private val mode: Int) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val bg = if (mode == 2) ActivityHelper.accentInkColor() else Color.parseColor("#777777")
        v.background = activity.createBackground(bg, false).apply {
            if (hasFocus) setStroke(activity.dp(2), Color.WHITE)
        }
    }
}
