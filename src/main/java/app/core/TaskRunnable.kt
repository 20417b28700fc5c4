/*
 * Runs one small job on a single target object chosen by taskId, casting target to the type that
 * branch needs. The jobs recreate an activity, load ranking data with a timed file cache, move
 * focus, release or pause media components and finish a time-bar scrub. Others load emoji font
 * metadata, hide views, quit a handler thread, post a heartbeat or briefly wake the screen. Ids
 * with no branch fall through to the screen-wake branch, so a mismatched target throws
 * ClassCastException there.
 */
package app.core

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.HandlerThread
import android.os.PowerManager
import android.os.Trace
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import androidx.activity.ComponentActivity
import androidx.core.app.ActivityCompat
import androidx.core.provider.FontsContractCompat
import androidx.emoji2.text.MetadataRepo
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.PlayerView
import com.pribenia.flix.ApiUrls
import com.pribenia.flix.ClassificacaoActivity
import com.pribenia.flix.GameWebViewActivity
import com.pribenia.flix.HttpClients
import com.pribenia.flix.RetroRomCatalogActivity
import com.pribenia.flix.TelaDescansoActivity
import kotlin.jvm.internal.Ref
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject

class TaskRunnable(val taskId: Int, val target: Any?) : Runnable {
    override fun run() {
        // Ids 7, 8, 10, 18, 20 and 28 were media3's private lambdas, on private state no public call
        // reaches; nothing in the app posts them.
        when (taskId) {
            0 -> {
                val instance = target as Activity
                // Recreation is skipped while the activity is finishing.
                if (!instance.isFinishing) {
                    // recreate() on API 28+; below that androidx relaunches the activity through the
                    // activity thread by reflection and falls back to a plain recreate on any failure.
                    ActivityCompat.recreate(instance)
                }
            }
            1 -> {
                val instance = target as ClassificacaoActivity
                try {
                    // A successful fetch is saved as {saved_at, payload} before the screen is
                    // updated with DispatchRunnable2 id 5.
                    val data = instance.fetchData()
                    val json = data.toString()

                    try {
                        val disco = JSONObject()
                        disco.put("saved_at", System.currentTimeMillis())
                        disco.put("payload", JSONObject(json))
                        instance.cacheFile.value.writeText(disco.toString(), Charsets.UTF_8)
                    } catch (_: Exception) {
                        // Cache opcional: não bloqueia a atualização da tela.
                    }

                    instance.handler.post(DispatchRunnable2(5, instance, data))
                } catch (_: Exception) {
                    // A failed fetch falls back to the cache only when saved_at is positive and no
                    // older than cacheTtlMs. Example: with a 60000 ms TTL, a 30 s old file is used
                    // and a 90 s old one is not. A missing, blank, unparsable or expired file
                    // leaves cachedJson null, and id 6 is posted either way.
                    var cachedJson: String? = null
                    try {
                        val file = instance.cacheFile.value
                        if (file.exists()) {
                            val text = file.readText(Charsets.UTF_8)
                            if (!text.isBlank()) {
                                val disco = JSONObject(text)
                                val savedAt = disco.optLong("saved_at", 0L)
                                if (savedAt > 0L && System.currentTimeMillis() - savedAt <= instance.cacheTtlMs) {
                                    val payload = disco.optJSONObject("payload")
                                    if (payload != null) cachedJson = payload.toString()
                                }
                            }
                        }
                    } catch (_: Exception) {
                    }
                    instance.handler.post(DispatchRunnable2(6, instance, cachedJson))
                }
            }
            2 -> {
                val instance = target as ComponentActivity
                instance.invalidateMenu()
            }
            3 -> {
                val instance = target as DeferredAction
                instance.run()
            }
            4 -> {
                val instance = target as CheckBox
                // Focus failures are swallowed; branch 5 does the same for the list.
                try { instance.requestFocus() } catch (ignored: Exception) {}
            }
            5 -> {
                val instance = target as ListView
                try { instance.requestFocus() } catch (ignored: Exception) {}
            }
            6 -> {
                val instance = target as DefaultAnalyticsCollector
                instance.release()
            }
            9 -> {
                val instance = target as DefaultTimeBar
                // DefaultTimeBar's key-scrub timeout ends the scrub as not cancelled, which is what its
                // centre key does while scrubbing.
                instance.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER))
            }
            11 -> {
                val instance = target as FontLoader
                // The callback is checked under the lock; if it is already gone, the fetch is
                // skipped entirely.
                synchronized(instance.lock) {
                    if (instance.loaderCallback == null) return
                }
                try {
                    val result = instance.fetchFont()
                    val result1 = result.resultCode
                    if (result1 == 2) {
                        synchronized(instance.lock) {
                        }
                    }
                    // Any result code other than 0 reaches the throw below and is reported through
                    // onFailed. Example: code 2 gives "fetchFonts result is not OK. (2)".
                    if (result1 == 0) {
                        // Each Trace.beginSection is closed in its own finally so the sections
                        // stay paired. A null typeface or buffer throws into the outer catch.
                        val metadataRepo = try {
                            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                            val typeface = FontsContractCompat.buildTypeface(instance.context, null, arrayOf(result))
                            val buffer = mapFileToBuffer(instance.context, result.uri)
                            if (buffer == null || typeface == null)
                                throw RuntimeException("Unable to open file.")
                            try {
                                Trace.beginSection("EmojiCompat.MetadataRepo.create")
                                MetadataRepo.create(typeface, buffer)
                            } finally {
                                Trace.endSection()
                            }
                        } finally {
                            Trace.endSection()
                        }
                        // The callback is read again under the lock because it may have been
                        // cleared meanwhile. cleanUp follows on both the success and the failure
                        // path.
                        synchronized(instance.lock) {
                            val it = instance.loaderCallback
                            if (it != null)
                                it.onLoaded(metadataRepo)
                        }
                        instance.cleanUp()
                    } else {
                        throw RuntimeException("fetchFonts result is not OK. ($result1)")
                    }
                } catch (throwable: Throwable) {
                    synchronized(instance.lock) {
                        val it = instance.loaderCallback
                        if (it != null)
                            it.onFailed(throwable)
                    }
                    instance.cleanUp()
                }
            }
            12 -> {
                val instance = target as GameWebViewActivity
                // Category children are offset by two from the selected index: index 0 focuses
                // child 2. When that child is missing, child 1 is focused and onCategoryFocused is
                // not called.
                val selected = instance.selectedCategoryIndex + 2
                val view = instance.categoryBox.getChildAt(selected)
                if (view != null) {
                    view.requestFocus()
                    instance.onCategoryFocused(view)
                } else {
                    instance.categoryBox.getChildAt(1)?.requestFocus()
                }
            }
            13 -> {
                val instance = target as Ref.ObjectRef<*>
                (instance.element as View?)?.requestFocus()
            }
            14 -> {
                val imageView = target as ImageView?
                imageView?.visibility = View.GONE
            }
            15 -> {
                val instance = target as SampleStreamWrapperCallback
                instance.onPrepared()
            }
            16 -> {
                try { (target as Dialog).dismiss() } catch (_: Exception) {}
            }
            17 -> {
                val instance = target as androidx.activity.OnBackPressedDispatcher
                instance.onBackPressed()
            }
            19 -> {
                val instance = target as LinearLayout
                instance.visibility = View.GONE
            }
            21 -> {
                val instance = target as PlayerView
                instance.invalidate()
            }
            22 -> {
                val instance = target as ProcessLifecycleOwner
                // Pause is dispatched before stop; both calls reach internal members of
                // ProcessLifecycleOwner, hence the suppressions.
                @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
                instance.dispatchPauseIfNeeded()
                @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
                instance.dispatchStopIfNeeded()
            }
            23 -> {
                target as TypefaceApplier
            }
            24 -> {
                val instance = target as RetroRomCatalogActivity
                instance.grid.requestFocus()
                // The selection is clamped into the list. Example: 5 roms and position 9 select 4.
                // An empty list is skipped because coerceIn(0, -1) would throw.
                if (instance.roms.isNotEmpty()) {
                    instance.grid.setSelection(instance.selectedPosition.coerceIn(0, instance.roms.size - 1))
                }
            }
            25 -> {
                val instance = target as HandlerThread
                // quit drops any messages still queued on the thread.
                instance.quit()
            }
            26 -> {
                val body = target as FormBody
                try {
                    val req = Request.Builder()
                        .url(ApiUrls.heartbeatUrl())
                        .method("POST", body)
                        .build()
                    // execute blocks until the POST completes, and use closes the response. Every
                    // failure is ignored, so a missed heartbeat is silent.
                    HttpClients.client().newCall(req).execute().use { }
                } catch (_: Exception) {}
            }
            27 -> {
                val player = target as ExoPlayer
                // Each call has its own try so that a failing pause still lets playWhenReady be
                // cleared.
                try { player.pause() } catch (_: Exception) {}
                try { player.setPlayWhenReady(false) } catch (_: Exception) {}
            }
            else -> {
                val instance = target as TelaDescansoActivity
                // When enabled, a wake lock that turns the screen on is acquired with a 2000 ms
                // timeout and released straight away. Errors are ignored.
                if (instance.screenWakeEnabled) {
                    try {
                        val powerService = instance.getSystemService(Context.POWER_SERVICE) as PowerManager
                        val wakeLock = powerService.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, "exemploapp:descanso")
                        wakeLock.acquire(2000L)
                        wakeLock.release()
                    } catch (_: Exception) {}
                }
            }

        }
    }

}
