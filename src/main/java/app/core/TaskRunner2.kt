/*
 * Runs one of many small jobs chosen by an integer action code, reading its three constructor
 * values with casts that depend on that code. The jobs forward media3 audio and DRM events,
 * schedule game alarms, update activity widgets, join netplay rooms, write poster bitmaps to disk
 * and bind channel and poster views. Some jobs finish by posting a new TaskRunner2 with a
 * different code back to the UI: code 2 posts code 3 through the activity handler, and code 24
 * posts code 22 through runOnUiThread. The caller must pair each code with the argument types its
 * branch casts to, or run throws ClassCastException. Many UI branches return early when their
 * activity is finishing or destroyed.
 */
package app.core

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.media3.common.Format
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener

import com.pribenia.flix.ClassificacaoActivity
import com.pribenia.flix.ConfigActivity
import com.pribenia.flix.ContentAccessRules
import com.pribenia.flix.DeviceAuthorizationResult
import com.pribenia.flix.GameScheduleHelper
import com.pribenia.flix.InitialSplashActivity
import com.pribenia.flix.NativeGameActivity
import com.pribenia.flix.NativeRetroCore
import com.pribenia.flix.NetplayClient
import com.pribenia.flix.NetplayRoomsActivity
import com.pribenia.flix.PaymentActivity
import com.pribenia.flix.PlayerActivityTv
import com.pribenia.flix.Premium4UnifiedActivity
import com.pribenia.flix.R
import com.pribenia.flix.ChannelListAdapter2
import com.pribenia.flix.GameSearchClickListener
import com.pribenia.flix.CatalogDatabase
import com.pribenia.flix.PosterDiskCache
import com.pribenia.flix.SeriesPosterAdapter

import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.util.concurrent.ThreadPoolExecutor

import kotlin.jvm.internal.Ref

import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds one job's inputs as untyped values whose meaning is fixed only by action, so the same
 * field can be an activity, a list, a File or a lambda depending on the code.
 */
