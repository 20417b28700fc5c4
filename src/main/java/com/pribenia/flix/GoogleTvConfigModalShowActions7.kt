/*
 * Closes the menu and checks the stored credentials. If they are invalid, it shows a toast and
 * builds no dialog. If they are valid, it requests the database auto-update and a manual cache
 * update, ignoring a failure of either. It then shows a progress dialog whose bar and texts
 * DownloadProgressUpdater drives on a main-thread handler, and the dismiss listener receives that
 * same handler and updater.
 */
package com.pribenia.flix

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.core.Account
import app.core.DismissHandlerListener
import app.core.DownloadProgressUpdater
import com.pribenia.flix.FadeOutTask
import app.core.IptvHelper.readIptvCredentials
import kotlin.jvm.functions.Function0

internal class GoogleTvConfigModalShowActions7(
    private val dialog: Dialog,
    private val activity: Premium4UnifiedActivity
) : Function0<Unit> {
    override fun invoke() {
        dialog.dismiss()
        val c = activity
        // The activity may have closed while the menu was open, and showing a dialog on a
        // finishing activity fails.
        if (c.isFinishing || c.isDestroyed) return
        val prefs = c.getSharedPreferences("iptv", Context.MODE_PRIVATE)
        val account = try {
            readIptvCredentials(c)
        } catch (_: Exception) {
            Account("", "", "", "[]", "", "", "")
        }
        if (!account.isValid) {
            Toast.makeText(c, "Faça login novamente para atualizar a lista", Toast.LENGTH_LONG).show()
            return
        }
        try {
            scheduleDbAutoUpdate(c)
        } catch (_: Exception) {
        }
        val started = try {
            // The callback marks the service Intent as a manual update. A throw here counts as not
            // started.
            M3UCacheService.startCacheUpdate(c, true, GoogleTvConfigModalShowUpdateDialogStarted1)
        } catch (_: Exception) {
            false
        }
        val modal = Dialog(c)
        val ui = Handler(Looper.getMainLooper())
        val box = LinearLayout(c).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dpToPx(c, 24), dpToPx(c, 22), dpToPx(c, 24), dpToPx(c, 20))
            background = createDialogBackground(c)
        }
        val title = TextView(c).apply {
            text = "Atualizando lista"
            setTextColor(0xFFFFFFFF.toInt())
            textSize = 20f
            typeface = Typeface.DEFAULT_BOLD
        }
        val status = TextView(c).apply {
            // A download already flagged as running in the iptv preferences also counts as
            // started. In that case the dialog shows progress even though this call began nothing
            // new.
            text = if (started || prefs.getBoolean("download_running", false)) {
                "Preparando cache local..."
            } else {
                "A atualização não iniciou agora."
            }
            setTextColor(0xDDE8F4FF.toInt())
            textSize = 14f
            setPadding(0, dpToPx(c, 8), 0, dpToPx(c, 12))
        }
        val progress = ProgressBar(c, null, android.R.attr.progressBarStyleHorizontal).apply {
            max = 100
            // The stored percent is clamped, so a stale 130 shows a full bar and -5 shows an empty
            // one.
            this.progress = prefs.getInt("download_percent", 0).coerceIn(0, 100)
            minimumHeight = dpToPx(c, 8)
            try {
                progressDrawable = c.getDrawable(R.drawable.bg_google_tv_progress)
            } catch (_: Exception) {
            }
        }
        val detail = TextView(c).apply {
            setTextColor(0xAFFFFFFF.toInt())
            textSize = 12f
            setPadding(0, dpToPx(c, 10), 0, 0)
        }
        box.addView(title)
        box.addView(status)
        box.addView(progress, LinearLayout.LayoutParams(-1, dpToPx(c, 10)))
        box.addView(detail)
        val closeBtn = addMenuButton(box, c, "Fechar", GoogleTvConfigModalShowUpdateDialogBtnClose1(modal))
        modal.setContentView(box)
        modal.setCancelable(true)
        // Outside taps leave the dialog open, while Back and the close button dismiss it.
        modal.setCanceledOnTouchOutside(false)
        val tick = DownloadProgressUpdater(c, modal, prefs, progress, detail, status, title, started, ui)
        modal.setOnDismissListener(DismissHandlerListener(ui, tick))
        modal.show()
        modal.window?.setBackgroundDrawableResource(android.R.color.transparent)
        modal.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        modal.window?.let {
            val lp = it.attributes
            lp.dimAmount = 0.58f
            it.attributes = lp
        }
        modal.window?.setLayout(
            maxOf((c.resources.displayMetrics.widthPixels * 0.42f).toInt(), dpToPx(c, 420)),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        closeBtn.post(FadeOutTask(closeBtn, 0))
        // Posting the updater runs its first tick on the main thread after the dialog is shown.
        // Any further ticks are left to the updater itself.
        ui.post(tick)
    }
}
