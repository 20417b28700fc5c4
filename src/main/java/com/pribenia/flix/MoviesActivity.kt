/*
 * Drives a D-pad movie browsing screen with a category list on the left and a four-column poster
 * grid on the right. onCreate wires views, listeners and styling, then queues the first load on a
 * single background thread, tagged with a value from preloadSequence. Picking a category goes
 * through selectCategory and then loadCategory, which empties the listing and submits a
 * CategoryLoader. Categories that isAdultCategory flags show an empty grid with a lock hint, and
 * openPlayer asks for a PIN through requestPin before opening any of their items. Both panels keep
 * focus on themselves rather than on their children, so refreshCategoryHighlight and
 * updateGridFocus paint the highlighted row and card by hand.
 */
package com.pribenia.flix

import android.app.Activity
import android.app.AlertDialog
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
import app.core.CacheBuster
import app.core.CategoryLoader
import app.core.CategoryPayload
import app.core.DelayedFocusRunnable
import app.core.DrawableCache
import app.core.GlobalLayoutListener
import app.core.ScrollListener
import app.core.InitialLoadTask
import app.core.IptvHelper
import app.core.ItemClickListener
import app.core.SpinnerSelectionListener
import app.core.MovieItem
import app.core.MoviesActivityTask
import app.core.MultiListAdapter
import app.core.MoviesNavClickListener
import app.core.PanelFocusListener
import app.core.PinDialogClickListener
import app.core.MoviesSearchKeyListener
import app.core.SearchTextWatcher
import app.core.TaskDispatcher
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import java.text.Normalizer
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicInteger

class MoviesActivity : Activity() {

    /**
     * While true, cancelPendingSelection leaves the hint untouched and decorateHint skips the
     * continue-watching removal tip.
     */
    @JvmField var searchActive = false
    @JvmField var hasMore = false
    /**
     * Total reported for the current listing; updateSearchHint shows "Sem itens" when it is 0 or
     * less, and clearMovies resets it to 0.
     */
    @JvmField var totalMovies = 0
    @JvmField var renderedCount = 0
    @JvmField var loadingChunk = false
    @JvmField var isPaused = false
    /**
     * This field, clearPendingAction and pendingSelectedIndex are reset together by
     * cancelPendingSelection whenever delayed work is dropped.
     */
    @JvmField var hintResetTime = 0L
    @JvmField var clearPendingAction = false
    @JvmField var debounceNanoTime = 0L
    /**
     * When true, updateGridFocus only records the requested position in pendingGridFocusIndex and
     * changes no view.
     */
    @JvmField var suppressGridFocusUi = false

    lateinit var categoriesList: ListView
    lateinit var moviesGrid: GridView

    lateinit var searchInput: EditText
    lateinit var searchHintText: TextView
    lateinit var greetingView: TextView

    lateinit var updateButton: ImageButton
    lateinit var configButton: ImageButton
    lateinit var scheduleRestButton: ImageButton

    lateinit var btnSerie: ImageButton
    lateinit var btnFilme: ImageButton
    lateinit var btnTV: ImageButton

    lateinit var categoriesAdapter: MultiListAdapter
    lateinit var moviesAdapter: ItemGridAdapter

    lateinit var dbHelper: CatalogDatabase
    val helper: CatalogDatabase get() = dbHelper

    lateinit var prefs: SharedPreferences

    /**
     * All five handlers post to the main looper. Keeping them apart lets each group of callbacks
     * be cancelled on its own, as cancelPendingSelection does with delayHandler, while onDestroy
     * empties all of them.
     */
    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    @JvmField val loadHandler = Handler(Looper.getMainLooper())
    @JvmField val greetingHandler = Handler(Looper.getMainLooper())
    val scrollHandler = Handler(Looper.getMainLooper())
    @JvmField val delayHandler = Handler(Looper.getMainLooper())

    @JvmField val categories = ArrayList<String>()

    /**
     * imagesByCategory keeps insertion order. metadataSessionCache is a concurrent map, so it
     * allows access from more than one thread. Both it and seenStreamIds are emptied in onDestroy.
     */
    @JvmField val imagesByCategory = LinkedHashMap<String, Any>()
    @JvmField val metadataSessionCache = ConcurrentHashMap<String, Any>()
    @JvmField val seenStreamIds = HashSet<String>()

    /**
     * Items of the current listing. openPlayer and openMovie bound-check positions against this
     * list, while the grid adapter keeps its own items list.
     */
    @JvmField val movieItems = ArrayList<MovieItem>()

    /**
     * -1 means no category is selected. Readers use getOrNull, so -1 or any out-of-range index
     * yields an empty name instead of throwing.
     */
    @JvmField var selectedCategoryIndex = -1
    @JvmField var currentQuery = ""
    /**
     * Set by openMovie. onResume posts a delayed task when this is 0 or more and items are still
     * loaded.
     */
    @JvmField var lastOpenedIndex = -1

