/*
 * Shows the quality picker with SD, HD and FHD buttons. Each button stores its key through
 * GoogleTvConfigModalShowQualityDialog1Row1, which then runs the shared relabel callback for the
 * quality button on the settings screen and closes the picker.
 */
package com.pribenia.flix

import android.app.Dialog
import android.content.SharedPreferences
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.core.FocusListTask
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

internal class GoogleTvConfigModalShowPlayerSettings3(
    private val activity: Premium4UnifiedActivity,
    private val preferences: SharedPreferences,
    private val qualityBtnRef: Ref.ObjectRef<TextView?>
) : Function0<Unit> {
    override fun invoke() {
        val c2 = preferences
        val o = GoogleTvConfigModalShowPlayerSettings31(qualityBtnRef, c2)
        val b = activity
        val dialog = Dialog(b)
        val box = LinearLayout(b).apply { orientation = LinearLayout.VERTICAL; setPadding(dpToPx(b, 18), dpToPx(b, 18), dpToPx(b, 18), dpToPx(b, 18)); background = createDialogBackground(b) }
        val btns = ArrayList<TextView>()
        val prefs = c2
        val o1 = Pair("SD", listOf("q_sd"))
        val o2 = Pair("HD", listOf("q_hd"))
        val o3 = Pair("FHD", listOf("q_fhd"))
        for ((first, second) in listOf(o1, o2, o3)) {
            val qualities = second
            btns.add(addMenuButton(box, b, first, GoogleTvConfigModalShowQualityDialog1Row1(prefs, qualities, o, dialog)))
        }
        // getOrNull returns null past either end, so SD gets no up link and FHD gets no down link.
        // The middle button links both ways.
        for (i in btns.indices) { btns.getOrNull(i - 1)?.let { btns[i].nextFocusUpId = it.id }; btns.getOrNull(i + 1)?.let { btns[i].nextFocusDownId = it.id } }
        dialog.setContentView(box); dialog.setCancelable(true); dialog.setCanceledOnTouchOutside(true); dialog.show()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window?.setLayout(maxOf((b.resources.displayMetrics.widthPixels * 0.28f).toInt(), dpToPx(b, 300)), ViewGroup.LayoutParams.WRAP_CONTENT)
        // FocusListTask is posted with index 0, the SD button, so it runs after show() has
        // attached the buttons.
        btns.firstOrNull()?.post(FocusListTask(btns, 0))
    }
}
