package com.pribenia.flix

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import app.core.CheckableItem
import app.core.DispatchTask
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * The settings menu of the unified home (header settings action): player, adult content, VPN,
 * category order, schedules, cache, list update and logout, each row running its
 * GoogleTvConfigModalShowActions piece.
 */
object GoogleTvConfigModal {

    /** prefs are the player settings ("player"); dialog is the menu itself, closed by update and logout. */
    @JvmStatic
    fun show(activity: Premium4UnifiedActivity, prefs: SharedPreferences, dialog: Dialog) {
        val b = activity
        val box = LinearLayout(b)
        box.orientation = LinearLayout.VERTICAL
        box.setPadding(dpToPx(b, 22), dpToPx(b, 20), dpToPx(b, 22), dpToPx(b, 20))
        box.background = createDialogBackground(b)
        box.addView(TextView(b).apply {
            text = "Configura\u00E7\u00F5es"
            setTextColor(0xFFFFFFFF.toInt())
            textSize = 20f
            typeface = Typeface.DEFAULT_BOLD
            setPadding(0, 0, 0, dpToPx(b, 6))
        })
        val buttons = ArrayList<TextView>()
        buttons.add(addMenuButton(box, b, "Player", GoogleTvConfigModalShowActions2(b, prefs)))
        buttons.add(addMenuButton(box, b, "Conte\u00FAdo adulto", GoogleTvConfigModalShowActions1(b, prefs)))
        buttons.add(addMenuButton(box, b, "VPN", GoogleTvConfigModalShowActions3(b)))
        buttons.add(addMenuButton(box, b, "Ordem das categorias", GoogleTvConfigModalShowActions4(b)))
        buttons.add(addMenuButton(box, b, "Agendamentos", GoogleTvConfigModalShowActions5(b)))
        buttons.add(addMenuButton(box, b, "Limpar cache", GoogleTvConfigModalShowActions6(b)))
        buttons.add(addMenuButton(box, b, "Atualizar lista", GoogleTvConfigModalShowActions7(dialog, b)))
        buttons.add(addMenuButton(box, b, "Sair da conta", GoogleTvConfigModalShowActions8(dialog, b)))
        // Chains D-pad focus between rows. The first row has no up target and the last no down
        // target. This relies on addMenuButton giving each row its own id.
        for (i in buttons.indices) {
            buttons.getOrNull(i - 1)?.let { buttons[i].nextFocusUpId = it.id }
            buttons.getOrNull(i + 1)?.let { buttons[i].nextFocusDownId = it.id }
        }
        // 34% of the screen width, but never under 360 dp. For example, 1920 px × 0.34 = 652 px,
        // while 360 dp at density 2 is 720 px, so 720 px is used.
        showBox(b, dialog, box, 0.34f, 360)
        // Posted so it runs only once the first row is attached to the shown dialog.
        buttons.first().post(FadeOutTask(buttons.first(), 1))
    }
}

