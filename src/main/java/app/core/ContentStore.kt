package app.core

import android.content.Context
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * Process-wide store of single home items by key (one TMDB highlight per shelf), kept in memory
 * and in the prefs file "content_store" so a later start can read them back with load().
 */
class ContentStore {
    /**
     * ConcurrentHashMap lets load, saveItems and getItem run from different threads.
     */
    val items = ConcurrentHashMap<String, HomeItem>()

    fun getItem(key: String): HomeItem? = items[key]

    /** Reads every stored item into memory; entries that fail to parse are skipped. */
    fun load(context: Context) {
        val prefs = context.getSharedPreferences("content_store", Context.MODE_PRIVATE)
        for ((key, value) in prefs.all) {
            try {
                // Every stored value must be a JSON string. Anything else throws and that entry is
                // skipped.
                val o = JSONObject(value as String)
                // Missing keys become "", 0 or 0.0 through the opt defaults.
                items[key] = HomeItem(
                    o.optString("title"), o.optString("subtitle"), o.optString("posterUrl"),
                    o.optString("backdropUrl"), o.optString("overview"), o.optString("mediaType"),
                    o.optString("targetSection"), o.optInt("tmdbId", 0), o.optString("logoUrl"),
                    o.optString("category"), o.optString("year"), o.optDouble("voteAverage", 0.0).toFloat()
                )
            } catch (e: Exception) {
            }
        }
    }

    fun saveItems(context: Context, entries: Map<String, HomeItem>) {
        // Memory is updated at once, while apply() writes the prefs asynchronously.
        val editor = context.getSharedPreferences("content_store", Context.MODE_PRIVATE).edit()
        for ((key, item) in entries) {
            items[key] = item
            editor.putString(key, JSONObject().apply {
                put("title", item.title)
                put("subtitle", item.subtitle)
                put("posterUrl", item.posterUrl)
                put("backdropUrl", item.backdropUrl)
                put("overview", item.overview)
                put("mediaType", item.mediaType)
                put("targetSection", item.targetSection)
                put("tmdbId", item.tmdbId)
                put("logoUrl", item.logoUrl)
                put("category", item.category)
                put("year", item.year)
                // Stored as a double; load converts it back with toFloat.
                put("voteAverage", item.voteAverage.toDouble())
            }.toString())
        }
        editor.apply()
    }

    companion object {
        @JvmField
        val instance = ContentStore()
    }
}
