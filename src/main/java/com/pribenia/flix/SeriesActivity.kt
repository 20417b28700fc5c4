/*
 * Shows series as a poster grid, with a category list on the left, a search bar and navigation
 * buttons. onCreate wires the views and listeners, then queues a catalog load on a single
 * background thread. selectCategory drives each grid change: it takes a fresh id from
 * requestCounter, resets paging, empties the adapter and queues a SeriesLoadRunnable tagged with
 * that id. A category can be gated behind a PIN, checked by isCategoryBlocked and unlocked through
 * requestPin. Grid highlight is redrawn by hand from lastFocusedPosition, suppressUpdates and
 * pendingFocus, and every main-looper handler and executor is torn down in onDestroy.
 */
package com.pribenia.flix

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AbsListView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import app.core.CacheBuster
import app.core.CatalogLoadTask
import app.core.SeriesLoadRunnable
import app.core.DelayedFocusRunnable
import app.core.DrawableCache
import app.core.GreetingUpdater
import app.core.GridLayoutListener
import app.core.ScrollListener
import app.core.IptvHelper
import app.core.ItemClickListener
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.core.MultiListAdapter
import app.core.PinDialogClickListener
import app.core.SearchTextWatcher
import app.core.SeriesActivityRunnable
import app.core.SeriesCacheEntry
import app.core.SeriesFocusListener
import app.core.SeriesItem
import app.core.SeriesItemSelectListener
import app.core.SeriesNavClickListener
import com.bumptech.glide.request.RequestOptions
import java.text.Normalizer
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/** SeriesActivity — exibe as SÉRIES em grade de pôsteres, com o menu de categorias à esquerda. */

class SeriesActivity : Activity() {

    companion object {
        // Class-initialisation marker that the listener classes read before their work.
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun stripAccents(s: String): String {
            // Trims and lowercases, then NFD splits each accented letter into a base letter plus
            // combining marks, so removing the marks leaves plain letters: " Ação " becomes "ação"
            // and then "acao".
            val n = Normalizer.normalize(s.trim().lowercase(), Normalizer.Form.NFD)
            return n.replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
        }

        @JvmStatic
        fun isRegularCategory(cat: String): Boolean {
            // The match is exact and case-sensitive, so any other spelling of the two special
            // names counts as a regular category.
            return cat != "⭐ Favoritos" && cat != "Continuar assistindo"
        }

        /**
         * Reads only the loading flag, totalCount, allShown and the list size. Because query is
         * fixed to "" here, the result is "Carregando..." while loading, "Sem itens" when
         * totalCount is 0 or less, "Mostrando 40 de 100" with 40 shown of 100 and allShown false,
         * and "" once everything is shown.
         */
        fun updateStatus(act: SeriesActivity) {
            val shownCount = act.seriesList.size
            val totalCount = act.totalCount
            val query = ""
            val status = when {
                act.loadingSeries             -> "Carregando..."
                totalCount > 0 || query.isBlank() -> {
                    when {
                        totalCount <= 0    -> "Sem itens"
                        !act.allShown      -> if (query.isBlank()) "Mostrando $shownCount de $totalCount" else " • $shownCount/$totalCount"
                        else               -> ""
                    }
                }
                else                          -> ""
            }
            // The text goes through setStatusText, which writes it into the search hint view.
            act.setStatusText(status)
        }
    }

    @JvmField val pageSize    = 40
    @JvmField val batchSize   = 12
    @JvmField var endReached  = false
    @JvmField var allShown    = false
    @JvmField var totalCount  = 0
    @JvmField var pageOffset  = 0
    @JvmField var selectedCategory = ""
    @JvmField var lastQuery   = ""
    @JvmField var loadFinished = false
    @JvmField var loadingSeries = false
    @JvmField var columnCount = 4
    @JvmField var hasMore = false

