/*
 * Runs one action chosen by an integer opcode. It casts the untyped target and payload to whatever
 * that opcode expects, so a caller must pair each opcode with matching types, or the cast throws
 * ClassCastException. The actions cover showing PlayerView images, checking the emulator-area
 * switch over HTTP, focus and visibility changes, refreshing lists, building season buttons,
 * prefetching posters, passing on future cancellation, and forwarding video renderer events.
 * Opcodes 3 and 17 block on network or disk, while most of the others touch views, so the thread a
 * caller posts to matters. Opcode 3 posts its result back through the activity's mainHandler.
 */
package app.core

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.HandlerCompat
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.pribenia.flix.BackgroundTask
import com.pribenia.flix.BaseUrl
import com.pribenia.flix.CatalogDatabase
import com.pribenia.flix.Premium4UnifiedActivity
import com.pribenia.flix.PosterDiskCache
import com.pribenia.flix.R
import com.pribenia.flix.RecordingPlayerActivity
import com.pribenia.flix.RecordingsActivity
import com.pribenia.flix.RetroRomCatalogActivity
import com.pribenia.flix.SeriesActivity
import com.pribenia.flix.SeriesDetailsActivity
import com.pribenia.flix.SeriesPlayerActivity
import com.pribenia.flix.SeriesPosterAdapter
import com.pribenia.flix.SplashActivity
import com.pribenia.flix.StreamingBrowseActivity
import java.io.File
import java.util.Random
import kotlin.jvm.internal.Ref
import okhttp3.Request
import org.json.JSONObject

