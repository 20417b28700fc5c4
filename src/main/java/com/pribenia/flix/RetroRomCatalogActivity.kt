package com.pribenia.flix

import android.app.Activity
import android.app.AlertDialog
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import app.core.ActivityTaskRunnable
import app.core.DialogClickHandler
import app.core.DispatchRunnable
import app.core.FocusKeyListener
import app.core.GameItem
import app.core.ItemClickListener
import app.core.MultiListAdapter
import app.core.NumberedThreadFactory
import app.core.RomCatalogKeyListener
import app.core.ScrollListener
import app.core.SearchTextWatcher
import app.core.StreamTypeChoiceListener
import app.core.TaskRunnable
import app.core.isRomInstalled
import com.bumptech.glide.Glide
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The retro ROM catalog of one platform: a paged grid from the games API (`/api-games`), cached in
 * SQLite (`retro_catalog_cache`), with search, favorites, a detail panel and a confirm overlay that
 * starts the download. Extras: `platform_slug`, `platform_name` (slug `favoritos` lists the favorites).
 */
class RetroRomCatalogActivity : Activity() {

    /** Thrown by [fetchGamesPage] when the games API answers 429. */
    class RateLimitException(@JvmField val retryAfterSeconds: Long) : Exception("rate_limited")

    /**
     * Current grid contents; roms is the same list under another name.
     */
    @JvmField var games: List<GameItem> = emptyList()
    var roms: List<GameItem>
        get() = games
        set(value) { games = value }

    lateinit var root: FrameLayout
    lateinit var grid: ListView
    val gameGrid: ListView get() = grid
    lateinit var statusView: TextView
    lateinit var gameAdapter: MultiListAdapter
    lateinit var repository: CatalogDatabase
    val repo: CatalogDatabase get() = repository

    lateinit var backButton: TextView
    lateinit var controlsButton: TextView
    lateinit var searchButton: TextView
    lateinit var detailFavoriteButton: TextView
    lateinit var detailDownloadButton: TextView
    private lateinit var detailCover: ImageView
    private lateinit var detailTitle: TextView
    private lateinit var detailInfo: TextView
    private lateinit var detailDescription: TextView
    private lateinit var detailProgress: ProgressBar
    private lateinit var detailProgressText: TextView

    @JvmField val mainHandler: Handler = Handler(Looper.getMainLooper())
    val handler: Handler get() = mainHandler
    @JvmField var dataSource: DispatchRunnable? = null
    var searchRunnable: DispatchRunnable?
        get() = dataSource
        set(value) { dataSource = value }

    @JvmField var searchQuery: String = ""
    var currentQuery: String
        get() = searchQuery
        set(value) { searchQuery = value }

    @JvmField var selectedIndex: Int = 0
    var selectedPosition: Int
        get() = selectedIndex
        set(value) { selectedIndex = value }

    @JvmField var currentPage: Int = 0
    @JvmField var pendingRefresh: Boolean = false
    @JvmField var isLoadingPage: Boolean = false
    @JvmField var pageCounter: Int = 0
    @JvmField var lastSyncTime: Long = 0L
    @JvmField var platformSlug: String = ""
    @JvmField var platformName: String = ""
    @JvmField var lastDetailSlug: String = ""
    var platformCount: Int = 0
    var needsReload: Boolean = false
    var selectedGameSlug: String = ""
    var selectedGameTitle: String = ""
    /**
     * An elapsedRealtime deadline, so wall-clock changes cannot shorten or stretch the wait.
     */
    private var rateLimitedUntil: Long = 0L
    private var screenActive: Boolean = false

