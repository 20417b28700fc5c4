package com.pribenia.flix

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.os.SystemClock
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.media3.ui.PlayerView
import app.core.Channel
import app.core.ChannelEntry
import app.core.ChannelUpdater
import app.core.DialogClickListener3
import app.core.IptvHelper
import app.core.LiveActivityTask
import app.core.LiveActivityTask2
import app.core.LiveActivityTicker
import app.core.LiveCategoryRowUi
import app.core.LiveControlClickListener
import app.core.LiveKeyListener
import app.core.LiveSelectionListener
import app.core.NotificationHelper3
import app.core.PlayerHost
import app.core.ScrollListener
import com.bumptech.glide.request.RequestOptions
import java.text.Normalizer
import java.util.Locale
import java.util.concurrent.Executors
import org.json.JSONArray

/**
 * Live TV screen: categories on the left, the channels of the chosen category (or a search, the
 * favourites or the recently watched) in the middle and a framed preview player on the right.
 */
class LiveActivity : Activity(), PlayerHost {

    /** What the channel list shows. */
    enum class ScreenMode { CATEGORY, FAVORITES, SEARCH }

    /** How deep the user is: 0 the category list, 1 the channel list, 2 the player buttons. */
    enum class ScreenLevel { CATEGORIES, CHANNELS, PLAYER }

    // ─── views ───
    lateinit var bgFundo: ImageView
    lateinit var btnConfigHome: ImageView
    lateinit var btnPlayerFavorite: TextView
    lateinit var btnPlayerQuality: TextView
    lateinit var btnPlayerRecord: TextView
    lateinit var btnPlayerScheduleGuide: TextView
    lateinit var categoriesPanel: View
    lateinit var contentPanel: View
    lateinit var playerFrame: FrameLayout
    lateinit var playerView: PlayerView
    lateinit var listCategories: ListView
    lateinit var listContents: ListView
    lateinit var imgPlayerChannelLogo: ImageView
    lateinit var progressEpgNow: ProgressBar
    lateinit var txtBuscarHint: TextView
    lateinit var txtContentEmpty: TextView
    lateinit var txtContentTitle: TextView
    lateinit var txtHoraSaudacao: TextView
    lateinit var inputBuscar: EditText
    @JvmField var txtPlayerTitle: TextView? = null
    @JvmField var txtStatus: TextView? = null
    @JvmField var bufferingOverlay: View? = null
    @JvmField var bufferingProgressBar: View? = null
    @JvmField var bufferingStateText: TextView? = null
    @JvmField var bufferingTimeText: TextView? = null

    lateinit var categoriesAdapter: ArrayAdapter<String>
    lateinit var channelsAdapter: LiveChannelAdapter
    lateinit var repo: CatalogDatabase

    @JvmField val uiHandler = Handler(Looper.getMainLooper())
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    /**
     * All three post to the main thread. onStop clears uiHandler and epgHandler but not
     * mainHandler.
     */
    @JvmField val epgHandler = Handler(Looper.getMainLooper())
    /**
     * With one thread, the initial task and every ChannelUpdater run one after another in
     * submission order.
     */
    private val loader = Executors.newSingleThreadExecutor()

    // ─── category state ───
    @JvmField val favouritesCategoryTitle = "Favoritos"
    @JvmField val allChannelsCategoryTitle = "Todos"
    @JvmField val favoritesCategory = favouritesCategoryTitle
    @JvmField val favoritesPageCategory = "Continuar assistindo"
    @JvmField val categories = ArrayList<LiveCategoryRowUi>()
    @JvmField val filteredCategories = ArrayList<LiveCategoryRowUi>()
    @JvmField var categoryTitle = ""
    @JvmField var selectedCategoryIndex = 0
    @JvmField var selectedCategoryPosition = -1

    // ─── channel state ───
    @JvmField var channels: List<Channel> = ArrayList()
    /**
     * This starts as the same list object as channels; clearContent and refreshSelection point it
     * at channels again whenever that list is replaced.
     */
    @JvmField var contentItems: List<Channel> = channels
    @JvmField var contentPosition = 0
    @JvmField var selectedIndex = 0
    @JvmField var selectedChannelIndex = 0
    @JvmField var selectedChannelPosition = 0
    @JvmField val variantsByName = LinkedHashMap<String, MutableList<Channel>>()
    @JvmField val variantsByKey = LinkedHashMap<String, List<Channel>>()
    @JvmField val qualityModeByKey = LinkedHashMap<String, String>()
    @JvmField val selectedOptions: MutableMap<String, String> = LinkedHashMap()
    @JvmField var forcedMode = ""
    @JvmField var optionsChanged = false
    /**
     * Bumped by every clearContent and handed to each ChannelUpdater, so every load carries the
     * generation it started in.
     */
    @JvmField var loadToken = 0
    @JvmField var loading = false
    @JvmField var hasMore = false
    @JvmField var nextOffset = 0
    @JvmField var pendingFocus = false
    @JvmField var refreshPending = false

