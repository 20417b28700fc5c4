/*
 * Runs one of many small jobs, chosen by an integer task id, using two untyped slots, target and
 * argument, that it casts on run() to whatever that id expects. A caller builds it with a matching
 * id and objects, then hands it to an executor, handler or view post. A wrong pairing shows up
 * only as a ClassCastException when the task runs. Many branches update an activity's views after
 * checking it is still alive; others forward to media3 callbacks, a serial executor, a Glide
 * preload or a plain function. Any id not matched falls to the else branch, which feeds a
 * ConfigResult to a one-argument function.
 */
package app.core

import android.app.Dialog
import android.app.NotificationManager
import android.app.Service
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Process
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.media3.common.audio.AudioManagerCompat
import androidx.media3.common.util.ConditionVariable
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.offline.DownloadHelper
import com.pribenia.flix.ClassificacaoActivity
import com.pribenia.flix.ConfigActivity
import com.pribenia.flix.DeviceAuthorizationResult
import com.pribenia.flix.DeviceBlockedActivity
import app.core.DnsVpnController.Status
import com.pribenia.flix.GameWebViewActivity
import com.pribenia.flix.GoogleTvSearchActivity
import com.pribenia.flix.HomeActivity
import com.pribenia.flix.InitialSplashActivity
import com.pribenia.flix.IptvHelpers
import com.pribenia.flix.KidsContentActivity
import com.pribenia.flix.KidsContentAdapter
import com.pribenia.flix.LiveActivity
import com.pribenia.flix.LoginActivity
import com.pribenia.flix.M3UIndexForegroundService
import com.pribenia.flix.R
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * The real types of target and argument depend entirely on taskId, so every new branch must agree
 * with the code that constructs the runnable for that id.
 */