    @JvmField val pageSize = 40
    @JvmField val prefetchThreshold = 12
    @JvmField var requestedCategory = ""
    @JvmField var requestedQuery = ""
    @JvmField var gridColumns = 4

    @JvmField var pendingSelectedIndex = -1

    /**
     * Names in this set pass isAdultCategory as unblocked. The set is emptied in onCreate,
     * onResume, onPause and onDestroy, so an unlock never survives the screen going to the
     * background.
     */
    val unlockedCategories = HashSet<String>()

    /**
     * The third argument true makes the map access-ordered: each get or put moves an entry to the
     * end, so iteration starts at the least recently used entry, which cacheCategory evicts first.
     */
    @JvmField val categoryCache = LinkedHashMap<String, CategoryPayload>(20, 0.75f, true)
    val MAX_CACHE_SIZE = 20

    /**
     * A single worker thread, created on first use. Loads submitted here run one after another in
     * submission order, never in parallel. shutdownNow in onDestroy interrupts the running task
     * and drops the queued ones.
     */
    val ioExecutor: ExecutorService by lazy {
        Executors.newSingleThreadExecutor(
            IoThreadFactory(2)
        )
    }

    /**
     * Incremented in onCreate and by loadCategory for unblocked categories. The new value is
     * handed to the submitted task, so a later request always carries a higher number than earlier
     * ones.
     */
    @JvmField val preloadSequence = AtomicInteger(0)

    @JvmField var activeSearch = ""
    @JvmField var currentCategoryName = ""
    /**
     * Last grid position known to be highlighted. selectedGridIndex prefers it, and both
     * focusGridItem and updateGridFocus write it.
     */
    @JvmField var lastGridIndex = -1
    @JvmField var pendingGridFocusIndex = -1

    /**
     * Caches both the original download and transformed results on disk, keeps the memory cache
     * on, and turns off Glide's transition animation.
     */
    val heavyBackgroundOptions by lazy {
        RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .dontAnimate()
    }

    /**
     * Asks Glide to decode as RGB_565 where possible, which uses two bytes per pixel instead of
     * four, halving bitmap memory at the cost of colour depth.
     */
    val heavyPosterOptions by lazy {
        RequestOptions()
            .format(DecodeFormat.PREFER_RGB_565)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(false)
            .dontAnimate()
    }

    companion object {
        /**
         * Both values are in dp and are converted with dp(). They set grid spacing and padding and
         * act as the fallback gap in updateGridColumns.
         */
        private const val GRID_GAP_DP = 3
        private const val GRID_PADDING_DP = 3

        /**
         * Lowercases, splits accented letters into base plus mark, removes the marks, turns any
         * other non-alphanumeric character into a space and collapses runs of spaces. Example:
         * "Ação & Aventura" becomes "acao   aventura" and then "acao aventura".
         */
        @JvmStatic fun normText(input: String): String {
            return try {
                val lower = input.trim().lowercase(Locale.getDefault())
                val nfd = Normalizer.normalize(lower, Normalizer.Form.NFD)
                nfd.replace(Regex("[\\p{InCombiningDiacriticalMarks}]"), "")
                    .replace(Regex("[^a-z0-9 ]"), " ")
                    .replace(Regex("\\s+"), " ")
                    .trim()
            } catch (_: Exception) {
                // If normalisation or a regex throws, only trim and lowercase are applied, so
                // accents and punctuation stay.
                input.trim().lowercase(Locale.getDefault())
            }
        }

        /**
         * Returns false only for the two special lists, matched by exact text.
         */
        @JvmStatic fun isRegularCategory(category: String): Boolean {
            return category != "⭐ Favoritos" && category != "Continuar assistindo"
        }

        @JvmStatic fun updateSearchHint(activity: MoviesActivity) {
            // safeNotice is always blank here, so the result is "Sem itens" when total is 0 or
            // less, and otherwise, for example, "Mostrando 40 de 120" for 40 loaded out of 120.
            // decorateHint may then replace or prefix that text.
            val visible = activity.movieItems.size
            val total = activity.totalMovies
            val safeNotice = ""

            var base = ""
            if (total > 0 || safeNotice.isBlank()) {
                base = when {
                    total <= 0 -> "Sem itens"

                    safeNotice.isBlank() -> "Mostrando $visible de $total"

                    else -> " • ${visible}/${total}"
                }
            }

            activity.searchHintText.text = activity.decorateHint(base)
        }
    }

    /**
     * Converts dp to pixels by truncating: at density 1.5, dp(3) is 4.5 and becomes 4.
     */
    fun dp(value: Int): Int {
        return (value * resources.displayMetrics.density).toInt()
    }