    /**
     * One thread: page loads, favorites and downloads run strictly one at a time, in submission
     * order.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor(NumberedThreadFactory(10))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        platformSlug = intent.getStringExtra("platform_slug").orEmpty()
        // A blank name falls back to the slug, which is also used as the header and API platform
        // filter.
        platformName = intent.getStringExtra("platform_name").orEmpty().ifBlank { platformSlug }
        platformCount = intent.getIntExtra("platform_count", 0)
        repository = CatalogDatabase(this)
        buildScreen()
        // Set before the first load so its posted results find the screen active.
        screenActive = true
        loadGames(1, true)
    }

    override fun onResume() {
        super.onResume()
        screenActive = true
        if (needsReload) {
            needsReload = false
            gameAdapter.notifyDataSetChanged()
        }
        runOnMain(RetroRomCatalogActivityOnResumeRefresh(this))
    }

    override fun onPause() {
        super.onPause()
        // The selection is remembered by slug and title; an empty list or stale index gives
        // blanks.
        val game = games.getOrNull(selectedIndex)
        selectedGameSlug = game?.slug.orEmpty()
        selectedGameTitle = game?.title.orEmpty()
    }

    override fun onDestroy() {
        // Cleared first so isScreenActive turns false before queued work is dropped.
        screenActive = false
        mainHandler.removeCallbacksAndMessages(null)
        // Interrupts a running fetch; later runInBackground calls are rejected and silently
        // dropped.
        executor.shutdownNow()
        super.onDestroy()
    }

    private fun buildScreen() {
        root = FrameLayout(this)
        root.setBackgroundColor(Color.parseColor("#0B0410"))
        val column = LinearLayout(this)
        column.orientation = LinearLayout.VERTICAL
        column.setPadding(dp(18), dp(14), dp(18), dp(10))

        val header = LinearLayout(this)
        header.orientation = LinearLayout.HORIZONTAL
        header.gravity = Gravity.CENTER_VERTICAL
        backButton = createButton("Voltar")
        backButton.setOnClickListener { finish() }
        backButton.setOnKeyListener(FocusKeyListener(this, 4))
        header.addView(backButton)
        val title = TextView(this)
        title.text = if (platformName.isBlank()) "Catálogo de Jogos" else platformName
        title.setTextColor(Color.WHITE)
        title.textSize = if (isPhoneLayout()) 16f else 22f
        title.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
        title.setPadding(dp(14), 0, dp(14), 0)
        header.addView(title, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        controlsButton = createButton("Controles")
        controlsButton.setOnClickListener(ActionClickListener2(this, 1))
        controlsButton.setOnKeyListener(FocusKeyListener(this, 5))
        header.addView(controlsButton)
        searchButton = createButton("Buscar")
        searchButton.setOnClickListener { showSearchDialog() }
        searchButton.setOnKeyListener(FocusKeyListener(this, 0))
        header.addView(searchButton)
        column.addView(header)

        statusView = TextView(this)
        statusView.setTextColor(Color.parseColor("#D0D8E6"))
        statusView.textSize = 12f
        statusView.setPadding(0, dp(6), 0, dp(6))
        column.addView(statusView)

        val body = LinearLayout(this)
        body.orientation = LinearLayout.HORIZONTAL
        body.addView(buildDetailPanel(), LinearLayout.LayoutParams(dp(if (isPhoneLayout()) 190 else 300), ViewGroup.LayoutParams.MATCH_PARENT))

        grid = ListView(this)
        grid.divider = null
        grid.dividerHeight = dp(8)
        grid.itemsCanFocus = false
        grid.isFocusable = true
        // Hides the default selector highlight.
        grid.selector = GradientDrawable().apply { setColor(Color.TRANSPARENT) }
        gameAdapter = MultiListAdapter(this, MultiListAdapter.GAME_GRID)
        grid.adapter = gameAdapter
        grid.onItemClickListener = ItemClickListener(this, 4)
        grid.setOnScrollListener(ScrollListener(4, this))
        grid.setOnKeyListener(FocusKeyListener(this, 3))
        grid.onItemSelectedListener = object : android.widget.AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: android.widget.AdapterView<*>?, view: View?, position: Int, id: Long) {
                // D-pad moves change the selection without a click, so the detail panel follows
                // focus.
                selectedIndex = position
                updateDetailPanel()
            }

            override fun onNothingSelected(parent: android.widget.AdapterView<*>?) {}
        }
        body.addView(grid, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f).apply { marginStart = dp(14) })
        column.addView(body, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))

        root.addView(column, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        setContentView(root)
    }

    private fun buildDetailPanel(): View {
        val panel = LinearLayout(this)
        panel.orientation = LinearLayout.VERTICAL
        panel.background = createDetailBackground()
        panel.setPadding(dp(12), dp(12), dp(12), dp(12))
        detailCover = ImageView(this)
        detailCover.scaleType = ImageView.ScaleType.CENTER_CROP
        panel.addView(detailCover, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(if (isPhoneLayout()) 90 else 150)))
        detailTitle = TextView(this)
        detailTitle.setTextColor(Color.WHITE)
        detailTitle.textSize = 16f
        detailTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
        panel.addView(detailTitle)
        detailInfo = TextView(this)
        detailInfo.setTextColor(Color.parseColor("#D0D8E6"))
        detailInfo.textSize = 12f
        panel.addView(detailInfo)
        detailDescription = TextView(this)
        detailDescription.setTextColor(Color.parseColor("#B8C0CE"))
        detailDescription.textSize = 12f
        detailDescription.maxLines = 4
        panel.addView(detailDescription, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        detailProgress = ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal)
        detailProgress.max = 100
        detailProgress.visibility = View.GONE
        panel.addView(detailProgress)
        detailProgressText = TextView(this)
        detailProgressText.setTextColor(Color.WHITE)
        detailProgressText.textSize = 11f
        detailProgressText.visibility = View.GONE
        panel.addView(detailProgressText)
        detailFavoriteButton = createButton("Favoritar")
        detailFavoriteButton.setOnClickListener { toggleSelectedFavorite() }
        detailFavoriteButton.setOnKeyListener(FocusKeyListener(this, 1))
        panel.addView(detailFavoriteButton)
        detailDownloadButton = createButton("Baixar e jogar")
        detailDownloadButton.setOnClickListener { showGameConfirm(selectedIndex) }
        detailDownloadButton.setOnKeyListener(FocusKeyListener(this, 2))
        panel.addView(detailDownloadButton)
        return panel
    }

    private fun createButton(label: String): TextView {
        val button = TextView(this)
        button.text = label
        button.setTextColor(Color.WHITE)
        button.textSize = if (isPhoneLayout()) 12f else 14f
        button.gravity = Gravity.CENTER
        button.isFocusable = true
        button.isClickable = true
        button.setPadding(dp(14), dp(8), dp(14), dp(8))
        button.background = createButtonBackground(false)
        // A new drawable on every focus change: red when focused, translucent otherwise.
        button.setOnFocusChangeListener { v, hasFocus -> v.background = createButtonBackground(hasFocus) }
        return button
    }

    private fun showSearchDialog() {
        val input = EditText(this)
        input.setText(searchQuery)
        input.setSingleLine(true)
        input.addTextChangedListener(SearchTextWatcher(this, 4))
        AlertDialog.Builder(this)
            .setTitle("Buscar ROM")
            .setView(input)
            .setPositiveButton("Buscar", StreamTypeChoiceListener(7, this, input))
            .setNeutralButton("Limpar", DialogClickHandler(9, this))
            .setNegativeButton("Cancelar", null)
            .show()
    }

    private fun toggleSelectedFavorite() {
        // Nothing happens when the index points past the list.
        val game = games.getOrNull(selectedIndex) ?: return
        try {
            // A failing toggle is ignored; list and panel are redrawn either way to show the
            // stored state.
            repository.toggleFavorite("game", game.title, game.coverImage, game.slug, game.platform)
        } catch (_: Exception) {
        }
        gameAdapter.notifyDataSetChanged()
        updateDetailPanel()
    }

    fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    fun isPhoneLayout(): Boolean =
        (resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK) != Configuration.UI_MODE_TYPE_TELEVISION &&
            resources.configuration.smallestScreenWidthDp < 600

    fun createCardBackground(selected: Boolean): GradientDrawable = GradientDrawable().apply {
        cornerRadius = dp(14).toFloat()
        setColor(if (selected) Color.argb(72, 255, 255, 255) else Color.argb(28, 255, 255, 255))
        setStroke(dp(if (selected) 2 else 1), if (selected) Color.WHITE else Color.argb(42, 255, 255, 255))
    }

    fun createDetailBackground(): GradientDrawable = GradientDrawable().apply {
        cornerRadius = dp(12).toFloat()
        setColor(Color.parseColor("#16091C"))
    }

    fun createButtonBackground(selected: Boolean): GradientDrawable = GradientDrawable().apply {
        cornerRadius = dp(10).toFloat()
        setColor(if (selected) Color.parseColor("#E50914") else Color.argb(60, 255, 255, 255))
    }

    fun isGameInstalled(item: GameItem): Boolean = isRomInstalled(this, item.title, item.platform, item.slug, "")

    fun isScreenActive(): Boolean = screenActive && !isFinishing && !isDestroyed

    fun canUpdate(): Boolean = isScreenActive()

    fun runOnMain(action: () -> Unit) {
        mainHandler.post(ActivityTaskRunnable(this, action, 0))
    }

    fun runDelayed(delayMs: Long, action: () -> Unit) {
        mainHandler.postDelayed(ActivityTaskRunnable(this, action, 1), delayMs)
    }

    fun runInBackground(action: () -> Unit) {
        try {
            // After shutdownNow execute throws RejectedExecutionException; the work is then lost
            // without notice.
            executor.execute { action() }
        } catch (_: Exception) {
        }
    }

    fun loadPage(page: Int, refresh: Boolean) = loadGames(page, refresh)

    /** Page 1 with refresh shows the SQLite cache first; later pages come straight from the API. */
    fun loadGames(page: Int, refresh: Boolean) {
        // Inside the Retry-After window no request is made; only a wait status is shown.
        if (android.os.SystemClock.elapsedRealtime() < rateLimitedUntil) {
            runOnMain(RetroRomCatalogActivityShowWaitStatus(this))
            return
        }
        // Refreshes pass even during a load; plain next-page calls are dropped while one is under
        // way.
        if (isLoadingPage && !refresh) return
        isLoadingPage = true
        // Favorites come from the local database; the flag clears as soon as the task is queued,
        // not when it ends.
        if (platformSlug == FAVORITES_SLUG) {
            runInBackground(RetroRomCatalogActivityLoadFavorites(this, refresh))
            isLoadingPage = false
            return
        }
        if (refresh && page <= 1) {
            runInBackground(RetroRomCatalogActivityLoadPage(this, page, refresh))
        } else {
            runInBackground(RetroRomCatalogActivityRetryLoad(this, page, refresh))
        }
    }

