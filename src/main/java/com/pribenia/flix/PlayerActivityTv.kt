package com.pribenia.flix

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.TrafficStats
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.InputType
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.CatalogTouchListener2
import app.core.CategoryAdapter
import app.core.Channel
import app.core.ChannelEntry
import app.core.EpgProgram
import app.core.IptvHelper
import app.core.KeyActionListener
import app.core.LiveStatusReporter
import app.core.MultiDialogClickListener
import app.core.MultiTaskRunnable
import app.core.PinDialogClickListener
import app.core.PlayerClickListener4
import app.core.PlayerCommandTask
import app.core.PlayerFocusRunnable
import app.core.PlayerHost
import app.core.PlayerItem
import app.core.PlayerTickRunnable
import app.core.PlayerTvTask
import app.core.ScrollRunnable
import app.core.UserDatabaseHelper
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * Full-screen TV player: plays SharedPlayerManager's playlist (from the play_list_* extras, or the
 * single canal_* / url extras), with zapping, the info overlay, the channel side panel, quality
 * variants, the program guide and the two-player mosaic.
 */
class PlayerActivityTv : Activity(), PlayerHost {

    companion object {
        @JvmField var defaultSeq = 0
        @JvmField var initState = 0

        /** Keeps the overlay up a while longer after a panel or button action. */
        @JvmStatic
        fun scheduleHide(activity: PlayerActivityTv) {
            activity.resetInactivityTimer()
            if (activity.overlayShown) activity.scheduleOverlayHide(activity.controlsHideMs)
        }

        @JvmStatic
        fun normalizeQuality(value: String?): String {
            // Example: " 1080p " gives "FHD"; any value not listed gives "".
            val q = value?.trim()?.uppercase(Locale.ROOT).orEmpty()
            return when {
                q == "FHD" || q == "1080" || q == "1080P" -> "FHD"
                q == "HD" || q == "720" || q == "720P" -> "HD"
                q == "SD" || q == "480" || q == "480P" -> "SD"
                else -> ""
            }
        }

        @JvmStatic
        fun qualityOf(name: String?): String = SharedPlayerManager.detectQuality(name.orEmpty())

        @JvmStatic
        fun normalizeChannelName(name: String?): String = SharedPlayerManager.stripQualitySuffix(name)

        @JvmStatic
        fun qualityOverrideKey(channel: Channel): String =
            normalizeChannelName(channel.name).ifBlank { channel.name.trim() }.lowercase(Locale.ROOT)

        @JvmStatic
        fun makeBadgeBackground(activity: PlayerActivityTv, focused: Boolean): GradientDrawable =
            GradientDrawable().apply {
                cornerRadius = activity.dp(14).toFloat()
                setColor(if (focused) Color.parseColor("#33FFFFFF") else Color.parseColor("#22000000"))
                setStroke(activity.dp(if (focused) 2 else 1), if (focused) Color.WHITE else Color.parseColor("#55FFFFFF"))
            }

        @JvmStatic
        fun focusBackground(activity: PlayerActivityTv, hasFocus: Boolean): Drawable = makeBadgeBackground(activity, hasFocus)

        /** The buffering banner's text for a playback state. */
        @JvmStatic
        fun labelForState(state: String?): String = when (state) {
            "buffering" -> "Carregando..."
            "stall" -> "Sinal instável, aguardando..."
            "reconnect" -> "Reconectando..."
            "fallback_quality" -> "Trocando de qualidade..."
            "error" -> "Falha ao reproduzir o canal"
            else -> "Carregando..."
        }

        /** Download speed since the last call, for the buffering banner. */
        @JvmStatic
        fun formatNetworkSpeed(activity: PlayerActivityTv, now: Long): String {
            val bytes = TrafficStats.getTotalRxBytes()
            val last = activity.lastRxBytes
            val lastAt = activity.lastRxAt
            activity.lastRxBytes = bytes
            activity.lastRxAt = now
            // TrafficStats returns a negative value when unsupported. The first call has no
            // baseline (last is 0), so it returns "" but stores the reading.
            if (bytes < 0 || last <= 0 || now <= lastAt) return ""
            // With now in milliseconds, bits per millisecond equal kbps. Example: 250,000 bytes
            // over 1000 ms gives 2,000 kbps, shown as "2.0 Mbps".
            val kbps = (bytes - last) * 8.0 / (now - lastAt)
            return if (kbps >= 1000) String.format(Locale.ROOT, "%.1f Mbps", kbps / 1000.0)
            else String.format(Locale.ROOT, "%.0f kbps", kbps)
        }

        /** A touch lifted: the overlay hide timer starts again. */
        @JvmStatic
        fun resumeFromStall(activity: PlayerActivityTv) {
            activity.resetInactivityTimer()
            // Nothing is rescheduled while keepVisible holds the overlay up.
            if (activity.overlayShown && !activity.keepVisible) activity.scheduleOverlayHide(activity.controlsHideMs)
        }

        /** One poll of the shared player's state (PlayerTickRunnable mode 4). */
        @JvmStatic
        fun pollPlayerState(activity: PlayerActivityTv) {
            val player = SharedPlayerManager.player ?: return
            when (player.playbackState) {
                Player.STATE_BUFFERING -> activity.onPlaybackState("buffering")
                // READY clears the banner only when one is showing.
                Player.STATE_READY -> if (activity.currentMode.isNotBlank()) activity.clearPlaybackStatus()
                else -> {}
            }
        }

        @JvmStatic
        fun handlePositionClick(activity: PlayerActivityTv, position: Int) {
            activity.selectPosition(position)
            activity.playPanelChannel(position)
        }

        /** Search results for the channel panel; a result of an older search is dropped. */
        @JvmStatic
        fun applySearchResults(generation: Int, activity: PlayerActivityTv, list: List<*>) {
            if (generation != activity.searchGeneration) return
            activity.setPanelChannels(list.filterIsInstance<Channel>())
        }

        /** Shows a category's channels in the channel panel. */
        @JvmStatic
        fun filterChannels(activity: PlayerActivityTv, list: List<PlayerItem>, adapter: Any?) {
            activity.setPanelChannels(list)
        }
    }

