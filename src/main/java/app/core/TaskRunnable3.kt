/*
 * Carries out one small task chosen by kind, casting target and arg to the types that kind
 * expects, so a wrong pair fails with a ClassCastException when run. Several kinds do blocking or
 * database work (image prefetch, category counts, state loading, platform fetch) and hand results
 * to the UI by posting a follow-up task to the activity's handler. The remaining kinds update
 * views, dialogs or activities directly. Tasks share state only through fields of their targets,
 * such as prefetchedUrls and metadataSessionCache, and some check that the activity is alive
 * before touching it.
 */
package app.core

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.media3.common.util.Consumer
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.recyclerview.widget.RecyclerView

import com.pribenia.flix.AppConfig
import com.pribenia.flix.CatalogDatabase
import com.pribenia.flix.HomeActivity
import com.pribenia.flix.ItemGridAdapter
import com.pribenia.flix.MovieDetailsActivity
import com.pribenia.flix.MoviesActivity
import com.pribenia.flix.NativeGameActivity
import com.pribenia.flix.NativeRetroCore
import com.pribenia.flix.NetplayRoomsActivity
import com.pribenia.flix.PaymentActivity
import com.pribenia.flix.PixActivity
import com.pribenia.flix.PlayerActivity
import com.pribenia.flix.PlayerActivityTv
import com.pribenia.flix.R
import com.pribenia.flix.SafeImageView
import com.pribenia.flix.StatusPost

import java.io.File
import java.util.Locale

import org.json.JSONArray

// Runs one of several small posted tasks, selected by kind.
class TaskRunnable3(val kind: Int, val target: Any, val arg: Any) : Runnable {

    /**
     * The secondary constructor fixes the kind from the argument types; every other kind is chosen by
     * the caller through the primary constructor.
     */
    constructor(target: MovieDetailsActivity, arg: Function0<*>) : this(6, target, arg)