class TaskRunner2(
    val target: Any,
    val payload: Any,
    val extra: Any,
    val action: Int,
) : Runnable {
    /**
     * Dispatches on action with a single when. Codes 0 and 2 through 28 have their own branches.
     * Any other value, including negative codes or codes above 28, reaches the else branch, which
     * treats target as a SeriesPosterAdapter.
     */
    override fun run() {
        // Action 1 was media3's BasePreloadManager preload-error lambda, on private state no public call
        // reaches; nothing in the app posts it.
        when (action) {
            0 -> {
                // Code 0 forwards a decoder input format change, together with its reuse
                // evaluation, to the audio renderer event dispatcher.
                val eventDispatcher = target as AudioRendererEventListener.EventDispatcher
                val format = payload as Format
                val decoderReuseEvaluation = extra as DecoderReuseEvaluation
                eventDispatcher.inputFormatChanged(format, decoderReuseEvaluation)
            }
            2 -> {
                val activity = target as ClassificacaoActivity
                val json = payload as JSONObject
                // A mutable IntRef lets the forEach lambda count alarms. The same holder is later
                // passed to code 3, which reads element when it runs.
                val scheduled = Ref.IntRef()
                try {
                    // Matches from four JSON sections are gathered in this fixed order.
                    // optJSONObject yields null for a missing key, and that null is passed to
                    // parseMatches as it is.
                    val todos = mutableListOf<ClassificacaoItem>().apply {
                        addAll(activity.parseMatches(json.optJSONObject("jogos_hoje")))
                        addAll(activity.parseMatches(json.optJSONObject("jogos_amanha")))
                        addAll(activity.parseMatches(json.optJSONObject("copa_do_mundo")))
                        addAll(activity.parseMatches(json.optJSONObject("basquete")))
                    }
                    // The list is first filtered by filterChannels, then narrowed to items
                    // matching the normalized favorite team. Settings are read again for each
                    // item. A blank favorite team keeps nothing, so no alarm is scheduled.
                    x.AppHelpers.filterChannels(activity, todos)
                        .filter { item ->
                            val termo = x.AppHelpers
                                .normalizeText(x.AppHelpers.readFootballSettings(activity).favoriteTeam)
                            termo.isNotBlank() &&
                                x.AppHelpers.matchesChannelQuery(item, termo)
                        }
                        .forEach { item ->
                            val startMs = ClassificacaoActivity.startTimeOf(item)
                            // Only matches that start in the future get an alarm. A null start
                            // time, or one even 1 ms before now, is skipped.
                            if (startMs != null && startMs > System.currentTimeMillis()) {
                                val stream =
                                    activity.findStream(item)
                                // An alarm needs a found stream with a non-blank URL; without one
                                // the match is passed over silently.
                                if (stream != null && stream.url.isNotBlank()) {
                                    GameScheduleHelper.scheduleGameAlarm(
                                        activity,
                                        activity.buildScheduledGame(item),
                                        stream,
                                        startMs,
                                    )
                                    // Counts only alarms actually handed to GameScheduleHelper.
                                    scheduled.element++
                                }
                            }
                        }
                } catch (e: Exception) {
                }
                // The try block swallows any exception. A failure partway through the list stops
                // the remaining items, but the alarms already set are still counted here. A count
                // of zero shows no toast.
                if (scheduled.element > 0) {
                    val rotulo = extra as String
                    // Posts code 3 with the activity, the shared counter and the label, so the
                    // toast is shown through the activity's handler.
                    activity.handler.post(
                        TaskRunner2(
                            activity,
                            scheduled,
                            rotulo,
                            3,
                        )
                    )
                }
            }
            3 -> {
                // Returns without a toast if the activity is finishing or destroyed by the time
                // the post runs.
                val contexto =
                    (target as ClassificacaoActivity).takeUnless {
                        it.isFinishing ||
                            it.isDestroyed
                    } ?: return
                val ref = payload as Ref.IntRef
                val rotulo = extra as String
                // For example, a count of 2 with label "time" shows "2 alerta(s) do time
                // programado(s)".
                Toast.makeText(
                    contexto,
                    "${ref.element} alerta(s) do $rotulo programado(s)",
                    Toast.LENGTH_SHORT,
                ).show()
            }
            4 -> {
                // Code 4 stores the saved client name and WhatsApp number on the activity, then
                // refreshes the button labels so they show the new values before the confirmation
                // toast.
                val activity = target as ConfigActivity
                val nome = payload as String
                val whatsapp = extra as String
                activity.clientName = nome
                activity.whatsappNumber = whatsapp
                activity.setButtonLabels()
                Toast
                    .makeText(
                        activity,
                        "Salvo",
                        Toast.LENGTH_SHORT,
                    ).show()
            }
            5 -> {
                // Code 5 passes the string, preferences and context straight to
                // ContentAccessRules.doFetch.
                val callback = target as String
                val sharedPrefs = payload as SharedPreferences
                val context = extra as Context
                ContentAccessRules.doFetch(callback, sharedPrefs, context)
            }
            6 -> {
                // Code 6 reports a DRM session manager error to the listener given in payload. The
                // window index and media period id come from the dispatcher.
                val eventDispatcher2 = target as DrmSessionEventListener.EventDispatcher
                val drmSessionEventListener = payload as DrmSessionEventListener
                val exception = extra as Exception
                drmSessionEventListener.onDrmSessionManagerError(eventDispatcher2.windowIndex, eventDispatcher2.mediaPeriodId, exception)
            }
            7 -> {
                // Code 7 loads emoji font metadata and reports the outcome to the EmojiCompat
                // loader callback.
                val emojiInitializer = target as EmojiInitializer
                val futureHelper = payload as androidx.emoji2.text.EmojiCompat.MetadataRepoLoaderCallback
                val threadPoolExecutor = extra as ThreadPoolExecutor
                try {
                    // A null font config makes the branch throw, and that exception reaches the
                    // catch below.
                    val providerInfoController = loadEmojiFontProvider(emojiInitializer.context) as EmojiFontConfig?
                    if (providerInfoController == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    // setLoadingExecutor hands the executor to the font loader under its lock, so
                    // the loader does not read it half-updated.
                    providerInfoController.setLoadingExecutor(threadPoolExecutor)
                    // The loaded result goes to a ShutdownAfterCallback built from the caller's
                    // callback and the same executor.
                    providerInfoController.metadataLoader.load(
                        ShutdownAfterCallback(
                            futureHelper,
                            threadPoolExecutor,
                        )
                    )
                } catch (th2: Throwable) {
                    // On any Throwable, including the missing-provider case, the callback is told
                    // of the failure and the executor is shut down here.
                    futureHelper.onFailed(th2)
                    threadPoolExecutor.shutdown()
                }
            }
            8 -> {
                // Code 8 delegates the expiration check with the preferences, the activity and the
                // key string.
                val key = target as String
                val sharedPrefs2 = payload as SharedPreferences
                val activity2 = extra as Premium4UnifiedActivity
                ExpirationNoticeChecker.checkExpiration(sharedPrefs2, activity2, key)
            }
            9 -> {
                // Code 9 validates the IPTV credentials; any exception becomes a null result. That
                // result, the account and the error TextView are then handed to ActionRunnable
                // code 1 on the UI thread.
                val contexto =
                    target as Premium4UnifiedActivity
                val conta2 =
                    try {
                        IptvHelper.validateCredentials(contexto)
                    } catch (e: Exception) {
                        null
                    }
                val telaDeErro =
                    extra as TextView
                val conta = payload as Account
                contexto.runOnUiThread(
                    ActionRunnable(
                        contexto,
                        conta2,
                        conta,
                        telaDeErro,
                        1,
                    )
                )
            }
            10 -> {
                val activity = target as InitialSplashActivity
                // Codes 10, 11 and 12 share this guard: nothing happens unless canProceed allows
                // it and the activity is still alive.
                if (!InitialSplashActivity.canProceed(activity) ||
                    activity.isFinishing ||
                    activity.isDestroyed
                ) {
                    return
                }
                // Continues login with the DNS, user and password from the device authorization
                // result and the profile id from extra.
                val result = payload as DeviceAuthorizationResult
                val dns =
                    result.dns
                val profileId =
                    (extra as ProfileInfo).id
                InitialSplashActivity.continueLogin(
                    activity,
                    dns,
                    result.user,
                    result.pass,
                    profileId,
                )
            }
            11 -> {
                val activity = target as InitialSplashActivity
                if (!InitialSplashActivity.canProceed(activity) ||
                    activity.isFinishing ||
                    activity.isDestroyed
                ) {
                    return
                }
                val account = payload as Account
                val settings = extra as SplashConfig
                // The splash settings text wins unless it is blank. Both "" and "  " fall back to
                // the account's own expiration.
                val expiry =
                    settings.expirationText.ifBlank {
                        account.expiration
                    }
                InitialSplashActivity.continueLogin(
                    activity,
                    account.dns,
                    account.user,
                    account.pass,
                    expiry,
                )
            }
            12 -> {
                val activity = target as InitialSplashActivity
                if (!InitialSplashActivity.canProceed(activity) ||
                    activity.isFinishing ||
                    activity.isDestroyed
                ) {
                    return
                }
                // Shows the block screen with the message string from payload and the block code
                // from the authorization result.
                val result = extra as DeviceAuthorizationResult
                InitialSplashActivity.showBlockScreen(
                    activity,
                    payload as String,
                    result.blockCode,
                )
            }
            13 -> {
                // Code 13 builds the error from the missing-core message, then appends a blank
                // line and the list of libraries found, which is passed in extra.
                val coreName = payload as String
                val activity = target as NativeGameActivity
                activity.showError(
                    buildString {
                        append(
                            NativeRetroCore.missingCoreMessage(
                                activity,
                                coreName,
                            )
                        )
                        append("\n\nLibs encontradas: ")
                        append(extra as String)
                    }
                )
            }
            14 -> {
                val activity = target as NativeGameActivity
                // Code 14 acts only while input is still locked and the shared BooleanRef is not
                // yet set; either check returns early.
                if (!activity.inputLocked) {
                    return
                }
                val unlocked = payload as Ref.BooleanRef
                if (unlocked.element) {
                    return
                }
                NativeGameActivity.dismissOnce(
                    unlocked,
                    activity,
                    extra as () -> Unit,
                )
            }
            15 -> {
                // Code 15 passes the remote input array, the client and the root JSON to
                // NetplayClient.applyRemoteState.
                val inputs = target as JSONArray
                val client = payload as NetplayClient
                val root = extra as JSONObject
                NetplayClient.applyRemoteState(inputs, client, root)
            }
            16 -> {
                val activity = target as NetplayRoomsActivity
                val roomId = payload as String
                val password = extra as String
                try {
                    // Code 16 posts a join request with the device MAC and nickname. The password
                    // key is added only when the password is not blank.
                    val response =
                        NetplayRoomsActivity.postJson(
                            "${activity.serverBase()}/api/rooms/$roomId/join",
                            JSONObject()
                                .put(
                                    "mac",
                                    activity.deviceMac,
                                ).put(
                                    "nickname",
                                    activity.nickname,
                                ).apply {
                                    if (password.isNotBlank()) {
                                        put(
                                            "password",
                                            password,
                                        )
                                    }
                                },
                        )
                    // getJSONObject throws when room, game or tcp is missing, which sends the
                    // branch to the error path. The optional fields below fall back instead:
                    // room_id to the requested id, player to 1, max_players to 2 and port to 8788.
                    val room = response.getJSONObject("room")
                    val game = response.getJSONObject("game")
                    val tcp = response.getJSONObject("tcp")
                    val intent =
                        Intent(
                            activity,
                            NativeGameActivity::class.java,
                        ).putExtra(
                            "netplay_enabled",
                            true,
                        ).putExtra(
                            "netplay_room_id",
                            room.optString(
                                "room_id",
                                roomId,
                            ),
                        ).putExtra(
                            "netplay_token",
                            response.optString("token"),
                        ).putExtra(
                            "netplay_player",
                            response.optInt("player", 1),
                        ).putExtra(
                            "netplay_max_players",
                            room.optInt("max_players", 2),
                        ).putExtra(
                            "netplay_host",
                            tcp.optString("host"),
                        ).putExtra(
                            "netplay_port",
                            tcp.optInt("port", 8788),
                        ).putExtra(
                            "remote_rom_title",
                            game.optString("title"),
                        ).putExtra(
                            "remote_rom_platform",
                            game.optString("platform"),
                        ).putExtra(
                            "remote_rom_platform_slug",
                            game.optString("platform_slug"),
                        ).putExtra(
                            "remote_rom_slug",
                            game.optString("slug"),
                        ).putExtra(
                            "remote_rom_url",
                            game.optString("rom_url"),
                        ).putExtra(
                            "remote_cover_image",
                            game.optString("cover_image"),
                        )
                    // The built intent is posted to the main handler as a TaskRunnable3 job with
                    // code 19.
                    activity.mainHandler.post(TaskRunnable3(19, activity, intent))
                } catch (e: Exception) {
                    // Any failure, whether from the network call or from JSON parsing, is posted
                    // to the main handler as RoomsErrorTask code 2.
                    activity.mainHandler.post(RoomsErrorTask(activity, e, 2))
                }
            }
            17 -> {
                val activity = target as NetplayRoomsActivity
                // Code 17 clears the status line before either showing the empty message or
                // opening the platform picker.
                activity.setStatus("", false)
                val platforms = extra as ArrayList<CreatePlatform>
                // With no compatible platform, the status text explains why and no dialog opens.
                if (platforms.isEmpty()) {
                    activity.statusView.text =
                        "Nenhum emulador compativel para criar sala"
                    return
                }
                // Item labels come from platforms in list order, and the same list goes to the
                // click listener, so a clicked position maps back to the same entry.
                AlertDialog
                    .Builder(activity)
                    .setTitle("Emulador da sala")
                    .setItems(
                        platforms.map { it.name }.toTypedArray(),
                        GameSearchClickListener(
                            activity,
                            payload as CreateRoomDraft,
                            platforms,
                        ),
                    ).setNegativeButton(
                        "Fechar",
                        null,
                    ).show()
            }
            18 -> {
                // Code 18 shows the fetch failure; an exception with a null message shows "erro".
                val message = payload as Exception
                val statusView = target as TextView
                statusView.text =
                    "Falha ao buscar jogos: " +
                        (message.message ?: "erro")
                // The text just set is read back and passed to setStatus, so the status view and
                // the activity status hold the same message.
                val text = statusView.text.toString()
                (extra as NetplayRoomsActivity).setStatus(
                    text,
                    false,
                )
            }
            19 -> {
                // Code 19 reports that the room was created, refreshes the room list, clears
                // joining and then joins the new room as host. The room id comes from payload and
                // the password from the draft.
                val activity = target as NetplayRoomsActivity
                activity.setStatus(
                    "Sala criada. Entrando como host...",
                    false,
                )
                activity.refreshRooms()
                activity.joining = false
                val draft = extra as CreateRoomDraft
                activity.joinRoom(
                    payload as String,
                    draft.password,
                )
            }
            20 -> {
                // Code 20 hides the panel, shows the QR bitmap and sets a waiting status. Nothing
                // changes if the activity is finishing or destroyed, and each view is touched only
                // if it is non-null.
                val contexto = target as PaymentActivity
                contexto.takeUnless {
                    it.isFinishing || it.isDestroyed
                }?.let {
                    val paymentSession = payload as PaymentSession
                    paymentSession.panel?.visibility = View.GONE
                    paymentSession.qrView?.setImageBitmap(extra as Bitmap)
                    paymentSession.statusView?.text = "Aguardando pagamento..."
                    paymentSession.hintView?.visibility = View.GONE
                }
            }
            21 -> {
                // Code 21 shows a payment error, using "Falha" when the message is null, and
                // resets the timer to "--:--". A missing status view skips only the message.
                val contexto = target as PaymentActivity
                contexto.takeUnless {
                    it.isFinishing || it.isDestroyed
                }?.let {
                    val paymentSession = payload as PaymentSession
                    paymentSession.panel?.visibility = View.GONE
                    paymentSession.statusView?.let { statusText ->
                        val throwable = extra as Exception
                        statusText.text = "Erro: ${throwable.message ?: "Falha"}"
                    }
                    paymentSession.timerView?.text = "--:--"
                }
            }
            22 -> {
                // Code 22 applies an already filtered channel list to the adapter through
                // PlayerActivityTv.filterChannels.
                val list = payload as List<PlayerItem>
                val adapter = extra as ChannelListAdapter2
                PlayerActivityTv.filterChannels(target as PlayerActivityTv, list, adapter)
            }
            23 -> {
                // Code 23 tunes to the best match for the chosen channel; any exception is ignored
                // and playback is left as it was.
                val activity = target as PlayerActivityTv
                val chosenChannel = payload as PlayerItem
                val targetItem = extra as PlayerItem
                try {
                    activity.tuneToBestMatch(
                        chosenChannel,
                        targetItem,
                    )
                } catch (e: Exception) {
                }
            }
            24 -> {
                // Code 24 picks the query by comparing it with the activity's labels. The adult
                // label loads adult channels, the all label and the favorites label each load the
                // first 50 entries from offset 0, and any other value is treated as a category
                // name.
                val query = payload as String
                val activity = target as PlayerActivityTv
                // Opens a new CatalogDatabase on every run.
                val database = CatalogDatabase(activity)
                val items =
                    try {
                        when {
                            query ==
                                activity.adultCategoryName -> database.adultChannels()

                            query ==
                                activity.allCategoryLabel -> database.allChannels(
                                0,
                                50,
                            )

                            query ==
                                activity.favoritesLabel -> database.favoriteChannels(
                                0,
                                50,
                            )

                            else -> database.channelsInCategory(query)
                        }
                    } catch (e: Exception) {
                        // Any database error gives an empty list, which still goes through
                        // filtering and the UI post below.
                        emptyList()
                    }
                // Streams are filtered here, before the post, and code 22 then binds the result to
                // the adapter on the UI thread.
                val allowed = activity.filterStreams(items)
                val adapter = extra as ChannelListAdapter2
                activity.runOnUiThread(
                    TaskRunner2(
                        activity,
                        allowed,
                        adapter,
                        22,
                    )
                )
            }
            25 -> {
                // Code 25 writes a poster bitmap into the disk cache under diskFile.
                val diskFile = target as File
                val mapKey = payload as String
                val bmp = extra as Bitmap
                // The temporary path is the cache path plus ".tmp"; for example "/cache/a.webp"
                // becomes "/cache/a.webp.tmp".
                val tempFile = File(diskFile.absolutePath + ".tmp")
                // Write to a temporary file and only replace the cached file when the output looks valid
                try {
                    // Compresses as WEBP at quality 85. use closes the stream after the flush,
                    // even if compress throws.
                    FileOutputStream(tempFile).use { fileOut ->
                        bmp.compress(Bitmap.CompressFormat.WEBP, 85, fileOut)
                        fileOut.flush()
                    }
                    // Output of 1024 bytes or less counts as invalid. An 800-byte result is
                    // deleted and the existing cached file is kept.
                    if (tempFile.exists() && tempFile.length() > 1024L) {
                        try {
                            // The old file is removed first, then the temporary file is renamed
                            // into its place.
                            if (diskFile.exists()) diskFile.delete()
                        } catch (e: Exception) {
                        }
                        tempFile.renameTo(diskFile)
                    } else {
                        tempFile.delete()
                    }
                } catch (e: Exception) {
                } finally {
                    // The key is removed from pendingKeys on every path, whether the write
                    // succeeded, was rejected or threw.
                    PosterDiskCache.pendingKeys.remove(mapKey)
                }
            }
            26 -> {
                // Code 26 hands two PlayerItem lists from payload and extra to bindLists in that
                // order.
                val argo = payload as List<PlayerItem>
                val argo2 = extra as List<PlayerItem>
                (target as Premium4UnifiedActivity).bindLists(argo, argo2)
            }
            27 -> {
                // Code 27 shows a channel list and fills the player header from its first entry.
                val list = payload as List<PlayerItem>
                val activity = target as Premium4UnifiedActivity
                // showChannels fills the channel list and shows the empty view for an empty list.
                activity.showChannels(list)
                // For a non-empty list, the first row is selected and focused, and its details
                // fill the header.
                if (list.isNotEmpty()) {
                    activity.listChannels.setSelection(0)
                    activity.listChannels.requestFocus()
                    val channel = list.first()
                    // A blank name shows "Canal". A blank meta falls back to defaultMeta, and a
                    // blank defaultMeta falls back to "Ao vivo".
                    activity.txtPlayerTitle.text =
                        channel.name.ifBlank {
                            "Canal"
                        }
                    activity.txtPlayerMeta.text =
                        channel.meta.ifBlank {
                            activity.defaultMeta.ifBlank {
                                "Ao vivo"
                            }
                        }
                    // The logo loads with Glide. If building or starting the request throws, the
                    // default channel icon is shown instead.
                    try {
                        val request =
                            com.bumptech.glide.Glide
                                .with(activity)
                                .load(
                                    channel.logoUrl,
                                )
                        request.into(activity.imgPlayerLogo)
                    } catch (_: Exception) {
                        activity.imgPlayerLogo.setImageResource(
                            R.drawable.ic_channel_default,
                        )
                    }
                    // Returns so the empty-state texts below are not applied.
                    return
                }
                // For an empty list, the header shows a not-found title, the meta text passed in
                // extra and the default icon.
                activity.txtPlayerTitle.text = "Nenhum canal encontrado"
                activity.txtPlayerMeta.text = extra as String
                activity.imgPlayerLogo.setImageResource(R.drawable.ic_channel_default)
            }
            28 -> {
                // Code 28 runs the step first, ignoring its exceptions, then animates every
                // revealed view.
                val step = target as () -> Unit
                val contexto = extra as Premium4UnifiedActivity
                try {
                    step.invoke()
                } catch (_: Exception) {
                }
                val revealed = payload as List<View>
                revealed.forEach { view ->
                    try {
                        view.alpha = 1f
                        // Each view becomes fully opaque, starts 48 dp to the right and slides to
                        // 0 over 300 ms; an error on one view does not stop the others.
                        view.translationX = contexto.dpToPx(48).toFloat()
                        view.animate()
                            .translationX(0f)
                            .setDuration(300L)
                            .start()
                    } catch (_: Exception) {
                    }
                }
            }
            else -> {
                // The default branch binds a poster only while the adapter's activity is still
                // alive.
                val loader = target as SeriesPosterAdapter
                val host = loader.activity
                if (!host.isFinishing && !host.isDestroyed) {
                    val key = payload as String
                    // posterViews holds weak references, so the view may already be collected and
                    // the lookup may return null.
                    val reference = loader.posterViews[key] as WeakReference<*>?
                    if (reference != null) {
                        val view = reference.get() as ImageView?
                        // Only bind if the view still shows the same key
                        if (view != null && SeriesPosterAdapter.getPosterKey(view) == key) {
                            // The view is bound with the string from extra only if its poster key
                            // still matches, so a recycled view that now shows another item is
                            // left alone.
                            loader.bindPosterImage(view, key, extra as String)
                        }
                    }
                }
            }
        }
    }
}