    // Views
    lateinit var rootLayout: View
    lateinit var playerView: PlayerView
    lateinit var overlayCard: View
    lateinit var overlayQualityButton: View
    lateinit var epgProgress: ProgressBar
    @JvmField var controlsOverlay: View? = null
    @JvmField var infoPanel: View? = null
    @JvmField var epgText: TextView? = null
    @JvmField var clockView: TextView? = null
    @JvmField var audioStatusView: TextView? = null
    @JvmField var errorView: TextView? = null
    @JvmField var infoDescription: TextView? = null
    @JvmField var statsView: TextView? = null
    @JvmField var channelTitleView: TextView? = null
    @JvmField var epgNowView: TextView? = null
    @JvmField var epgTimeView: TextView? = null
    @JvmField var epgNextView: TextView? = null
    @JvmField var logoView: ImageView? = null
    @JvmField var categoriesPanel: View? = null
    @JvmField var categoryList: RecyclerView? = null
    @JvmField var categoryList2: RecyclerView? = null
    @JvmField var channelList: RecyclerView? = null
    @JvmField var channelAdapter2: RecyclerView.Adapter<*>? = null
    @JvmField var categoryAdapter: CategoryAdapter? = null
    @JvmField val overlayViews = ArrayList<TextView>()

    // Handlers and loops
    @JvmField val uiHandler = Handler(Looper.getMainLooper())
    @JvmField val overlayHandler = Handler(Looper.getMainLooper())
    @JvmField val epgHandler = Handler(Looper.getMainLooper())
    @JvmField val animationHandler = Handler(Looper.getMainLooper())
    @JvmField val ioExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    @JvmField val heartbeatClient: Lazy<OkHttpClient> = lazy {
        OkHttpClient.Builder().connectTimeout(6L, TimeUnit.SECONDS).readTimeout(6L, TimeUnit.SECONDS).build()
    }

    // Buffering banner (PlayerTickRunnable mode 0)
    @JvmField var hasCredentials = false
    @JvmField var bannerHeight = 0
    @JvmField var bannerWidth = 0
    @JvmField var lastShowTime = 0L
    @JvmField var currentMode = ""
    @JvmField var bufferingState = ""
    @JvmField var lastRxBytes = 0L
    @JvmField var lastRxAt = 0L

    // Overlay
    @JvmField var overlayShown = false
    @JvmField var keepVisible = false
    @JvmField var controlsHideMs = 6000L
    @JvmField var inactivityTimeoutMs = 8000L
    @JvmField var overlayContainer = 0
    @JvmField var epgNowStart = 0L
    @JvmField var epgNowEnd = 0L
    @JvmField var isFavorite = false
    @JvmField var active = false

    // Current channel (PlayerTvTask 9)
    @JvmField var channelName = ""
    @JvmField var bitrateIndex = 0
    @JvmField var channelCategory = ""
    @JvmField var channelLogoUrl = ""
    @JvmField var channelIndex = 0
    @JvmField var errorCount = 0
    @JvmField var currentChannelName = ""
    @JvmField var currentCategory = ""

    // Side panel
    @JvmField val categories = ArrayList<String>()
    @JvmField val panelChannels = ArrayList<Channel>()
    @JvmField val blockedKeywords = HashSet<String>()
    @JvmField var scrollTarget = 0
    @JvmField var navigationState = 0
    @JvmField var focusArea = 0
    @JvmField var searchGeneration = 0
    @JvmField var quickDialog: Dialog? = null
    @JvmField var adultCategoryName = "Adultos"
    @JvmField var allCategoryLabel = "Todos"
    @JvmField var allCategoriesLabel = "Todas as categorias"
    @JvmField var favoritesLabel = "Favoritos"

    // Mosaic
    @JvmField var mosaicActive = false
    @JvmField var mosaicSlot = 1
    @JvmField var mosaicPlayer: ExoPlayer? = null
    @JvmField var mosaicView: PlayerView? = null

    /**
     * These are single instances so removeCallbacks can find the posted task.
     */
    private val hideOverlayTask = Runnable { hideOverlay() }
    private val inactivityTask = Runnable { if (!keepVisible) hideAllMenuPanels() }

