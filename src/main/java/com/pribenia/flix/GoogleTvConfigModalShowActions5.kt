/*
 * Opens the game schedules screen. If starting it throws, the code falls back to an in-app dialog
 * that lists saved EPG schedules from the catalog database. The fallback is built as header, list
 * container and close button, then shown and sized. Only after that is the list filled by
 * renderEpgSchedules, which gets the same list and database so that delete actions can redraw it.
 */
package com.pribenia.flix

import android.app.Dialog
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import kotlin.jvm.functions.Function0

internal class GoogleTvConfigModalShowActions5(
    private val activity: Premium4UnifiedActivity
) : Function0<Unit> {
    override fun invoke() {
        val b = activity
        try {
            // Any exception here, such as ActivityNotFoundException, sends control to the fallback
            // dialog below.
            b.startActivity(Intent(b, GameSchedulesActivity::class.java))
        } catch (e: Exception) {
            val dialog = Dialog(b)
            val db = CatalogDatabase(b)
            val content = LinearLayout(b).apply { orientation = LinearLayout.VERTICAL; setPadding(dpToPx(b, 20), dpToPx(b, 18), dpToPx(b, 20), dpToPx(b, 18)); background = createDialogBackground(b); clipChildren = false; clipToPadding = false }
            content.addView(TextView(b).apply { text = "Agendamentos"; setTextColor(0xFFFFFFFF.toInt()); textSize = 20f; typeface = Typeface.DEFAULT_BOLD })
            content.addView(TextView(b).apply { text = "Programa\u00E7\u00F5es salvas para abrir automaticamente no player"; setTextColor(0xCDE8F4FF.toInt()); textSize = 13f; setPadding(0, dpToPx(b, 2), 0, dpToPx(b, 10)) })
            val list = LinearLayout(b).apply { orientation = LinearLayout.VERTICAL }
            // The close button is created through content, then moved below the list with its own
            // params; the order of views is list, then close.
            val btnClose = addMenuButton(content, b, "Fechar", GoogleTvConfigModalShowEpgSchedulesDialogBtnClose1(dialog))
            content.removeView(btnClose)
            content.addView(list, LinearLayout.LayoutParams(-1, -2))
            content.addView(btnClose, LinearLayout.LayoutParams(-1, dpToPx(b, 44)).apply { topMargin = dpToPx(b, 12) })
            val scroller = ScrollView(b).apply { overScrollMode = View.OVER_SCROLL_NEVER; addView(content) }
            dialog.setContentView(scroller)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            dialog.window?.let { val lp = it.attributes; lp.dimAmount = 0.58f; it.attributes = lp }
            // A smallest screen width of 700dp or more is treated as a TV-sized screen.
            val isTv = b.resources.configuration.smallestScreenWidthDp >= 700
            // On TV the width is the larger of half the screen and 520dp. Otherwise it is 94% of
            // the screen, for example 1015px on a 1080px-wide phone.
            dialog.window?.setLayout(if (isTv) maxOf((b.resources.displayMetrics.widthPixels * 0.5f).toInt(), dpToPx(b, 520)) else (b.resources.displayMetrics.widthPixels * 0.94f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            renderEpgSchedules(list, db, b)
            // Focus starts on the close button, so a remote can dismiss the dialog without first
            // moving through the list.
            btnClose.requestFocus()
        }
    }
}