    // ─── search state ───
    @JvmField var screenMode = ScreenMode.CATEGORY
    @JvmField var screenLevel = ScreenLevel.CATEGORIES
    @JvmField var searchActive = false
    @JvmField var searchQuery = ""
    @JvmField var searchPage = 0
    @JvmField var searchPending = false

    // ─── player state ───
    @JvmField var active = false
    @JvmField var isActive = false
    @JvmField var isScreenActive = false
    @JvmField var playerHandedOff = false
    @JvmField var currentChannel: Channel? = null
    @JvmField var currentChannelKey = ""
    @JvmField var currentQuality = ""
    @JvmField var lastStreamKey = ""
    @JvmField var playbackStartCount = 0
    @JvmField var epgStartMillis = 0L
    @JvmField var epgEndMillis = 0L
    @JvmField var autoRetryActive = false
    @JvmField var bufferingTickerRunning = false
    @JvmField var bufferingProgress = 0
    @JvmField var bufferingStartedAt = 0L
    @JvmField var bufferingState = ""
    @JvmField var bufferingTick = 0
    @JvmField val logoOptions: Lazy<RequestOptions> = lazy {
        RequestOptions().placeholder(R.drawable.tmdb_placeholder).error(R.drawable.tmdb_placeholder).fitCenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live)
        repo = CatalogDatabase(this)
        bgFundo = requireViewById<ImageView>(R.id.bgFundo)
        btnConfigHome = requireViewById<ImageView>(R.id.btnConfigHome)
        btnPlayerFavorite = requireViewById<TextView>(R.id.btnPlayerFavorite)
        btnPlayerQuality = requireViewById<TextView>(R.id.btnPlayerQuality)
        btnPlayerRecord = requireViewById<TextView>(R.id.btnPlayerRecord)
        btnPlayerScheduleGuide = requireViewById<TextView>(R.id.btnPlayerScheduleGuide)
        categoriesPanel = requireViewById<View>(R.id.categoriesPanel)
        contentPanel = requireViewById<View>(R.id.contentPanel)
        playerFrame = requireViewById<FrameLayout>(R.id.playerFrame)
        playerView = requireViewById<PlayerView>(R.id.playerView)
        listCategories = requireViewById<ListView>(R.id.listCategories)
        listContents = requireViewById<ListView>(R.id.listContents)
        imgPlayerChannelLogo = requireViewById<ImageView>(R.id.imgPlayerChannelLogo)
        progressEpgNow = requireViewById<ProgressBar>(R.id.progressEpgNow)
        txtBuscarHint = requireViewById<TextView>(R.id.txtBuscarHint)
        txtContentEmpty = requireViewById<TextView>(R.id.txtContentEmpty)
        txtContentTitle = requireViewById<TextView>(R.id.txtContentTitle)
        txtHoraSaudacao = requireViewById<TextView>(R.id.txtHoraSaudacao)
        inputBuscar = requireViewById<EditText>(R.id.inputBuscar)
        txtPlayerTitle = findViewById<TextView>(R.id.txtPlayerTitle)
        txtStatus = findViewById<TextView>(R.id.txtStatus)
        bufferingOverlay = findViewById<View>(R.id.playerLoadingSpinner)
        bufferingProgressBar = bufferingOverlay