    /**
     * The +0.5 rounds to the nearest pixel. Example: dp(14) at density 1.5 is 21.5, which becomes
     * 21.
     */
    fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player_tv)
        rootLayout = findViewById<View>(R.id.root)!!
        playerView = findViewById<PlayerView>(R.id.playerView)!!
        controlsOverlay = findViewById(R.id.barraPlayer)
        overlayCard = findViewById<View>(R.id.epgFullscreenOverlay)!!
        overlayQualityButton = findViewById<View>(R.id.btnPlayerQuality)!!
        epgProgress = findViewById<ProgressBar>(R.id.progressEpgNow)!!
        infoPanel = findViewById(R.id.infoBox)
        epgText = findViewById(R.id.txtStatus)
        clockView = findViewById(R.id.txtClock)
        audioStatusView = findViewById(R.id.txtAudio)
        errorView = findViewById(R.id.txtEpgStatus)
        infoDescription = findViewById(R.id.txtDescription)
        statsView = findViewById(R.id.txtChannelMeta)
        channelTitleView = findViewById(R.id.txtChannelName)
        epgNowView = findViewById(R.id.txtEpgNow)
        epgTimeView = findViewById(R.id.txtEpgNowTime)
        epgNextView = findViewById(R.id.txtEpgNext)
        logoView = findViewById(R.id.imgPlayerChannelLogo)
        categoriesPanel = findViewById(R.id.categoriesPanel)
        categoryList = findViewById(R.id.listChannelCategories)
        channelList = findViewById(R.id.listChannels)
        categoryList?.layoutManager = LinearLayoutManager(this)
        channelList?.layoutManager = LinearLayoutManager(this)

        val actions = listOf(R.id.btnPlayerQuality to 5, R.id.btnPlayerScheduleGuide to 6, R.id.btnChannelBack to 2)
        for ((id, action) in actions) {
            val button = findViewById<TextView>(id) ?: continue
            button.setOnClickListener(PlayerClickListener4(this, action))
            overlayViews.add(button)
        }
        findViewById<TextView>(R.id.btnScreenMode)?.let { button ->
            button.setOnClickListener { showMosaicMenu() }
            overlayViews.add(button)
        }

        // This screen registers as the engine's activity before anything plays.
        SharedPlayerManager.activity = this
        readPlaylist(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls see the new intent.
        setIntent(intent)
        readPlaylist(intent)
    }

    /** The play_list_* extras (or the single channel extras) become SharedPlayerManager's playlist. */
    fun readPlaylist(intent: Intent) {
        val names = intent.getStringArrayListExtra("play_list_names")
        val urls = intent.getStringArrayListExtra("play_list_urls")
        val entries = ArrayList<ChannelEntry>()
        if (names != null && urls != null) {
            val logos = intent.getStringArrayListExtra("play_list_logos")
            val cats = intent.getStringArrayListExtra("play_list_categories")
            val ids = intent.getIntegerArrayListExtra("play_list_stream_ids")
            val aliases = intent.getStringArrayListExtra("play_list_epg_aliases")
            val epgIds = intent.getStringArrayListExtra("play_list_epg_channel_ids")
            val catIds = intent.getStringArrayListExtra("play_list_category_ids")
            // The URL list sets the count; a shorter name, logo or category list gives "" and a
            // missing stream id gives 0.
            for (i in urls.indices) {
                entries.add(
                    ChannelEntry(
                        urls[i].orEmpty(), names.getOrNull(i).orEmpty(), logos?.getOrNull(i).orEmpty(),
                        cats?.getOrNull(i).orEmpty(), aliases?.getOrNull(i).orEmpty(), ids?.getOrNull(i) ?: 0,
                        epgIds?.getOrNull(i).orEmpty(), catIds?.getOrNull(i).orEmpty()
                    )
                )
            }
        }
        // The first present of url, canal_url or auto_channel_url is used.
        val url = (intent.getStringExtra("url") ?: intent.getStringExtra("canal_url")
            ?: intent.getStringExtra("auto_channel_url")).orEmpty()
        // Without a list of its own, a channel of the shared engine's list (the live screen's) keeps that list.
        if (entries.isEmpty() && SharedPlayerManager.findChannelIndex(url) >= 0) entries.addAll(SharedPlayerManager.playlist)
        if (entries.isEmpty() && url.isNotBlank()) {
            entries.add(
                ChannelEntry(
                    url, (intent.getStringExtra("canal_nome") ?: intent.getStringExtra("auto_channel_name")).orEmpty(),
                    intent.getStringExtra("canal_logo").orEmpty(), intent.getStringExtra("canal_categoria").orEmpty(),
                    intent.getStringExtra("canal_epg").orEmpty(), 0,
                    intent.getStringExtra("canal_epg_channel_id").orEmpty(), intent.getStringExtra("canal_category_id").orEmpty()
                )
            )
        }
        var index = intent.getIntExtra("play_list_index", 0)
        if (url.isNotBlank()) {
            // A URL match, compared trimmed, wins over play_list_index.
            val found = entries.indexOfFirst { it.url.trim() == url.trim() }
            if (found >= 0) index = found
        }
        // With nothing to play, the shared playlist and the current playback are left unchanged.
        if (entries.isEmpty()) return
        // Example: index 7 with 5 entries becomes 4, and a negative index becomes 0.
        index = index.coerceIn(0, entries.lastIndex)
        SharedPlayerManager.updatePlaylist(index, entries)
        SharedPlayerManager.setFullScreenWarm(true)
        // currentIndex can be -1 after the update, so it is clamped to 0 and then moved to the
        // same channel in the preferred quality.
        index = preferredVariantIndex(SharedPlayerManager.currentIndex.coerceAtLeast(0))
        val entry = SharedPlayerManager.playlist.getOrNull(index) ?: entries[index]
        currentCategory = entry.category
        currentChannelName = entry.name
        // The entry is played with its shared playlist index, or -1 when its URL is not there.
        SharedPlayerManager.playChannel(this, entry, SharedPlayerManager.findChannelIndex(entry.url))
        channelIndex = SharedPlayerManager.currentIndex
        updateChannelInfo()
        updateOverlayEpg()
        reportStreamStats()
        // A reminder that fired opens on its programme with the overlay up.
        if (intent.getBooleanExtra("from_epg_schedule", false)) {
            epgNowView?.text = intent.getStringExtra("epg_title").orEmpty()
            showOverlay()
        }
    }

    override fun onStart() {
        super.onStart()
        active = true
        SharedPlayerManager.activity = this
        isFavorite = true
        rootLayout.post(PlayerTvTask(this, 0))
        animationHandler.post(PlayerTickRunnable(this, 4))
        overlayHandler.post(PlayerTickRunnable(this, 3))
        // The first EPG refresh comes 30 s after the screen starts.
        epgHandler.postDelayed(PlayerTickRunnable(this, 2), 30000L)
        mosaicPlayer?.play()
    }

    override fun onStop() {
        active = false
        isFavorite = false
        uiHandler.removeCallbacksAndMessages(null)
        overlayHandler.removeCallbacksAndMessages(null)
        epgHandler.removeCallbacksAndMessages(null)
        animationHandler.removeCallbacksAndMessages(null)
        // Leaving the screen stops the picture and sound; onStart attaches and plays again.
        if (!isChangingConfigurations) SharedPlayerManager.pausePlayback()
        if (!isChangingConfigurations) mosaicPlayer?.pause()
        super.onStop()
    }

    override fun onDestroy() {
        // The reference is only cleared while it still points here, since a newer instance may
        // have registered itself.
        if (SharedPlayerManager.activity === this) SharedPlayerManager.activity = null
        SharedPlayerManager.setFullScreenWarm(false)
        SharedPlayerManager.detachPlayerView(playerView)
        releaseMosaic()
        // shutdownNow drops queued reports and panel loads and interrupts the one running.
        ioExecutor.shutdownNow()
        super.onDestroy()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        resetInactivityTimer()
        // BACK never closes the screen by itself ("Sair" does); its release is consumed with it.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) return true
        if (categoriesPanel?.visibility == View.VISIBLE) {
            // The panel handles only ACTION_DOWN. Key-ups and keys it does not take go to default
            // dispatch.
            if (event.action == KeyEvent.ACTION_DOWN && handlePanelKey(event.keyCode)) return true
            return super.dispatchKeyEvent(event)
        }
        if (KeyActionListener(5, this).onKey(playerView, event.keyCode, event)) return true
        return super.dispatchKeyEvent(event)
    }

    /**
     * D-pad in the side panel: navigationState 1 moves in the categories, 2 in the channels;
     * right/left switch columns, OK opens the category or plays the channel, BACK closes the panel.
     */
    fun handlePanelKey(keyCode: Int): Boolean {
        val categoryAdapter = categoryAdapter
        val channels = channelAdapter2 as? PanelChAdapter
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> hideAllMenuPanels()
            // Moving right only happens when the channel list has items; the first item is
            // selected when none is.
            KeyEvent.KEYCODE_DPAD_RIGHT -> if (channels != null && channels.itemCount > 0) {
                navigationState = 2
                channels.panelFocused = true
                if (channels.selectedPosition < 0) channels.selectedPosition = 0
                channels.notifyDataSetChanged()
                channelList?.post(ScrollRunnable(0, channels, this))
            }
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                navigationState = 1
                channels?.panelFocused = false
                channels?.notifyDataSetChanged()
            }
            KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN -> {
                val step = if (keyCode == KeyEvent.KEYCODE_DPAD_UP) -1 else 1
                if (navigationState == 2 && channels != null) {
                    // Example: UP at item 0 stays at 0. An empty list gives the range 0..0.
                    val next = (channels.selectedPosition + step).coerceIn(0, (channels.itemCount - 1).coerceAtLeast(0))
                    selectPosition(next)
                    channelList?.post(ScrollRunnable(0, channels, this))
                    // Focus previews through the shared engine only when the channel is in its
                    // playlist.
                    val index = SharedPlayerManager.findChannelIndex(panelChannels.getOrNull(next)?.url)
                    if (index >= 0) SharedPlayerManager.onChannelFocused(this, index)
                } else if (categoryAdapter != null && categories.isNotEmpty()) {
                    val next = (categoryAdapter.selectedPosition + step).coerceIn(0, categories.lastIndex)
                    val old = categoryAdapter.selectedPosition
                    categoryAdapter.selectedPosition = next
                    // -1 means nothing was selected, so there is no old row to redraw.
                    if (old >= 0) categoryAdapter.notifyItemChanged(old)
                    categoryAdapter.notifyItemChanged(next)
                    (categoryList?.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(next, dp(80))
                }
            }
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                if (navigationState == 2 && channels != null) {
                    // OK with no channel selected (-1) does nothing.
                    if (channels.selectedPosition >= 0) handlePositionClick(this, channels.selectedPosition)
                } else if (categoryAdapter != null) {
                    PanelClickListener(this, categoryAdapter.selectedPosition, categoryAdapter).onClick(categoryList)
                }
            }
            else -> return false
        }
        // Handled keys restart the inactivity timer and are consumed.
        resetInactivityTimer()
        return true
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every touch passes through this listener first; its result is ignored, so normal
        // dispatch always follows.
        CatalogTouchListener2(this, 0).onTouch(rootLayout, ev)
        return super.dispatchTouchEvent(ev)
    }

    // ─── PlayerHost ───

    override fun onPlaybackState(status: String) {
        // Terminal and steady states remove the banner; any other state shows it with that state's
        // label.
        if (status == "ready" || status == "idle" || status == "ended") {
            clearPlaybackStatus()
            return
        }
        bufferingState = status
        showStatsPanel(status)
    }

    override fun clearPlaybackStatus() {
        currentMode = ""
        bufferingState = ""
        // Clearing this flag lets the next showStatsPanel start the banner loop again.
        hasCredentials = false
        infoPanel?.visibility = View.GONE
    }

    /** The status banner with the state's label; its animation loop runs while it is visible. */
    fun showStatsPanel(state: String) {
        currentMode = state
        val panel = infoPanel ?: return
        errorView?.text = labelForState(state)
        if (panel.visibility != View.VISIBLE) {
            panel.visibility = View.VISIBLE
            // The show time and width are reset only when the banner becomes visible, so repeated
            // states keep the first show time.
            lastShowTime = SystemClock.elapsedRealtime()
            bannerWidth = 0
        }
        // The guard keeps a single banner loop posted.
        if (!hasCredentials) {
            hasCredentials = true
            uiHandler.post(PlayerTickRunnable(this, 0))
        }
        statsView?.text = buildStatsText()
    }

    private fun buildStatsText(): String {
        val player = SharedPlayerManager.player ?: return ""
        // videoFormat is null before a video track is known, and a bitrate of -1 is skipped.
        // Example output: "1920x1080 • 4500 kbps • buffering".
        val format = try { player.videoFormat } catch (_: Exception) { null }
        val size = if (format != null && format.width > 0) "${format.width}x${format.height}" else ""
        val kbps = if (format != null && format.bitrate > 0) "${format.bitrate / 1000} kbps" else ""
        return listOf(size, kbps, currentMode).filter { it.isNotBlank() }.joinToString(" • ")
    }

    // ─── Overlay ───

    fun isOverlayVisible(): Boolean = controlsOverlay?.visibility == View.VISIBLE || categoriesPanel?.visibility == View.VISIBLE

    fun isControlsShown(): Boolean = overlayCard.visibility == View.VISIBLE

    fun showOverlay() = showOverlay(false)

    fun showOverlay(keep: Boolean) {
        // With keep=true, scheduleOverlayHide posts nothing, so the overlay stays up until hidden
        // explicitly.
        keepVisible = keep
        overlayShown = true
        controlsOverlay?.visibility = View.VISIBLE
        controlsOverlay?.bringToFront()
        updateChannelInfo()
        updateOverlayEpg()
        rootLayout.post(PlayerTvTask(this, 5))
        scheduleOverlayHide(controlsHideMs)
    }

    fun hideOverlay() {
        overlayShown = false
        keepVisible = false
        overlayHandler.removeCallbacks(hideOverlayTask)
        controlsOverlay?.visibility = View.GONE
        hideOverlayCard()
        // Focus returns to the video so d-pad keys reach the player handling.
        try { playerView.requestFocus() } catch (_: Exception) {}
    }

    fun hideOverlayCard() {
        overlayCard.visibility = View.GONE
    }

    fun fadeOutControls(animate: Boolean) {
        val bar = controlsOverlay ?: return
        if (!animate) {
            hideOverlay()
            return
        }
        bar.animate().alpha(0f).setDuration(220L).withEndAction {
            // Alpha is restored so the next showOverlay is not invisible.
            bar.alpha = 1f
            hideOverlay()
        }.start()
    }

    fun scheduleOverlayHide(delayMs: Long) {
        // At most one hide is pending at a time, and none while keepVisible.
        overlayHandler.removeCallbacks(hideOverlayTask)
        if (!keepVisible) overlayHandler.postDelayed(hideOverlayTask, delayMs)
    }

    /** BACK while the overlay is up closes it. */
    fun handleTap() {
        if (categoriesPanel?.visibility == View.VISIBLE) hideAllMenuPanels() else hideOverlay()
    }

    fun resetInactivityTimer() {
        uiHandler.removeCallbacks(inactivityTask)
        // Example: 8000 ms × 4 closes idle panels after 32 s.
        uiHandler.postDelayed(inactivityTask, inactivityTimeoutMs * 4)
    }

    fun scheduleRefresh() {
        // The next refresh tick comes 15 s later.
        overlayHandler.postDelayed(PlayerTickRunnable(this, 1), 15000L)
    }

    fun exitToHome() {
        hideOverlay()
        finish()
    }

    fun buildOverlayBackground(): Drawable = GradientDrawable().apply {
        cornerRadius = dp(18).toFloat()
        setColor(Color.parseColor("#E6101318"))
        setStroke(dp(1), Color.parseColor("#33FFFFFF"))
    }

    fun applyTextFocus(view: TextView, hasFocus: Boolean) {
        view.setTextColor(if (hasFocus) Color.WHITE else Color.parseColor("#D6D6D6"))
        view.background = makeBadgeBackground(this, hasFocus)
    }

    fun showInfoBar(keep: Boolean) = showOverlay(keep)

    fun hideInfoBar(animate: Boolean) = fadeOutControls(animate)

    // ─── Channel info and EPG ───

    /** The playing channel as the channel type the lists and EPG use. */
    fun buildCurrentChannel(): Channel? {
        val entry = SharedPlayerManager.getCurrentChannel() ?: return null
        return Channel(entry.name, entry.logo, entry.url, entry.epgAlias, entry.category, entry.streamId, entry.epgChannelId, entry.categoryId)
    }

    fun updateChannelInfo() {
        val entry = SharedPlayerManager.getCurrentChannel() ?: return
        channelIndex = SharedPlayerManager.currentIndex
        currentChannelName = entry.name
        if (entry.category.isNotBlank()) currentCategory = entry.category
        // The number is 1-based (index 0 shows "1  Name") and is left out when the index is -1.
        val number = if (channelIndex >= 0) "${channelIndex + 1}  " else ""
        channelTitleView?.text = number + entry.name
        updateQualityViews()
        val logo = logoView
        if (logo != null) {
            try {
                com.bumptech.glide.Glide.with(this).load(entry.logo).into(logo)
            } catch (_: Exception) {}
        }
    }

    fun updateOverlayEpg() {
        val channel = buildCurrentChannel() ?: return
        val id = channel.id
        val cached = EpgManager.getFreshProgram(id)
        // A fresh cached programme shows at once; otherwise "Sem EPG" is shown until the fetch
        // answers.
        if (cached != null) updateEpgDisplay(channel, cached) else resetEpgViews(preserveStatusText = false)
        val creds = IptvHelper.readIptvCredentials(this)
        // Without active credentials no fetch is made, and the cached or empty state stays.
        if (!creds.isActive) return
        // Each call takes a new token, which is passed with the channel id to the update action
        // for the async answer.
        val token = ++overlayContainer
        val update = OverlayEpgUpdateAction(token, id, this)
        EpgManager.fetchEpgAsync(channel, creds.server, creds.username, creds.password) { update(it?.program) }
    }

    fun updateEpgDisplay(channel: Channel, program: EpgProgram) {
        // A null or blank title shows "Sem programação".
        epgNowView?.text = program.title?.ifBlank { "Sem programação" } ?: "Sem programação"
        // Only the start is shown when the end is missing.
        epgTimeView?.text = if (program.start.isNotBlank() && program.end.isNotBlank()) "${program.start} - ${program.end}" else program.start
        epgNextView?.text = program.nextTitle.orEmpty()
        // The programme times are in seconds and are stored in milliseconds.
        epgNowStart = program.startSeconds * 1000L
        epgNowEnd = program.endSeconds * 1000L
        epgProgress.max = 1000
        // Progress is scaled to 0..1000 and clamped. Example: 0.375 gives 375.
        epgProgress.progress = (EpgManager.currentProgress(program) * 1000f).toInt().coerceIn(0, 1000)
    }

    fun resetEpgViews(preserveStatusText: Boolean) {
        if (!preserveStatusText) epgNowView?.text = "Sem EPG"
        epgTimeView?.text = ""
        epgNextView?.text = ""
        epgNowStart = 0L
        epgNowEnd = 0L
        epgProgress.progress = 0
    }

    /** The live status report of the playing channel (posted off the main thread). */
    fun reportStreamStats() {
        val entry = SharedPlayerManager.getCurrentChannel() ?: return
        val player = SharedPlayerManager.player
        // Player values are read here on the main thread. An unset (negative) duration becomes 0,
        // and "1.0" is used when the version is unknown.
        val position = try { player?.currentPosition ?: 0L } catch (_: Exception) { 0L }
        val duration = try { player?.duration ?: 0L } catch (_: Exception) { 0L }.let { if (it < 0) 0L else it }
        val playing = try { if (player?.isPlaying == true) 1 else 0 } catch (_: Exception) { 0 }
        val appVersion = try { packageManager.getPackageInfo(packageName, 0).versionName ?: "1.0" } catch (_: Exception) { "1.0" }
        val app = applicationContext
        val activity = this
        try {
            // After onDestroy's shutdownNow, execute throws; that exception is caught and the
            // report is skipped.
            ioExecutor.execute {
                val mac = try { UserDatabaseHelper.getInstance(app).user?.get("mac")?.trim().orEmpty() } catch (_: Exception) { "" }
                if (mac.isNotBlank()) {
                    LiveStatusReporter(mac, entry.name, entry.logo, entry.url, position, duration, playing, appVersion, activity).run()
                }
            }
        } catch (_: Exception) {}
    }

    /** The guide dialog of a channel: its programmes, each with "Agendar". */
    fun showChannelGuideDialog(channel: PlayerItem) {
        val view = layoutInflater.inflate(R.layout.dialog_epg_guide, null)
        val dialog = Dialog(this)
        dialog.setContentView(view)
        val title = view.findViewById<TextView>(R.id.txtGuideChannelName)!!
        val status = view.findViewById<TextView>(R.id.txtGuideStatus)!!
        val list = view.findViewById<LinearLayout>(R.id.listProgramasEpg)!!
        title.text = channel.name
        status.text = "Carregando programação..."
        view.findViewById<View>(R.id.btnGuideClose)?.setOnClickListener { dialog.dismiss() }
        dialog.show()
        val creds = IptvHelper.readIptvCredentials(this)
        if (!creds.isActive) {
            // Without active credentials the dialog is filled with an empty schedule.
            populateProgramSchedule(dialog, list, status, emptyList<Any>(), channel)
            return
        }
        val load = ChannelGuideLoadAction(this, dialog, list, status, channel)
        // The now-program fetch of the overlay already cached the listings; the async call
        // answers a cached channel with its program only.
        val cached = EpgManager.getFreshListings(channel.id)
        if (!cached.isNullOrEmpty()) {
            load(cached)
            return
        }
        EpgManager.fetchEpgAsync(channel, creds.server, creds.username, creds.password) { load(it?.listings) }
    }

    fun populateProgramSchedule(dialog: Dialog, layout: LinearLayout, view: TextView, schedule: List<*>?, channel: Channel) {
        @Suppress("UNCHECKED_CAST")
        MultiTaskRunnable(this, dialog, layout, schedule as List<app.core.GuideData>?, view, channel).run()
    }

    // ─── Quality variants ───

    /** The same channel in other qualities; choosing one saves it under player_channel_quality and switches. */
    fun showQualityDialog(channel: PlayerItem) {
        val base = normalizeChannelName(channel.name)
        val variants = ArrayList<Channel>()
        for (entry in SharedPlayerManager.playlist) {
            // Variants are playlist entries whose names, without their quality suffix, match
            // ignoring case.
            if (normalizeChannelName(entry.name).equals(base, ignoreCase = true)) {
                variants.add(Channel(entry.name, entry.logo, entry.url, entry.epgAlias, entry.category, entry.streamId, entry.epgChannelId, entry.categoryId))
            }
        }
        // When no entry matches, the channel is listed alone.
        if (variants.isEmpty()) variants.add(channel)
        val labels = ArrayList<String>()
        for (variant in variants) labels.add(normalizeQuality(qualityOf(variant.name)))
        // A blank quality is labelled "HD" in the list only; labels keeps the blank value for the
        // listener.
        val names = Array(variants.size) { i -> labels[i].ifBlank { "HD" } + "  " + variants[i].name }
        AlertDialog.Builder(this)
            .setTitle("Qualidade")
            .setItems(names, MultiDialogClickListener(variants, this, channel, labels, 2))
            .show()
    }

    /**
     * The quality to play a channel in: its own choice under player_channel_quality, otherwise the
     * player setting (q_fhd, then q_hd, then q_sd, as the settings screens read it).
     */
    fun preferredQuality(channel: Channel): String {
        val own = getSharedPreferences("player_channel_quality", Context.MODE_PRIVATE).getString(qualityOverrideKey(channel), null)
        val chosen = normalizeQuality(own)
        if (chosen.isNotBlank()) return chosen
        val prefs = getSharedPreferences("player", Context.MODE_PRIVATE)
        return when {
            // FHD wins over HD when both are set. q_hd defaults to true, so HD is chosen unless it
            // was turned off explicitly.
            prefs.getBoolean("q_fhd", false) || prefs.getBoolean("quality_fhd", false) -> "FHD"
            prefs.getBoolean("q_hd", true) || prefs.getBoolean("quality_hd", true) -> "HD"
            prefs.getBoolean("q_sd", false) || prefs.getBoolean("quality_sd", false) -> "SD"
            else -> "HD"
        }
    }

    /** The playlist index of the same channel in the preferred quality, or index when there is none. */
    fun preferredVariantIndex(index: Int): Int {
        val playlist = SharedPlayerManager.playlist
        val entry = playlist.getOrNull(index) ?: return index
        val channel = Channel(entry.name, entry.logo, entry.url, entry.epgAlias, entry.category, entry.streamId, entry.epgChannelId, entry.categoryId)
        val wanted = preferredQuality(channel)
        // When the entry is already in the wanted quality, the same index is kept.
        if (normalizeQuality(qualityOf(entry.name)) == wanted) return index
        val base = normalizeChannelName(entry.name)
        // The first match in playlist order is used.
        val match = playlist.indexOfFirst {
            normalizeChannelName(it.name).equals(base, ignoreCase = true) && normalizeQuality(qualityOf(it.name)) == wanted
        }
        return if (match >= 0) match else index
    }

    fun saveCurrentChannel(channel: Channel) {
        getSharedPreferences("player", Context.MODE_PRIVATE).edit()
            .putString("last_channel_url", channel.url)
            .putString("last_channel_name", channel.name)
            .apply()
    }

    /** After a quality switch: when the player did not land on the chosen URL, the closest variant is played. */
    fun tuneToBestMatch(previous: PlayerItem, chosen: PlayerItem) {
        // Nothing is done when the chosen URL is already playing.
        if (SharedPlayerManager.isCurrentChannel(chosen.url)) return
        val index = SharedPlayerManager.findChannelIndex(chosen.url)
        if (index >= 0) SharedPlayerManager.selectChannel(this, index)
        else SharedPlayerManager.playChannel(this, ChannelEntry(chosen.url, chosen.name, chosen.logo, chosen.category, chosen.epg, chosen.streamId, chosen.epgChannelId, chosen.categoryId), -1)
        updateChannelInfo()
    }

    fun refreshAdapters() {
        categoryAdapter?.notifyDataSetChanged()
        channelAdapter2?.notifyDataSetChanged()
    }

    fun updateQualityViews() {
        val q = normalizeQuality(qualityOf(currentChannelName))
        // The quality is shown unless show_channel_quality was turned off.
        val show = getSharedPreferences("player", Context.MODE_PRIVATE).getBoolean("show_channel_quality", true)
        (overlayQualityButton as? TextView)?.text = if (q.isBlank() || !show) "Qualidade" else "Qualidade: $q"
    }

    /** Channels the player may list: with player/adult_block_enabled, adult channels only once unlocked. */
    fun filterStreams(list: List<*>): List<Channel> {
        // Blocking is on unless adult_block_enabled was turned off.
        val blockAdult = getSharedPreferences("player", Context.MODE_PRIVATE).getBoolean("adult_block_enabled", true)
        val out = ArrayList<Channel>()
        for (item in list) {
            val channel = item as? Channel ?: continue
            // Non-Channel items are dropped. An adult category is dropped while blocking is on,
            // unless it is in blockedKeywords.
            if (blockAdult && isAdultChannel(channel.category) && channel.category !in blockedKeywords) continue
            out.add(channel)
        }
        return out
    }

    // ─── Side panel ───

    fun isAdultChannel(category: String?): Boolean {
        val c = category?.trim()?.lowercase(Locale.ROOT).orEmpty()
        // Matching is on the trimmed lowercase name. Examples: "Adultos", "XXX Adult" and "Filmes
        // +18" all count.
        return c == adultCategoryName.lowercase(Locale.ROOT) || "adult" in c || "18+" in c || "+18" in c
    }

    /** The PIN dialog (player/adult_pin); the right PIN unlocks the category for this screen. */
    fun requestAdultPin(category: String, onSuccess: () -> Any?) {
        val prefs = getSharedPreferences("player", Context.MODE_PRIVATE)
        val pin = prefs.getString("adult_pin", "0000") ?: "0000"
        val input = EditText(this)
        input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        input.hint = "PIN"
        val dialog = AlertDialog.Builder(this)
            .setTitle("Conteúdo adulto")
            .setMessage("Digite o PIN para continuar")
            .setView(input)
            .setPositiveButton("OK", null)
            .setNegativeButton("Cancelar", null)
            .create()
        dialog.setOnShowListener {
            // Replacing the positive button's listener after show removes AlertDialog's default
            // dismiss-on-click, so the dialog closes only when the listener closes it.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setOnClickListener(PinDialogClickListener(input, pin, this, category, dialog) { onSuccess() })
        }
        dialog.show()
    }

    /** The channel panel with the categories on the left and the category's channels on the right. */
    fun showChannelPanel() {
        val panel = categoriesPanel ?: return
        hideOverlay()
        panel.visibility = View.VISIBLE
        panel.bringToFront()
        navigationState = 1
        // Categories are loaded on the first open; later opens reuse them.
        if (categories.isEmpty()) loadCategories()
        else resetChannelList()
        resetInactivityTimer()
    }

    fun hideAllMenuPanels() {
        categoriesPanel?.visibility = View.GONE
        navigationState = 0
        try { playerView.requestFocus() } catch (_: Exception) {}
    }

    /** Categories: all, favourites, the catalog's live groups (or the playlist's), then adult. */
    fun loadCategories() {
        val groups = LinkedHashSet<String>()
        // The LinkedHashSet keeps first-seen order and drops exact duplicates, with playlist
        // groups before catalog groups.
        for (entry in SharedPlayerManager.playlist) if (entry.category.isNotBlank()) groups.add(entry.category.trim())
        val app = this
        ioExecutor.execute {
            try {
                for (name in CatalogDatabase(app).getLiveCategories()) if (name.isNotBlank()) groups.add(name.trim())
            } catch (_: Exception) {}
            runOnUiThread {
                categories.clear()
                categories.add(allCategoryLabel)
                categories.add(favoritesLabel)
                // Adult groups are left out here; the single adult category is always added last.
                for (g in groups) if (!isAdultChannel(g)) categories.add(g)
                categories.add(adultCategoryName)
                // The playing channel's category is preselected, falling back to the all entry at
                // 0.
                val selected = categories.indexOfFirst { it.equals(currentCategory, ignoreCase = true) }
                scrollTarget = if (selected >= 0) selected else 0
                refreshCategoryPanel()
                resetChannelList()
            }
        }
    }

    fun refreshCategoryPanel() {
        var adapter = categoryAdapter
        if (adapter == null) {
            adapter = CategoryAdapter(this, categories)
            categoryAdapter = adapter
            categoryList?.adapter = adapter
        }
        adapter.selectedPosition = scrollTarget
        adapter.notifyDataSetChanged()
    }

    /** Loads the channels of the category at scrollTarget into the channel panel. */
    fun resetChannelList() {
        // An out-of-range position falls back to the all category.
        val category = categories.getOrNull(scrollTarget) ?: allCategoryLabel
        // Raising the generation makes applySearchResults drop the results of any earlier load
        // still running.
        val generation = ++searchGeneration
        val fromPlaylist = ArrayList<Channel>()
        for (entry in SharedPlayerManager.playlist) {
            if (category == allCategoryLabel || entry.category.trim().equals(category, ignoreCase = true)) {
                fromPlaylist.add(Channel(entry.name, entry.logo, entry.url, entry.epgAlias, entry.category, entry.streamId, entry.epgChannelId, entry.categoryId))
            }
        }
        val app = this
        ioExecutor.execute {
            val loaded: List<Channel> = try {
                val db = CatalogDatabase(app)
                when (category) {
                    adultCategoryName -> db.adultChannels()
                    allCategoryLabel -> db.allChannels(0, 50)
                    favoritesLabel -> db.favoriteChannels(0, 50)
                    else -> db.channelsInCategory(category)
                }
            } catch (_: Exception) {
                emptyList()
            }
            // An empty catalog result, or a failed read, falls back to the playlist's channels.
            val list = filterStreams(if (loaded.isEmpty()) fromPlaylist else loaded)
            runOnUiThread { applySearchResults(generation, app, list) }
        }
    }

    fun setPanelChannels(list: List<Channel>) {
        panelChannels.clear()
        panelChannels.addAll(list)
        val adapter = PanelChAdapter(this, panelChannels, currentChannelName.trim())
        // The playing channel is preselected, or -1 when it is not in the list.
        adapter.selectedPosition = panelChannels.indexOfFirst { SharedPlayerManager.isCurrentChannel(it.url) }
        channelAdapter2 = adapter
        channelList?.adapter = adapter
    }

    fun selectPosition(position: Int) {
        val adapter = channelAdapter2 as? PanelChAdapter ?: return
        val old = adapter.selectedPosition
        adapter.selectedPosition = position
        if (old >= 0) adapter.notifyItemChanged(old)
        adapter.notifyItemChanged(position)
    }

    /** Plays the panel's channel at position; the panel's list becomes the playlist when the channel is not in it. */
    fun playPanelChannel(position: Int) {
        val channel = panelChannels.getOrNull(position) ?: return
        if (isAdultChannel(channel.category) && channel.category !in blockedKeywords &&
            getSharedPreferences("player", Context.MODE_PRIVATE).getBoolean("adult_block_enabled", true)) {
            // After the PIN, the same position is tried again.
            requestAdultPin(channel.category) { playPanelChannel(position) }
            return
        }
        // In the mosaic with slot 2 chosen, the channel goes to the second player and the shared
        // player is left as it is.
        if (mosaicActive && mosaicSlot == 2) {
            playMosaicSlot(channel.url)
            hideAllMenuPanels()
            return
        }
        var index = SharedPlayerManager.findChannelIndex(channel.url)
        // A channel missing from the playlist makes the panel's list the playlist, with this
        // channel as the current index.
        if (index < 0) {
            val entries = panelChannels.map { ChannelEntry(it.url, it.name, it.logo, it.category, it.epg, it.streamId, it.epgChannelId, it.categoryId) }
            SharedPlayerManager.updatePlaylist(position, entries)
            index = SharedPlayerManager.findChannelIndex(channel.url)
        }
        showStatsPanel("switch")
        SharedPlayerManager.selectChannel(this, index)
        channelIndex = SharedPlayerManager.currentIndex
        currentCategory = channel.category
        quickDialog?.dismiss()
        hideAllMenuPanels()
        updateChannelInfo()
        updateOverlayEpg()
        reportStreamStats()
    }

    /** The quick list of the selected category's channels; the adult category asks for the PIN first. */
    fun showLayoutDialog() {
        val category = categories.getOrNull(scrollTarget) ?: currentCategory
        // Only the category named exactly adultCategoryName asks for the PIN here.
        if (category == adultCategoryName && category !in blockedKeywords &&
            getSharedPreferences("player", Context.MODE_PRIVATE).getBoolean("adult_block_enabled", true)) {
            requestAdultPin(category) { showLayoutDialog() }
            return
        }
        val view = layoutInflater.inflate(R.layout.dialog_quick_channels, null)
        view.findViewById<TextView>(R.id.txtQuickTitle)?.text = category
        val list = view.findViewById<RecyclerView>(R.id.listQuickChannels)
        val dialog = AlertDialog.Builder(this).setView(view).create()
        list?.layoutManager = LinearLayoutManager(this)
        // While the dialog is open, setPanelChannels fills its list; dismissing the dialog points
        // channelList back at the panel.
        channelList = list ?: channelList
        quickDialog = dialog
        dialog.setOnDismissListener {
            channelList = findViewById(R.id.listChannels)
            quickDialog = null
        }
        dialog.show()
        resetChannelList()
    }

    // ─── Mosaic ───

    /** The mosaic menu: which side the next channel goes to, which side is heard, or leave. */
    fun showMosaicMenu() {
        // The overlay stays up 12 s while the menu is open.
        scheduleOverlayHide(12000L)
        val labels = arrayOf("Trocar canal P1", "Trocar canal P2", "Áudio P1", "Áudio P2", "Sair do mosaico")
        val actions: Array<() -> Any?> = arrayOf(
            MosaicSwitchSlot1Action(this), MosaicSwitchSlot2Action(this),
            MosaicAudioOutput1Action(this), MosaicAudioOutput2Action(this), MosaicExitAction(this)
        )
        AlertDialog.Builder(this)
            .setTitle("Mosaico")
            .setItems(labels) { dialog, which ->
                dialog.dismiss()
                // which indexes labels and actions in the same order.
                actions[which]()
            }
            .show()
    }

    /** Slot 1 plays on the shared player; slot 2 on a second player beside it. */
    fun selectMosaicSlot(slot: Int) {
        mosaicSlot = slot
        // The first choice builds the mosaic; later choices only change the slot.
        if (!mosaicActive) startMosaic()
    }

    private fun startMosaic() {
        val root = rootLayout as? android.widget.FrameLayout ?: return
        val second = PlayerView(this)
        second.useController = false
        // The second view goes on the right half, width half the screen (1920 px gives 960); the
        // main view takes the left half.
        root.addView(second, 1, android.widget.FrameLayout.LayoutParams(-1, -1).apply {
            width = resources.displayMetrics.widthPixels / 2
            gravity = android.view.Gravity.END
        })
        playerView.layoutParams = (playerView.layoutParams as android.widget.FrameLayout.LayoutParams).apply {
            width = resources.displayMetrics.widthPixels / 2
            gravity = android.view.Gravity.START
        }
        mosaicActive = true
        mosaicView = second
        second.visibility = View.VISIBLE
        audioStatusView?.visibility = View.VISIBLE
        audioStatusView?.text = "Mosaico ativo"
    }

    private fun playMosaicSlot(url: String) {
        val view = mosaicView ?: return
        var player = mosaicPlayer
        if (player == null) {
            // The second player is created once and reused. Its state changes are posted to the
            // main thread.
            player = SharedPlayerManager.createPlayer(applicationContext, false)
            val created: ExoPlayer = player
            created.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    uiHandler.post(PlayerCommandTask(2, this@PlayerActivityTv, playbackState, created))
                }
            })
            mosaicPlayer = player
            view.player = player
        }
        player.setMediaItem(SharedPlayerManager.buildMediaItem(url))
        player.prepare()
        player.play()
        // Playing slot 2 makes it the heard one and mutes the shared player.
        setAudioOutput(2)
    }

    /** Which mosaic player is heard. */
    fun setAudioOutput(slot: Int) {
        SharedPlayerManager.player?.volume = if (slot == 1) 1f else 0f
        mosaicPlayer?.volume = if (slot == 2) 1f else 0f
        audioStatusView?.text = "Áudio: P$slot"
    }

    private fun releaseMosaic() {
        try { mosaicPlayer?.release() } catch (_: Exception) {}
        mosaicPlayer = null
        mosaicView?.player = null
        mosaicView?.let { (rootLayout as? android.widget.FrameLayout)?.removeView(it) }
        mosaicView = null
        // Full width is restored only when the mosaic was active.
        if (mosaicActive) {
            playerView.layoutParams = (playerView.layoutParams as android.widget.FrameLayout.LayoutParams).apply {
                width = android.widget.FrameLayout.LayoutParams.MATCH_PARENT
            }
        }
        mosaicActive = false
    }

    /** Leaves the mosaic; with forceReset the shared player is attached to the full screen again. */
    fun restartPlayer(forceReset: Boolean) {
        releaseMosaic()
        // The shared player may have been muted for slot 2, so its volume is restored.
        SharedPlayerManager.player?.volume = 1f
        audioStatusView?.visibility = View.GONE
        if (forceReset) {
            SharedPlayerManager.attachPlayerView(this, playerView, true)
            SharedPlayerManager.resumePlayback(SharedPlayerManager.player)
        }
        val row = findViewById<LinearLayout>(R.id.actionsRow) ?: return
        rootLayout.post(PlayerFocusRunnable(this, row, 0))
    }
}