    /**
     * Builds a rounded 14dp card. A selected card gets a brighter translucent white fill (alpha 72
     * of 255) and a 2dp solid white border; an unselected one gets a faint fill (alpha 28) and a
     * 1dp faint border (alpha 42).
     */
    fun createCardBackground(selected: Boolean): GradientDrawable {
        return GradientDrawable().apply {
            setCornerRadius(dp(14).toFloat())

            setColor(
                if (selected) {
                    Color.argb(72, 255, 255, 255)
                } else {
                    Color.argb(28, 255, 255, 255)
                }
            )

            setStroke(
                dp(if (selected) 2 else 1),
                if (selected) {
                    Color.WHITE
                } else {
                    Color.argb(42, 255, 255, 255)
                }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps the screen awake while the activity is visible and hides the status bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        @Suppress("DEPRECATION")
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.activity_movies)

        // prefs must be set before anything calls isAdultCategory or requestPin, because both read
        // it.
        prefs = getSharedPreferences("player", MODE_PRIVATE)

        dbHelper = CatalogDatabase(this)

        ContentAccessRules.refreshIfStale(this)

        // Errors are swallowed here, so a missing view or a failed load leaves the background
        // empty instead of stopping onCreate.
        try {
            Glide.with(this)
                .load(CacheBuster.getBackgroundUrl())
                .apply(heavyBackgroundOptions)
                .into(findViewById<ImageView>(R.id.bgFundo)!!)
        } catch (_: Exception) {
        }

        try {
            val logo = findViewById<ImageView?>(R.id.logo)
            if (logo != null) {
                try {
                    logo.visibility = View.VISIBLE
                    DrawableCache.loadLogo(logo, R.drawable.logo)
                } catch (_: Exception) {
                    logo.setImageResource(R.drawable.logo)
                }
            }
        } catch (_: Exception) {
        }

        findViewById<ImageView>(R.id.btnHome)!!.setOnClickListener(MoviesNavClickListener(this, 0))

        searchInput = findViewById(R.id.inputBuscar)!!
        searchHintText = findViewById(R.id.txtBuscarHint)!!

        // Oculta a caixa de digitação; a lupa e a área de busca passam a abrir a busca.
        try {
            searchInput.visibility = View.GONE
            searchInput.isFocusable = false
            searchInput.isFocusableInTouchMode = false

            val openSearchClick = MoviesNavClickListener(this, 1)
            val openSearchKey = MoviesSearchKeyListener(this, 1)

            // The wrapper takes D-pad focus and receives both clicks and key events, while the
            // icon only receives clicks.
            findViewById<View>(R.id.searchWrap)!!.apply {
                visibility = View.VISIBLE
                isFocusable = true
                isFocusableInTouchMode = true
                isClickable = true
                setOnClickListener(openSearchClick)
                setOnKeyListener(openSearchKey)
            }

            findViewById<View>(R.id.icoSearch)!!.apply {
                isClickable = true
                setOnClickListener(openSearchClick)
            }
        } catch (_: Exception) {
        }

        categoriesList = findViewById<ListView>(R.id.listCategorias)!!
        moviesGrid = findViewById<GridView>(R.id.gridFilmes)!!
        greetingView = findViewById<TextView>(R.id.txtHoraSaudacao)!!

        updateButton = findViewById<ImageButton>(R.id.btnUpdateHome)!!
        configButton = findViewById<ImageButton>(R.id.btnConfigHome)!!
        scheduleRestButton = findViewById<ImageButton>(R.id.btnAgendarDescanso)!!

        btnSerie = findViewById<ImageButton>(R.id.btnSerie)!!
        btnFilme = findViewById<ImageButton>(R.id.btnFilme)!!
        btnTV = findViewById<ImageButton>(R.id.btnTV)!!

        updateButton.setOnClickListener(MoviesNavClickListener(this, 2))
        configButton.setOnClickListener(MoviesNavClickListener(this, 3))
        scheduleRestButton.setOnClickListener(MoviesNavClickListener(this, 4))
        btnSerie.setOnClickListener(MoviesNavClickListener(this, 5))
        btnFilme.setOnClickListener(MoviesNavClickListener(this, 6))
        btnTV.setOnClickListener(MoviesNavClickListener(this, 7))

        categoriesAdapter = MultiListAdapter(this, 1)
        categoriesList.adapter = categoriesAdapter

        moviesAdapter = ItemGridAdapter(this, ArrayList(), true)
        moviesGrid.adapter = moviesAdapter

        gridColumns = 4
        moviesGrid.numColumns = 4

        try {
            gridColumns = 4

            // Fixes the category column at 116dp. With rows that cannot take focus and single
            // choice mode, the list itself holds focus and tracks one checked row, and
            // refreshCategoryHighlight paints the row cards.
            val layoutParams = categoriesList.layoutParams
            layoutParams.width = dp(116)
            categoriesList.layoutParams = layoutParams
            categoriesList.setDividerHeight(dp(3))
            categoriesList.setClipToPadding(false)
            categoriesList.setClipChildren(false)
            categoriesList.isFocusable = true
            categoriesList.isFocusableInTouchMode = false
            categoriesList.setItemsCanFocus(false)
            categoriesList.choiceMode = AbsListView.CHOICE_MODE_SINGLE

            moviesGrid.apply {
                numColumns = gridColumns
                setHorizontalSpacing(dp(GRID_GAP_DP))
                setVerticalSpacing(dp(GRID_GAP_DP))
                setPadding(
                    dp(GRID_PADDING_DP),
                    dp(GRID_PADDING_DP),
                    dp(GRID_PADDING_DP),
                    dp(GRID_PADDING_DP)
                )
                setClipToPadding(false)
                setClipChildren(false)
                isFocusable = true
                isFocusableInTouchMode = false
                // Blocking descendant focus keeps D-pad focus on the grid itself, so the
                // highlighted card comes from updateGridFocus and not from child focus states.
                descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                choiceMode = AbsListView.CHOICE_MODE_SINGLE
                // Inside apply, id is the grid's own id, so this pair links D-pad left from the
                // grid to the list and D-pad right from the list to the grid.
                nextFocusLeftId = R.id.listCategorias
                categoriesList.nextFocusRightId = id
                isSmoothScrollbarEnabled = true
                isFastScrollEnabled = false
                // View.post runs the task on the UI thread once the grid is attached and the
                // current work has finished.
                post(MoviesActivityTask(this@MoviesActivity, 1))
                viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(4, this@MoviesActivity))
            }
        } catch (_: Exception) {
        }

        // Each grid setting from here on sits in its own try, so one setter that throws does not
        // skip the others.
        try {
            moviesGrid.overScrollMode = View.OVER_SCROLL_NEVER
        } catch (_: Exception) {
        }

        try {
            moviesGrid.isVerticalFadingEdgeEnabled = false
        } catch (_: Exception) {
        }

        try {
            moviesGrid.isHorizontalFadingEdgeEnabled = false
        } catch (_: Exception) {
        }

        try {
            moviesGrid.setFadingEdgeLength(0)
        } catch (_: Exception) {
        }

        try {
            moviesGrid.isSmoothScrollbarEnabled = false
        } catch (_: Exception) {
        }

        try {
            moviesGrid.isScrollingCacheEnabled = false
        } catch (_: Exception) {
        }

        try {
            moviesGrid.isAnimationCacheEnabled = false
        } catch (_: Exception) {
        }

        try {
            moviesGrid.isAlwaysDrawnWithCacheEnabled = false
        } catch (_: Exception) {
        }

        try {
            moviesGrid.cacheColorHint = Color.TRANSPARENT
        } catch (_: Exception) {
        }

        ActivityHelper.applyToActivity(this)

        val imgLogo = findViewById<ImageView?>(R.id.imgLogo)
        if (imgLogo != null) {
            try {
                imgLogo.visibility = View.VISIBLE
                DrawableCache.loadLogo(imgLogo, R.drawable.logo)
            } catch (_: Exception) {
                try {
                    imgLogo.setImageResource(R.drawable.logo)
                } catch (_: Exception) {
                }
            }
        }

        moviesGrid.setOnScrollListener(ScrollListener(3, this))

        try {
            searchInput.setText("")
            searchHintText.text = ""
        } catch (_: Exception) {
        }

        try {
            val bg = findViewById<ImageView>(R.id.bgFundo)!!
            bg.visibility = View.VISIBLE
            bg.alpha = 1f
            // Loads the background again, showing a 3% thumbnail first and centre-cropping the
            // result. Glide cancels an earlier request into the same ImageView, so this request is
            // the one that ends up displayed. On failure the image is cleared.
            Glide.with(this)
                .load(CacheBuster.getBackgroundUrl())
                .dontAnimate()
                .thumbnail(0.03f)
                .centerCrop()
                .into(bg)
        } catch (_: Exception) {
            try {
                findViewById<ImageView>(R.id.bgFundo)?.setImageDrawable(null)
            } catch (_: Exception) {
            }
        }

        unlockedCategories.clear()

        searchInput.setOnKeyListener(MoviesSearchKeyListener(this, 0))
        searchInput.addTextChangedListener(SearchTextWatcher(this, 3))

        categoriesList.onItemClickListener = ListItemClickListener(this, 0)
        categoriesList.onItemSelectedListener = SpinnerSelectionListener(this, 0)
        categoriesList.setOnKeyListener(MoviesKeyListener(this, 0))

        moviesGrid.onItemSelectedListener = SpinnerSelectionListener(this, 1)
        moviesGrid.onItemClickListener = ItemClickListener(this, 2)

        categoriesList.onFocusChangeListener = PanelFocusListener(this, 0)
        moviesGrid.onFocusChangeListener = PanelFocusListener(this, 1)
        moviesGrid.setOnKeyListener(MoviesKeyListener(this, 1))

        // The generation is taken before the initial load is queued, so that task carries the
        // newest value. The main-thread task is posted first, but it runs only after onCreate
        // returns.
        val generation = preloadSequence.incrementAndGet()
        mainHandler.post(MoviesActivityTask(this, 2))
        ioExecutor.execute(InitialLoadTask(this, generation, 0))

        // Removes anything still queued on this handler, so only the task posted next is pending
        // on it.
        greetingHandler.removeCallbacksAndMessages(null)
        greetingHandler.post(TaskDispatcher(15, this))
    }