        // Resource 0 is never inflated, because getView inflates item_list_tv itself.
        categoriesAdapter = object : ArrayAdapter<String>(this, 0, categories) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val row = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_list_tv, parent, false)
                val text = row.findViewById<TextView>(R.id.textItem)
                text?.text = getItem(position)
                // Rows are recycled, so the background is set on every bind.
                row.background = categoryBackground(position == selectedCategoryPosition)
                return row
            }
        }
        listCategories.adapter = categoriesAdapter
        listCategories.onItemSelectedListener = LiveSelectionListener(this, 0)
        listCategories.setOnItemClickListener { _, _, position, _ -> openCategory(position) }
        listCategories.setOnKeyListener(LiveKeyListener(this, 4))

        channelsAdapter = LiveChannelAdapter(this, ArrayList<Channel>(), { _: Any?, position: Any? ->
            openContent(position as Int)
        }, { _: Any?, position: Any? ->
            selectedIndex = position as Int
            toggleFavorite(channels.getOrNull(selectedIndex))
        })
        listContents.adapter = channelsAdapter
        listContents.onItemSelectedListener = LiveSelectionListener(this, 1)
        listContents.setOnItemClickListener { _, _, position, _ -> openContent(position) }
        listContents.setOnKeyListener(LiveKeyListener(this, 5))
        listContents.setOnScrollListener(ScrollListener(2, this))

        btnPlayerRecord.setOnKeyListener(LiveKeyListener(this, 0))
        btnPlayerScheduleGuide.setOnKeyListener(LiveKeyListener(this, 1))
        btnPlayerFavorite.setOnKeyListener(LiveKeyListener(this, 2))
        btnPlayerQuality.setOnKeyListener(LiveKeyListener(this, 3))
        btnPlayerRecord.setOnClickListener { onRecordClicked() }
        btnPlayerScheduleGuide.setOnClickListener { onScheduleGuideClicked() }
        btnPlayerFavorite.setOnClickListener { onFavoriteClicked() }
        btnPlayerQuality.setOnClickListener { onQualityClicked() }

        bindNav(R.id.btnBackToCategories, 0)
        bindNav(R.id.navCanais, 1)
        bindNav(R.id.navSeries, 3)
        bindNav(R.id.navFilmes, 4)
        bindNav(R.id.icoSearch, 5)
        bindNav(R.id.btnFavorite, 6)
        bindNav(R.id.btnConfig, 7)

        inputBuscar.addTextChangedListener(LiveSearchWatcher(this))
        inputBuscar.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) searchActive = true }

        uiHandler.post(LiveActivityTask(this, 1))
        loader.execute(ActivityTask(this, 0))
        updateLayout()
    }

    private fun bindNav(id: Int, kind: Int) {
        findViewById<View>(id)?.setOnClickListener(LiveControlClickListener(this, kind))
    }

    override fun onStart() {
        super.onStart()
        active = true
        isActive = true
        isScreenActive = true
        playerHandedOff = false
        // Registered on every start; onStop clears it only if it still points here, so a screen
        // that registered itself in between keeps its registration.
        SharedPlayerManager.activity = this
        uiHandler.post(LiveActivityTicker(this, 0))
        uiHandler.post(LiveActivityTicker(this, 2))
        uiHandler.post(LiveActivityTicker(this, 3))
        uiHandler.post(LiveActivityTicker(this, 4))
        epgHandler.post(LiveActivityTicker(this, 5))
        epgHandler.post(LiveActivityTicker(this, 6))
        if (currentChannel != null) uiHandler.post(LiveActivityTask(this, 3))
    }

    override fun onStop() {
        // Task 2 lets the shared player go while the screen still counts as active.
        if (!playerHandedOff) LiveActivityTask(this, 2).run()
        active = false
        isActive = false
        isScreenActive = false
        autoRetryActive = false
        // This drops every pending ticker, the auto-retry included; onStart posts them again.
        uiHandler.removeCallbacksAndMessages(null)
        epgHandler.removeCallbacksAndMessages(null)
        if (SharedPlayerManager.activity === this) SharedPlayerManager.activity = null
        super.onStop()
    }

    override fun onDestroy() {
        // shutdownNow interrupts a running load and drops the queued ones.
        loader.shutdownNow()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LiveControlClickListener(this, 0).onClick(null)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    // ─── categories ───

    /** Applies the user's saved order ("order_live") and hidden list of the category editor. */
    fun applyNetflixPreferences(list: ArrayList<LiveCategoryRowUi>): List<LiveCategoryRowUi> {
        val json = getSharedPreferences("category_order_prefs", 0).getString("order_live", "").orEmpty()
        val order = HashMap<String, Int>()
        try {
            val array = JSONArray(json)
            // putIfAbsent keeps the first position when two saved names normalise to the same key,
            // e.g. "Esportes" and "esportes".
            for (i in 0 until array.length()) order.putIfAbsent(normalizeCategoryKey(array.optString(i)), i)
        } catch (_: Exception) {
        }
        // Blank or unparsable JSON leaves order empty, and the list comes back unchanged.
        if (order.isEmpty()) return list
        val fixed = list.filter { it == favouritesCategoryTitle || it == allChannelsCategoryTitle }
        val rest = list.filter { it != favouritesCategoryTitle && it != allChannelsCategoryTitle }
        return fixed + rest.sortedBy { order[normalizeCategoryKey(it)] ?: Int.MAX_VALUE }
    }

    fun isHiddenCategory(name: String): Boolean {
        // Names are compared after normalisation, so a hidden "Notícias" also hides "noticias".
        val hidden = getSharedPreferences("category_order_prefs", 0).getStringSet("hidden_live", emptySet()).orEmpty()
        if (hidden.isEmpty()) return false
        val key = normalizeCategoryKey(name)
        return hidden.any { normalizeCategoryKey(it) == key }
    }

    fun updateCategoryUi() {
        listCategories.visibility = if (categories.isEmpty()) View.GONE else View.VISIBLE
        // The first load opens the "all channels" row.
        if (categoryTitle.isBlank() && categories.isNotEmpty()) {
            // indexOf returns -1 when the all-channels row is absent, and maxOf turns that into
            // the first row.
            openCategory(maxOf(0, categories.indexOf(allChannelsCategoryTitle)))
        }
    }

    fun categoryBackground(selected: Boolean): Drawable = createBackground(selected)

    fun createBackground(selected: Boolean): GradientDrawable = GradientDrawable().apply {
        // Radius and stroke are given in dp and converted to pixels; the stroke is truncated, e.g.
        // 2 dp at density 1.5 gives 3 px.
        cornerRadius = 14f * resources.displayMetrics.density
        setColor(if (selected) Color.parseColor("#33FFFFFF") else Color.TRANSPARENT)
        if (selected) setStroke((2 * resources.displayMetrics.density).toInt(), Color.WHITE)
    }

    fun openCategory(index: Int) {
        if (index !in categories.indices) return
        selectedCategoryIndex = index
        selectedCategoryPosition = index
        categoryTitle = categories[index]
        // Only the favourites title switches the mode; openCategory never enters SEARCH.
        screenMode = if (categoryTitle == favouritesCategoryTitle) ScreenMode.FAVORITES else ScreenMode.CATEGORY
        txtContentTitle.text = categoryTitle
        // clearContent must run before loadContent: it bumps loadToken and resets loading to
        // false, without which loadContent would return early while an older load is still marked
        // as running.
        clearContent()
        loadContent(true)
    }

    fun openCategories() {
        screenLevel = ScreenLevel.CATEGORIES
        updateLayout()
        focusCategoryList()
    }

    fun openFavorites() {
        val index = categories.indexOf(favouritesCategoryTitle)
        if (index >= 0) openCategory(index)
    }

    fun openSearch() {
        searchActive = true
        inputBuscar.requestFocus()
    }

    fun exitSearch() {
        screenMode = ScreenMode.CATEGORY
        txtContentTitle.text = categoryTitle
        clearContent()
        loadContent(true)
    }

    fun openSettings() {
        startActivity(Intent().setClassName(this, "com.pribenia.flix.ConfigActivity"))
    }

    fun navigateBack() {
        when (screenLevel) {
            ScreenLevel.PLAYER -> leavePlayerButtons()
            // Back from a search returns to the last category's channels instead of the category
            // list.
            ScreenLevel.CHANNELS -> if (screenMode == ScreenMode.SEARCH) exitSearch() else onContentsBack()
            ScreenLevel.CATEGORIES -> finish()
        }
    }

    // ─── channels ───

    fun pageSize(): Int = 60

    fun mergeDuplicates(): Boolean = getSharedPreferences("player", 0).getBoolean("show_channel_quality", true)

    /** The quick filter of the channel list: every name passes while no quality is forced. */
    fun matchesFilter(normalized: String): Boolean =
        forcedMode.isBlank() || forcedMode == "AUTO" || normalizeQuality(qualityOf(normalized)) == forcedMode

    /** The variant of a merged row: the best allowed quality, else the first. */
    fun pickBestChannel(key: String, group: List<Channel>): Channel? {
        if (group.isEmpty()) return null
        // This key must be built as in onQualityClicked, normalizedName of the canonical name, or
        // stored choices are never found.
        val chosen = selectedOptions[normalizedName(key)]
        if (!chosen.isNullOrBlank() && chosen != "AUTO") {
            // An explicit user choice wins even when that quality is disabled in settings; if no
            // variant carries it, the automatic pick below applies.
            group.firstOrNull { normalizeQuality(qualityOf(it.name)) == normalizeQuality(chosen) }?.let { return it }
        }
        // When every variant's quality is switched off, the first variant is still returned, so a
        // non-empty group never yields null. Untagged variants rank 0 but always count as allowed.
        return pickBestVariant(group.filter { isQualityAllowed(qualityOf(it.name)) }) ?: group.first()
    }

    fun pickBestVariant(variants: List<Channel>): Channel? =
        variants.maxByOrNull { qualityRank(normalizeQuality(qualityOf(it.name))) }

    fun recordVariants(key: String, list: List<Channel>?) {
        // Variants are merged as already known, then grouped by canonical name, then from the
        // list; the first entry with a given exact URL is kept.
        val known = ArrayList(variantsByKey[key].orEmpty())
        variantsByName[canonicalName(key)]?.forEach { if (known.none { k -> k.url == it.url }) known.add(it) }
        list?.forEach { if (known.none { k -> k.url == it.url }) known.add(it) }
        variantsByKey[key] = known
    }

    fun isQualityAllowed(quality: String): Boolean {
        val prefs = getSharedPreferences("player", 0)
        return when (normalizeQuality(quality)) {
            "SD" -> prefs.getBoolean("q_sd", true)
            "HD" -> prefs.getBoolean("q_hd", true)
            "FHD" -> prefs.getBoolean("q_fhd", true)
            else -> true
        }
    }

    fun clearContent() {
        loadToken++
        loading = false
        hasMore = false
        nextOffset = 0
        // Only variantsByName is cleared; variantsByKey and qualityModeByKey keep their entries
        // across loads.
        variantsByName.clear()
        channels = ArrayList()
        contentItems = channels
        channelsAdapter.setItems(channels)
    }

    fun loadContent(reset: Boolean) {
        // Only one load runs at a time, and a further page loads only while hasMore; a reset
        // always starts again at offset 0.
        if (loading) return
        if (!reset && !hasMore) return
        loading = true
        val offset = if (reset) 0 else nextOffset
        val search = screenMode == ScreenMode.SEARCH
        val group = if (categoryTitle == allChannelsCategoryTitle || search) "" else categoryTitle
        loader.execute(ChannelUpdater(group, this, offset, search, searchQuery, loadToken, reset, selectedIndex))
    }

    fun refreshContent() {
        clearContent()
        loadContent(true)
    }

    fun refreshSelection() {
        contentItems = channels
        // Rows are matched by trimmed URL rather than by position, since positions change between
        // loads.
        val index = channels.indexOfFirst { it.url.trim() == SharedPlayerManager.currentUrl.trim() }
        if (index >= 0) channelsAdapter.setQuery(channels[index].url)
        // pendingFocus is used once: the selection is restored after a single refresh.
        if (pendingFocus) {
            pendingFocus = false
            listContents.setSelection(selectedIndex)
        }
    }

    fun refreshLists() {
        categoriesAdapter.notifyDataSetChanged()
        channelsAdapter.notifyDataSetChanged()
    }

    fun focusChannels() {
        screenLevel = ScreenLevel.CHANNELS
        uiHandler.post(LiveActivityTask(this, 12))
    }

    fun focusChannelList() = LiveActivityTask(this, 12).run()

    fun focusCategoryList() {
        listCategories.requestFocus()
        // maxOf keeps the upper bound at 0 for an empty list; coerceIn(0, -1) would throw
        // IllegalArgumentException.
        listCategories.setSelection(selectedCategoryIndex.coerceIn(0, maxOf(0, categories.size - 1)))
    }

    fun onContentsRight() {
        screenLevel = ScreenLevel.PLAYER
        updateLayout()
        btnPlayerFavorite.requestFocus()
    }

    fun onContentsBack() {
        screenLevel = ScreenLevel.CATEGORIES
        updatePanels(true)
        focusCategoryList()
    }

    fun leavePlayerButtons() {
        screenLevel = ScreenLevel.CHANNELS
        updateLayout()
        focusChannelList()
    }

    fun updatePanels(showCategories: Boolean) {
        // Both panels stay visible at every level.
        categoriesPanel.visibility = View.VISIBLE
        contentPanel.visibility = View.VISIBLE
    }

    /** OK on a channel: plays it in the preview, or hands it to the full-screen player when it is already playing. */
    fun openContent(index: Int) {
        if (index !in channels.indices) return
        contentPosition = index
        val channel = channels[index]
        // A second OK on the channel already playing, once at least one start has happened, opens
        // the full-screen player instead; playerHandedOff makes onStop skip task 2 so the shared
        // player is left running for it.
        if (SharedPlayerManager.isCurrentChannel(channel.url) && playbackStartCount > 0) {
            playerHandedOff = true
            startActivity(Intent().setClassName(this, "com.pribenia.flix.PlayerActivityTv")
                .putExtra("url", channel.url).putExtra("canal_nome", channel.name)
                .putExtra("canal_logo", channel.logo).putExtra("canal_categoria", channel.category))
            return
        }
        selectChannel(index)
    }

    /**
     * This falls back to currentChannel when selectedIndex is outside the loaded list, e.g. just
     * after clearContent.
     */
    fun selectedChannel(): Channel? = channels.getOrNull(selectedIndex) ?: currentChannel

    fun selectChannel(index: Int) {
        if (index !in channels.indices) return
        selectedIndex = index
        selectedChannelIndex = index
        selectedChannelPosition = index
        contentPosition = index
        channelsAdapter.setSelectedPosition(index)
        selectChannel(channels[index])
    }

    fun selectChannel(channel: Channel?) {
        if (channel == null) return
        currentChannel = channel
        currentChannelKey = channelKeyOf(channel.name)
        currentQuality = qualityOf(channel.name)
        startPlayback(false)
    }

    fun startPlayback(force: Boolean) {
        val channel = currentChannel ?: return
        // Between onStop and onStart, no playback is started.
        if (!isScreenActive) return
        val entries = channels.map {
            ChannelEntry(it.url, it.name, it.logo, it.category, it.epg, it.streamId, it.epgChannelId, it.categoryId)
        }
        // The playlist is the whole loaded list when the channel is in it. Otherwise, e.g. a
        // channel kept after the list was cleared, it is a one-entry playlist played at index 0.
        var index = channels.indexOfFirst { it.url == channel.url }
        val playlist = if (index < 0) listOf(ChannelEntry(channel.url, channel.name, channel.logo, channel.category,
            channel.epg, channel.streamId, channel.epgChannelId, channel.categoryId)) else entries
        if (index < 0) index = 0
        if (force) SharedPlayerManager.currentUrl = ""
        SharedPlayerManager.updatePlaylist(index, playlist)
        SharedPlayerManager.attachPlayerView(this, playerView, false)
        SharedPlayerManager.playChannel(this, playlist[index], index)
        channelsAdapter.setQuery(channel.url)
        // Clearing the key makes updateNowPlaying redraw the title, logo and EPG even when the
        // same URL is started again.
        lastStreamKey = ""
        updateNowPlaying()
        onPlaybackStarted()
        // openContent hands off to full screen only once this is above zero.
        playbackStartCount++
        refreshChannelInfo()
        uiHandler.post(LiveActivityTask(this, 16))
    }

    fun onPlaybackStarted() {
        bufferingStartedAt = SystemClock.elapsedRealtime()
        bufferingProgress = 0
        bufferingState = "buffering"
    }

    fun updateNowPlaying() {
        val channel = currentChannel ?: return
        val key = channel.url.trim()
        if (key == lastStreamKey) return
        lastStreamKey = key
        txtPlayerTitle?.text = channel.name
        uiHandler.post(LiveActivityTask2(this, channel.logo, 0))
        refreshEpg()
    }

    fun refreshChannelInfo() {
        val channel = currentChannel
        // A repository failure counts as not a favourite.
        val favourite = channel != null && try { repo.isFavorite("live", channel.url) } catch (_: Exception) { false }
        btnPlayerFavorite.text = if (favourite) "Remover favorito" else "Favoritar"
        // The quality button appears only when more than one variant is recorded under the
        // channel's canonical name.
        btnPlayerQuality.visibility = if (channel != null && variantsByName[canonicalName(channel.name)].orEmpty().size > 1) View.VISIBLE else View.GONE
        btnPlayerScheduleGuide.visibility = if (channel != null && channel.resolveId() > 0) View.VISIBLE else View.GONE
    }

    fun refreshInfo() = refreshChannelInfo()

    fun refreshIndicators() {
        txtBuscarHint.visibility = if (searchActive) View.VISIBLE else txtBuscarHint.visibility
    }

    fun refreshStatus() {
        // The empty text is decided only once loading has finished, so it does not show during a
        // load.
        if (!loading) txtContentEmpty.visibility = if (channels.isEmpty()) View.VISIBLE else View.GONE
    }

    fun refreshEpg() {
        // The EPG follows the highlighted row, which can differ from the channel that is playing.
        val channel = selectedChannel() ?: return
        val id = channel.resolveId()
        if (id <= 0) return
        val program = EpgManager.getFreshProgram(id)
        if (program == null) {
            // Not cached yet: ask the provider, the progress loop picks the result up.
            val creds = IptvHelper.readIptvCredentials(this)
            // Without complete credentials nothing is fetched, and the progress stays as it was.
            if (creds.isComplete()) EpgManager.fetchEpgAsync(channel, creds.host, creds.username, creds.password) { }
            return
        }
        // The Long literal keeps the product from overflowing Int: a start of 3600 s becomes
        // 3600000 ms.
        epgStartMillis = program.startSeconds * 1000L
        epgEndMillis = program.endSeconds * 1000L
    }

    fun updateOverlay(visible: Boolean) {
        bufferingOverlay?.visibility = if (visible) View.VISIBLE else View.GONE
        // The flag keeps a second buffering ticker from being posted while one is already queued.
        if (visible && !bufferingTickerRunning) {
            bufferingTickerRunning = true
            uiHandler.post(LiveActivityTicker(this, 1))
        }
    }

    fun showStatus(status: String, overlay: Boolean) {
        bufferingState = status
        txtStatus?.text = describeBufferingState(status)
        // The overlay shows only for transient states; "playing", "ready" and "error" hide it.
        if (overlay) updateOverlay(status == "buffering" || status == "stall" || status == "reconnect" || status == "fallback_quality")
        // Only one auto-retry ticker is queued per error streak; the flag is cleared by "playing"
        // or "ready" here and by onStop.
        if (status == "error" && !autoRetryActive) {
            autoRetryActive = true
            uiHandler.post(LiveActivityTicker(this, 7))
        }
        if (status == "playing" || status == "ready") autoRetryActive = false
    }

    override fun onPlaybackState(status: String) {
        // Posted so the view changes below always run on the main thread, whatever thread reports
        // the state.
        uiHandler.post(LiveActivityTask2(this, status, 1))
    }

    override fun clearPlaybackStatus() {
        txtStatus?.text = ""
        updateOverlay(false)
    }

    fun updateSelection() {
        channelsAdapter.setSelectedPosition(selectedIndex)
        listCategories.setSelection(selectedCategoryIndex)
    }

    // ─── player frame ───

    fun updateLayout() {
        updatePanels(screenLevel == ScreenLevel.CATEGORIES)
        applyPlayerLayout()
    }

    fun applyPlayerLayout() {
        roundCorners(playerFrame, 22)
        roundCorners(playerView, 22)
        updatePlayerBounds()
    }

    fun roundCorners(view: View, radiusDp: Int) {
        val radius = radiusDp * resources.displayMetrics.density
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                // The outline reads the view's size when asked, so invalidateOutline after a
                // resize picks up the new bounds.
                outline.setRoundRect(0, 0, v.width, v.height, radius)
            }
        }
        view.clipToOutline = true
    }

    fun updatePlayerBounds() {
        playerView.invalidateOutline()
        playerFrame.invalidateOutline()
    }

    // ─── player buttons ───

    fun onFavoriteClicked() = toggleFavorite(currentChannel ?: selectedChannel())

    private fun toggleFavorite(target: Channel?) {
        val channel = target ?: return
        try {
            repo.toggleFavorite("live", channel.name, channel.logo, channel.url, channel.category)
        } catch (_: Exception) {
        }
        refreshChannelInfo()
        // The favourites list is reloaded so that a channel just removed disappears from it.
        if (categoryTitle == favouritesCategoryTitle) refreshContent()
    }

    fun onQualityClicked() {
        val channel = currentChannel ?: return
        val key = normalizedName(canonicalName(channel.name))
        val options = ArrayList<String>()
        // "AUTO" is always the first option. Untagged variants add nothing, since they normalise
        // to "AUTO".
        options.add("AUTO")
        variantsByName[canonicalName(channel.name)].orEmpty().forEach {
            val q = normalizeQuality(qualityOf(it.name))
            if (q != "AUTO" && q !in options) options.add(q)
        }
        AlertDialog.Builder(this).setTitle("Qualidade")
            .setItems(options.toTypedArray(), DialogClickListener3(options, this, key)).show()
    }

    fun applyOptions() {
        val channel = currentChannel ?: return
        val key = channelKeyOf(channel.name)
        // forcedMode "AUTO" overrides the per-channel choice. Otherwise the stored choice is kept,
        // or "" when there is none.
        qualityModeByKey[key] = if (forcedMode == "AUTO") "AUTO" else selectedOptions[normalizedName(canonicalName(channel.name))].orEmpty()
        if (optionsChanged) {
            optionsChanged = false
            refreshContent()
        }
    }

    fun onRecordClicked() {
        val channel = currentChannel ?: return
        // The recording service writes into a folder the user picked once and kept write access to.
        if (contentResolver.persistedUriPermissions.none { it.isWritePermission }) {
            try {
                // Where no document picker exists, the failure is swallowed and nothing happens.
                startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), PICK_RECORDING_FOLDER)
            } catch (_: Exception) {
            }
            return
        }
        val intent = Intent().setClassName(this, "com.pribenia.flix.LiveRecordingService")
            .putExtra("channel_name", channel.name).putExtra("stream_url", channel.url)
        try {
            NotificationHelper3.startLiveForeground(this, intent)
        } catch (_: Exception) {
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val tree = data?.data
        if (requestCode != PICK_RECORDING_FOLDER || resultCode != RESULT_OK || tree == null) return
        // The grant is persisted so it survives restarts. onRecordClicked then passes the check
        // above, as long as currentChannel is still set.
        contentResolver.takePersistableUriPermission(tree, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        onRecordClicked()
    }

    fun onScheduleGuideClicked() {
        val channel = currentChannel ?: return
        // As in openContent, this keeps onStop from letting the shared player go when the
        // full-screen player takes it.
        playerHandedOff = true
        startActivity(Intent().setClassName(this, "com.pribenia.flix.PlayerActivityTv")
            .putExtra("url", channel.url).putExtra("canal_nome", channel.name).putExtra("canal_logo", channel.logo))
    }

    fun isLowPowerMode(): Boolean = try {
        (getSystemService(Context.POWER_SERVICE) as PowerManager).isPowerSaveMode
    } catch (_: Exception) {
        false
    }

    companion object {
        @JvmField val DEFAULT_INDEX = 0
        @JvmField val DEFAULT_VALUE = 0
        @JvmField val zeroValue = 0
        @JvmField val defaultSeq = 0
        @JvmField val staticMarker = 0
        const val PICK_RECORDING_FOLDER = 7301

        /**
         * Case-insensitive and whole-word only: "HD" inside "HDTV" does not match, while "Full HD"
         * and "1080p" do.
         */
        private val QUALITY = Regex("(?i)\\b(4k|uhd|fhd|full\\s*hd|fullhd|1080p?|hd|720p?|sd|480p?)\\b")

        /**
         * Untagged or unknown qualities rank 0, below SD.
         */
        private fun qualityRank(q: String): Int = when (q) {
            "4K" -> 4
            "FHD" -> 3
            "HD" -> 2
            "SD" -> 1
            else -> 0
        }

        /** "fhd", "Full HD", "1080p" -> "FHD"; blank or unknown -> "AUTO". */
        @JvmStatic
        fun normalizeQuality(value: String?): String {
            // Whitespace is removed before matching, so "Full HD" becomes "fullhd".
            val v = value?.trim()?.lowercase(Locale.ROOT).orEmpty().replace(Regex("\\s+"), "")
            return when (v) {
                "4k", "uhd" -> "4K"
                "fhd", "fullhd", "1080", "1080p" -> "FHD"
                "hd", "720", "720p" -> "HD"
                "sd", "480", "480p" -> "SD"
                else -> "AUTO"
            }
        }

        /** The quality tag written in a channel name, or "" when it has none. */
        @JvmStatic
        fun qualityOf(name: String?): String = QUALITY.find(name.orEmpty())?.value.orEmpty()

        /** The channel name without quality tags, lower-cased: the key variants share. */
        @JvmStatic
        fun channelKeyOf(name: String?): String = canonicalName(name).lowercase(Locale.ROOT)

        /** The name shown for a merged row: quality tags and bracketed parts dropped. */
        @JvmStatic
        fun canonicalName(name: String?): String = name.orEmpty()
            .replace(Regex("\\[[^\\]]+\\]"), " ")
            .replace(Regex("\\(([^)]+)\\)"), " ")
            .replace(QUALITY, " ")
            .replace(Regex("[|._\\-]{2,}"), " ")
            .replace(Regex("\\s+"), " ")
            .trim()

        @JvmStatic
        fun normalizeName(name: String): String {
            val decomposed = Normalizer.normalize(name.trim(), Normalizer.Form.NFD)
            // Accents are stripped after NFD decomposition: "Notícias" becomes "noticias".
            return decomposed.replace(Regex("[\\p{InCombiningDiacriticalMarks}]"), "").lowercase(Locale.ROOT)
        }

        @JvmStatic
        fun normalizedName(name: String?): String = normalizeName(name.orEmpty()).replace(Regex("\\s+"), " ")

        @JvmStatic
        fun normalizeCategoryKey(name: String?): String =
            normalizeName(name.orEmpty()).replace(Regex("[^a-z0-9 ]"), " ").replace(Regex("\\s+"), " ").trim()

        /** Second group: the news, sport and open channels. */
        @JvmStatic
        fun belongsToSecondGroup(name: String): Boolean =
            Regex("\\b(esporte|esportes|sports?|noticias|news|abertos?)\\b").containsMatchIn(normalizeCategoryKey(name))

        /** Third group: films, series and kids. */
        @JvmStatic
        fun belongsToThirdGroup(name: String): Boolean =
            Regex("\\b(filmes?|series|infantil|kids|desenhos?)\\b").containsMatchIn(normalizeCategoryKey(name))

        /** Last group: adult, radio and the 24h loops. */
        @JvmStatic
        fun belongsToLastGroup(name: String): Boolean =
            Regex("\\b(adultos?|xxx|radios?|24h|24 horas)\\b").containsMatchIn(normalizeCategoryKey(name))

        @JvmStatic
        fun describeBufferingState(state: String): String = when (state) {
            "buffering" -> "Carregando..."
            "stall" -> "Sinal instável..."
            "reconnect" -> "Reconectando..."
            "fallback_quality" -> "Ajustando qualidade..."
            "error" -> "Falha na reprodução"
            else -> ""
        }

        @JvmStatic
        fun formatBufferingTime(activity: LiveActivity, now: Long): String {
            // Negative spans count as 0, and division floors: 2500 ms shows "2s".
            val seconds = ((now - activity.bufferingStartedAt).coerceAtLeast(0L)) / 1000L
            return String.format(Locale.ROOT, "%ds", seconds)
        }

        @JvmStatic
        fun runAutoRetry(activity: LiveActivity) {
            if (activity.currentChannel != null) activity.startPlayback(true)
        }

        @JvmStatic
        fun onChannelSelected(activity: LiveActivity, index: Int) {
            activity.selectedIndex = index
            activity.selectedChannelIndex = index
            activity.contentPosition = index
            // Moving the selection onto a channel row puts the screen at the channel level.
            activity.screenLevel = ScreenLevel.CHANNELS
            activity.refreshEpg()
        }

        @JvmStatic
        fun onListScrolled(activity: LiveActivity, lastVisible: Int) {
            // The next page is fetched once the last visible row is within 10 of the end: with 60
            // rows loaded, that happens when row 50 shows.
            if (activity.hasMore && !activity.loading && lastVisible >= activity.channels.size - 10) {
                activity.loadContent(false)
            }
        }
    }
}
