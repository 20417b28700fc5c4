package com.pribenia.flix

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import app.core.ActionClickListener
import app.core.ItemClickListener
import app.core.SearchKeyListener
import app.core.SearchResultAdapter
import app.core.SearchResultItem
import app.core.SearchTextWatcher
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Global search over live channels, movies and series. Typing waits 160 ms (SearchTextWatcher kind
 * 1), then search() runs BackgroundLoadTask kind 0 on ioExecutor; ActivityTask mode 0 applies the
 * interleaved results only when searchVersion and query still match.
 */
class GoogleTvSearchActivity : Activity() {

    lateinit var repo: CatalogDatabase
    @JvmField var query: String = ""
    @JvmField val results = ArrayList<Any>()
    lateinit var searchAdapter: SearchResultAdapter
    lateinit var resultsGrid: GridView
    lateinit var searchInput: EditText
    lateinit var hintText: TextView
    /**
     * Bumped on every search() call, short queries included, so results of any earlier run are
     * stale.
     */
    @JvmField var searchVersion: Int = 0
    /**
     * Applied to the grid once in onCreate.
     */
    @JvmField var columnCount: Int = 6
    @JvmField val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Created on the first search. One thread, so searches run in the order they were typed.
     */
    val ioExecutor: ExecutorService by lazy {
        Executors.newSingleThreadExecutor(
            IoThreadFactory(0)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_google_tv_search)
        repo = CatalogDatabase(this)
        val input = findViewById<EditText>(R.id.inputBuscarSearch)!!
        val grid = findViewById<GridView>(R.id.gridResultadosSearch)!!
        searchInput = input
        resultsGrid = grid
        hintText = findViewById<TextView>(R.id.txtSearchHint)!!
        grid.numColumns = columnCount
        searchAdapter = SearchResultAdapter(this)
        grid.adapter = searchAdapter
        grid.onItemClickListener = ItemClickListener(this, 1)
        grid.setOnKeyListener(SearchKeyListener(this, 1))
        input.setOnKeyListener(SearchKeyListener(this, 0))
        input.addTextChangedListener(SearchTextWatcher(this, 1))
        findViewById<View>(R.id.btnBackSearch)!!.setOnClickListener(ActionClickListener(2, this))
        input.requestFocus()
    }

    /**
     * Starts a new search run; a query shorter than 2 letters lists nothing.
     */
    fun search(q: String) {
        // Bumped before the length check, so clearing the box also discards a longer query's
        // results still in flight.
        searchVersion++
        val version = searchVersion
        // Counts characters: "ab" searches, "a" clears the grid.
        if (q.length < 2) {
            // results and the adapter's own items are both cleared, keeping positions in sync for
            // openResult.
            results.clear()
            searchAdapter.items.clear()
            searchAdapter.notifyDataSetChanged()
            hintText.text = "Digite pelo menos 2 letras"
            return
        }
        hintText.text = "Buscando..."
        ioExecutor.execute(BackgroundLoadTask(this, q, version, 0))
    }

    /** Converts dp to pixels, truncating. */
    fun dp(value: Int): Int {
        // e.g. 7 dp at density 1.5 → 10 px.
        return (value * resources.displayMetrics.density).toInt()
    }

    /** Marks position as the selected cell. */
    fun setSelection(position: Int) {
        val adapter = searchAdapter
        adapter.selectedPosition = position
        adapter.notifyDataSetChanged()
    }

    /** Opens the screen of the result at position: player for a channel, details for a movie or series. */
    fun openResult(position: Int) {
        // An out-of-range position or an entry that is not a SearchResultItem opens nothing.
        val item = results.getOrNull(position) as? SearchResultItem ?: return
        // Any type other than "live" or "series" opens movie details.
        val intent = when (item.type) {
            "live" -> Intent(this, PlayerActivityTv::class.java).apply {
                putExtra("canal_nome", item.title)
                putExtra("canal_logo", item.logo)
                putExtra("url", item.url)
            }
            "series" -> Intent(this, SeriesDetailsActivity::class.java).apply {
                putExtra("serie", item.title)
                putExtra("poster", item.logo)
                putExtra("category", item.category)
                putExtra("series_id", item.id)
                // rating is only added when positive, so 0 leaves the extra absent.
                if (item.rating > 0f) putExtra("rating", item.rating)
            }
            else -> Intent(this, MovieDetailsActivity::class.java).apply {
                putExtra("title", item.title)
                putExtra("url", item.url)
                putExtra("logo", item.logo)
                putExtra("movie_id", item.id)
                // The same id is sent as both movie_id and stream_id.
                putExtra("stream_id", item.id)
                putExtra("category", item.category)
            }
        }
        startActivity(intent)
    }

    override fun onDestroy() {
        // Drops callbacks still queued on mainHandler so none touch views after destroy.
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        @JvmField var defaultZero: Int = 0
    }
}