    /**
     * Blocked categories stop early with an empty grid and the lock hint, and no load is queued
     * for them. Any other category takes a new generation, empties the list and the adapter, then
     * queues a CategoryLoader on the single IO thread.
     */
    fun loadCategory(categoryName: String) {
        currentCategoryName = categoryName
        requestedCategory = categoryName
        requestedQuery = ""
        loadingChunk = false

        if (isAdultCategory(categoryName)) {
            clearMovies()

            moviesAdapter.showWatchProgress = false
            moviesAdapter.replaceItems(emptyList())

            searchHintText.text = decorateHint("")
            return
        }

        val searchSequence = preloadSequence.incrementAndGet()
        activeSearch = categoryName
        clearMovies()

        moviesAdapter.showWatchProgress = false
        moviesAdapter.replaceItems(emptyList())

        // clearMovies has just set totalMovies to 0, so the hint reads "Sem itens", possibly
        // decorated, until loading updates the counts.
        updateSearchHint(this)

        ioExecutor.execute(
            CategoryLoader(
                this, categoryName, searchSequence,
                0
            )
        )
    }

    fun scheduleRefresh() {
        // The handler is bound to the main looper, so the task runs on the UI thread whichever
        // thread calls this.
        mainHandler.post(MoviesActivityTask(this, 6))
    }

