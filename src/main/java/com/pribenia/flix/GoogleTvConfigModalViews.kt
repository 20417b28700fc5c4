package com.pribenia.flix

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

/** The view helpers the settings modal's dialogs (GoogleTvConfigModal*) build their rows with. */

fun dpToPx(context: Context, dp: Int): Int = IptvHelpers.dpToPx(context, dp)

/** The rounded dark box every dialog of the settings modal sits in. */
fun createDialogBackground(context: Context): Drawable = GradientDrawable().apply {
    shape = GradientDrawable.RECTANGLE
    cornerRadius = dpToPx(context, 18).toFloat()
    // 0xF2 alpha is about 95% opaque; the 0x33 stroke is white at about 20%.
    setColor(0xF2101722.toInt())
    setStroke(dpToPx(context, 1), 0x33FFFFFF)
}

/**
 * Adds a focusable button row to box and returns it; a click runs onClick. Each row gets its own
 * view id, so the dialogs can chain nextFocusUp/DownId between rows.
 */
fun addMenuButton(box: LinearLayout, context: Context, label: String, onClick: Function0<Unit>): TextView {
    val button = TextView(context)
    // A generated id for every row; without it nextFocusUp/DownId would have no target id to point
    // at.
    button.id = View.generateViewId()
    button.text = label
    button.setTextColor(0xFFFFFFFF.toInt())
    button.textSize = 15f
    button.typeface = Typeface.DEFAULT_BOLD
    button.gravity = Gravity.CENTER_VERTICAL
    button.setPadding(dpToPx(context, 16), 0, dpToPx(context, 16), 0)
    button.isFocusable = true
    button.isFocusableInTouchMode = true
    button.isClickable = true
    val focused = GradientDrawable().apply {
        cornerRadius = dpToPx(context, 12).toFloat()
        setColor(0xFF2E7DFF.toInt())
    }
    val normal = GradientDrawable().apply {
        cornerRadius = dpToPx(context, 12).toFloat()
        setColor(0x1FFFFFFF)
    }
    button.background = StateListDrawable().apply {
        // StateListDrawable takes the first matching state, so the empty catch-all state must stay
        // last.
        addState(intArrayOf(android.R.attr.state_focused), focused)
        addState(intArrayOf(android.R.attr.state_pressed), focused)
        addState(intArrayOf(), normal)
    }
    button.setOnClickListener { onClick.invoke() }
    // Full width, 44 dp high, 8 dp above each row.
    box.addView(button, LinearLayout.LayoutParams(-1, dpToPx(context, 44)).apply { topMargin = dpToPx(context, 8) })
    return button
}

/** Relabels the channel-quality toggle row from its flag. */
fun updateGroupLabel(rowRef: Ref.ObjectRef<TextView?>, flag: Ref.BooleanRef) {
    // Does nothing while the row is not yet set.
    rowRef.element?.text = "Qualidade nos canais: " + if (flag.element) "Ligado" else "Desligado"
}