    fun showLoadingStatus(text: String, resetScroll: Boolean) {
        statusView.text = text
        if (resetScroll) {
            try {
                // setSelection on the grid may throw; the status text is still set.
                grid.setSelection(0)
            } catch (_: Exception) {
            }
        }
    }

    fun focusGrid() {
        mainHandler.post(TaskRunnable(24, this))
    }

    fun onGameClicked(position: Int) {
        // A stale position, e.g. after the list was replaced, is ignored.
        if (games.getOrNull(position) == null) return
        selectedIndex = position
        updateDetailPanel()
        gameAdapter.notifyDataSetChanged()
        showGameConfirm(position)
    }

    fun updateDetailPanel() {
        val game = games.getOrNull(selectedIndex)
        if (game == null) {
            detailTitle.text = ""
            detailInfo.text = ""
            detailDescription.text = ""
            detailCover.setImageDrawable(null)
            return
        }
        detailTitle.text = game.title
        // Blank parts are dropped: platform "SNES", year "1994", blank genre, rating "4.5" give
        // "SNES  •  1994  •  ★ 4.5".
        detailInfo.text = listOf(game.platform, game.releaseYear, game.genre, game.rating.takeIf { it.isNotBlank() }?.let { "★ $it" })
            .filterNotNull().filter { it.isNotBlank() }.joinToString("  •  ")
        detailDescription.text = game.description
        val favorite = try { repository.isFavorite("game", game.slug) } catch (_: Exception) { false }
        detailFavoriteButton.text = if (favorite) "Remover favorito" else "Favoritar"
        detailDownloadButton.text = if (isGameInstalled(game)) "Jogar" else "Baixar e jogar"
        // Glide.with throws for a destroyed activity, hence the active check before loading.
        if (game.coverImage.isNotBlank() && isScreenActive()) {
            try {
                Glide.with(this).load(game.coverImage).into(detailCover)
            } catch (_: Exception) {
            }
        } else {
            detailCover.setImageDrawable(null)
        }
    }

