/*
 * Builds the live-channel player settings dialog, with a toggle row for the channel-quality flag,
 * quality and stream buttons, and a back button. Each button's handler gets a Ref to its own
 * TextView so it can relabel that button after a choice. The refs are filled only as addMenuButton
 * returns, and the focus chain reads them, so that wiring must come after every button exists.
 */
package com.pribenia.flix

import android.app.Dialog
import android.content.SharedPreferences
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.pribenia.flix.FadeOutTask
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

internal class GoogleTvConfigModalShowActions2(
    private val activity: Premium4UnifiedActivity,
    private val preferences: SharedPreferences
) : Function0<Unit> {
    override fun invoke() {
        val b = activity
        val p = b
        val dialog = Dialog(b)
        val box = LinearLayout(p)
        box.orientation = LinearLayout.VERTICAL
        box.setPadding(dpToPx(p, 22), dpToPx(p, 20), dpToPx(p, 22), dpToPx(p, 20))
        box.background = createDialogBackground(p)
        box.clipChildren = false
        box.clipToPadding = false

        // Header
        val title = TextView(p).apply {
            text = "S\u00F3 player"
            setTextColor(0xFFFFFFFF.toInt())
            textSize = 19f
            typeface = Typeface.DEFAULT_BOLD
        }
        box.addView(title)
        val subtitle = TextView(p).apply {
            text = "Canais ao vivo"
            setTextColor(0xCDE8F4FF.toInt())
            textSize = 13f
            setPadding(0, dpToPx(p, 4), 0, dpToPx(p, 6))
        }
        box.addView(subtitle)

        // Channel quality toggle
        val c = preferences
        val o = GoogleTvConfigModalShowPlayerSettingsBtnGroup1(c)
        // The flag is read once here. The toggle handler flips this same object, so later taps
        // work from the in-memory value rather than rereading preferences.
        val flag = Ref.BooleanRef().apply { element = c.getBoolean("show_channel_quality", true) }
        val rowRef = Ref.ObjectRef<TextView?>()

        // The label starts empty because its text depends on the flag. updateGroupLabel fills it
        // in next, once rowRef holds the view.
        rowRef.element = addMenuButton(box, p, "", GoogleTvConfigModalAddToggle1(flag, o, rowRef))
        updateGroupLabel(rowRef, flag)
        val row = rowRef.element
            ?: throw UninitializedPropertyAccessException("lateinit property row has not been initialized")

        // Qualidade
        val q = when { c.getBoolean("q_fhd", false) || c.getBoolean("quality_fhd", false) -> "FHD"; c.getBoolean("q_hd", true) || c.getBoolean("quality_hd", true) -> "HD"; c.getBoolean("q_sd", false) || c.getBoolean("quality_sd", false) -> "SD"; else -> "HD" }
        val qualityRef = Ref.ObjectRef<TextView?>()
        qualityRef.element = addMenuButton(box, p, "Qualidade: $q", GoogleTvConfigModalShowPlayerSettings3(b, c, qualityRef))

        // Stream
        val s = when (c.getString("player_stream_type", "auto")) { "ts" -> ".ts"; "m3u8" -> ".m3u8"; else -> "Autom\u00E1tico" }
        val streamRef = Ref.ObjectRef<TextView?>()
        streamRef.element = addMenuButton(box, p, "Stream: $s", GoogleTvConfigModalShowPlayerSettings4(b, c, streamRef))

        // Voltar
        val back = addMenuButton(box, p, "Voltar", GoogleTvConfigModalShowPlayerSettingsBtnBack1(dialog))

        // Navigation
        val btnQuality = qualityRef.element
            ?: throw UninitializedPropertyAccessException("lateinit property btnQuality has not been initialized")
        // The D-pad chain runs toggle row, quality, stream, back, with links in both directions.
        row.nextFocusDownId = btnQuality.id
        btnQuality.nextFocusUpId = row.id
        val btnStream = streamRef.element
            ?: throw UninitializedPropertyAccessException("lateinit property btnStream has not been initialized")
        btnQuality.nextFocusDownId = btnStream.id
        btnStream.nextFocusUpId = btnQuality.id
        btnStream.nextFocusDownId = back.id
        back.nextFocusUpId = btnStream.id

        val scroller = ScrollView(p)
        scroller.isFillViewport = false
        scroller.overScrollMode = View.OVER_SCROLL_NEVER
        scroller.addView(box)
        dialog.setContentView(scroller)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        // Window settings follow show(). The transparent window background leaves the box's own
        // background as the visible frame.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog.window?.let {
            val lp = it.attributes
            lp.dimAmount = 0.48f
            it.attributes = lp
        }
        // The width is the larger of 34% of the screen and 360dp. For example, a 1920px screen
        // gives 652px unless 360dp is wider.
        dialog.window?.setLayout(
            maxOf((p.resources.displayMetrics.widthPixels * 0.34f).toInt(), dpToPx(p, 360)),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        row.post(FadeOutTask(row, 1))
    }
}