// Posted action; opcode selects what is done with target and payload.
class DispatchRunnable(val opcode: Int, val target: Any?, val payload: Any?) : Runnable {
    /**
     * Every opcode not matched below, including anything above 25, ends in the final else branch
     * and is treated as a decoder-release event.
     */
    override fun run() {
        // Opcodes 2, 18 and 19 were media3's private lambdas (PreloadMediaSource, SimpleBasePlayer,
        // SphericalGLSurfaceView) on private state no public call reaches; nothing in the app posts them.
        when (opcode) {
            0 -> {
                // PlayerView's image output: the bitmap fills its image view, which is shown with the
                // shutter closed while no video track is selected, and the content frame takes its shape.
                val playerView = target as PlayerView
                val imageView = playerView.findViewById<ImageView>(androidx.media3.ui.R.id.exo_image)
                imageView?.setImageDrawable(BitmapDrawable(playerView.resources, payload as Bitmap))
                val player = playerView.player
                if (player == null || !player.isCommandAvailable(Player.COMMAND_GET_TRACKS) || !player.currentTracks.isTypeSelected(C.TRACK_TYPE_VIDEO)) {
                    imageView?.visibility = View.VISIBLE
                    playerView.findViewById<View>(androidx.media3.ui.R.id.exo_shutter)?.visibility = View.VISIBLE
                }
                val drawable = imageView?.drawable
                // The zero-size check keeps the ratio below from dividing by zero when the
                // drawable has no intrinsic size.
                if (drawable != null && drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
                    val fill = playerView.imageDisplayMode == PlayerView.IMAGE_DISPLAY_MODE_FILL
                    if (imageView.visibility == View.VISIBLE) {
                        // In fill mode the frame takes the view's own shape, for example 1920x1080
                        // gives 1.78. Otherwise it takes the bitmap's shape, so an 800x1200 poster
                        // gives 0.67.
                        playerView.findViewById<AspectRatioFrameLayout>(androidx.media3.ui.R.id.exo_content_frame)?.setAspectRatio(
                            if (fill) playerView.width.toFloat() / playerView.height else drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
                        )
                    }
                    // FIT_XY does not distort here because the content frame was already given the
                    // bitmap's ratio, while CENTER_CROP crops the image to fill the view's ratio.
                    imageView.scaleType = if (fill) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_XY
                }
            }
            1 -> {
                val activity = target as Premium4UnifiedActivity
                val file = payload as File
                // Warms Glide's cache for the poster file with the shared disk-cache options. A
                // failed preload is ignored.
                try { com.bumptech.glide.Glide.with(activity).load(file).apply(PosterDiskCache.buildRequestOptions(activity)).preload() } catch (e: Exception) {}
            }
            3 -> {
                val activity = target as Premium4UnifiedActivity
                val allowed = Ref.BooleanRef().apply { element = true }
                val message = Ref.ObjectRef<String>().apply { element = "Área de emuladores bloqueada pelo painel." }
                try {
                    val builder = Request.Builder()
                    builder.url(BaseUrl.buildRouteUrl("emuladores_config.php"))
                    builder.get()
                    val request = builder.build()
                    // execute() is synchronous, so this opcode must run off the main thread. use
                    // closes the response even if parsing throws.
                    activity.httpClient.value.newCall(request).execute().use { response ->
                        val body = response.body?.string().orEmpty()
                        if (response.isSuccessful && body.isNotBlank()) {
                            val json = JSONObject(body)
                            // Access needs "enabled" to be 1 (missing means 1) and "blocked" to be
                            // false or absent. A non-2xx reply or a blank body leaves access
                            // allowed with the default message.
                            allowed.element = json.optInt("enabled", 1) == 1 && !json.optBoolean("blocked", false)
                            val serverMessage = json.optString("message")
                            if (serverMessage.isNotBlank())
                                message.element = serverMessage
                        }
                    }
                } catch (e: Exception) {
                    // Any network or JSON failure also leaves access allowed, so the caller only
                    // sees "blocked" when the server says so.
                    allowed.element = true
                }
                // The verdict, the continuation from payload and the message go back to the main
                // thread together in a BackgroundTask built with code 2.
                activity.mainHandler.post(BackgroundTask(activity, allowed, payload as () -> Unit, message, 2))
            }
            4 -> {
                // The container is hidden before restoreFocus runs, so focus does not land on a
                // view that is about to disappear.
                val container: View = target as LinearLayout
                try { container.visibility = View.GONE } catch (e: Exception) {}
                (payload as Premium4UnifiedActivity).restoreFocus()
            }
            5 -> {
                val source = target as TextView
                // This only replaces a source label that is still empty or still shows the loading
                // text, so a real value set earlier is kept. The payload view is then dimmed to
                // 55% opacity.
                if (source.text.isNullOrBlank() || source.text == "Carregando...") {
                    source.text = "TMDB"
                    source.isSelected = true
                    (payload as View).alpha = 0.55f
                }
            }
            6 -> {
                val initialAnchors = target as ArrayList<*>
                // If the first element cannot be cast to View, the branch returns without doing
                // anything. If the list is empty, the payload layout gets focus instead.
                val anchor: View = try {
                    initialAnchors.firstOrNull() as View?
                } catch (e: Exception) {
                    return
                } ?: payload as LinearLayout
                try { anchor.requestFocus() } catch (e: Exception) {}
            }
            7 -> {
                val handler = if (Build.VERSION.SDK_INT >= 28) HandlerCompat.createAsync(Looper.getMainLooper()) else Handler(Looper.getMainLooper())
                // nextInt(1000) returns 0 to 999, so the ContextTask runs 5000 to 5999 ms later,
                // for example 5000 + 437 = 5437 ms. On API 28 and above the handler is
                // asynchronous, so its messages are not held back by sync barriers.
                val delay = Random().nextInt(maxOf(1000, 1))
                handler.postDelayed(ContextTask(payload as Context, 1), (delay + 5000).toLong())
            }
            8 -> {
                val activity = target as RecordingPlayerActivity
                val message = payload as String
                // Shows the toast centred at the bottom, lifted by the equivalent of 120 dp. Any
                // failure to build or show it is ignored.
                try { val toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT); toast.setGravity(android.view.Gravity.BOTTOM or android.view.Gravity.CENTER_HORIZONTAL, 0, activity.dpToPx(120)); toast.show() } catch (e: Exception) {}
            }
            9 -> {
                val activity = target as RecordingPlayerActivity
                val item = payload as MediaItem
                // The old items are stopped and cleared first, and a failure here is ignored so
                // the new item still gets loaded.
                try { activity.player.stop(); activity.player.clearMediaItems() } catch (e: Exception) {}
                // resetPosition true starts the new item from its default position. If anything
                // fails here, the user gets a toast and the activity goes back to live playback.
                try { activity.player.setMediaItem(item, true); activity.player.prepare(); activity.player.playWhenReady = true; activity.player.play() } catch (e: Exception) { activity.showToast("Erro ao abrir"); activity.exitToLive() }
            }
            10 -> {
                val activity = target as RecordingsActivity
                val message = payload as String
                try { val toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT); toast.setGravity(android.view.Gravity.BOTTOM or android.view.Gravity.CENTER_HORIZONTAL, 0, activity.dpToPx(120)); toast.show() } catch (e: Exception) {}
            }
            11 -> {
                val replacement = payload as ArrayList<RecordingItem>
                val activity = target as RecordingsActivity
                // The list is swapped and the selection is reset to 0 before notifying the
                // adapter, so the adapter never sees an index from the old list.
                activity.items = replacement
                activity.selectedIndex = 0
                activity.adapter.notifyDataSetChanged()
                // The empty-state text and the list are shown exclusively: an empty list shows
                // only the text, and any items show only the list, with the first row focused.
                activity.emptyTxt.visibility = if (activity.items.isEmpty()) View.VISIBLE else View.GONE
                activity.listView.visibility = if (activity.items.isEmpty()) View.GONE else View.VISIBLE
                if (activity.items.isNotEmpty()) {
                    activity.listView.setSelection(0)
                    activity.listView.requestFocus()
                }
            }
            12 -> (target as androidx.core.content.res.ResourcesCompat.FontCallback).onFontRetrieved(payload as Typeface)
            13 -> {
                val activity = target as RetroRomCatalogActivity
                // A query equal to the current one is skipped, so the same text does not reload. A
                // new one resets the page counter to 0 and then asks for page 1.
                if (activity.canUpdate()) {
                    val current = activity.currentQuery
                    val query = payload as String
                    if (current != query) {
                        activity.currentQuery = query
                        activity.currentPage = 0
                        activity.loadPage(1, true)
                    }
                }
            }
            14 -> {
                val categories = target as ArrayList<String>
                for (category in categories) {
                    val activity = payload as SeriesActivity
                    if (!SeriesActivity.isRegularCategory(category)) continue
                    // Categories that are not regular, or that are already marked in pendingLoads,
                    // are skipped, so each category is counted at most once per marking.
                    if (activity.pendingLoads[category] == true) continue
                    val count = try {
                        when (category) {
                            "Todos" -> CatalogDatabase.countRows(activity.repo.dbHelper.readableDatabase, "series").toInt()
                            "Adultos +18" -> activity.repo.searchSeries("adult").size
                            else -> activity.repo.countSeriesByCategory(category)
                        }
                    } catch (e: Exception) {
                        0
                    }
                    activity.itemMap[category] = count
                    activity.pendingLoads[category] = true
                    activity.putCache(category, SeriesCacheEntry(count))
                    // One SeriesActivityRunnable with code 5 is posted per category counted, after
                    // the count has been stored in both itemMap and the cache.
                    activity.mainHandler.post(SeriesActivityRunnable(activity, 5))
                }
            }
            15 -> {
                val activity = target as SeriesDetailsActivity
                // pendingItems is cleared and then refilled with the payload seasons, so it always
                // holds exactly the seasons that have buttons.
                activity.pendingItems.clear()
                activity.seasonContainer.removeAllViews()
                val seasons = activity.pendingItems
                seasons.addAll(payload as List<Int>)
                for (s in seasons) {
                    val btn = android.widget.Button(activity)
                    // padStart(2) pads with a space, so season 3 is labelled "T 3" and season 12
                    // is labelled "T12".
                    btn.text = "T${s.toString().padStart(2)}"
                    btn.background = activity.getDrawable(R.drawable.season_selector)
                    btn.isAllCaps = false
                    btn.setTextColor(0xFFFFFFFF.toInt())
                    btn.setPadding(22, 8, 22, 8)
                    btn.setTextSize(12f)
                    btn.isFocusable = true
                    btn.isFocusableInTouchMode = false
                    btn.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) activity.selectSeason(s, false) }
                    btn.setOnClickListener { activity.selectSeason(s, true) }
                    // Pressing D-pad down on any season button moves focus to the extra TMDB
                    // button if one exists, and consumes the key.
                    btn.setOnKeyListener { _, keyCode, event -> if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) { activity.btnTmdbExtra?.requestFocus(); true } else false }
                    activity.seasonContainer.addView(btn)
                }
                val saved = activity.prefs.getInt(activity.lastSeasonKey(), -1)
                // Season choice order: the saved value for lastSeasonKey, if it is positive and
                // listed; otherwise the "series_last_season_" value for this series under the same
                // rule; otherwise the first season. For example, seasons [1,2,3] with a saved 5
                // and a fallback 2 selects 2.
                val season = when (val savedSeason = if (saved > 0 && saved in seasons) saved else
                    activity.prefs.getInt("series_last_season_" + activity.seriesKey(), -1).takeIf { it > 0 && it in seasons }) {
                    null -> seasons.firstOrNull()
                    else -> savedSeason
                }
                // With no usable season, for example an empty list, focus goes to the favourite
                // button instead. loadingFlag is set to true on both paths.
                if (season != null && season > 0) {
                    activity.selectSeason(season, true)
                    activity.loadingFlag = true
                } else {
                    activity.btnFavHeartSerie.requestFocus()
                    activity.loadingFlag = true
                }
            }
            16 -> {
                val label = target as TextView
                val activity = payload as SeriesPlayerActivity
                label.visibility = android.view.View.VISIBLE
                // Cancelling first stops a running animation from overriding this 120 ms fade-in.
                // A ViewTask with code 4 is then queued on hideHandler for 4200 ms later.
                label.animate().cancel()
                label.animate().alpha(1.0f).setDuration(120).start()
                activity.hideHandler.postDelayed(ViewTask(label, 4), 4200L)
            }
            17 -> {
                val poster = target as SeriesPosterAdapter
                val url = payload as String
                // submit().get() blocks until the download finishes or fails. The finally block
                // removes the URL from prefetchRequested in both cases, so the URL can be
                // requested again.
                try { com.bumptech.glide.Glide.with(poster.activity.applicationContext).downloadOnly().load(url).submit().get() } catch (e: Exception) {} finally { poster.prefetchRequested.remove(url) }
            }
            20 -> SplashActivity.applyCollectedItems(target as SplashActivity, payload as LinkedHashSet<String>)
            21 -> {
                // Focus goes to the primary button, or to the payload button if primary is null.
                // If both are null, !! throws and the catch turns the branch into a no-op.
                val primary = target as Button?
                val focusTarget: View? = primary ?: payload as Button?
                try { focusTarget!!.requestFocus() } catch (e: Exception) {}
            }
            22 -> {
                val activity = target as StreamingBrowseActivity
                activity.lastQuery = payload as String
                activity.snapshotCurrentCategory()
                activity.buildStateForCurrentCategory(false)
            }
            // Passes cancellation from the settable future on to the payload future, with
            // mayInterruptIfRunning false so a running task is not interrupted.
            23 -> if ((target as SettableFuture<*>).isCancelled) (payload as ListenableFuture<*>).cancel(false)
            // Opcodes 24 and 25 and the else branch pass the payload to the matching
            // EventDispatcher callback.
            24 -> (target as VideoRendererEventListener.EventDispatcher).videoSizeChanged(payload as VideoSize)
            25 -> (target as VideoRendererEventListener.EventDispatcher).videoCodecError(payload as Exception)
            else -> (target as VideoRendererEventListener.EventDispatcher).decoderReleased(payload as String)
        }
    }
}
