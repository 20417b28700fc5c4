/*
 * Runs one of nine jobs chosen by taskId. Each job reads the four untyped constructor arguments as
 * the types its branch expects, so the caller must pass them in that branch's order or run throws
 * ClassCastException. The branches release an audio track, fill an account-expiry label, launch a
 * ROM in NativeGameActivity, report a native core start failure and create a netplay room over
 * HTTP. Others build a deduplicated category list, slide two views into place or resume splash
 * startup. Some branches pass their results on through a Handler post or runOnUiThread. The
 * instance keeps no state beyond its constructor values.
 */
package app.core

import android.content.Intent
import android.media.AudioTrack
import android.os.Handler
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.media3.exoplayer.audio.AudioSink
import com.pribenia.flix.AppConfig
import com.pribenia.flix.CatalogDatabase
import com.pribenia.flix.KidsContentActivity
import com.pribenia.flix.NativeGameActivity
import com.pribenia.flix.NetplayRoomsActivity
import com.pribenia.flix.PlayerActivityTv
import com.pribenia.flix.Premium4UnifiedActivity
import com.pribenia.flix.SplashActivity
import java.net.URLEncoder
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class ActionRunnable(
    val firstArg: Any?,
    val secondArg: Any?,
    val thirdArg: Any?,
    val fourthArg: Any?,
    val taskId: Int
) : Runnable {
    override fun run() {
        // These local names come from branch 0's audio-sink meaning. Every other branch reuses
        // them only as positional slots, and several branches read thirdArg and fourthArg directly
        // instead.
        val audioTrack = firstArg
        val listener = secondArg
        val handler = thirdArg
        val audioTrackConfig = fourthArg
        when (taskId) {
            0 -> {
                val audioTrack = audioTrack as AudioTrack
                val listener = listener as AudioSink.Listener
                val handler = handler as Handler
                val audioTrackConfig = audioTrackConfig as AudioSink.AudioTrackConfig
                // DefaultAudioSink's background release: the track is flushed and released, then the
                // listener hears of it on the handler's thread while that thread is alive.
                try {
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    // Because this sits in finally, the notice is posted even when flush or
                    // release throws; the exception still propagates after the post.
                    if (handler.looper.thread.isAlive) {
                        handler.post { listener.onAudioTrackReleased(audioTrackConfig) }
                    }
                }
            }
            1 -> {
                val instance = audioTrack as Premium4UnifiedActivity
                // The label is only written while the activity is neither finishing nor destroyed.
                if (!instance.isFinishing && !instance.isDestroyed) {
                    val cachedDetail = listener as SplashConfig?
                    val expiry = cachedDetail?.expirationText?.takeIf { it.isNotBlank() }
                        ?: (thirdArg as Account).expiration.takeIf { it.isNotBlank() }
                        ?: if (cachedDetail?.expired == true) "expirada" else "--"
                    (fourthArg as TextView).text = "Vencimento da conta: $expiry"
                }
            }
            2 -> {
                val streamUrl = audioTrack as String
                val gameItem = thirdArg as ItemData
                val platform = fourthArg as String
                val activity = listener as KidsContentActivity
                // With a blank URL nothing is launched; the user gets a toast and the loading
                // indicator is hidden before returning.
                if (streamUrl.isBlank()) {
                    Toast.makeText(activity, "ROM indisponível para este jogo", Toast.LENGTH_LONG).show()
                    activity.hideLoading()
                    return
                }
                try {
                    // The game's title, platform, slugs and cover travel as extras alongside the
                    // ROM URL, so NativeGameActivity gets everything it needs from the intent.
                    val intent = Intent(activity, NativeGameActivity::class.java)
                        .putExtra("remote_rom_url", streamUrl)
                        .putExtra("remote_rom_title", gameItem.title)
                        .putExtra("remote_rom_platform", platform)
                        .putExtra("remote_rom_platform_slug", gameItem.platformSlug)
                        .putExtra("remote_rom_slug", gameItem.slug)
                        .putExtra("remote_rom_cover", gameItem.coverImage)
                    activity.startActivity(intent)
                } catch (_: Exception) {
                    Toast.makeText(activity, "Não foi possível abrir o jogo", Toast.LENGTH_LONG).show()
                }
                // Reached after both a successful launch and a caught failure, so the loading
                // indicator never stays up once this branch runs.
                activity.hideLoading()
            }
            3 -> {
                val instance = audioTrack as NativeGameActivity
                val file = (fourthArg as PreparedRom).file
                val platform = listener as String
                // Example: platform "ps1", a blank core name and a 0-byte file give "Core: não
                // encontrado", "Tamanho: 0 bytes" and the PS1 format hint. File.length reports 0
                // for a file that does not exist.
                val failure = buildString {
                    append("Falha ao iniciar o core nativo ")
                    append(platform)
                    append(".\nCore: ")
                    append((thirdArg as String).ifBlank { "não encontrado" })
                    append("\nROM: ")
                    append(file.absolutePath)
                    append("\nTamanho: ")
                    append(file.length())
                    append(" bytes")
                    // The hint is added only for the exact lowercase platform string "ps1".
                    if (platform == "ps1") {
                        append("\n\nVerifique se a ROM PS1 está completa. Para .cue/.m3u, os arquivos .bin/.img referenciados precisam estar na mesma pasta. CHD, PBP, ISO, IMG, BIN e CUE são os formatos mais seguros.")
                    }
                }
                instance.showError(failure)
            }
            4 -> {
                val ref = audioTrack as NativeGameActivity
                val consumed = listener as Ref.BooleanRef
                val emulator = thirdArg as Ref.BooleanRef
                // dismissOnce is only called while input is locked and both flags are still false,
                // so a set consumed or emulator flag suppresses it.
                if (ref.inputLocked && !consumed.element && !emulator.element) {
                    NativeGameActivity.dismissOnce(
                        consumed,
                        ref,
                        fourthArg as () -> Unit
                    )
                }
            }
            5 -> {
                val activity = audioTrack as NetplayRoomsActivity
                val game = listener as CreateGameParams
                val gameSlug = game.slug
                val draft = thirdArg as CreateRoomDraft
                val platform = fourthArg as CreatePlatform
                try {
                    val base = AppConfig.apiBaseUrl(activity)
                    // The slug is URL-encoded into the detail path. A response without a "data"
                    // object throws here, which sends control to the catch branch below like any
                    // network error.
                    val detail = NetplayRoomsActivity.getJson(
                        "$base/api-game-detail/" + URLEncoder.encode(gameSlug, "UTF-8")
                    ).optJSONObject("data")
                        ?: throw IllegalStateException("jogo_sem_detalhe")
                    // A blank or missing download_url aborts room creation through the same error
                    // path.
                    val romUrl = detail.optString("download_url").trim()
                    if (romUrl.isBlank()) throw IllegalStateException("rom_sem_download_url")
                    val rawTitle = detail.optString("title", game.title)
                    // optString only falls back when the key is absent, so a present but blank
                    // title is replaced with the game's own title here. The platform gets the same
                    // treatment.
                    val title = if (!rawTitle.isBlank()) rawTitle else game.title
                    val rawPlatform = detail.optString("platform", game.platform)
                    val platformName = if (!rawPlatform.isBlank()) rawPlatform else game.platform
                    val payload = JSONObject().apply {
                        put("room_name", draft.roomName)
                        put("password", draft.password)
                        put("max_players", draft.maxPlayers)
                        put("mac", activity.deviceMac)
                        put("nickname", activity.nickname)
                        put("title", title)
                        put("platform", platformName)
                        put("platform_slug", platform.slug)
                        put("slug", gameSlug)
                        put("cover_image", detail.optString("cover_image", game.cover))
                        put("rom_url", romUrl)
                    }
                    // The reply must carry a "room" object or getJSONObject throws into the error
                    // path. A missing room_id yields an empty string that is still posted as a
                    // success.
                    val roomId = NetplayRoomsActivity.postJson("${activity.serverBase()}/api/rooms", payload)
                        .getJSONObject("room")
                        .optString("room_id")
                    // Success and failure both reach the UI through mainHandler: TaskRunner2 (id
                    // 19) gets the room id and draft, while RoomsErrorTask gets the exception.
                    activity.mainHandler.post(TaskRunner2(activity, roomId, draft, 19))
                } catch (error: Exception) {
                    activity.mainHandler.post(RoomsErrorTask(activity, error, 0))
                }
            }
            6 -> {
                val activity = audioTrack as PlayerActivityTv
                val tabLayout = listener as FrameLayout
                val adapter = thirdArg as CategoryAdapter
                val rootView = fourthArg as String
                val categories: List<String> = try {
                    CatalogDatabase(activity).getLiveCategories()
                } catch (_: Exception) {
                    // A failed database read degrades to an empty list, leaving only the
                    // all-categories label as an option.
                    emptyList()
                }
                val options = ArrayList<String>(categories.size + 1)
                options.add(activity.allCategoriesLabel)
                for (raw in categories) {
                    val name = raw.trim()
                    // A name is kept only if it is non-blank after trimming, differs from the
                    // current category and is not already present; all checks ignore case, and the
                    // all-categories label counts as present. Example: current "Sports" with
                    // ["News", " news ", "", "Sports"] gives [all label, "News"].
                    if (!name.isBlank() && !name.equals(activity.currentCategory, ignoreCase = true)) {
                        if (options.none { it.equals(name, ignoreCase = true) }) {
                            options.add(name)
                        }
                    }
                }
                // The finished list, the layout, the adapter and fourthArg are handed to
                // DispatchTask on the UI thread.
                activity.runOnUiThread(
                    DispatchTask(
                        tabLayout,
                        activity,
                        options,
                        adapter,
                        rootView
                    )
                )
            }
            7 -> {
                val emulator = audioTrack as () -> Unit
                val icon = listener as ImageView
                val instance = thirdArg as Premium4UnifiedActivity
                val textView = fourthArg as TextView
                // The callback runs first, and its exceptions are swallowed so the entrance
                // animation still plays.
                try { emulator.invoke() } catch (_: Exception) {}
                try {
                    // The icon starts 38dp and the text 24dp to the side; both slide back to 0
                    // while fading to full alpha over 260 ms. Their starting alpha is not set
                    // here.
                    icon.translationX = instance.dp(38).toFloat()
                    textView.translationX = instance.dp(24).toFloat()
                    icon.animate()
                        .translationX(0f)
                        .alpha(1f)
                        .setDuration(260L)
                        .start()
                    textView.animate()
                        .translationX(0f)
                        .alpha(1f)
                        .setDuration(260L)
                        .start()
                } catch (_: Exception) {}
            }
            else -> {
                // Any taskId outside 0 to 7 lands here and is treated as a SplashActivity startup
                // continuation.
                val instance = audioTrack as SplashActivity
                val item = listener as String
                val detail = thirdArg as String
                val fullUrl = fourthArg as String
                SplashActivity.continueStartup(
                    instance,
                    item,
                    detail,
                    fullUrl
                )
            }

        }
    }

}