    /**
     * Dispatches on kind. Any kind not matched, including the unlisted numbers, falls through to
     * the else branch, which treats target as a RecyclerView and arg as PlayerActivityTv.
     */
    override fun run() {
        // Kinds 0-4 (MediaMetricsListener), 20 (NetworkTypeObserver) and 21 (OfflineLicenseHelper) were
        // media3's private lambdas, on private state no public call reaches; nothing in the app posts them.
        when (kind) {
            // Delivers the event listener held in arg to the consumer held in target.
            5 -> (target as Consumer<MediaSourceEventListener>).accept(arg as MediaSourceEventListener)
            // The secondary constructor selects this kind, which delegates to
            // MovieDetailsActivity.runIfAlive with the activity and its callback.
            6 -> MovieDetailsActivity.runIfAlive(target as MovieDetailsActivity, arg as Function0<*>)
            7 -> {
                val grid = target as ItemGridAdapter
                val url = arg as String
                try {
                    // Downloads the image into Glide's cache only, blocking the calling thread on
                    // get() until the download ends. A failed download is ignored.
                    com.bumptech.glide.Glide.with(grid.hostActivity.applicationContext).downloadOnly().load(url).submit().get()
                } catch (_: Exception) {
                } finally {
                    // Runs in finally, so the URL leaves the set whether the download succeeded or
                    // failed, and the set keeps only URLs whose prefetch is still running.
                    grid.prefetchedUrls.remove(url)
                }
            }
            8 -> {
                val activity = target as MoviesActivity
                val movie = arg as MovieItem
                // If the removal throws, the follow-up task is still posted, so the screen is
                // refreshed either way.
                try { activity.dbHelper.removeContinueWatching("movie", movie.url) } catch (_: Exception) {}
                // MoviesActivityTask kind 7 runs through mainHandler, so any redraw happens on
                // that handler's thread.
                activity.mainHandler.post(MoviesActivityTask(activity, 7))
            }
            9 -> {
                val names = target as ArrayList<String>
                val activity = arg as MoviesActivity
                names.forEach fx@{ name ->
                    if (!MoviesActivity.isRegularCategory(name) || activity.metadataSessionCache[name] == true) return@fx
                    val total = try {
                        when (name) {
                            "Todos" -> CatalogDatabase.countRows(activity.dbHelper.dbHelper.readableDatabase, "movies").toInt()
                            "Adultos +18" -> activity.dbHelper.searchMovies("adult").size
                            else -> activity.dbHelper.countMoviesInCategory(name)
                        }
                    } catch (_: Exception) { 0 }
                    // Stores the count, marks the name as done, caches it as a CategoryPayload and
                    // posts MoviesActivityTask kind 8. This happens once per counted name, so the
                    // UI can update as each count arrives.
                    activity.imagesByCategory.put(name, total)
                    activity.metadataSessionCache.put(name, true)
                    activity.cacheCategory(name, CategoryPayload(total))
                    activity.mainHandler.post(MoviesActivityTask(activity, 8))
                }
            }
            10 -> {
                val preparedRom = arg as PreparedRom
                val gameActivity = target as NativeGameActivity
                // Falls back from the prepared platform to the activity's slug, then to
                // 'desconhecido'. For example, a blank platform with slug 'snes' gives 'snes', and
                // the message is never left without a name.
                val platform = preparedRom.platform.ifBlank { gameActivity.romPlatformSlug.ifBlank { "desconhecido" } }
                gameActivity.showError("Sistema não suportado pelo pacote nativo: $platform")
            }
            11 -> {
                // Uses the exception's message, or a fixed fallback text when the message is null.
                val exception = arg as Exception
                (target as NativeGameActivity).showError(exception.message ?: "Erro ao preparar jogo nativo")
            }
            12 -> {
                val gameActivity = target as NativeGameActivity
                val stateFile = arg as File
                val result = try {
                    // Restores the core from the file's bytes, read fully into memory. Any throw,
                    // including a missing file, becomes a failure message instead of escaping.
                    if (NativeRetroCore.nativeUnserialize(gameActivity.coreHandle, stateFile.readBytes())) {
                        // After a successful load, releases buttons 0 to 15 for players 1 to 4,
                        // which is 64 calls, so no button pressed before the load stays held in
                        // the restored game.
                        for (player in 1..4) {
                            for (button in 0..15) {
                                NativeRetroCore.nativeSetButtonForPlayer(gameActivity.coreHandle, player, button, false)
                            }
                        }
                        "State carregado"
                    } else {
                        "Core rejeitou o state"
                    }
                } catch (exception: Throwable) {
                    "Falha ao carregar state: ${exception.message ?: "erro"}"
                }
                // Whatever the outcome, exactly one status text is posted to the activity's
                // handler as StatusPost kind 2.
                gameActivity.handler.post(StatusPost(gameActivity, result, 2))
            }
            13 -> {
                val progress = (arg as PreparedResult).percent
                val gameActivity = target as NativeGameActivity
                // Changes nothing unless both progress widgets exist.
                if (gameActivity.romProgress != null && gameActivity.romPercent != null) {
                    // Clamps the percent to 0..100, so 130 shows as 100 and -5 as 0. Below 100 the
                    // text says the ROM is downloading; at 100 it says the native engine is being
                    // prepared.
                    val safeProgress = progress.coerceIn(0, 100)
                    val message = (if (safeProgress < 100) "Baixando a ROM aguarde..." else "Preparando motor nativo...")
                    // Visibility 0 is View.VISIBLE. The same message goes to the status view and
                    // to the core surface view.
                    gameActivity.statusView.visibility = 0
                    gameActivity.statusView.text = message
                    gameActivity.coreSurfaceView.message = message
                    gameActivity.romProgress.visibility = 0
                    gameActivity.romPercent.visibility = 0
                    gameActivity.romProgress.progress = safeProgress
                    gameActivity.romPercent.text = "$safeProgress%"
                }
            }
            14 -> {
                // Passes the error's message to the string callback in target, or the exception's
                // simple class name when the message is null.
                val error = arg as Throwable
                (target as Function1<String, *>).invoke(error.message ?: error.javaClass.simpleName)
            }
            15 -> {
                val rooms = arg as JSONArray
                val activity = target as NetplayRoomsActivity
                // Does nothing once the activity is destroyed, so a late result cannot rebuild the
                // views of a closed screen.
                if (!activity.destroyed) {
                    // Clears the status and the old rows first, so each result replaces the list
                    // rather than appending to it.
                    activity.setStatus("", false)
                    activity.roomListLayout.removeAllViews()
                    // The heading depends on whether any rooms came back and on communityOnly.
                    activity.statusView.text = if (rooms.length() > 0) {
                        if (activity.communityOnly) "Jogos da comunidade prontos para jogar" else "Salas prontas para jogar"
                    } else {
                        if (activity.communityOnly) "Nenhum jogo da comunidade ainda. Use o botao SUBIR ROM." else "Nenhuma sala encontrada. Crie a primeira."
                    }
                    repeat(rooms.length()) reg@{ index ->
                        val room = rooms.optJSONObject(index) ?: return@reg
                        val roomId = room.optString("room_id")
                        // The row name prefers room_name, then title, then 'Sala online'.
                        val roomName = room.optString("room_name", room.optString("title", "Sala online"))
                        val title = room.optString("title", "Jogo online")
                        val platform = room.optString("platform", "Retro")
                        val players = room.optInt("players", 0)
                        // Clamps the player limit to 2..4: 1 becomes 2, 8 becomes 4, and a missing
                        // value gives 2.
                        val maxPlayers = room.optInt("max_players", 2).coerceIn(2, 4)
                        val locked = room.optBoolean("locked", false)
                        // StringUtils.optString takes the key first and the JSON object second.
                        val owner = StringUtils.optString("owner_nickname", room)
                        val cover = StringUtils.optString("cover_image", room)
                        // Each row is focusable even in touch mode, so focus can move between
                        // rooms by key. NetplayFocusListener kind 1 handles focus changes.
                        val row = LinearLayout(activity).apply {
                            orientation = LinearLayout.HORIZONTAL
                            gravity = Gravity.CENTER_VERTICAL
                            setPadding(activity.dp(18), 0, activity.dp(18), 0)
                            isFocusable = true
                            isFocusableInTouchMode = true
                            background = activity.panelBackground(false)
                            onFocusChangeListener = NetplayFocusListener(activity, 1)
                        }
                        val mediaFrame = FrameLayout(activity).apply {
                            background = GradientDrawable().apply {
                                setColor(Color.argb(225, 30, 40, 67))
                                cornerRadius = activity.dp(12).toFloat()
                                setStroke(activity.dp(1), Color.argb(145, 255, 255, 255))
                            }
                            // clipToOutline together with RoundOutlineProvider clips the cover
                            // image to the frame's outline.
                            clipToOutline = true
                            outlineProvider = RoundOutlineProvider(activity, 0)
                        }
                        val coverView = SafeImageView(activity).apply {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            contentDescription = title
                            // Without a cover URL, the bundled game image is shown slightly faded.
                            // Otherwise Glide loads the URL with a 12% thumbnail and uses the same
                            // image as placeholder and on error.
                            if (cover.isBlank()) {
                                setImageResource(R.drawable.game)
                                alpha = 0.84f
                            } else {
                                com.bumptech.glide.Glide.with(activity).load(cover).centerCrop().thumbnail(0.12f).placeholder(R.drawable.game).error(R.drawable.game).into(this)
                            }
                        }
                        // -1 by -1 is MATCH_PARENT on both sides, so the cover fills the frame.
                        mediaFrame.addView(coverView, FrameLayout.LayoutParams(-1, -1))
                        // Locked rooms get a 'SENHA' badge laid over a corner of the cover.
                        if (locked) {
                            mediaFrame.addView(
                                TextView(activity).apply {
                                    text = "SENHA"
                                    setTextColor(Color.WHITE)
                                    textSize = 9.0f
                                    gravity = Gravity.CENTER
                                    setTypeface(Typeface.DEFAULT_BOLD)
                                    background = activity.buttonBackground(false)
                                },
                                FrameLayout.LayoutParams(activity.dp(48), activity.dp(18), 8388693).apply {
                                    rightMargin = activity.dp(4)
                                    bottomMargin = activity.dp(4)
                                }
                            )
                        }
                        row.addView(
                            mediaFrame,
                            LinearLayout.LayoutParams(activity.dp(78), activity.dp(62)).apply {
                                marginEnd = activity.dp(16)
                            }
                        )
                        row.addView(
                            LinearLayout(activity).apply {
                                orientation = LinearLayout.VERTICAL
                                gravity = Gravity.CENTER_VERTICAL
                                addView(
                                    TextView(activity).apply {
                                        text = roomName
                                        setTextColor(Color.WHITE)
                                        textSize = 21.0f
                                        setTypeface(Typeface.DEFAULT_BOLD)
                                        setSingleLine(true)
                                        ellipsize = TextUtils.TruncateAt.END
                                    }
                                )
                                addView(
                                    TextView(activity).apply {
                                        // Joins the details with bullets, and listOfNotNull drops
                                        // the host part when the owner is blank. For example:
                                        // 'Mario  •  SNES  •  1/2 jogadores  •  Sala aberta'.
                                        text = listOfNotNull(
                                            title,
                                            platform.uppercase(Locale.getDefault()),
                                            "$players/$maxPlayers jogadores",
                                            if (locked) "Com senha" else "Sala aberta",
                                            owner.takeIf { it.isNotBlank() }?.let { "Host $it" }
                                        ).joinToString("  •  ")
                                        setTextColor(Color.parseColor("#D8E5F7"))
                                        textSize = 13.0f
                                        maxLines = 2
                                        ellipsize = TextUtils.TruncateAt.END
                                    }
                                )
                            },
                            LinearLayout.LayoutParams(0, -2, 1.0f)
                        )
                        row.addView(
                            TextView(activity).apply {
                                text = "ENTRAR"
                                setTextColor(Color.WHITE)
                                textSize = 14.0f
                                setTypeface(Typeface.DEFAULT_BOLD)
                                gravity = Gravity.CENTER
                                background = activity.buttonBackground(false)
                                setPadding(activity.dp(18), activity.dp(8), activity.dp(18), activity.dp(8))
                            },
                            LinearLayout.LayoutParams(-2, -2)
                        )
                        // Both the click listener and the key listener receive the room id and the
                        // lock flag, so a room can be joined by touch or by key.
                        row.setOnClickListener(RoomJoinClickListener(activity, roomId, locked))
                        row.setOnKeyListener(NetplayRoomKeyListener(activity, roomId, locked))
                        activity.roomListLayout.addView(
                            row,
                            LinearLayout.LayoutParams(-1, activity.dp(118)).apply {
                                bottomMargin = activity.dp(12)
                            }
                        )
                        // Focuses only the row built at index 0. If that entry was skipped, no row
                        // requests focus.
                        if (index == 0) {
                            row.requestFocus()
                        }
                    }
                }
            }
            16 -> {
                try {
                    (target as NetplayRoomsActivity).rootLayout.removeView(arg as FrameLayout)
                } catch (_: Exception) {
                }
            }
            17 -> {
                val message = arg as String
                val activity = target as NetplayRoomsActivity
                activity.noticeText = message
                // A blank message shows the 'no active announcement' text and never opens the
                // notice.
                activity.announcementView.text = "ANUNCIO DO SERVIDOR   " + message.ifBlank { "Nenhum anuncio ativo." }
                if (message.isNotBlank()) {
                    // The seen marker is keyed by the message's hashCode, so a given text opens
                    // the notice at most once for these preferences.
                    val marker = "announcement_seen_" + message.hashCode()
                    if (!activity.getPrefs().getBoolean(marker, false)) {
                        // The marker is saved with apply() before the notice is shown.
                        activity.getPrefs().edit().putBoolean(marker, true).apply()
                        activity.showServerNotice(true)
                    }
                }
            }
            18 -> {
                val draft = arg as CreateRoomDraft
                val activity = target as NetplayRoomsActivity
                try {
                    // Fetches the platform list from the games API, and a missing data array
                    // counts as empty. Any exception posts RoomsErrorTask kind 3 instead of a
                    // list.
                    val array = NetplayRoomsActivity.fetchJson(AppConfig.getGamesApiBaseUrl(activity) + "/api-platforms")
                        .optJSONArray("data") ?: JSONArray()
                    val platforms = ArrayList<CreatePlatform>()
                    repeat(array.length()) repeat@{ index ->
                        val item = array.optJSONObject(index) ?: return@repeat
                        val name = item.optString("name").trim()
                        val slug = item.optString("slug").trim()
                        // Drops entries whose trimmed name or slug is blank. The rest are kept
                        // only if a core is available and the platform is not N64.
                        if (name.isBlank() || slug.isBlank()) {
                            return@repeat
                        }
                        if (isCoreAvailable(name, slug) && !NetplayRoomsActivity.isN64Game(name, slug)) {
                            platforms.add(CreatePlatform(name, slug))
                        }
                    }
                    // The filtered list, possibly empty, is posted together with the draft as
                    // TaskRunner2 kind 17.
                    activity.mainHandler.post(TaskRunner2(activity, draft, platforms, 17))
                } catch (exception: Exception) {
                    activity.mainHandler.post(RoomsErrorTask(activity, exception, 3))
                }
            }
            19 -> {
                val intent = arg as Intent
                val activity = target as NetplayRoomsActivity
                // Starts the intent only while the activity is not destroyed.
                if (!activity.destroyed) {
                    activity.setStatus("Abrindo jogo online...", false)
                    activity.startActivity(intent)
                }
            }
            22 -> {
                val previousDialog = target as Dialog
                val completedActivity = arg as PaymentActivity
                // Dismisses the dialog first and ignores any failure. Home then opens and the
                // payment screen closes, but only if that activity is neither finishing nor
                // destroyed.
                try {
                    previousDialog.dismiss()
                } catch (_: Exception) {
                }
                if (!completedActivity.isFinishing() && !completedActivity.isDestroyed()) {
                    completedActivity.startActivity(Intent(completedActivity, HomeActivity::class.java))
                    completedActivity.finish()
                }
            }
            23 -> {
                val activity = target as PixActivity
                // Visibility 8 is View.GONE. The error text replaces the status and the timer
                // resets to '--:--'.
                activity.progressBar.visibility = 8
                activity.statusText.text = "Erro ao gerar pagamento: ${(arg as Exception).message}"
                activity.timerText.text = "--:--"
            }
            24 -> {
                val activity = target as PixActivity
                activity.progressBar.visibility = 8
                // Shows the QR bitmap, hides the action button, sets polling and posts
                // PixStatusTask kind 0 right away.
                activity.qrImage.visibility = 0
                activity.qrImage.setImageBitmap(arg as Bitmap)
                activity.statusText.text = "Aguardando pagamento..."
                activity.actionButton.visibility = 8
                activity.polling = true
                activity.handler.post(PixStatusTask(activity, 0))
            }
            25 -> {
                (target as Dialog).dismiss()
                val activity = arg as PixActivity
                activity.startActivity(Intent(activity, HomeActivity::class.java))
                activity.finish()
            }
            26 -> {
                val view = target as TextView
                view.visibility = 0
                // Cancels any running fade, fades the view in over 120 ms, then schedules ViewTask
                // kind 2 on the player's handler 4.2 s later.
                view.animate().cancel()
                view.animate().alpha(1.0f).setDuration(120L).start()
                (arg as PlayerActivity).handler.postDelayed(ViewTask(view, 2), 4200L)
            }
            27 -> {
                (target as PlayerActivityTv).showStatsPanel(arg as String)
            }
            28 -> {
                (target as FrameLayout).visibility = 8
                val playerActivity = arg as PlayerActivityTv
                if (!playerActivity.active && !playerActivity.isFinishing() && !playerActivity.isDestroyed()) {
                    playerActivity.scheduleRefresh()
                }
            }
            else -> {
                val recyclerView = target as RecyclerView
                val playerActivity = arg as PlayerActivityTv
                // Scroll state 0 is RecyclerView.SCROLL_STATE_IDLE, so the stall is not resumed
                // while the list is being dragged or is settling.
                if (recyclerView.getScrollState() == 0) {
                    PlayerActivityTv.resumeFromStall(playerActivity)
                }
            }
        }
    }
}