    /**
     * One worker thread runs the tasks one at a time in the order they are submitted, so the
     * catalog load and later series loads never overlap. It is created the first time it is used,
     * which is the execute call at the end of onCreate.
     */
    val ioExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor(IoThreadFactory(4)) }
    /**
     * All four handlers post to the main looper, and each is cleared on its own in onDestroy, so
     * clearing one leaves work queued on the others untouched.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    @JvmField val delayHandler = Handler(Looper.getMainLooper())
    @JvmField val hintHandler = Handler(Looper.getMainLooper())
    @JvmField val timeoutHandler = Handler(Looper.getMainLooper())

    /**
     * resetFocusState clears this handler so that a delayed focus refresh cannot move the focus
     * later.
     */
    @JvmField val focusHandler = Handler(Looper.getMainLooper())
    /**
     * -1 means no pending focus index, and resetFocusState restores it.
     */
    @JvmField var focusedIndex = -1
    @JvmField var focusTimestamp = 0L
    @JvmField var focusPending = false
    @JvmField var lastTouchTime = 0L
    // Long press of OK in "Continuar assistindo" (SeriesKeyListener, SeriesHoldTask)
    @JvmField val holdHandler = Handler(Looper.getMainLooper())
    /**
     * -1 means no OK-button hold in progress; cancelHold restores it together with holdTriggered
     * and removes any queued hold callbacks.
     */
    @JvmField var holdPosition = -1
    @JvmField var holdStartedAt = 0L
    @JvmField var holdTriggered = false
    @JvmField var ignoreKeysUntil = 0L

    // ==========================
    // Caches e controles para estabilidade
    // ==========================
    @JvmField val seriesList         = ArrayList<SeriesItem>()
    // Cache LRU simples para limitar memória e acelerar reabertura
    @JvmField val lruCache           = LinkedHashMap<String, SeriesCacheEntry>(20, 0.75f, true)
    /**
     * putCache evicts entries once lruCache holds more than this many. This matches the initial
     * capacity given to the map.
     */
    @JvmField val cacheLimit         = 20
    @JvmField val knownIds           = HashSet<String>()
    @JvmField val pendingLoads       = ConcurrentHashMap<String, Any>()
    /**
     * Bumped by onCreate, reloadContent and selectCategory. Each load task receives the value
     * current at the time it was queued.
     */
    @JvmField val requestCounter     = AtomicInteger(0)
    /**
     * Assigned in onCreate, before any listener that reads preferences is attached.
     */
    lateinit var prefs: SharedPreferences

    // ==========================
    // UI
    // ==========================
    lateinit var listCategorias: ListView
    /**
     * The grid is focusable but blocks focus from reaching its cells, so the grid itself holds
     * focus and updateGridSelection paints the chosen cell.
     */
    lateinit var gridSeries: GridView
    lateinit var inputBuscar: EditText
    lateinit var txtBuscarHint: TextView
    /**
     * Nullable because the lookup is wrapped in try, so the greeting step in onCreate is skipped
     * when the view is absent.
     */
    @JvmField var greetingText: TextView? = null

    lateinit var btnUpdateHome: ImageButton
    lateinit var btnConfigHome: ImageButton
    lateinit var btnAgendarDescanso: ImageButton
    lateinit var btnSerie: ImageButton

    lateinit var btnFilme: ImageButton
    lateinit var btnTV: ImageButton
    lateinit var btnLiveTop: ImageButton

    @JvmField val categories     = ArrayList<String>()
    @JvmField val itemMap        = LinkedHashMap<String, Any>()
    lateinit var categoriasAdapter: MultiListAdapter
    lateinit var seriesAdapter: SeriesPosterAdapter
    /**
     * -1 until a category is chosen; selectCategory ignores any index outside categories.
     */
    @JvmField var selectedCategoryIndex = -1
    /**
     * While true, resetFocusState keeps the current status text. selectCategory sets it back to
     * false.
     */
    @JvmField var keepHint = false
    @JvmField var searchQuery = ""

    // repositório central
    lateinit var repo: CatalogDatabase
    // Categorias já liberadas pelo PIN nesta tela
    @JvmField val unlockedSeries = HashSet<String>()

    // controle de categoria ativa e último foco
    @JvmField var activeCategory    = ""
    @JvmField var lastCategory      = ""
    /**
     * The grid position to restore. currentGridPosition prefers it, and updateGridSelection
     * overwrites it only with a valid target.
     */
    @JvmField var lastFocusedPosition = -1
    /**
     * While true, updateGridSelection records the requested position in pendingFocus instead of
     * redrawing.
     */
    @JvmField var suppressUpdates   = false
    @JvmField var pendingFocus      = -1
    // Chave do desbloqueio adulto da sessão (zerada quando o PIN muda)
    @JvmField val unlockSessionKey = "adult_unlocked_session"

    /**
     * Order matters: setContentView must come before every findViewById, prefs and repo must exist
     * before listeners can call isCategoryBlocked, and the catalog load is queued last, once every
     * view it may touch is assigned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display on for as long as this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_series)
        ActivityHelper.applyToActivity(this)

        prefs = getSharedPreferences("player", Context.MODE_PRIVATE)
        repo = CatalogDatabase(this)
        ContentAccessRules.refreshIfStale(this)

        // Fundo global
        try {
            // A failed background load is swallowed, which leaves the layout's own background in
            // place.
            Glide.with(this).load(CacheBuster.getBackgroundUrl()).apply(glideOptsBg)
                .into(findViewById<ImageView>(R.id.bgFundo))
        } catch (_: Exception) {}
        val logo = findViewById<ImageView>(R.id.imgLogo)
        if (logo != null) {
            try {
                logo.visibility = View.VISIBLE
                // If the cached loader throws, the logo falls back to setting the drawable
                // resource directly.
                DrawableCache.loadLogo(logo, R.drawable.logo)
            } catch (_: Exception) {
                try { logo.setImageResource(R.drawable.logo) } catch (_: Exception) {}
            }
        }
        findViewById<ImageView>(R.id.btnHome).setOnClickListener(SeriesNavClickListener(this, 0))

        inputBuscar = findViewById(R.id.inputBuscar)
        txtBuscarHint  = findViewById(R.id.txtBuscarHint)

        // Busca: o EditText fica oculto e a barra searchWrap recebe o foco e o clique
        try {
            // The EditText is hidden and cannot take focus, so D-pad focus and clicks land on
            // searchWrap and its icon, which share one click listener.
            inputBuscar.visibility = View.GONE
            inputBuscar.isFocusable = false
            inputBuscar.isFocusableInTouchMode = false

            val clickBusca = SeriesNavClickListener(this, 1)
            val keyBusca = app.core.SeriesKeyListener(this, 1)

            val searchWrap = findViewById<View>(R.id.searchWrap)
            searchWrap.visibility = View.VISIBLE
            searchWrap.isFocusable = true
            searchWrap.isFocusableInTouchMode = true
            searchWrap.isClickable = true
            searchWrap.setOnClickListener(clickBusca)
            searchWrap.setOnKeyListener(keyBusca)
            findViewById<View>(R.id.icoSearch).apply {
                isClickable = true
                setOnClickListener(clickBusca)
            }
        } catch (_: Exception) {}

        listCategorias = findViewById(R.id.listCategorias)
        gridSeries  = findViewById(R.id.gridSeries)
        greetingText = try { findViewById<TextView>(R.id.txtHoraSaudacao) } catch (_: Exception) { null }
        btnUpdateHome = findViewById(R.id.btnUpdateHome)
        btnConfigHome = findViewById(R.id.btnConfigHome)
        btnAgendarDescanso   = findViewById(R.id.btnAgendarDescanso)
        btnSerie = findViewById(R.id.btnSerie)
        btnFilme  = findViewById(R.id.btnFilme)
        btnTV     = findViewById(R.id.btnTV)
        btnLiveTop   = findViewById(R.id.btnLiveTop)

        btnUpdateHome.setOnClickListener(SeriesNavClickListener(this, 2))
        btnConfigHome.setOnClickListener(SeriesNavClickListener(this, 3))
        btnAgendarDescanso.setOnClickListener(SeriesNavClickListener(this, 4))

        btnSerie.setOnClickListener(SeriesNavClickListener(this, 5))
        btnFilme.setOnClickListener(SeriesNavClickListener(this, 6))

        btnTV.setOnClickListener(SeriesNavClickListener(this, 7))

        btnLiveTop.setOnClickListener(SeriesNavClickListener(this, 8))

        // Configura adapters e grid
        categoriasAdapter = MultiListAdapter(this, 5)
        listCategorias.adapter = categoriasAdapter

        seriesAdapter = SeriesPosterAdapter(this, true)
        gridSeries.adapter = seriesAdapter

        // columnCount must equal numColumns, because updateGridLayout divides the grid width by
        // columnCount.
        columnCount = 4
        gridSeries.numColumns = 4

        try {
            columnCount = 4
            val lp = listCategorias.layoutParams
            // Fixed width of 116dp. dp truncates, so at density 1.5 this gives 174px.
            lp.width = dp(116)
            listCategorias.layoutParams = lp
            listCategorias.dividerHeight = dp(3)
            listCategorias.clipToPadding = false
            listCategorias.clipChildren = false
            listCategorias.isFocusable = true
            listCategorias.isFocusableInTouchMode = false
            listCategorias.itemsCanFocus = false
            listCategorias.choiceMode = AbsListView.CHOICE_MODE_SINGLE

            gridSeries.numColumns = columnCount
            gridSeries.horizontalSpacing = dp(3)
            gridSeries.verticalSpacing = dp(3)
            gridSeries.setPadding(dp(3), dp(3), dp(3), dp(3))
            gridSeries.clipToPadding = false
            gridSeries.clipChildren = false
            gridSeries.isFocusable = true
            gridSeries.isFocusableInTouchMode = false
            gridSeries.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            gridSeries.choiceMode = AbsListView.CHOICE_MODE_SINGLE
            // These two settings make left from the grid jump to the category list and right from
            // the list jump back to the grid.
            gridSeries.nextFocusLeftId = R.id.listCategorias
            listCategorias.nextFocusRightId = gridSeries.id
            gridSeries.isSmoothScrollbarEnabled = true
            gridSeries.isFastScrollEnabled = false

            // Posting runs the runnable after the current layout pass, once the grid has been
            // measured.
            gridSeries.post(SeriesActivityRunnable(this, 0))
            gridSeries.viewTreeObserver.addOnGlobalLayoutListener(GridLayoutListener(5, this))
        } catch (_: Exception) {}

        // Each tweak sits in its own try, so one failure does not skip the ones after it. This
        // setting removes the overscroll glow from the grid.
        try { gridSeries.overScrollMode = View.OVER_SCROLL_NEVER } catch (_: Exception) {}
        try { gridSeries.isVerticalFadingEdgeEnabled = false } catch (_: Exception) {}
        try { gridSeries.isHorizontalFadingEdgeEnabled = false } catch (_: Exception) {}
        try { gridSeries.setFadingEdgeLength(0) } catch (_: Exception) {}
        try { gridSeries.isSmoothScrollbarEnabled = false } catch (_: Exception) {}
        try { gridSeries.isScrollingCacheEnabled = false } catch (_: Exception) {}
        try { gridSeries.isAnimationCacheEnabled = false } catch (_: Exception) {}
        try { gridSeries.isAlwaysDrawnWithCacheEnabled = false } catch (_: Exception) {}
        try { gridSeries.cacheColorHint = 0 } catch (_: Exception) {}
        // Replaces any scroll listener set earlier, since a view keeps only one.
        gridSeries.setOnScrollListener(ScrollListener(5, this))

        // Se o PIN foi alterado, invalida o desbloqueio de sessão automaticamente.
        try {
            // Compares the hash string of the saved PIN with the hash stored last time. If the PIN
            // changed, or no hash has been stored yet, the new hash is saved and the session
            // unlock flag is cleared.
            val stored = (prefs.getString("adult_pin", "0000") ?: "0000").hashCode().toString()
            val lastHash = prefs.getString("adult_pin_hash", "") ?: ""
            if (!lastHash.equals(stored)) {
                prefs.edit()
                    .putString("adult_pin_hash", stored)
                    .putBoolean(unlockSessionKey, false)
                    .apply()
            }
        } catch (_: Exception) {}

        greetingText?.let { txt ->
            hintHandler.removeCallbacksAndMessages(null)
            hintHandler.post(GreetingUpdater(8, txt, this))
        }

        inputBuscar.setOnKeyListener(app.core.SeriesKeyListener(this, 1))
        inputBuscar.addTextChangedListener(SearchTextWatcher(this, 6))

        // The list gets click, selection, key and focus listeners, and the grid below gets the
        // same set, each built with its own mode argument.
        listCategorias.onItemClickListener = ListItemClickListener(this, 1)
        listCategorias.onItemSelectedListener = SeriesItemSelectListener(this, 0)
        listCategorias.setOnKeyListener(SeriesKeyListener(this, 0))

        gridSeries.onItemSelectedListener = SeriesItemSelectListener(this, 1)

        gridSeries.onItemClickListener = ItemClickListener(this, 5)

        listCategorias.onFocusChangeListener = SeriesFocusListener(this, 0)

        gridSeries.onFocusChangeListener = SeriesFocusListener(this, 1)
        gridSeries.setOnKeyListener(SeriesKeyListener(this, 1))

        // Carrega o catálogo
        val cat = requestCounter.incrementAndGet()
        setStatusText("Carregando catálogo...")
        ioExecutor.execute(CatalogLoadTask(this, cat, 0))
    }

    // ==========================
    // Abertura / categorias / PIN
    // ==========================

    fun abrirEpisodios(position: Int) {
        // With no valid selection the category is "", and only a name that isCategoryBlocked
        // reports as blocked stops the item from opening.
        val cat = categories.getOrNull(selectedCategoryIndex) ?: ""
        if (isCategoryBlocked(cat)) {
            // After a successful unlock the category is reselected and the grid reloads; the
            // tapped item is not opened.
            requestPin(cat) { selectCategory(selectedCategoryIndex) }
            return
        }
        // An out-of-range position does nothing.
        if (position >= 0 && position < seriesList.size) {
            val item = seriesList[position]
            val intent = Intent(this, SeriesDetailsActivity::class.java)
            intent.putExtra("serie", item.name)
            intent.putExtra("poster", item.poster)
            intent.putExtra("category", item.category)
            intent.putExtra("series_id", item.seriesId)
            // A rating is passed only when it is non-null and greater than 0.
            item.rating?.takeIf { it > 0f }?.let { intent.putExtra("rating", it) }
            startActivity(intent)
        }
    }

    /**
     * Checks run in a fixed order. The three special names are never blocked. The global toggle,
     * on by default, must be enabled. Categories unlocked this session pass. A case-insensitive
     * match in the user's blocked set blocks, so "terror" in the set blocks "Terror". Anything
     * else falls to repo.isAdultCategory.
     */
    fun isCategoryBlocked(category: String): Boolean {
        if (category == "Todos" || category == "Continuar assistindo" || category == "⭐ Favoritos") return false
        if (!prefs.getBoolean("adult_block_enabled", true)) return false
        if (unlockedSeries.contains(category)) return false
        val blocked = prefs.getStringSet("blocked_series_cats", emptySet()) ?: emptySet()
        if (blocked.any { it.equals(category, ignoreCase = true) }) return true
        return repo.isAdultCategory(category)
    }

    /**
     * Shows a toast and returns without a dialog when blocking is off or the saved PIN is shorter
     * than 4 characters.
     */
    fun requestPin(category: String, onUnlocked: () -> Unit) {
        if (!prefs.getBoolean("adult_block_enabled", true)) {
            Toast.makeText(this, "Ative o bloqueio adulto e defina um PIN em Configurações", Toast.LENGTH_SHORT).show()
            return
        }
        val pin = prefs.getString("adult_pin", "0000") ?: "0000"
        if (pin.length < 4) {
            Toast.makeText(this, "Defina um PIN em Configurações", Toast.LENGTH_SHORT).show()
            return
        }
        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(24, 18, 24, 6)
        }
        val label = TextView(this).apply {
            text = "Digite o PIN para liberar:"
            setTextColor(Color.WHITE)
            textSize = 14f
        }
        val catLabel = TextView(this).apply {
            text = category
            setTextColor(Color.parseColor("#00FF99"))
            textSize = 13f
            setPadding(0, 6, 0, 12)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
        val input = EditText(this).apply {
            hint = "PIN (4 dígitos)"
            setTextColor(Color.WHITE)
            setHintTextColor(Color.GRAY)
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            setSingleLine(true)
            // Input is capped at 6 digits, although the hint asks for 4.
            filters = arrayOf(InputFilter.LengthFilter(6))
        }
        layout.addView(label)
        layout.addView(catLabel)
        layout.addView(input)
        val dialog = AlertDialog.Builder(this)
            .setTitle("Conteúdo bloqueado")
            .setView(layout)
            .setCancelable(true)
            .setPositiveButton("Entrar", null)
            .setNegativeButton("Cancelar", null)
            .create()
        // The positive button's listener is attached only after show, because getButton returns
        // the button only once the dialog is shown. This also replaces the builder's default
        // handling, which dismisses the dialog on click.
        dialog.show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            .setOnClickListener(PinDialogClickListener(input, pin, this, category, dialog, onUnlocked))
        // The 80ms delay gives the dialog time to lay out before focus moves to the PIN field.
        mainHandler.postDelayed(DelayedFocusRunnable(input, 5), 80L)
    }

    /**
     * Holds the same lock that onDestroy uses to clear the cache. Because the map is
     * access-ordered, its first entry is the least recently used. Putting a 21st new key evicts
     * that entry and brings the size back to 20, while replacing an existing key does not grow the
     * map.
     */
    fun putCache(key: String, entry: SeriesCacheEntry) {
        synchronized(lruCache) {
            lruCache[key] = entry
            while (lruCache.size > cacheLimit) {
                val it = lruCache.entries.iterator()
                if (!it.hasNext()) break
                it.next()
                it.remove()
            }
        }
    }

    /**
     * Only seriesList is cleared, so callers must also empty the adapter. loadingSeries ends up
     * false, so a caller that is starting a load must set it again afterwards.
     */
    fun resetPaging() {
        pageOffset = 0
        totalCount = 0
        endReached = false
        allShown = false
        loadingSeries = false
        seriesList.clear()
    }

    /**
     * An index out of range does nothing. For a blocked category the request id is bumped and
     * paging and the grid are cleared, but no load starts. Otherwise a new id is taken,
     * loadingSeries is set after resetPaging so that updateStatus shows "Carregando...", and the
     * load is queued with that id.
     */
    fun selectCategory(index: Int) {
        if (index < 0 || index >= categories.size) return
        selectedCategoryIndex = index
        keepHint = false
        setStatusText("")
        val cat = categories[index]
        lastCategory = cat
        refreshCategoryHighlight()
        if (isCategoryBlocked(cat)) {
            requestCounter.incrementAndGet()
            resetPaging()
            seriesAdapter.setHasMore(false)
            seriesAdapter.replaceItems(emptyList())
            setStatusText("🔒 Conteúdo bloqueado (aperte OK para liberar)")
            return
        }
        lastCategory = cat
        selectedCategory = cat
        lastQuery = ""
        loadFinished = false
        if (isCategoryBlocked(cat)) {
            resetPaging()
            seriesAdapter.setHasMore(false)
            seriesAdapter.replaceItems(emptyList())
            setStatusText("🔒 Conteúdo bloqueado (aperte OK para liberar)")
        } else {
            // The id is taken before the reset, and the same id is passed to the queued load.
            val requestId = requestCounter.incrementAndGet()
            activeCategory = cat
            resetPaging()
            loadingSeries = true
            seriesAdapter.setHasMore(false)
            seriesAdapter.replaceItems(emptyList())
            updateStatus(this)
            ioExecutor.execute(SeriesLoadRunnable(this, cat, requestId, 0))
        }
    }

    // --------- UI helpers ----------
    fun dp(i: Int): Int =
        (resources.displayMetrics.density * i).toInt()

    /**
     * The selected state gets a stronger fill and a 2dp stroke, while other items get a fainter
     * fill and a 1dp stroke.
     */
    fun buildCategoryBackground(selected: Boolean): GradientDrawable =
        GradientDrawable().apply {
            cornerRadius = dp(14).toFloat()
            setColor(if (selected) 0x48FFFFFF.toInt() else 0x1CFFFFFF)   // seleção mais visível
            setStroke(dp(if (selected) 2 else 1), if (selected) 0xFFFFFFFF.toInt() else 0x2AFFFFFF)
        }

    /**
     * Posts the same runnable that focusCategoryList runs at once, so this version runs only after
     * the current main-thread work.
     */
    fun postUiRefresh() {
        mainHandler.post(SeriesActivityRunnable(this, 4))
    }

    /**
     * Repaints only the visible rows, whose adapter position is firstVisiblePosition plus the
     * child index: with first = 5, the third child is position 7. When the list lacks focus the
     * highlight follows selectedCategoryIndex. If anything throws, it falls back to notifying the
     * adapter.
     */
    fun refreshCategoryHighlight() {
        try {
            val first = listCategorias.firstVisiblePosition
            var selected = listCategorias.selectedItemPosition.takeIf { it >= 0 } ?: selectedCategoryIndex
            if (!listCategorias.hasFocus()) selected = selectedCategoryIndex
            for (i in 0 until listCategorias.childCount) {
                val child = listCategorias.getChildAt(i) ?: continue
                val isSel = first + i == selected
                child.background = buildCategoryBackground(isSel)
                child.isSelected = isSel
                child.isActivated = isSel
                child.scaleX = 1f
                child.scaleY = 1f
                child.findViewById<TextView>(R.id.textItem)?.isSelected = isSel
            }
        } catch (_: Exception) {
            try { categoriasAdapter.notifyDataSetChanged() } catch (_: Exception) {}
        }
    }

    // --------- grid selection helpers ----------

    fun currentGridPosition(): Int {
        // Picks lastFocusedPosition if valid, otherwise the selected position if valid, otherwise
        // the checked position if valid, otherwise 0. For example, with size 10, last -1, selected
        // 12 and checked 3, the result is 3. An empty adapter gives -1.
        val size = seriesAdapter.items.size
        if (size <= 0) return -1
        var pos = gridSeries.selectedItemPosition
        val checked = gridSeries.checkedItemPosition
        val last = lastFocusedPosition
        if (last >= 0 && last < size) {
            pos = last
        } else if (pos < 0 || pos >= size) {
            pos = if (checked >= 0 && checked < size) checked else 0
        }
        return pos.coerceIn(0, size - 1)
    }

    /**
     * While suppressUpdates is set, the position is only stored in pendingFocus. Otherwise the
     * target becomes -1 when the grid lacks focus or the position is out of range, and every
     * visible cell is repainted. With first visible 8 and target 10, the third child gets the
     * selected state, 8dp elevation and, on API 23 and up, a 4dp white rounded stroke.
     */
    fun updateGridSelection(position: Int) {
        if (suppressUpdates) {
            pendingFocus = position
            return
        }
        try {
            val size = seriesAdapter.items.size
            var target = if (position < 0) -1 else (position.takeIf { it >= 0 } ?: gridSeries.selectedItemPosition)
            if (!gridSeries.hasFocus() && currentFocus != gridSeries) {
                target = -1
            } else if (target < 0 || target >= size) {
                target = -1
            }
            try { seriesAdapter.selectedIndex = target } catch (_: Exception) {}
            val first = gridSeries.firstVisiblePosition
            for (i in 0 until gridSeries.childCount) {
                val child = gridSeries.getChildAt(i) ?: continue
                val isSel = first + i == target
                val framePoster = child.findViewById<FrameLayout>(R.id.framePoster)
                (child as? FrameLayout)?.foreground = null
                child.isSelected = isSel
                child.isActivated = isSel
                framePoster?.isSelected = isSel
                framePoster?.isActivated = isSel
                child.findViewById<TextView>(R.id.txtTitle)?.isSelected = isSel
                child.animate().cancel()
                child.scaleX = 1f
                child.scaleY = 1f
                // View foreground is set only on API 23 and up, so older devices show selection
                // only through the selected state and elevation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && framePoster != null) {
                    framePoster.foreground = if (isSel) {
                        GradientDrawable().apply {
                            cornerRadius = dp(20).toFloat()
                            setColor(0)
                            setStroke(dp(4), Color.WHITE)
                        }
                    } else null
                }
                child.elevation = if (isSel) dp(8).toFloat() else 0f
                child.translationZ = if (isSel) dp(8).toFloat() else 0f
            }
            // A -1 target keeps the previous position, so focus can return to the last item.
            lastFocusedPosition = if (target < 0) lastFocusedPosition else target
        } catch (_: Exception) {
            try { gridSeries.invalidateViews() } catch (_: Exception) {}
        }
    }

    /**
     * Clamps the position to the list: with size 10, 15 becomes 9. lastFocusedPosition is set
     * before the repaint, so even a suppressed updateGridSelection that only stores pendingFocus
     * leaves it current.
     */
    fun focusGridItem(position: Int) {
        val size = seriesAdapter.items.size
        if (size <= 0) return
        val target = position.coerceIn(0, size - 1)
        lastFocusedPosition = target
        try {
            gridSeries.requestFocus()
            gridSeries.setSelection(target)
            gridSeries.setItemChecked(target, true)
            seriesAdapter.selectedIndex = target
        } catch (_: Exception) {}
        updateGridSelection(target)
    }

    /**
     * Skips the work until the grid is wider than 320dp and taller than 220dp, which also covers
     * the zero size before layout. At density 1, a width of 900 with spacing 3 and 4 columns gives
     * (900−9)/4 = 222. A height of 500 gives (500−3)/2 = 248, and the panel is 248−24 = 224.
     */
    fun updateGridLayout() {
        try {
            val totalW = gridSeries.width - gridSeries.paddingLeft - gridSeries.paddingRight
            val gridH = gridSeries.height - gridSeries.paddingTop - gridSeries.paddingBottom
            if (totalW <= dp(320) || gridH <= dp(220)) return

            val lateral = gridSeries.horizontalSpacing.takeIf { it > 0 } ?: dp(3)
            val vertical = gridSeries.verticalSpacing.takeIf { it > 0 } ?: dp(3)

            val itemWRaw = (totalW - ((columnCount - 1) * lateral)) / columnCount
            val itemW = itemWRaw.coerceAtLeast(dp(112))

            // 2 linhas visíveis
            val itemHRaw = (gridH - vertical) / 2
            val itemH = itemHRaw.coerceAtLeast(dp(165))

            val titlePad = dp(24)
            val desiredPanelH = (itemH - titlePad).coerceAtLeast(dp(142))

            seriesAdapter.setItemSizes(itemW, itemH, desiredPanelH)
            gridSeries.invalidateViews()
        } catch (_: Exception) {}
    }

    /**
     * RGB_565 decoding uses 2 bytes per pixel instead of 4, and dontAnimate shows the image
     * without a fade.
     */
    val glideOptsBg: RequestOptions by lazy {
        RequestOptions().format(DecodeFormat.PREFER_RGB_565).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).dontAnimate()
    }

    private val glideOptsLogo: RequestOptions by lazy {
        RequestOptions().format(DecodeFormat.PREFER_RGB_565).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).dontAnimate()
    }

    /**
     * Removes every callback queued on holdHandler, so a pending hold action cannot fire after
     * this call.
     */
    fun cancelHold() {
        holdHandler.removeCallbacksAndMessages(null)
        holdPosition = -1
        holdTriggered = false
    }

    fun focusCategoryList() {
        SeriesActivityRunnable(this, 4).run()
    }

    /** Reloads the category list and its counts, as on opening the screen. */
    fun reloadContent() {
        // The new id is queued behind any running series load, because ioExecutor has a single
        // thread.
        ioExecutor.execute(CatalogLoadTask(this, requestCounter.incrementAndGet(), 0))
    }

    /**
     * Clears the pending focus state and, unless keepHint is set, the status text.
     */
    fun resetFocusState() {
        // evita refresh atrasado reposicionar o foco sozinho
        focusHandler.removeCallbacksAndMessages(null)
        focusedIndex  = -1
        focusTimestamp = 0L
        focusPending  = false
        if (!keepHint) setStatusText("")
    }

    // ==========================
    // Navegação
    // ==========================
    override fun onBackPressed() {
        // Voltar dentro da grade leva ao menu de categorias; fora dela, volta para a home.
        resetFocusState()
        // Never calls super, so back does not finish the activity here. Focus moves to the list,
        // or navigation goes through IptvHelper.
        if (gridSeries.hasFocus()) {
            listCategorias.requestFocus()
        } else {
            IptvHelper.goBackOrOpenSection(this, "home", "", 0)
        }
    }

    /**
     * Every handler is cleared first, so no queued runnable touches views after destruction.
     * shutdownNow then interrupts running tasks and drops queued ones.
     */
    override fun onDestroy() {
        try { hintHandler.removeCallbacksAndMessages(null) } catch (_: Exception) {}
        try { delayHandler.removeCallbacksAndMessages(null) } catch (_: Exception) {}
        try { mainHandler.removeCallbacksAndMessages(null) } catch (_: Exception) {}
        try { timeoutHandler.removeCallbacksAndMessages(null) } catch (_: Exception) {}
        try { focusHandler.removeCallbacksAndMessages(null) } catch (_: Exception) {}
        try { ioExecutor.shutdownNow() } catch (_: Exception) {}
        synchronized(lruCache) { lruCache.clear() }
        knownIds.clear()
        pendingLoads.clear()
        try {
            // If clearItems throws, neither executor is shut down. The inner try lets a
            // posterExecutor failure still reach prefetchExecutor.
            seriesAdapter.clearItems()
            try { seriesAdapter.posterExecutor.shutdownNow() } catch (_: Exception) {}
            seriesAdapter.prefetchExecutor.shutdownNow()
        } catch (_: Exception) {}
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, not only on first open.
        RemoteMessageChecker.checkRemoteMessage(this)
        ContentAccessRules.refreshIfStale(this)
    }

    /**
     * Calls made before onCreate assigns txtBuscarHint throw, and the catch swallows them.
     */
    fun setStatusText(s: String) {
        try {
            txtBuscarHint.text = s
        } catch (_: Exception) {}
    }

}