    /**
     * Same as cacheCategory.
     */
    fun cachePut(key: String, payload: CategoryPayload) = cacheCategory(key, payload)

    // Guarda o resultado da categoria e descarta as entradas mais antigas além do limite.
    fun cacheCategory(key: String, payload: CategoryPayload) {
        // Locks the map itself, which is the same lock onDestroy takes to clear it. Example: with
        // 20 entries, putting a new key makes 21, and the loop removes the least recently read or
        // written entry, leaving 20. Putting an existing key again keeps the size and only moves
        // that entry to the end.
        synchronized(categoryCache) {
            categoryCache[key] = payload
            while (categoryCache.size > MAX_CACHE_SIZE) {
                val iterator = categoryCache.entries.iterator()
                if (!iterator.hasNext()) break
                iterator.next()
                iterator.remove()
            }
        }
    }

    /**
     * Paints the visible category rows. While the list has focus, the highlight follows its own
     * selection, falling back to selectedCategoryIndex when nothing is selected; otherwise it is
     * always selectedCategoryIndex. Child i maps to position firstVisiblePosition + i, so with
     * first 5, child 2 is row 7. Any error falls back to a full adapter refresh.
     */
    fun refreshCategoryHighlight() {
        try {
            val first = categoriesList.firstVisiblePosition
            var focusedIndex = categoriesList.selectedItemPosition.takeIf { it >= 0 } ?: selectedCategoryIndex
            if (!categoriesList.hasFocus()) focusedIndex = selectedCategoryIndex

            val childCount = categoriesList.childCount
            for (i in 0 until childCount) {
                val v = categoriesList.getChildAt(i) ?: continue
                val selected = first + i == focusedIndex

                v.background = createCardBackground(selected)
                v.isSelected = selected
                v.isActivated = selected
                v.scaleX = 1f
                v.scaleY = 1f

                val txt = v.findViewById<TextView?>(R.id.textItem)
                if (txt != null) {
                    txt.isSelected = selected
                }
            }
        } catch (_: Exception) {
            try {
                categoriesAdapter.notifyDataSetChanged()
            } catch (_: Exception) {
            }
        }
    }

    fun selectCategory(index: Int) {
        // Out-of-range indexes are ignored. selectedCategoryIndex is updated before the blocked
        // check, so decorateHint and a later openPlayer see the new category.
        if (index < 0 || index >= categories.size) return

        selectedCategoryIndex = index
        val categoryName = categories[index]
        currentCategoryName = categoryName
        refreshCategoryHighlight()

        if (isAdultCategory(categoryName)) {
            clearMovies()

            moviesAdapter.showWatchProgress = false
            moviesAdapter.replaceItems(emptyList())

            searchHintText.text = decorateHint("")
            return
        }

        loadCategory(categoryName)
    }