    fun showDetailProgress(percent: Int, text: String) {
        detailProgress.visibility = View.VISIBLE
        // The bar is clamped to 0..100, but the text shows the raw value.
        detailProgress.progress = percent.coerceIn(0, 100)
        detailProgressText.visibility = View.VISIBLE
        detailProgressText.text = "$text $percent%"
    }

    fun hideDetailProgress() {
        detailProgress.visibility = View.GONE
        detailProgressText.visibility = View.GONE
    }

    /** The confirm overlay: "Jogar" starts the download (PanelClickListener mode 1), back closes it. */
    fun showGameConfirm(position: Int) {
        // Each call adds a new overlay on top of root; cancel or back removes it.
        val game = games.getOrNull(position) ?: return
        selectedIndex = position
        val overlay = FrameLayout(this)
        overlay.setBackgroundColor(Color.argb(200, 0, 0, 0))
        // Clickable so taps on the dim area are consumed and never reach the grid behind.
        overlay.isClickable = true
        val box = LinearLayout(this)
        box.orientation = LinearLayout.VERTICAL
        box.gravity = Gravity.CENTER
        box.background = createDetailBackground()
        box.setPadding(dp(20), dp(18), dp(20), dp(18))
        val message = TextView(this)
        message.text = "${game.title}\n${game.platform}"
        message.setTextColor(Color.WHITE)
        message.textSize = 16f
        message.gravity = Gravity.CENTER
        box.addView(message)
        val buttons = LinearLayout(this)
        buttons.orientation = LinearLayout.HORIZONTAL
        buttons.gravity = Gravity.CENTER
        val play = createButton(if (isGameInstalled(game)) "Jogar" else "Baixar e jogar")
        val cancel = createButton("Cancelar")
        play.setOnClickListener(PanelClickListener(this, overlay, position))
        play.setOnKeyListener(RomCatalogKeyListener(cancel, this, overlay, 0))
        cancel.setOnClickListener {
            try { root.removeView(overlay) } catch (_: Exception) {}
            focusGrid()
        }
        cancel.setOnKeyListener(RomCatalogKeyListener(play, this, overlay, 1))
        buttons.addView(play)
        buttons.addView(cancel, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginStart = dp(12) })
        box.addView(buttons, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { topMargin = dp(14) })
        overlay.addView(box, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        root.addView(overlay, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Focus is requested after the overlay is attached, so D-pad input lands on the play
        // button.
        mainHandler.post(RetroRomCatalogActivityFocusView(play))
    }

    internal fun markRateLimited(seconds: Long) {
        // Seconds to ms from now: Retry-After 30 blocks loads for 30 000 ms.
        rateLimitedUntil = android.os.SystemClock.elapsedRealtime() + seconds * 1000L
    }

    companion object {
        @JvmField val initialIndex: Int = 0
        @JvmField val zeroValue: Int = 0
        const val PAGE_SIZE = 30
        const val FAVORITES_SLUG = "favoritos"

        /**
         * One client shared by every instance, created on first use.
         */
        private val client: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(12, TimeUnit.SECONDS)
                .readTimeout(25, TimeUnit.SECONDS)
                .build()
        }

        @JvmStatic
        fun runIfOpen(activity: RetroRomCatalogActivity, callback: () -> Unit) {
            if (!activity.isFinishing && !activity.isDestroyed) callback()
        }

        /** Keeps the first game of each slug (title when the slug is blank), in list order. */
        @JvmStatic
        fun removeDuplicateGames(activity: RetroRomCatalogActivity, games: List<GameItem>): List<GameItem> {
            val seen = HashSet<String>()
            // HashSet.add is false for a key already seen, so only the first stays; keys are
            // lowercased, so "Zelda" and "zelda" collide.
            return games.filter { seen.add((it.slug.ifBlank { it.title }).lowercase()) }
        }

        @JvmStatic
        fun updateDetailAfterLoad(activity: RetroRomCatalogActivity, resetSelection: Boolean) {
            // Index 0 after a reset, or when a shorter list left the old index out of range.
            if (resetSelection || activity.selectedIndex >= activity.games.size) activity.selectedIndex = 0
            activity.updateDetailPanel()
            if (resetSelection) activity.runOnMain(RetroRomCatalogActivityFocusLoadedGames(activity))
        }

        /** GETs a games-API URL on the calling thread; 429 becomes [RateLimitException], another failure http_<code>. */
        private fun fetchApi(url: String): String {
            val request = Request.Builder().url(url).header("User-Agent", "SampleApp-RetroGames/2.0").build()
            // execute blocks, so this must never run on the main thread; use closes the response
            // on every path.
            return client.newCall(request).execute().use { response ->
                if (response.code == 429) {
                    // Only integer-second Retry-After values are read; an HTTP date or missing
                    // header means 30 s.
                    throw RateLimitException(response.header("Retry-After")?.trim()?.toLongOrNull() ?: 30L)
                }
                if (!response.isSuccessful) throw RuntimeException("http_" + response.code)
                // A missing body becomes an empty string, which the JSON parsers then reject.
                response.body?.string().orEmpty()
            }
        }

        /**
         * Fetches the game's detail, downloads and prepares its ROM with progress on the detail panel, then
         * opens it (runs on the catalog thread); 429 becomes [RateLimitException], other failures a play error.
         */
        @JvmStatic
        fun startDownloadAndPlay(activity: RetroRomCatalogActivity, game: GameItem) {
            try {
                // The slug is URL-encoded, since it forms a path segment.
                val raw = fetchApi(AppConfig.getGamesApiBaseUrl(activity) + "/api-game-detail/" + URLEncoder.encode(game.slug, "UTF-8"))
                val details = JSONObject(raw).optJSONObject("data") ?: throw IllegalStateException("jogo_sem_detalhe")
                val romUrl = details.optString("download_url").trim()
                if (romUrl.isBlank()) throw IllegalStateException("rom_sem_download_url")
                val title = details.optString("title").ifBlank { game.title }
                val platform = details.optString("platform").ifBlank { game.platform }
                // The game's platform slug falls back to the screen's when blank.
                val rom = app.core.downloadAndPrepare(activity, romUrl, title, platform, game.slug, game.platformSlug.ifBlank { activity.platformSlug }) { progress ->
                    activity.runOnMain(RetroRomCatalogActivityShowProgress(activity, game, progress))
                }
                activity.runOnMain(RetroRomCatalogActivityLaunchGame(activity, game, rom, title, platform, details))
            } catch (e: RateLimitException) {
                activity.runOnMain(RetroRomCatalogActivityShowRateLimitPlay(activity, e))
            } catch (e: Exception) {
                activity.runOnMain(RetroRomCatalogActivityShowPlayError(activity, e))
            }
        }

        /**
         * Fetches one catalog page (runs on the catalog thread), stores it in `retro_catalog_cache` and
         * posts it; 429 becomes [RateLimitException], other failures keep what is shown.
         */
        @JvmStatic
        fun fetchGamesPage(activity: RetroRomCatalogActivity, page: Int, refresh: Boolean) {
            // Status is posted before the blocking request, so it shows while waiting.
            activity.runOnMain(RetroRomCatalogActivityShowFetchingStatus(activity, refresh))
            try {
                // The API filter uses the display name, not the slug, unless the name is blank.
                val platform = activity.platformName.ifBlank { activity.platformSlug }
                val url = AppConfig.getGamesApiBaseUrl(activity) + "/api-games?page=" + page + "&limit=" + PAGE_SIZE +
                    "&sort=download_count&order=desc&platform=" + URLEncoder.encode(platform, "UTF-8") +
                    (if (activity.searchQuery.isBlank()) "" else "&search=" + URLEncoder.encode(activity.searchQuery, "UTF-8"))
                val raw = fetchApi(url)
                val trimmed = raw.trim()
                // The body is either a bare array or an object carrying data or items; any other
                // object yields an empty page.
                val root = if (trimmed.startsWith("[")) null else JSONObject(trimmed)
                val array = if (root == null) JSONArray(trimmed) else (root.optJSONArray("data") ?: root.optJSONArray("items") ?: JSONArray())
                val games = ArrayList<GameItem>()
                val entries = ArrayList<app.core.CatalogEntry>()
                for (i in 0 until array.length()) {
                    val game = array.optJSONObject(i) ?: continue
                    val slug = game.optString("slug")
                    val title = game.optString("title")
                    // Entries without slug and title cannot be keyed or shown, so they are
                    // skipped.
                    if (slug.isBlank() && title.isBlank()) continue
                    val cover = game.optString("cover_image").ifBlank { game.optString("cover") }
                    val year = game.optString("release_year").ifBlank { game.optString("year") }
                    val item = GameItem(
                        title = title, slug = slug, platform = game.optString("platform"), coverImage = cover,
                        description = game.optString("description").ifBlank { game.optString("short_description") },
                        releaseYear = year, rating = game.optString("rating"), genre = game.optString("genre"),
                        platformSlug = game.optString("platform_slug"), fileName = game.optString("file_name")
                    )
                    games.add(item)
                    entries.add(app.core.CatalogEntry(activity.platformSlug, item.title, item.slug, item.description, item.coverImage,
                        item.platform, item.genre, item.releaseYear, game.optString("file_size"), item.rating,
                        game.optString("download_count"), page, activity.searchQuery))
                }
                // has_next wins when present; otherwise a full page means more: 30 items fetch on,
                // 29 end. An exact multiple costs one empty request.
                val hasMore = if (root != null && root.has("has_next")) root.optBoolean("has_next") else games.size >= PAGE_SIZE
                // The total is kept only for unfiltered listings, so a search count never replaces
                // the platform count.
                if (root != null && root.optInt("total", 0) > 0 && activity.searchQuery.isBlank()) activity.platformCount = root.optInt("total")
                try {
                    // A failed cache write does not stop the page from being shown.
                    activity.repository.saveRetroCatalogPage(activity.platformSlug, activity.searchQuery, page, entries)
                } catch (_: Exception) {
                }
                // On the first page ApplyPage replaces the list; a later page is appended.
                activity.runOnMain(RetroRomCatalogActivityApplyPage(activity, page, hasMore, page <= 1, games))
            } catch (e: RateLimitException) {
                // From now loadGames makes no requests until the deadline passes.
                activity.markRateLimited(e.retryAfterSeconds)
                activity.runOnMain(RetroRomCatalogActivityShowRateLimit(activity, e))
            } catch (e: Exception) {
                activity.runOnMain(RetroRomCatalogActivityShowFetchError(activity, e))
            }
        }
    }
}
