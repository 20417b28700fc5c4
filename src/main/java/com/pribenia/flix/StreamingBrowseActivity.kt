/*
 * Shows a poster grid of series for one streaming provider, or for a dorama or anime collection,
 * and pages titles in from the local catalog database as the user scrolls. onCreate reads the
 * provider and mode flags from the intent, sizes the layout, wires the views to listener objects
 * and calls selectCategory. selectCategory either restores a cached snapshot or has
 * buildStateForCurrentCategory build a BrowseState of source cursors and hand it to the single IO
 * thread. collectPage merges those cursors into alphabetical pages of twelve, filtered by mode and
 * query, and updateItems pushes each page into items and the adapter. requestNextPage checks
 * currentState, loading and loadQueued before queuing more work, and requestCounter rises with
 * every rebuild, so each submitted task carries the value current at submission.
 */
package com.pribenia.flix

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import app.core.BrowseItemClickListener
import app.core.BrowseKeyListener
import app.core.BrowseState
import app.core.CategorySnapshot
import app.core.GridFocusListener
import app.core.GridLayoutRunnable
import app.core.StreamingBrowseListener
import app.core.MultiListAdapter
import app.core.NavigationClickListener
import app.core.SearchTextWatcher
import app.core.SeriesItem
import app.core.SeriesSourceCursor
import app.core.ScrollListener
import app.core.TaskRunner
import app.core.SwitchTouchListener
import app.core.ViewAttachTask
import app.core.IptvHelper
import app.core.KeyListener
import app.core.DrawableCache
import app.core.WindowHelper
import com.pribenia.flix.ActivityHelper.dp
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

    class StreamingBrowseActivity : Activity() {
        companion object {
            // Class-initialisation marker that the listener classes read before their work.
            const val DEFAULT_INDEX = 0
            /**
             * collectPage stops filling a page once it holds this many titles. Each source still
             * fetches 24 rows per refill, so one refill can feed more than one page.
             */
            private const val PAGE_SIZE = 12
            /**
             * These bonuses are summed per title in collectPage. Only the total matters: any title
             * whose total is zero is left out of the page.
             */
            private const val SEARCH_DIRECT_MATCH_BONUS = 1000
            private const val SEARCH_STARTS_WITH_BONUS = 500
            private const val SEARCH_CONTAINS_BONUS = 250
            private const val SEARCH_TOKEN_BONUS = 50
            /**
             * Delay for the second GridLayoutRunnable posted at the end of onCreate. onDestroy
             * removes it if it has not run yet.
             */
            private const val FOCUS_RETRY_DELAY_MS = 120L
        }

        lateinit var edtSearch: EditText
        lateinit var imgProviderHeader: ImageView
        lateinit var txtCurrentCategory: TextView
        lateinit var categoryList: ListView
        lateinit var grid: GridView
        lateinit var adapter: SeriesPosterAdapter
        /**
         * Holds every title loaded for the current state, in page order. Adapter positions index
         * into it, and openSeriesAt and maybeLoadMore read its size.
         */
        val items = ArrayList<SeriesItem>()
        /**
         * Keeps at most two snapshots, keyed "normalizedCategory#query". Access order is true, so
         * reads also refresh an entry, and removeEldestEntry runs after each put. Example: put A,
         * put B, read A, put C evicts B and leaves A and C.
         */
        val categorySnapshots = object : LinkedHashMap<String, CategorySnapshot>(4, 0.75f, true) {
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, CategorySnapshot>?): Boolean {
                return size > 2
            }
        }
        lateinit var repo: CatalogDatabase
        /**
         * Null until the first build. It is replaced on each rebuild and on each snapshot restore.
         */
        @JvmField var currentState: BrowseState? = null
        @JvmField val mainHandler: Handler = Handler(Looper.getMainLooper())
        /**
         * Created on first use. With a single thread, tasks from requestNextPage and
         * buildStateForCurrentCategory run one at a time in submission order, so a rebuild's first
         * load waits behind any page load already submitted.
         */
        val ioExecutor by lazy { Executors.newSingleThreadExecutor(IoThreadFactory(5)) }
        /**
         * Raised only in buildStateForCurrentCategory. requestNextPage reads it without raising
         * it, so a value taken there names the build it belongs to.
         */
        @JvmField val requestCounter = AtomicInteger(0)
        /**
         * loading is set when a rebuild starts, and loadQueued is set when a next-page task is
         * submitted. requestNextPage refuses to queue while either is true. A snapshot restore
         * clears both.
         */
        @JvmField var loading = false
        @JvmField var loadQueued = false
        /**
         * Set once updateItems has focused the grid. After that, a replaced list no longer jumps
         * to the first tile unless preserveSelection is passed.
         */
        var initialFocusGiven = false
        @JvmField var lastQuery = ""
        /**
         * Search text used in snapshot keys and copied into BrowseState.queryNorm. selectCategory
         * compares it with lastQuery to decide whether the loaded list is still current.
         */
        @JvmField var query = ""
        var providerName = ""
        var doramaMode = false
        var animeMode = false
        /**
         * Extra category names from the intent. They become streaming sources only in dorama and
         * anime modes.
         */
        var providerAliases: ArrayList<String> = arrayListOf()
        @JvmField var selectedCategory = 0
        lateinit var categories: List<String>
        val pendingStates = ConcurrentHashMap<String, Any>()
        val sourceCache = ConcurrentHashMap<String, Any>()
        lateinit var categoryAdapter: MultiListAdapter

        /**
         * Out-of-range positions are ignored, so a stale click after the list shrank does nothing.
         * The "category" extra carries providerName, not the item's own category.
         */
        fun openSeriesAt(position: Int) {
            if (position < 0 || position >= items.size) return
            val item = items[position]
            val intent = Intent(this@StreamingBrowseActivity, SeriesDetailsActivity::class.java)
                .putExtra("serie", item.serie)
                .putExtra("category", providerName)
            startActivity(intent)
        }

        /**
         * Fresh drawables are built on each call, so tiles never share a mutable background. A
         * focused tile gets a rounded white stroke, any other tile a transparent zero-width
         * stroke, and the scale is reset to 1 in both cases.
         */
        fun setTileFocusStyle(view: View, focused: Boolean) {
            val focusDrawable = GradientDrawable().apply {
                cornerRadius = 16f * resources.displayMetrics.density
                setColor(Color.TRANSPARENT)
                setStroke(0, Color.TRANSPARENT)
            }
            val selectedDrawable = GradientDrawable().apply {
                cornerRadius = 16f * resources.displayMetrics.density
                setColor(Color.TRANSPARENT)
                setStroke(dp(this@StreamingBrowseActivity, 3), Color.WHITE)
            }
            view.background = if (focused) selectedDrawable else focusDrawable
            view.scaleX = 1.0f
            view.scaleY = 1.0f
        }

        /**
         * Null buttons are skipped. The focus listener set here replaces any earlier one on the
         * button. It swaps to a thicker white stroke while the button is focused, and the first
         * background follows the button's current focus.
         */
        fun styleIconButton(button: ImageView?) {
            val none = android.graphics.Color.parseColor("#22000000")
            if (button != null) {
                val normal = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = dp(this@StreamingBrowseActivity, 22).toFloat()
                    setColor(none)
                    setStroke(dp(this@StreamingBrowseActivity, 1), Color.WHITE)
                }
                val selected = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = dp(this@StreamingBrowseActivity, 22).toFloat()
                    setColor(none)
                    setStroke(dp(this@StreamingBrowseActivity, 2), Color.WHITE)
                }
                button.background = if (button.hasFocus()) selected else normal
                button.setOnFocusChangeListener { v, hasFocus -> v.background = if (hasFocus) selected else normal }
            }
        }

        /**
         * Matching works on normalized text, so accents, case and punctuation do not matter: a
         * category "Animação Japonesa" becomes "animacao japonesa" and matches. collectPage uses
         * this check both to keep titles in anime mode and to reject them in dorama mode.
         */
        fun isAnimeItem(item: SeriesItem): Boolean {
            val categoryName = normalizeText(item.category)
            val serieName = normalizeText(item.serie)
            return categoryName.contains("anime") || categoryName.contains("animes") ||
                categoryName.contains("crunchyroll") || categoryName.contains("japan") ||
                categoryName.contains("animacao japonesa") || categoryName.contains("otaku") ||
                serieName.contains("anime") || serieName.contains("animes")
        }

        fun updateProviderLogo(provider: String) {
            val key = normalizeText(provider)
            // Keys are compared after normalizeText, so "Prime Video" and "PRIME VIDEO" both
            // select the Prime logo. Names that match nothing fall back to the generic series
            // drawable.
            val logoRes = when (key) {
                "netflix" -> R.drawable.ic_netflix
                "prime", "prime video", "primevideo" -> R.drawable.ic_prime
                "hbo" -> R.drawable.ic_hbo
                "disney" -> R.drawable.ic_disney
                "globoplay" -> R.drawable.ic_globoplay
                "paramount", "paramount+", "paramount plus" -> R.drawable.ic_paramount
                "appletv", "apple tv" -> R.drawable.ic_appletv
                "crunchyroll" -> R.drawable.ic_crunch
                "dorama", "doramas", "k drama", "kdrama", "novelas" -> R.drawable.novelas
                else -> R.drawable.ic_serie
            }
            imgProviderHeader.setImageResource(logoRes)
        }

        /**
         * With replace true the previous items are discarded, as for the first page of a new
         * state. With replace false the page is appended after scrolling.
         */
        fun updateItems(page: List<SeriesItem>, replace: Boolean, preserveSelection: Boolean) {
            // Read before anything changes so that an append can restore the selection. A value of
            // -1 (nothing selected) becomes 0.
            val currentSelection = grid.selectedItemPosition.takeIf { it >= 0 } ?: 0
            if (replace) {
                clearGridFocus()
            }
            if (replace) items.clear()
            if (page.isNotEmpty()) {
                items.addAll(page)
                // On replace, the whole list goes to the adapter. On append, only the new page
                // goes, since it is already in items.
                if (replace) adapter.replaceItems(items) else adapter.appendItems(page)
            } else if (replace) {
                // An empty replacing page still clears the adapter, so no posters are left over
                // from the earlier list.
                adapter.replaceItems(emptyList())
            }

            // The snapshot is refreshed after every page, so returning to this category through
            // selectCategory restores everything loaded so far.
            snapshotCurrentCategory()
            // Replacing with preserveSelection selects and focuses the first tile and records that
            // initial focus was given. Replacing before initial focus selects the first tile
            // without focusing it. Appending restores the earlier selection if it is still in
            // range.
            when {
                replace && preserveSelection && items.isNotEmpty() -> {
                    grid.setSelection(0)
                    grid.requestFocus()
                    initialFocusGiven = true
                }
                replace && !initialFocusGiven && items.isNotEmpty() -> grid.setSelection(0)
                !replace && currentSelection in 0 until items.size -> grid.setSelection(currentSelection)
            }
            // When the grid lacks focus, no tile should look highlighted, so stale strokes are
            // cleared.
            if (!grid.hasFocus()) clearGridFocus()
            if (categoryList.hasFocus()) {
                refreshCategoryAdapter()
            }
        }

        /**
         * Only the child views the GridView currently holds are restyled.
         */
        fun clearGridFocus() {
            for (index in 0 until grid.childCount) {
                val child = grid.getChildAt(index)
                setTileFocusStyle(child, false)
            }
        }

        /**
         * Null or blank input gives "". NFD splits accented letters so the regex can strip the
         * marks, and any character outside a-z, 0-9 and space becomes a space before runs of
         * whitespace collapse. Example: "K-Drama Asiático" becomes "k drama asiatico".
         */
        fun normalizeText(value: String?): String {
            val text = value?.takeIf { it.isNotBlank() } ?: return ""
            val normalized = java.text.Normalizer.normalize(text.trim().lowercase(), java.text.Normalizer.Form.NFD)
            return normalized
                .replace(Regex("\\p{InCombiningDiacriticalMarks}+"), "")
                .replace(Regex("[^a-z0-9 ]"), " ")
                .replace(Regex("\\s+"), " ")
        }

        /**
         * A page prefetched earlier is returned once and then cleared. Otherwise the method
         * advances the state's cursors, seen set and endReached flag while it builds a fresh page.
         */
        fun collectPage(state: BrowseState): List<SeriesItem> {
            state.prefetched?.let {
                state.prefetched = null
                @Suppress("UNCHECKED_CAST")
                return it as List<SeriesItem>
            }
            @Suppress("UNCHECKED_CAST")
            val sources = state.sources as ArrayList<SeriesSourceCursor>
            val page = ArrayList<SeriesItem>(PAGE_SIZE)
            // Each round refills empty buffers, takes the smallest buffered title and filters it.
            // The loop ends once a page holds twelve titles or the state reaches its end.
            while (page.size < PAGE_SIZE && !state.endReached) {
                sources.forEach { source ->
                    if (source.exhausted || source.buffer.isNotEmpty()) return@forEach
                    // A loader that throws counts as an empty chunk, which marks that source
                    // exhausted.
                    val chunk = try { source.loader(source.offset, 24) } catch (e: Exception) { emptyList() }
                    if (chunk.isEmpty()) source.exhausted = true else {
                        source.offset += chunk.size
                        // A short chunk means no more rows exist for this source, so it is never
                        // queried again. Example: offset 48 and a chunk of 10 give offset 58 and
                        // exhausted.
                        if (chunk.size < 24) source.exhausted = true
                        // Each buffer is sorted by normalized title because the merge below
                        // compares normalizeText keys. SQLite's NOCASE ordering does not drop
                        // accents or punctuation.
                        chunk.sortedWith(compareBy { normalizeText(it.serie) }).forEach { source.buffer.addLast(it) }
                    }
                }
                if (sources.isEmpty()) state.endReached = true
                // Take the buffered title that sorts first across all sources.
                var nextSource: SeriesSourceCursor? = null
                var next: SeriesItem? = null
                var nextKey: String? = null
                // Picks the smallest normalized key among the buffer heads. On a tie the earlier
                // source wins because equal keys are skipped. Example: heads "b", "a", "a" select
                // the second source.
                for (source in sources) {
                    val head = source.buffer.peekFirst() ?: continue
                    val headKey = normalizeText(head.serie)
                    if (next != null && headKey >= (nextKey ?: "")) continue
                    nextSource = source
                    next = head
                    nextKey = headKey
                }
                // The chosen title is removed even if the filters below reject it, so a rejected
                // title is never examined twice.
                nextSource?.buffer?.pollFirst()
                // When no buffer has a head, the page ends. endReached turns true only when every
                // source is exhausted and drained.
                if (next == null) {
                    state.endReached = sources.all { it.exhausted && it.buffer.isEmpty() }
                    break
                }
                val key = normalizeText(next.serie)
                // Titles with a blank key are dropped, and so is anything isAnimeItem rejects
                // while in anime mode.
                if (key.isBlank() || (animeMode && !isAnimeItem(next))) continue
                // Dorama mode keeps titles whose normalized category or title names a dorama
                // variant. It then drops those that also pass isAnimeItem.
                if (doramaMode) {
                    val category = normalizeText(next.category)
                    val title = normalizeText(next.serie)
                    val isDorama = category.contains("dorama") || category.contains("doramas") ||
                        category.contains("k drama") || category.contains("kdrama") || category.contains("k-drama") ||
                        category.contains("coreano") || category.contains("asiatico") || category.contains("asian drama") ||
                        title.contains("dorama") || title.contains("kdrama") || title.contains("k-drama")
                    if (!isDorama || isAnimeItem(next)) continue
                }
                // Dedup uses the normalized title across the whole state, so a series reached
                // through two sources or aliases appears once. The key is recorded before the
                // search filter runs.
                if (!state.seen.add(key)) continue
                if (state.queryNorm.isNotBlank()) {
                    val haystack = normalizeText(next.serie)
                    val score = if (haystack.isBlank()) 0 else {
                        var total = 0
                        // Example with query "dark night": the title "dark night" scores
                        // 1000+500+250+50+50 = 1850. "the dark knight" scores 100, from the tokens
                        // "dark" and "night" (inside "knight"). "dusk" scores 0 and is skipped.
                        if (haystack == state.queryNorm) total += SEARCH_DIRECT_MATCH_BONUS
                        if (haystack.startsWith(state.queryNorm)) total += SEARCH_STARTS_WITH_BONUS
                        if (haystack.contains(state.queryNorm)) total += SEARCH_CONTAINS_BONUS
                        state.queryNorm.split(" ").forEach { token -> if (token.isNotBlank() && haystack.contains(token)) total += SEARCH_TOKEN_BONUS }
                        total
                    }
                    if (score <= 0) continue
                }
                page.add(next)
            }
            // An empty page recomputes endReached from the sources, so a mode or search filter
            // that rejects everything still ends paging once the sources run dry.
            if (page.isEmpty()) {
                state.endReached = sources.all { it.exhausted && it.buffer.isEmpty() }
            }
            return page
        }

        fun requestNextPage() {
            val state = currentState ?: return
            // Nothing is queued without a state, while a load is running or queued, or after the
            // end. loadQueued is set before submitting so that rapid scroll callbacks queue a
            // single task.
            if (loading || loadQueued || state.endReached) return
            loadQueued = true
            // The counter value is captured here and passed to the task along with the state it
            // was read for.
            val snapshot = requestCounter.get()
            ioExecutor.execute(app.core.TaskRunner(this@StreamingBrowseActivity, state, snapshot, 15))
        }

        fun enterFullscreen() {
            try {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                // From API 30 the bars are hidden through the insets controller. Older versions
                // use the deprecated immersive-sticky flags. Any exception is swallowed, so the
                // screen may simply stay non-fullscreen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    window.insetsController?.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                    window.insetsController?.let { WindowHelper.applySystemBarsBehavior(it) }
                } else {
                    @Suppress("DEPRECATION")
                    window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                }
            } catch (e: Exception) {
            }
        }

        fun maybeLoadMore(position: Int) {
            if (items.isEmpty()) return
            // Loading starts within the last four tiles. Example: with 20 items the threshold is
            // 16, so positions 16 to 19 request a page. With 3 items the threshold is 0, so any
            // position does.
            val threshold = (items.size - 4).coerceAtLeast(0)
            if (position >= threshold) {
                requestNextPage()
            }
        }

        fun refreshCategoryAdapter() {
            categoryAdapter.notifyDataSetChanged()
        }

        fun snapshotCurrentCategory() {
            val state = currentState ?: return
            // The key joins the normalized category and queryNorm. The entry keeps the live
            // BrowseState, so its cursors and seen set continue from where they stopped. It also
            // keeps a copy of items, so later changes to items do not alter it.
            val key = "${normalizeText(state.category)}#${state.queryNorm}"
            categorySnapshots[key] = CategorySnapshot(
                category = state.category,
                queryNorm = state.queryNorm,
                state = state,
                loadedItems = ArrayList(items)
            )
        }
        override fun onBackPressed() {
            x.AppHelpers.goBackOrOpenSection(this, "home", "", 0)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            enterFullscreen()
            setContentView(R.layout.activity_streaming_browse)
            ActivityHelper.applyToActivity(this)
            repo = CatalogDatabase(this)
            providerName = intent.getStringExtra("provider") ?: ""
            // A blank provider finishes the activity before any view is looked up.
            if (providerName.isBlank()) { finish(); return }
            doramaMode = intent.getBooleanExtra("is_dorama_mode", false)
            animeMode = intent.getBooleanExtra("is_anime_mode", false)
            providerAliases = intent.getStringArrayListExtra("provider_aliases") ?: arrayListOf()
            edtSearch = findViewById<EditText>(R.id.edtSearch)!!
            val imgLogo = findViewById<ImageView>(R.id.imgLogo)
            imgProviderHeader = findViewById<ImageView>(R.id.imgProviderHeader)!!
            val btnHome = findViewById<ImageView>(R.id.btnHome)!!
            val btnLiveTv = findViewById<ImageButton>(R.id.btnTV)!!
            val btnMovies = findViewById<ImageButton>(R.id.btnFilme)!!
            val btnSeries = findViewById<ImageButton>(R.id.btnSerie)!!
            txtCurrentCategory = findViewById<TextView>(R.id.txtCurrentCategory)!!
            categoryList = findViewById<ListView>(R.id.listCategories)!!
            grid = findViewById<GridView>(R.id.gridSeries)!!

            // The category list's container is hidden on every screen size. The list itself is
            // still wired up below.
            try {
                (categoryList.parent as? View)?.let { it.visibility = View.GONE }
            } catch (e: Exception) {
            }
            try {
                val metrics = resources.displayMetrics
                // The layout is compacted when the width in pixels is below dp(this, 900) or the
                // smallest screen width is under 700 dp. Any exception leaves the layout as
                // inflated.
                val compact = metrics.widthPixels < dp(this, 900) || resources.configuration.smallestScreenWidthDp < 700
                if (compact) {
                    findViewById<View?>(R.id.rootColumn)?.setPadding(
                        dp(this, 10), dp(this, 6), dp(this, 10), dp(this, 8)
                    )
                    findViewById<View?>(R.id.topHeader)?.let { header ->
                        (header.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                            lp.height = dp(this, 54)
                            lp.bottomMargin = dp(this, 6)
                            header.layoutParams = lp
                        }
                        header.setPadding(dp(this, 8), dp(this, 4), dp(this, 8), dp(this, 4))
                    }
                    (btnHome.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                        lp.width = dp(this, 34)
                        lp.height = dp(this, 34)
                        btnHome.layoutParams = lp
                    }
                    (imgProviderHeader.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                        lp.width = dp(this, 118)
                        lp.height = dp(this, 40)
                        lp.marginStart = dp(this, 8)
                        lp.marginEnd = dp(this, 8)
                        imgProviderHeader.layoutParams = lp
                    }
                    (edtSearch.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                        lp.width = dp(this, if (metrics.widthPixels < dp(this, 760)) 150 else 210)
                        lp.height = dp(this, 38)
                        edtSearch.layoutParams = lp
                    }
                    edtSearch.textSize = 12f
                    try {
                        (categoryList.parent as? View)?.let { it.visibility = View.GONE }
                    } catch (e: Exception) {
                    }
                    txtCurrentCategory.textSize = 15f
                    // Four columns when the width is below dp(this, 760), otherwise five. The same
                    // rule is applied again after the adapter is set.
                    grid.numColumns = if (metrics.widthPixels < dp(this, 760)) 4 else 5
                    grid.horizontalSpacing = dp(this, 5)
                    grid.verticalSpacing = dp(this, 5)
                }
            } catch (e: Exception) {
            }

            if (imgLogo != null) {
                try {
                    imgLogo.visibility = View.VISIBLE
                    // If the cache call throws, the logo is set straight from the resource. A
                    // second failure is ignored.
                    DrawableCache.loadLogo(imgLogo, R.drawable.logo)
                } catch (e: Exception) {
                    try { imgLogo.setImageResource(R.drawable.logo) } catch (e1: Exception) {}
                }
            }
            updateProviderLogo(providerName)

            edtSearch.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = dp(this@StreamingBrowseActivity, 14).toFloat()
                setColor(Color.TRANSPARENT)
                setStroke(dp(this@StreamingBrowseActivity, 1), Color.parseColor("#66FFFFFF"))
            }
            edtSearch.setTextColor(Color.WHITE)
            edtSearch.setHintTextColor(Color.parseColor("#99FFFFFF"))

            adapter = SeriesPosterAdapter(this, true)
            // items is still empty here, so the grid starts with no tiles until the first load
            // fills it.
            adapter.replaceItems(items)
            grid.adapter = adapter
            grid.numColumns = if (resources.displayMetrics.widthPixels < dp(this, 760)) 4 else 5
            // Posted to the grid so it runs after the first layout pass. A second
            // GridLayoutRunnable is posted with a delay at the end of onCreate.
            grid.post(app.core.GridLayoutRunnable(this@StreamingBrowseActivity, 0))
            grid.isFocusable = true
            grid.isFocusableInTouchMode = true
            categoryList.isFocusable = true
            categoryList.isFocusableInTouchMode = true
            categoryList.isClickable = true
            grid.isClickable = true
            grid.setOnTouchListener(app.core.SwitchTouchListener(6))
            categoryList.setOnTouchListener(app.core.SwitchTouchListener(3))
            edtSearch.setOnTouchListener(app.core.SwitchTouchListener(4))
            grid.setOnFocusChangeListener(app.core.GridFocusListener(this@StreamingBrowseActivity, 0))
            categoryList.setOnFocusChangeListener(app.core.GridFocusListener(this@StreamingBrowseActivity, 1))
            edtSearch.setOnFocusChangeListener(app.core.GridFocusListener(this@StreamingBrowseActivity, 2))

            styleIconButton(btnHome)
            styleIconButton(btnLiveTv)
            styleIconButton(btnMovies)
            styleIconButton(btnSeries)

            btnHome.setOnClickListener(NavigationClickListener(this@StreamingBrowseActivity, 0))
            btnHome.setOnTouchListener(app.core.SwitchTouchListener(5))
            btnLiveTv.setOnClickListener(NavigationClickListener(this@StreamingBrowseActivity, 1))
            btnMovies.setOnClickListener(NavigationClickListener(this@StreamingBrowseActivity, 2))
            btnSeries.setOnClickListener(NavigationClickListener(this@StreamingBrowseActivity, 3))

            // The list holds a single entry, so position 0 is the only valid index for
            // selectCategory.
            categories = listOf(
                providerName.ifBlank { if (animeMode) "Anime" else if (doramaMode) "Doramas" else "Catálogo" }
            )
            selectedCategory = 0
            categoryAdapter = MultiListAdapter(this@StreamingBrowseActivity, 6)
            categoryList.adapter = categoryAdapter
            categoryList.choiceMode = ListView.CHOICE_MODE_SINGLE
            categoryList.setItemChecked(selectedCategory, true)
            categoryList.setSelection(selectedCategory)
            categoryList.onItemClickListener = BrowseItemClickListener(this@StreamingBrowseActivity, 0)
            categoryList.setOnKeyListener(BrowseKeyListener(this@StreamingBrowseActivity, 0))
            categoryList.onItemSelectedListener = app.core.StreamingBrowseListener(this@StreamingBrowseActivity, 1)

            grid.onItemClickListener = BrowseItemClickListener(this@StreamingBrowseActivity, 1)
            grid.setOnKeyListener(BrowseKeyListener(this@StreamingBrowseActivity, 1))
            grid.setOnScrollListener(ScrollListener(6, this@StreamingBrowseActivity))
            edtSearch.setOnKeyListener(app.core.KeyListener(5, this@StreamingBrowseActivity, btnHome))
            edtSearch.addTextChangedListener(SearchTextWatcher(this@StreamingBrowseActivity, 7))

            grid.onItemSelectedListener = app.core.StreamingBrowseListener(this@StreamingBrowseActivity, 0)
            // currentState is still null, so selectCategory skips its early return and goes on to
            // a snapshot lookup or a fresh build.
            selectCategory(selectedCategory, false)
            mainHandler.postDelayed(app.core.GridLayoutRunnable(this@StreamingBrowseActivity, 1), FOCUS_RETRY_DELAY_MS)
        }

        override fun onDestroy() {
            super.onDestroy()
            // Drops every pending Runnable, including the delayed GridLayoutRunnable. shutdownNow
            // interrupts the IO thread and discards queued tasks.
            mainHandler.removeCallbacksAndMessages(null)
            ioExecutor.shutdownNow()
        }

        override fun onWindowFocusChanged(hasFocus: Boolean) {
            super.onWindowFocusChanged(hasFocus)
            // Fullscreen is applied again whenever the window regains focus, because system bars
            // can reappear while focus is elsewhere.
            if (hasFocus) enterFullscreen()
        }

        fun selectCategory(position: Int, focusGrid: Boolean) {
            if (position !in categories.indices) return
            // Nothing reloads when the same category is chosen again with an unchanged query and
            // items already loaded. Only focus moves.
            if (position == selectedCategory && currentState != null && query == lastQuery && items.isNotEmpty()) {
                if (focusGrid) grid.requestFocus()
                return
            }
            // The outgoing category is saved before providerName changes, since the snapshot key
            // is built from it.
            snapshotCurrentCategory()
            selectedCategory = position
            providerName = categories[position]
            txtCurrentCategory.text = providerName.uppercase(Locale.getDefault())
            updateProviderLogo(providerName)
            categoryAdapter.notifyDataSetChanged()
            val categoryKey = "${normalizeText(providerName)}#$query"
            val snapshot = categorySnapshots[categoryKey]
            // A cached snapshot reuses its BrowseState and items without touching the database.
            // The flags are cleared so requestNextPage can continue paging from the restored
            // cursors.
            if (snapshot != null) {
                currentState = snapshot.state
                items.clear()
                @Suppress("UNCHECKED_CAST")
                items.addAll(snapshot.loadedItems as ArrayList<SeriesItem>)
                adapter.replaceItems(items)
                loading = false
                loadQueued = false
                if (focusGrid && items.isNotEmpty()) {
                    grid.setSelection(0)
                    grid.requestFocus()
                }
                return
            }
            buildStateForCurrentCategory(focusGrid)
        }

        fun buildStateForCurrentCategory(focusAfterLoad: Boolean) {
            // Streaming keys are normalized, so "Dorama" and "dorama" yield one source. "K-Drama"
            // ("stream:k drama") and "KDrama" ("stream:kdrama") stay separate.
            fun addStreamingSource(into: ArrayList<SeriesSourceCursor>, category: String) {
                if (category.isBlank()) return
                val key = "stream:${normalizeText(category)}"
                if (into.any { it.key == key }) return
                into.add(
                    SeriesSourceCursor(key, { offset, limit ->
                        val db = repo
                        // Called before every chunk query this source runs.
                        db.createSeriesIndexes()
                        val safeLimit = limit.coerceAtLeast(0)
                        if (safeLimit == 0) {
                            emptyList()
                        } else {
                            val out = ArrayList<SeriesItem>(safeLimit)
                            // Returns one row per title, grouped case-insensitively, with MAX
                            // choosing a single poster, category and id. Category is a substring
                            // match on the uppercased text, and rows with an empty title or id are
                            // excluded. Example: "Netflix" becomes the pattern "%NETFLIX%".
                            val sql = "SELECT\n    serie,\n    MAX(poster) AS poster,\n    MAX(category) AS category,\n    MAX(series_id) AS series_id\nFROM series\nWHERE UPPER(category) LIKE ?\n  AND serie<>'' AND series_id<>''\nGROUP BY serie COLLATE NOCASE\nORDER BY serie COLLATE NOCASE\nLIMIT ? OFFSET ?"
                            // Locale.US keeps the uppercasing free of locale-specific case rules.
                            // The cursor is closed by use even if reading throws.
                            db.dbHelper.readableDatabase.rawQuery(sql, arrayOf("%${category.uppercase(Locale.US)}%", safeLimit.toString(), offset.toString())).use { cursor ->
                                while (cursor.moveToNext()) {
                                    val name = cursor.getString(0).orEmpty()
                                    val poster = cursor.getString(1).orEmpty()
                                    val cat = cursor.getString(2).orEmpty()
                                    val seriesId = cursor.getString(3).orEmpty()
                                    // Null columns become empty strings through orEmpty and are
                                    // then skipped.
                                    if (!name.isBlank() && !seriesId.isBlank()) {
                                        out.add(SeriesItem(name, poster, cat, seriesId))
                                    }
                                }
                            }
                            out
                        }
                    })
                )
            }

            // Search sources page through repo.searchSeriesWithFallback with the cursor's offset
            // and limit. They are deduplicated by normalized term, like streaming sources.
            fun addSearchSource(into: ArrayList<SeriesSourceCursor>, term: String) {
                if (term.isBlank()) return
                val key = "search:${normalizeText(term)}"
                if (into.any { it.key == key }) return
                into.add(
                    SeriesSourceCursor(key, { offset, limit ->
                        repo.searchSeriesWithFallback(offset, limit, term)
                    })
                )
            }

            // Raised before the new state exists, so any work submitted earlier holds a smaller
            // value than the one passed with this build.
            val snapshot = requestCounter.incrementAndGet()
            val queryNorm = query
            val key = normalizeText(providerName)

            val sources = ArrayList<SeriesSourceCursor>()
            when {
                // Dorama or anime mode, or a provider whose normalized name is one of these words,
                // merges many category names and search terms. Every other provider reads a single
                // category source.
                doramaMode || key in listOf("dorama", "doramas", "kdrama", "k drama", "k-drama") -> {
                    val categoryNames = linkedSetOf<String>().apply {
                        add(providerName)
                        addAll(providerAliases)
                        addAll(listOf("Doramas", "Dorama", "K-Drama", "KDrama", "KDramas", "Coreano", "Coreanos", "Asiático", "Asiáticos", "Asian Drama", "C-Drama", "J-Drama", "Romance Coreano"))
                    }
                    categoryNames.forEach { addStreamingSource(sources, it) }
                    listOf("dorama", "doramas", "kdrama", "k-drama", "coreano", "asiatico", "asian drama").forEach { addSearchSource(sources, it) }
                }
                animeMode || key == "anime" || key == "animes" -> {
                    val categoryNames = linkedSetOf<String>().apply {
                        add(providerName)
                        addAll(providerAliases)
                        addAll(listOf("Anime", "Animes", "Crunchyroll", "Animação japonesa", "Japan", "Otaku"))
                    }
                    categoryNames.forEach { addStreamingSource(sources, it) }
                    listOf("anime", "animes", "crunchyroll").forEach { addSearchSource(sources, it) }
                }
                else -> addStreamingSource(sources, providerName)
            }

            val state = BrowseState(providerName, queryNorm, sources)
            currentState = state
            // loading stays true so requestNextPage queues nothing while this state's first load
            // is pending. The list is emptied right away so old posters vanish before new ones
            // arrive.
            loading = true
            loadQueued = false
            items.clear()
            adapter.replaceItems(emptyList())

            ioExecutor.execute(app.core.ViewAttachTask(this@StreamingBrowseActivity, state, snapshot, focusAfterLoad))
        }
    }