    // Ajusta o tamanho dos cards para caber duas linhas na grade.
    fun updateGridColumns() {
        // The column count is not changed. Example at density 1 with a 1000x500 grid and 3px
        // padding: width 994 gives (994 - 3*3)/4 = 246 per card, height 494 gives (494 - 3)/2 =
        // 245 per row, and the text area is 245 - 24 = 221. Each value is raised to its minimum of
        // 112, 165 or 142 dp if smaller.
        try {
            val availableWidth =
                moviesGrid.width - moviesGrid.paddingLeft - moviesGrid.paddingRight
            val availableHeight =
                moviesGrid.height - moviesGrid.paddingTop - moviesGrid.paddingBottom

            // Skipped while the grid is 320x220 dp or smaller, which includes the zero size before
            // the first layout.
            if (availableWidth <= dp(320) || availableHeight <= dp(220)) {
                return
            }

            val horizontalGap = if (moviesGrid.horizontalSpacing > 0) {
                moviesGrid.horizontalSpacing
            } else {
                dp(GRID_GAP_DP)
            }

            val verticalGap = if (moviesGrid.verticalSpacing > 0) {
                moviesGrid.verticalSpacing
            } else {
                dp(GRID_GAP_DP)
            }

            val itemWidth = ((availableWidth - ((gridColumns - 1) * horizontalGap)) / gridColumns)
                .coerceAtLeast(dp(112))

            val twoRowsItemHeight = ((availableHeight - verticalGap) / 2)
                .coerceAtLeast(dp(165))

            val twoRowsTextHeight = (twoRowsItemHeight - dp(24))
                .coerceAtLeast(dp(142))

            moviesAdapter.setSizeOverrides(
                itemWidth,
                twoRowsItemHeight,
                twoRowsTextHeight
            )

            // Redraws the existing children so they pick up the new sizes.
            moviesGrid.invalidateViews()
        } catch (_: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()

        RemoteMessageChecker.checkRemoteMessage(this)
        ContentAccessRules.refreshIfStale(this)

        // Unlocks are forgotten on every return, so with the check below, a category unlocked
        // before leaving is shown empty again with the lock hint.
        unlockedCategories.clear()

        categoriesAdapter.notifyDataSetChanged()

        val currentCategoryForResume = categories.getOrNull(selectedCategoryIndex) ?: ""

        if (isAdultCategory(currentCategoryForResume)) {
            clearMovies()

            moviesAdapter.showWatchProgress = false
            moviesAdapter.replaceItems(emptyList())

            searchHintText.text = decorateHint("")
        }

        // When returning from an opened item while items are still loaded, a task runs 40ms later
        // on the main handler; otherwise the hint is refreshed right away.
        if (lastOpenedIndex >= 0 && !movieItems.isEmpty()) {
            mainHandler.postDelayed(
                MoviesActivityTask(this, 0),
                40L
            )
        } else {
            updateSearchHint(this)
        }
    }

    fun cancelPendingSelection() {
        // Drops every callback on delayHandler, not just one. During a search the hint is left as
        // the search set it.
        delayHandler.removeCallbacksAndMessages(null)
        pendingSelectedIndex = -1
        hintResetTime = 0L
        clearPendingAction = false
        if (!searchActive) updateSearchHint(this)
    }

    override fun onBackPressed() {
        // The first Back press moves focus from the grid to the category list; only when the grid
        // is not focused does the screen leave through IptvHelper. super.onBackPressed is not
        // called, so the activity does not finish by itself here.
        cancelPendingSelection()

        if (moviesGrid.hasFocus()) {
            categoriesList.requestFocus()
        } else {
            IptvHelper.goBackOrOpenSection(this, "home", "", 0)
        }
    }

    override fun onPause() {
        super.onPause()

        unlockedCategories.clear()

        categoriesAdapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        // The handlers are emptied first so no queued task runs against the destroyed activity.
        // After that, the IO thread is interrupted and the caches are released.
        greetingHandler.removeCallbacksAndMessages(null)
        loadHandler.removeCallbacksAndMessages(null)
        mainHandler.removeCallbacksAndMessages(null)
        delayHandler.removeCallbacksAndMessages(null)
        scrollHandler.removeCallbacksAndMessages(null)

        unlockedCategories.clear()

        try {
            ioExecutor.shutdownNow()
        } catch (_: Exception) {
        }

        synchronized(categoryCache) {
            categoryCache.clear()
        }

        seenStreamIds.clear()

        metadataSessionCache.clear()

        try {
            // Releases the adapter's caches and view references and stops both of its executors.
            // The outer try means a failure partway through skips the remaining steps.
            moviesAdapter.items.clear()
            moviesAdapter.ratings.clear()
            moviesAdapter.posterUrls.clear()
            moviesAdapter.resolvedPosters.clear()
            moviesAdapter.viewRefs.clear()
            moviesAdapter.prefetchedUrls.clear()
            moviesAdapter.lastPrefetchStart = -1
            moviesAdapter.notifyDataSetChanged()

            try {
                moviesAdapter.prefetchExecutor.shutdownNow()
            } catch (_: Exception) {
            }
            moviesAdapter.backgroundExecutor.shutdownNow()
        } catch (_: Exception) {
        }

        super.onDestroy()
    }

    /**
     * The checks run in order. The three built-in lists are never blocked. The preference switch,
     * on by default, can turn blocking off entirely. An unlocked name passes, and a name in the
     * saved blocked set is blocked on an exact match. Otherwise the normalised name is searched
     * for any keyword as a substring; for example, "Filmes Eróticos" becomes "filmes eroticos",
     * which contains "erotico".
     */
    fun isAdultCategory(category: String): Boolean {
        if (
            category == "⭐ Favoritos" ||
            category == "Continuar assistindo" ||
            category == "Todos"
        ) {
            return false
        }

        if (!prefs.getBoolean("adult_block_enabled", true)) return false
        if (unlockedCategories.contains(category)) return false

        val blocked = prefs.getStringSet("blocked_movie_cats", emptySet())
        if (!blocked.isNullOrEmpty() && blocked.contains(category)) return true

        val normalized = normText(category)

        return listOf(
            "adulto",
            "adultos",
            "18",
            "18+",
            "+18",
            "porno",
            "porn",
            "pornografia",
            "sex",
            "sexy",
            "xxx",
            "hentai",
            "erotico",
            "erotica",
            "hot"
        )
            .any { normalized.contains(it) }
    }

    /**
     * Shows a PIN dialog for the category and hands onSuccess, the stored PIN and the dialog to
     * PinDialogClickListener. A stored PIN shorter than four characters shows a toast instead, and
     * no dialog appears.
     */
    fun requestPin(category: String, onSuccess: () -> Unit) {
        val pinCorreto = prefs.getString("adult_pin", "0000") ?: "0000"

        if (pinCorreto.length < 4) {
            Toast.makeText(this, "Defina um PIN em Configurações", Toast.LENGTH_SHORT).show()
            return
        }

        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(24, 18, 24, 6)
        }

        val dica = TextView(this).apply {
            text = "Digite o PIN para liberar:"
            setTextColor(Color.WHITE)
            textSize = 14f
        }

        val cat = TextView(this).apply {
            text = category
            setTextColor(ActivityHelper.accentInkColor())
            textSize = 13f
            setPadding(0, 6, 0, 12)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }

        val input = EditText(this).apply {
            hint = "PIN (4 dígitos)"
            setTextColor(Color.WHITE)
            setHintTextColor(Color.GRAY)
            // Opens a numeric keypad with masked digits, and input is capped at six characters.
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            setSingleLine(true)
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
        }

        layout.addView(dica)
        layout.addView(cat)
        layout.addView(input)

        val dialog = AlertDialog.Builder(this)
            .setTitle("Conteúdo bloqueado")
            .setView(layout)
            .setCancelable(true)
            .setPositiveButton("Entrar", null)
            .setNegativeButton("Cancelar", null)
            .create()

        // The positive button exists only after show(). Setting its listener here replaces the
        // builder's null handler, so a tap no longer dismisses the dialog automatically and
        // closing it is left to PinDialogClickListener.
        dialog.show()

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
            PinDialogClickListener(input, pinCorreto, this, category, dialog, onSuccess)
        )