class DispatchRunnable2(
    @JvmField val taskId: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {

    // The string argument is not kept; only the activity and the day counter are used.
    constructor(activity: HomeActivity, label: String, days: Ref.LongRef) : this(17, activity, days)

    override fun run() {
        // Ids 0, 4 and 13 were media3's private lambdas (AdsMediaSource, BackgroundThreadStateHandler,
        // DownloadHelper) and 11 lifecycle's DispatchQueue one, on private state no public call reaches;
        // nothing in the app posts them.
        when (taskId) {
            1 -> {
                val next = argument as Runnable
                val serialExecutor = target as SerialExecutor
                try {
                    // The finally makes the executor move on to its next queued task even when
                    // this one throws, so one failing task cannot stall the queue; the exception
                    // still propagates after drainNext.
                    next.run()
                } finally {
                    serialExecutor.drainNext()
                }
            }
            // The returned manager is discarded; the ConditionVariable is opened only after the
            // call returns, so a thread blocked on it resumes only then.
            2 -> { AudioManagerCompat.getAudioManager(target as Context); (argument as ConditionVariable).open() }
            3 -> (target as AudioRendererEventListener.EventDispatcher).decoderReleased(
                argument as String
            )
            5 -> {
                val activity = target as ClassificacaoActivity
                // The result may arrive after the screen was left, so the update is skipped when
                // the activity is finishing or destroyed.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.rawJson = argument as JSONObject
                    // A freshly fetched result gets an empty source label, unlike case 6, which
                    // labels its data as cached.
                    activity.showSource("")
                }
            }
            6 -> {
                val activity = target as ClassificacaoActivity
                if (!activity.isFinishing && !activity.isDestroyed) {
                    val body = argument as String?
                    if (!body.isNullOrBlank()) {
                        activity.rawJson = JSONObject(body)
                        activity.showSource("cache de até 2h")
                    } else {
                        activity.progressClassificacao.visibility = View.GONE
                        activity.recyclerClassificacao.visibility = View.GONE
                        activity.txtErroClassificacao.visibility = View.VISIBLE
                        activity.txtErroClassificacao.text = "Erro ao carregar jogos da rota"
                        Toast.makeText(activity, "Erro ao carregar jogos da rota", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            7 -> {
                val activity = target as ClassificacaoActivity
                val focusKey = activity.intent.getStringExtra("focus_game_key").orEmpty()
                // With no focus key the list simply takes focus and no row is searched.
                if (focusKey.isBlank()) {
                    activity.recyclerClassificacao.requestFocus()
                    return
                }
                val rows = argument as ArrayList<*>
                // The key is built as competition|date|time|homeTeam|awayTeam and matched with
                // contains, so a partial key such as just "date|time" also matches. The first
                // MatchItem row that matches wins; rows of other types are skipped.
                val index = rows.indexOfFirst { row ->
                    row is MatchItem && run {
                        val game = row.item
                        val key = buildString {
                            append(game.competition).append("|")
                            append(game.date).append("|")
                            append(game.time).append("|")
                            append(game.homeTeam).append("|")
                            append(game.awayTeam)
                        }
                        key.contains(focusKey)
                    }
                }
                if (index >= 0) {
                    activity.recyclerClassificacao.scrollToPosition(index)
                    // The notify runnable for the found row is posted 120 ms later instead of
                    // running now, so it follows the layout that scrollToPosition triggers.
                    activity.recyclerClassificacao.postDelayed(NotifyItemRunnable(index, 0, activity), 120L)
                } else {
                    activity.recyclerClassificacao.requestFocus()
                }
            }
            8 -> {
                val activity = target as ConfigActivity
                val expiry = argument as String
                // A blank expiry string is shown as "Validade: -".
                activity.txtValidade.text = "Validade: " + expiry.ifBlank { "-" }
                activity.txtMac.text = "MAC: " + ConfigActivity.formatMac(activity.getMacAddress())
                activity.setButtonLabels()
            }
            9 -> (target as AudioSink.Listener).onAudioTrackReleased(argument as AudioSink.AudioTrackConfig)
            10 -> {
                val activity = target as DeviceBlockedActivity
                val info = argument as DeviceBlockInfo
                // The block details are written into the activity's own intent, and
                // showBlockedInfo is called only after all five extras are set.
                activity.intent.putExtra("block_title", info.title)
                activity.intent.putExtra("block_message", info.message)
                activity.intent.putExtra("block_reason", info.reason)
                activity.intent.putExtra("block_show_qrcode", info.showQr)
                activity.intent.putExtra("block_qrcode_url", info.qrUrl)
                activity.showBlockedInfo()
            }
            12 -> {
                val callback = target as ((Any?) -> Any?)
                val status = argument as Status
                // Exceptions from the status callback are swallowed, so a failing listener does
                // not reach the thread that posted this task; the callback's return value is
                // ignored.
                try {
                    callback.invoke(status)
                } catch (ignored: Exception) {
                }
            }
            14 -> (argument as DownloadHelper.Callback).onPrepared(target as DownloadHelper, false)
            15 -> {
                val tab = target as View
                val activity = argument as GameWebViewActivity
                activity.dp(34)
                val left = tab.left
                // Centres the tab in the scroll view: with tab.left 500, scroll width 400 and tab
                // width 100 the target is 500 - 150 = 350; with tab.left 100 it would be -50,
                // clamped to 0.
                val scrollX = (left - (activity.categoryScroll.width - tab.width) / 2).coerceAtLeast(0)
                activity.categoryScroll.smoothScrollTo(scrollX, 0)
            }
            16 -> {
                val activity = target as GoogleTvSearchActivity
                activity.search(argument as String)
            }
            17 -> {
                val activity = target as HomeActivity
                // Only a positive day count produces a warning; zero or negative values do
                // nothing.
                if (activity.isActive && !activity.isFinishing && !activity.isDestroyed) {
                    val days = (argument as Ref.LongRef).element
                    if (days > 0L) {
                        activity.checkExpiryWarning(days)
                    }
                }
            }
            18 -> {
                val activity = target as HomeActivity
                if (!activity.isActive) return
                val update = argument as JSONObject
                val title  = update.optString("titulo")
                val mensagem = update.optString("mensagem")
                val apkUrl = update.optString("apk_url")
                // When "force" is missing the default is true, so the dialog cannot be cancelled
                // and the exit button is hidden.
                val forced = update.optBoolean("force", true)
                // updateChecked stops a second dialog while one is showing; the dismiss listener
                // clears it again.
                if (activity.updateChecked) return
                activity.updateChecked = true

                val dialog = Dialog(activity)
                dialog.setCancelable(!forced)

                dialog.setContentView(R.layout.modal_update)
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

                dialog.findViewById<TextView?>(R.id.txtTitle)?.text = title

                dialog.findViewById<TextView?>(R.id.txtMsg)?.text = mensagem

                val btnUpdate = dialog.findViewById<Button?>(R.id.btnUpdate)
                val btnExit   = dialog.findViewById<Button?>(R.id.btnExit)
                btnExit?.visibility = if (!forced) View.VISIBLE else View.GONE
                btnUpdate?.setOnClickListener {
                    // Both buttons dismiss first, which fires the dismiss listener, so
                    // continueHandOver is called even before finishAffinity on the exit path.
                    dialog.dismiss()
                    activity.openUpdateUrl(apkUrl)
                }
                btnExit?.setOnClickListener {
                    dialog.dismiss()
                    activity.finishAffinity()
                }
                dialog.setOnDismissListener {
                    activity.updateChecked = false
                    activity.continueHandOver()
                }
                dialog.show()
            }
            19 -> {
                val activity = target as InitialSplashActivity
                // The splash screen may have gone away while authorization ran, so the result is
                // dropped unless the activity is still active and alive.
                if (!InitialSplashActivity.isActive(activity) || activity.isFinishing || activity.isDestroyed) return
                val authorization = argument as DeviceAuthorizationResult
                InitialSplashActivity.onDeviceAuthorized(
                    activity,
                    authorization.dns,
                    authorization.user,
                    authorization.pass,
                    authorization.nome,
                    authorization.whatsapp,
                    authorization.vencimento,
                    authorization.dnsList
                )
            }
            20 -> {
                val activity = target as InitialSplashActivity
                if (!InitialSplashActivity.isActive(activity) || activity.isFinishing || activity.isDestroyed) return
                val validation = argument as LicenseValidationResult
                // A blank failure message is replaced by "VALIDATION_FAILED" before it is handed
                // on.
                InitialSplashActivity.onValidationFailed(activity, validation.message.ifBlank { "VALIDATION_FAILED" })
            }
            21 -> {
                val activity = target as KidsContentActivity
                val item = argument as ItemData
                // A failing detail fetch is treated as no details, which leads to launchItem with
                // the item's own platform.
                val details = try {
                    activity.fetchDetails(item.id)
                } catch (ignored: Exception) {
                    null
                }
                val url = details?.optString("download_url", "")?.trim().orEmpty()
                // The platform from the details wins only when non-blank; a missing or blank value
                // falls back to item.platform.
                val platform = details?.optString("platform", item.platform)?.trim().orEmpty().ifBlank { item.platform }
                // The chosen action is posted to the activity's handler rather than run here: a
                // non-empty download_url opens the download, otherwise the item is launched.
                activity.handler.post { if (url.isNotEmpty()) activity.openDownload(url) else activity.launchItem(item, platform) }
            }
            22 -> {
                val kidsPage = target as KidsPage
                val activity = argument as KidsContentActivity
                try {
                    // An empty page marks the end of the list and returns early; the finally block
                    // still clears the loading flag.
                    if (kidsPage.items.isEmpty()) {
                        activity.endReached = true
                        activity.updateEmptyState()
                        return
                    }
                    val gameEntries = kidsPage.items.map { GameEntry(it) }
                    activity.entries.addAll(gameEntries)
                    activity.loadedCount += gameEntries.size
                    activity.totalCount = kidsPage.total
                    // The end is reached when the server says there is no more or the count is
                    // met; with 40 loaded of 40 total it is true even if hasMore is still set.
                    activity.endReached = !kidsPage.hasMore || activity.loadedCount >= activity.totalCount
                    activity.adapter.addItems(gameEntries)
                    activity.updateEmptyState()
                } finally {
                    activity.loading = false
                }
            }
            23 -> {
                val bluetoothAdapter = target as BluetoothAdapter
                // Nothing happens unless Bluetooth is enabled when the task runs.
                if (bluetoothAdapter.isEnabled) {
                    (argument as KidsContentActivity).onBluetoothReady(bluetoothAdapter)
                }
            }
            24 -> {
                val kidsAdapter = target as KidsContentAdapter
                val url = argument as String
                try {
                    // submit().get() blocks until Glide has downloaded the file, so this branch
                    // must run off the main thread; download errors are ignored.
                    com.bumptech.glide.Glide.with(kidsAdapter.activity.applicationContext).downloadOnly().load(url).submit().get()
                } catch (ignored: Exception) {
                } finally {
                    // The URL is removed from prefetchedUrls whether the download worked or not,
                    // so it can be queued for prefetch again.
                    kidsAdapter.prefetchedUrls.remove(url)
                }
            }
            25 -> {
                val activity = target as LiveActivity
                activity.categories.clear()
                activity.filteredCategories.clear()
                @Suppress("UNCHECKED_CAST")
                val list = activity.applyNetflixPreferences(argument as ArrayList<LiveCategoryRowUi>)
                activity.categories.addAll(list)
                activity.filteredCategories.addAll(list)
                activity.categoriesAdapter.notifyDataSetChanged()
                activity.txtBuscarHint.text = "Categorias: ${activity.categories.size}"
                activity.updateCategoryUi()
                // Task 19 of LiveActivityTask is posted to the list only when there is at least
                // one category.
                if (activity.categories.isNotEmpty()) activity.listCategories.post(LiveActivityTask(activity, 19))
            }
            26 -> {
                val activity = target as LoginActivity
                val message = argument as String
                // The outer catch swallows any view error; txtVersao has its own try so that
                // failing there does not stop the overlay from showing.
                try {
                    activity.rootContent.visibility = View.GONE
                    activity.mainCardsRow.visibility = View.GONE
                    try {
                        activity.txtVersao.visibility = View.GONE
                    } catch (ignored: Exception) {
                    }
                    activity.loadingOverlay.visibility = View.VISIBLE
                    activity.loadingOverlay.bringToFront()
                    activity.loadingText.text = message.ifBlank { "Preparando catálogo..." }
                    activity.loadingProgress.max = 100
                    // Only a negative progress is corrected; a value above 100 stays in the bar
                    // but is shown clamped, so 130 displays as "100%".
                    if (activity.loadingProgress.progress < 0) activity.loadingProgress.progress = 0
                    activity.loadingPercent.text = "${activity.loadingProgress.progress.coerceIn(0, 100)}%"
                    try {
                        val request = com.bumptech.glide.Glide.with(activity).asGif().load(R.drawable.loader)
                        request.into(activity.loadingGif)
                    } catch (e: Exception) {
                        activity.loadingGif.setImageResource(R.drawable.loading_anim)
                    }
                } catch (ignored: Exception) {
                }
            }
            27 -> (target as M3UIndexForegroundService).runIndexJob(argument as SharedPreferences)
            // Ids 28 and the else branch both treat target as a one-argument function, differing
            // only in the result type the argument is cast to.
            28 -> (target as ((Any?) -> Any?)).invoke(argument as ActivationResult)
            else -> (target as ((Any?) -> Any?)).invoke(argument as ConfigResult)
        }
    }
}