/** Puts box in a scrolling, dimmed, transparent dialog of the given screen share (at least minDp wide). */
private fun showBox(activity: Premium4UnifiedActivity, dialog: Dialog, box: LinearLayout, share: Float, minDp: Int) {
    val scroller = ScrollView(activity)
    scroller.overScrollMode = View.OVER_SCROLL_NEVER
    scroller.addView(box)
    dialog.setContentView(scroller)
    dialog.setCancelable(true)
    dialog.setCanceledOnTouchOutside(true)
    // Window background, dim and size are applied after show(). The transparent background leaves
    // only the box's own rounded drawable visible.
    dialog.show()
    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    // dimAmount must be written back through attributes to take effect.
    dialog.window?.let { val lp = it.attributes; lp.dimAmount = 0.48f; it.attributes = lp }
    dialog.window?.setLayout(
        maxOf((activity.resources.displayMetrics.widthPixels * share).toInt(), dpToPx(activity, minDp)),
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
}

/**
 * Lists the category lists whose order can be edited, one per section DispatchTask 0 loads; the
 * key is the list type saved in category_order_prefs (order_<key>, hidden_<key>).
 */
fun showCategoryOrderChooser(activity: Premium4UnifiedActivity) {
    val b = activity
    val dialog = Dialog(b)
    val box = LinearLayout(b).apply { orientation = LinearLayout.VERTICAL; setPadding(dpToPx(b, 22), dpToPx(b, 20), dpToPx(b, 22), dpToPx(b, 20)); background = createDialogBackground(b) }
    box.addView(TextView(b).apply { text = "Ordem das categorias"; setTextColor(0xFFFFFFFF.toInt()); textSize = 19f; typeface = Typeface.DEFAULT_BOLD })
    val buttons = ArrayList<TextView>()
    // Each key is the list type in category_order_prefs; changing one loses that list's saved
    // order and hidden flags.
    for ((key, name) in listOf("live" to "Canais ao vivo", "movies" to "Filmes", "series" to "S\u00E9ries", "kids" to "Infantil", "anime" to "Animes")) {
        buttons.add(addMenuButton(box, b, name, GoogleTvConfigModalShowCategoryOrderChooser31(dialog, b, key, name)))
    }
    buttons.add(addMenuButton(box, b, "Voltar", GoogleTvConfigModalShowCategoryOrderChooserBtnBack1(dialog)))
    for (i in buttons.indices) {
        buttons.getOrNull(i - 1)?.let { buttons[i].nextFocusUpId = it.id }
        buttons.getOrNull(i + 1)?.let { buttons[i].nextFocusDownId = it.id }
    }
    showBox(b, dialog, box, 0.34f, 360)
    buttons.first().post(FadeOutTask(buttons.first(), 1))
}

/**
 * Editor of one list's order: the list's categories come from the catalog (in the provider order
 * of its *_categories_order table), then the order and hidden flags the user saved in
 * category_order_prefs are applied.
 */
fun showCategoryOrderEditor(activity: Premium4UnifiedActivity, categoryKey: String, categoryName: String) {
    val b = activity
    val dialog = Dialog(b)
    val box = LinearLayout(b).apply { orientation = LinearLayout.VERTICAL; setPadding(dpToPx(b, 22), dpToPx(b, 20), dpToPx(b, 22), dpToPx(b, 20)); background = createDialogBackground(b) }
    box.addView(TextView(b).apply { text = "Ordem: $categoryName"; setTextColor(0xFFFFFFFF.toInt()); textSize = 19f; typeface = Typeface.DEFAULT_BOLD })
    box.addView(TextView(b).apply { text = "Mova ou oculte as categorias"; setTextColor(0xCDE8F4FF.toInt()); textSize = 13f; setPadding(0, dpToPx(b, 4), 0, dpToPx(b, 6)) })
    val progress = ProgressBar(b)
    box.addView(progress, LinearLayout.LayoutParams(-2, -2))
    val list = LinearLayout(b).apply { orientation = LinearLayout.VERTICAL }
    box.addView(list, LinearLayout.LayoutParams(-1, -2))
    // The category rows are added later by DispatchTask, so Restaurar is the first row that exists
    // when the dialog opens and gets the posted task.
    val reset = addMenuButton(box, b, "Restaurar padr\u00E3o", GoogleTvConfigModalShowCategoryOrderEditorBtnReset1(dialog, b, categoryKey, categoryName))
    addMenuButton(box, b, "Voltar", GoogleTvConfigModalShowCategoryOrderEditorBtnBack1(dialog, b))
    addMenuButton(box, b, "Fechar", GoogleTvConfigModalShowCategoryOrderEditorBtnClose1(dialog))
    // Wider than the menu: half the screen, at least 520 dp, to fit the per-row buttons.
    showBox(b, dialog, box, 0.5f, 520)
    reset.post(FadeOutTask(reset, 1))
    // DispatchTask 0 reads the section's categories off the UI thread, applies the saved order
    // (DrawableUtils.buildCategoryList) and posts renderCategoryOrderList (MultiTaskRunnable 0).
    b.ioExecutor.execute(DispatchTask(b, categoryKey, dialog, progress, list, 0))
}

/** One row per category: its place and name, then up, down and hide/show, each saving and re-rendering. */
fun renderCategoryOrderList(progressBar: ProgressBar, layout: LinearLayout, activity: Premium4UnifiedActivity, categoryKey: String, items: ArrayList<CheckableItem>) {
    val b = activity
    // The spinner is hidden for both the empty and the filled result.
    progressBar.visibility = View.GONE
    layout.removeAllViews()
    if (items.isEmpty()) {
        layout.addView(TextView(b).apply { text = "Nenhuma categoria encontrada"; setTextColor(0xAFFFFFFF.toInt()); textSize = 14f; setPadding(0, dpToPx(b, 8), 0, dpToPx(b, 8)) })
        return
    }
    items.forEachIndexed { index, item ->
        val row = LinearLayout(b).apply { orientation = LinearLayout.HORIZONTAL; gravity = android.view.Gravity.CENTER_VERTICAL }
        row.addView(TextView(b).apply {
            // Places are 1-based for display. checked means hidden: the name gets " (oculta)" and
            // a half-transparent color.
            text = "${index + 1}. ${item.name}" + if (item.checked) " (oculta)" else ""
            setTextColor(if (item.checked) 0x80FFFFFF.toInt() else 0xFFFFFFFF.toInt())
            textSize = 14f
        }, LinearLayout.LayoutParams(0, -2, 1f))
        // A lambda so each button gets its own LayoutParams instance: wrap width, 40 dp high, 6 dp
        // left and top margins.
        val buttonParams = { LinearLayout.LayoutParams(-2, dpToPx(b, 40)).apply { leftMargin = dpToPx(b, 6); topMargin = dpToPx(b, 6) } }
        // Up and down capture the row's index and the shared items list, and re-render into the
        // same layout.
        addMenuButton(row, b, "\u25B2", GoogleTvConfigModalShowCategoryOrderEditorRender2BtnUp1(index, items, b, categoryKey, progressBar, layout)).layoutParams = buttonParams()
        addMenuButton(row, b, "\u25BC", GoogleTvConfigModalShowCategoryOrderEditorRender2BtnDown1(index, items, b, categoryKey, progressBar, layout)).layoutParams = buttonParams()
        addMenuButton(row, b, if (item.checked) "Mostrar" else "Ocultar", GoogleTvConfigModalShowCategoryOrderEditorRender2BtnHide1(item, b, categoryKey, items, progressBar, layout)).layoutParams = buttonParams()
        layout.addView(row, LinearLayout.LayoutParams(-1, -2))
    }
}

/** After the category order changed, the home reloads what its shown tab lists. */
fun restoreActivityState(activity: Premium4UnifiedActivity) {
    // Any exception from the refresh is dropped, so the settings dialog stays open.
    try {
        activity.refreshContent()
    } catch (_: Exception) {
    }
}

/** Fills layout with the saved EPG schedules (epg_agendamentos), each with a delete button. */
fun renderEpgSchedules(layout: LinearLayout, db: CatalogDatabase, activity: Premium4UnifiedActivity) {
    val b = activity
    layout.removeAllViews()
    // A failed read is shown the same as no saved schedules.
    val schedules = try { db.getScheduledEpgEntries() } catch (_: Exception) { ArrayList() }
    if (schedules.isEmpty()) {
        layout.addView(TextView(b).apply { text = "Nenhum agendamento salvo"; setTextColor(0xAFFFFFFF.toInt()); textSize = 14f; setPadding(0, dpToPx(b, 8), 0, dpToPx(b, 8)) })
        return
    }
    // Day/month and 24-hour time with no year; epgStart is read as epoch milliseconds.
    val format = SimpleDateFormat("dd/MM HH:mm", Locale.getDefault())
    for (schedule in schedules) {
        layout.addView(TextView(b).apply {
            text = schedule.channelName + " \u2022 " + schedule.title + "\n" + format.format(Date(schedule.epgStart))
            setTextColor(0xFFFFFFFF.toInt())
            textSize = 14f
            setPadding(0, dpToPx(b, 10), 0, 0)
        })
        // Each delete button follows its own entry, so focus order pairs an entry with its button.
        addMenuButton(layout, b, "Excluir", GoogleTvConfigModalShowEpgSchedulesDialogRender2Del1(db, schedule, b, layout))
    }
}

/** The daily catalog update, scheduled before a manual update starts. */
fun scheduleDbAutoUpdate(context: Context) {
    IptvHelpers.scheduleDbAutoUpdate(context)
}