        // Focus is requested 50ms later, after the dialog window has been laid out.
        mainHandler.postDelayed(
            DelayedFocusRunnable(input, 3),
            50L
        )
    }

    /**
     * Uses the selected category, not the item's own. For a blocked category the item opens only
     * from the PIN callback, and the position is checked again then, because the list may have
     * changed while the dialog was open.
     */
    fun openPlayer(position: Int) {
        val category = categories.getOrNull(selectedCategoryIndex) ?: ""

        if (isAdultCategory(category)) {
            requestPin(category) {
                if (position >= 0 && position < movieItems.size) {
                    openMovie(position, category)
                }
            }
            return
        }

        if (position >= 0 && position < movieItems.size) {
            openMovie(position, category)
        }
    }

    /**
     * Takes the first valid source in this order: lastGridIndex, the grid's selected position, its
     * checked position, else 0. Example with 10 items: a lastGridIndex of 15 is skipped and a
     * selection of 3 wins. Returns -1 only when the adapter is empty.
     */
    fun selectedGridIndex(): Int {
        val count = moviesAdapter.items.size
        if (count <= 0) return -1

        val listViewPosition = moviesGrid.selectedItemPosition
        val listViewChecked = moviesGrid.checkedItemPosition
        val tracked = lastGridIndex

        val candidate = when {
            tracked >= 0 && tracked < count -> tracked
            listViewPosition >= 0 && listViewPosition < count -> listViewPosition
            listViewChecked >= 0 && listViewChecked < count -> listViewChecked
            else -> 0
        }

        return candidate.coerceIn(0, count - 1)
    }

    fun decorateHint(base: String): String {
        val currentCategory = categories.getOrNull(selectedCategoryIndex) ?: ""

        // The lock text always wins over base. For "Continuar assistindo" outside a search, a
        // removal tip comes first; for example, base "Mostrando 5 de 5" becomes the tip, a bullet,
        // then that text.
        return when {
            isAdultCategory(currentCategory) -> {
                "🔒 Conteúdo bloqueado (aperte OK para liberar)"
            }

            currentCategory == "Continuar assistindo" && !searchActive -> {
                if (!base.isBlank()) {
                    "Segure OK por 3s no filme para remover da lista • $base"
                } else {
                    "Segure OK por 3s no filme para remover da lista"
                }
            }

            else -> {
                base
            }
        }
    }

    /**
     * Resets only the counters and the item list and leaves the adapter as it is, so callers also
     * call replaceItems.
     */
    fun clearMovies() {
        renderedCount = 0
        totalMovies = 0
        hasMore = false
        movieItems.clear()
    }

    /**
     * Clamps the position, so 8 items and position 12 give 7. Focus is requested before
     * updateGridFocus runs, because that method clears the highlight when the grid lacks focus.
     */
    fun focusGridItem(position: Int) {
        val count = moviesAdapter.items.size
        if (count <= 0) return

        val safePosition = position.coerceIn(0, count - 1)
        lastGridIndex = safePosition

        try {
            moviesGrid.requestFocus()
            moviesGrid.setSelection(safePosition)
            moviesGrid.setItemChecked(safePosition, true)
            moviesAdapter.selectedPosition = safePosition
        } catch (_: Exception) {
        }

        updateGridFocus(safePosition)
    }

    /**
     * Continue-watching items go straight to PlayerActivity in full screen. Other items open
     * MovieDetailsActivity with the same id as both movie_id and stream_id, plus the position and
     * the item's own category. The rating extra is added only when it is above 0.
     */
    fun openMovie(position: Int, category: String) {
        if (position < 0 || position >= movieItems.size) return

        lastOpenedIndex = position
        val selectedMovie = movieItems[position]
        val selectedMovieId = selectedMovie.movieId ?: ""
        val tmdbRating = selectedMovie.tmdbRating?.toFloat()

        if (category == "Continuar assistindo") {
            val intent = Intent(this, PlayerActivity::class.java)
            intent.putExtra("title", selectedMovie.name ?: "")
            intent.putExtra("url", selectedMovie.url ?: "")
            intent.putExtra("logo", selectedMovie.logo ?: "")
            intent.putExtra("isFullScreen", true)
            startActivity(intent)
            return
        }

        val intent = Intent(this, MovieDetailsActivity::class.java)
        intent.putExtra("title", selectedMovie.name ?: "")
        intent.putExtra("url", selectedMovie.url ?: "")
        intent.putExtra("logo", selectedMovie.logo ?: "")
        intent.putExtra("movie_id", selectedMovieId)
        intent.putExtra("stream_id", selectedMovieId)
        intent.putExtra("movie_pos", position)
        intent.putExtra("category", selectedMovie.category ?: "")

        if (tmdbRating != null && tmdbRating > 0f) {
            intent.putExtra("rating", tmdbRating)
        }

        startActivity(intent)
    }

    /**
     * Paints the highlighted card by hand; visible child i corresponds to position
     * firstVisiblePosition + i.
     */
    fun updateGridFocus(position: Int) {
        // Enquanto a UI de foco está suspensa, só guarda a posição pendente.
        if (suppressGridFocusUi) {
            pendingGridFocusIndex = position
            return
        }

        try {
            var fixedPos = position
            val count = moviesAdapter.items.size

            if (fixedPos < 0) fixedPos = -1

            // The position becomes -1 when the grid is unfocused or the position is out of range,
            // so every card is then drawn unselected.
            if (!moviesGrid.hasFocus() && getCurrentFocus() != moviesGrid) fixedPos = -1

            if (fixedPos < 0 || fixedPos >= count) fixedPos = -1

            try {
                moviesAdapter.selectedPosition = fixedPos
            } catch (e: Exception) {
            }

            val first = moviesGrid.firstVisiblePosition
            val childCount = moviesGrid.childCount

            for (i in 0 until childCount) {
                val v = moviesGrid.getChildAt(i) ?: continue
                val pos = first + i
                val selected = pos == fixedPos

                val poster = v.findViewById<FrameLayout?>(R.id.framePoster)

                (v as? FrameLayout)?.foreground = null

                v.isSelected = selected
                v.isActivated = selected
                poster?.isSelected = selected
                poster?.isActivated = selected

                val txt = v.findViewById<TextView?>(R.id.txtTitle)
                if (txt != null) {
                    txt.isSelected = selected
                }

                // Cancels running animations and resets scale so no card is left zoomed.
                v.animate().cancel()
                v.scaleX = 1f
                v.scaleY = 1f

                // On API 23 and up, the selected poster gets a 4dp white rounded ring as its
                // foreground, and every other poster has it removed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && poster != null) {
                    poster.foreground = if (selected) {
                        GradientDrawable().apply {
                            setCornerRadius(dp(20).toFloat())
                            setColor(Color.TRANSPARENT)
                            setStroke(dp(4), Color.WHITE)
                        }
                    } else {
                        null
                    }
                }

                // Lifts the selected card 8dp so it draws above its neighbours.
                v.elevation = if (selected) dp(8).toFloat() else 0f
                v.translationZ = if (selected) dp(8).toFloat() else 0f
            }

            // lastGridIndex keeps the last real highlight when the grid loses focus, so
            // selectedGridIndex can return to it.
            if (fixedPos >= 0) {
                lastGridIndex = fixedPos
            }
        } catch (_: Exception) {
            try {
                // On any error, all grid children are redrawn instead.
                moviesGrid.invalidateViews()
            } catch (_: Exception) {
            }
        }
    }
}
