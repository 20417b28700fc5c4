package com.pribenia.flix

import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import app.core.CatalogEntry
import app.core.Channel
import app.core.LiveDatabaseHelper
import app.core.MovieItem
import app.core.RetroHomeGameItem
import app.core.SeriesItem
import app.core.readJsonString
import org.json.JSONObject
import java.util.Locale

class CatalogDatabase(context: Context) {
    /**
     * Only the application context is kept, so holding this object does not keep an Activity
     * alive.
     */
    val context: Context = context.applicationContext
    val dbHelper: LiveDatabaseHelper = LiveDatabaseHelper.getInstance(this.context)
    val prefs: SharedPreferences = this.context.getSharedPreferences("iptv", Context.MODE_PRIVATE)

    @Volatile
    private var fastCatalogOpenIndexesReady: Boolean = false

    /**
     * A blank stored logo falls back to the bundled default drawable, addressed as an
     * android.resource URI built from the package name.
     */
    private fun defaultLogoValue(storedLogo: String): String {
        if (storedLogo.isNotBlank()) return storedLogo
        return "android.resource://${context.packageName}/${R.drawable.ic_channel_default}"
    }

    /**
     * The SQL must return exactly eight columns in this order: name, logo, url, epg, category,
     * stream_id, epg_channel_id, category_id. Only the first row is used.
     */
    fun queryChannelRow(db: SQLiteDatabase, sql: String, args: Array<String>): Channel? {
        db.rawQuery(sql.trimIndent(), args).use { c ->
            if (!c.moveToFirst()) return null

            val name = c.getString(0)?.trim().orEmpty()
            val storedLogo = c.getString(1)?.trim().orEmpty()
            val url = c.getString(2)?.trim().orEmpty()
            val epgCode = c.getString(3)?.trim().orEmpty()
            val category = c.getString(4)?.trim().orEmpty()
            val streamId = c.getString(5)?.trim().orEmpty()
            val epgChannelId = c.getString(6)?.trim().orEmpty()
            val categoryId = c.getString(7)?.trim().orEmpty()

            // A channel without a name or URL cannot be listed or played, so the row is rejected
            // as if no row had been found.
            if (name.isBlank() || url.isBlank()) return null

            return buildChannel(
                name,
                defaultLogoValue(storedLogo),
                url,
                epgCode,
                category,
                streamId,
                epgChannelId,
                categoryId
            )
        }
    }

    fun queryMovieRow(db: SQLiteDatabase, sql: String, args: Array<String>): MovieItem? {
        db.rawQuery(sql, args).use { c ->
            if (!c.moveToFirst()) return null

            val name = c.getString(0) ?: ""
            val logo = c.getString(1) ?: ""
            val url = c.getString(2) ?: ""
            val category = c.getString(3) ?: ""
            val extension = c.getString(4) ?: ""
            // If column 5 cannot be read as an int, streamId stays 0 instead of the whole row
            // failing.
            var streamId = 0
            try {
                streamId = c.getInt(5)
            } catch (e: Exception) {
            }

            if (name.isBlank() || url.isBlank()) return null

            return MovieItem(name, logo, url, category, extension, streamId)
        }
    }

    /** Returns the first value among [keys] that is neither blank nor the text "null". */
    fun firstNonBlank(json: JSONObject, vararg keys: String): String {
        for (key in keys) {
            val value = readJsonString(json, key, "")
            if (!value.isBlank() && !value.equals("null", ignoreCase = true)) {
                return value
            }
        }
        return ""
    }

    fun loadRetroCatalogCache(platformSlug: String, query: String): List<CatalogEntry> {
        // A blank platform is cached under the key "all".
        var slug = platformSlug.trim()
        if (slug.isBlank()) {
            slug = "all"
        }
        // The query is trimmed and lowercased with Locale.ROOT. Rows must have been written with
        // the same normalization or they will never match.
        val normalizedQuery = query.trim().lowercase(Locale.ROOT)

        val writableDb = dbHelper.writableDatabase
        // Table and index creation errors are swallowed. If the table is still missing, the read
        // below throws and the method returns an empty list.
        try {
            writableDb.execSQL("CREATE TABLE IF NOT EXISTS retro_catalog_cache (\n    platform_slug TEXT NOT NULL,\n    slug TEXT NOT NULL,\n    title TEXT DEFAULT '',\n    description TEXT DEFAULT '',\n    cover TEXT DEFAULT '',\n    platform TEXT DEFAULT '',\n    genre TEXT DEFAULT '',\n    year TEXT DEFAULT '',\n    size TEXT DEFAULT '',\n    rating TEXT DEFAULT '',\n    downloads TEXT DEFAULT '',\n    page INTEGER DEFAULT 1,\n    query TEXT DEFAULT '',\n    sort_order INTEGER DEFAULT 0,\n    updated_at INTEGER DEFAULT 0,\n    PRIMARY KEY(platform_slug, slug, query)\n)")
            writableDb.execSQL("CREATE INDEX IF NOT EXISTS idx_retro_catalog_cache_platform ON retro_catalog_cache(platform_slug, query, sort_order, updated_at DESC)")
        } catch (e: Exception) {
        }

        val now = System.currentTimeMillis()
        return try {
            val out = ArrayList<CatalogEntry>()
            // Entries older than 7 days are ignored
            val args = arrayOf(slug, normalizedQuery, (now - 604800000L).toString())
            dbHelper.readableDatabase.rawQuery(
                "SELECT platform_slug, title, slug, description, cover, platform, genre, year, size, rating, downloads, page, query\nFROM retro_catalog_cache\nWHERE platform_slug=? AND query=? AND updated_at>=?\nORDER BY sort_order ASC, updated_at DESC\nLIMIT 1200",
                args
            ).use { c ->
                while (c.moveToNext()) {
                    out.add(
                        CatalogEntry(
                            c.getString(0) ?: slug,
                            c.getString(1) ?: "",
                            c.getString(2) ?: "",
                            c.getString(3) ?: "",
                            c.getString(4) ?: "",
                            c.getString(5) ?: "",
                            c.getString(6) ?: "",
                            c.getString(7) ?: "",
                            c.getString(8) ?: "",
                            c.getString(9) ?: "",
                            c.getString(10) ?: "",
                            c.getInt(11),
                            c.getString(12) ?: ""
                        )
                    )
                }
            }
            out
        } catch (e: Exception) {
            // Any read failure is reported as an empty cache, which callers cannot tell apart from
            // a cache with no fresh entries.
            emptyList()
        }
    }

    fun loadRetroHomeCache(): List<RetroHomeGameItem> {
        val writableDb = dbHelper.writableDatabase
        try {
            writableDb.execSQL("CREATE TABLE IF NOT EXISTS retro_games_home_cache (\n    slug TEXT PRIMARY KEY,\n    title TEXT DEFAULT '',\n    cover TEXT DEFAULT '',\n    platform TEXT DEFAULT '',\n    genre TEXT DEFAULT '',\n    year TEXT DEFAULT '',\n    rating REAL DEFAULT 0,\n    sort_order INTEGER DEFAULT 0,\n    updated_at INTEGER DEFAULT 0\n)")
            writableDb.execSQL("CREATE INDEX IF NOT EXISTS idx_retro_games_home_cache_order ON retro_games_home_cache(sort_order, updated_at DESC)")
        } catch (e: Exception) {
        }

        val now = System.currentTimeMillis()
        return try {
            val out = ArrayList<RetroHomeGameItem>()
            // Entries older than one day are ignored
            val args = arrayOf((now - 86400000L).toString())
            dbHelper.readableDatabase.rawQuery(
                "SELECT title, cover, platform, slug, genre, year, rating\nFROM retro_games_home_cache\nWHERE updated_at>=?\nORDER BY sort_order ASC, updated_at DESC\nLIMIT 30",
                args
            ).use { c ->
                while (c.moveToNext()) {
                    out.add(
                        RetroHomeGameItem(
                            c.getString(0) ?: "",
                            c.getString(1) ?: "",
                            c.getString(2) ?: "",
                            c.getString(3) ?: "",
                            c.getString(4) ?: "",
                            c.getString(5) ?: "",
                            c.getFloat(6)
                        )
                    )
                }
            }
            out
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun querySeriesRow(db: SQLiteDatabase, sql: String, args: Array<String>): SeriesItem? {
        db.rawQuery(sql, args).use { c ->
            if (!c.moveToFirst()) return null

            val name = c.getString(0) ?: ""
            val cover = c.getString(1) ?: ""
            val category = c.getString(2) ?: ""
            val id = c.getString(3) ?: ""

            // A series is identified by column 3. Without an id or a name, the row is treated as
            // absent.
            if (name.isBlank() || id.isBlank()) return null

            return SeriesItem(name, cover, category, id)
        }
    }

    fun loadChannels(
        selectedCategory: String? = null,
        search: String? = null,
        offset: Int,
        limit: Int
    ): ArrayList<Channel> {
        createLiveAndFavoriteIndexes()

        val out = ArrayList<Channel>(limit)
        val db: SQLiteDatabase = dbHelper.readableDatabase

        // A null, empty or whitespace-only value means no filter, so the clause and its bind are
        // both left out.
        val categoryIsAll = selectedCategory == null || selectedCategory.isBlank()
        val searchIsEmpty = search == null || search.isBlank()

        // Each column other than name is aggregated with its own MAX. A returned row can therefore
        // combine logo, url and ids taken from different rows that share the same case-insensitive
        // name.
        val sql = buildString {
            append("SELECT\n")
            append("    name,\n")
            append("    MAX(logo) AS logo,\n")
            append("    MAX(url) AS url,\n")
            append("    MAX(category) AS category,\n")
            append("    MAX(epg) AS epg,\n")
            append("    MAX(stream_id) AS stream_id,\n")
            append("    MAX(epg_channel_id) AS epg_channel_id,\n")
            append("    MAX(category_id) AS category_id\n")
            append("FROM live\n")
            append("WHERE TRIM(name) <> ''\n")
            append("  AND TRIM(url) <> ''")

            if (!categoryIsAll) append(" AND category = ?")
            if (!searchIsEmpty) append(" AND name LIKE ? COLLATE NOCASE")

            // The grouping and ordering both ignore case, so "News" and "news" collapse into one
            // channel. The page boundaries then stay stable across calls that differ only in
            // offset.
            append(" GROUP BY name COLLATE NOCASE ORDER BY name COLLATE NOCASE LIMIT ? OFFSET ?")
        }

        // Bind values must be added in the same order as the placeholders: category, then search,
        // then limit, then offset. Skipping a filter in the SQL without skipping its bind shifts
        // every later value.
        val binds = ArrayList<String>(4)
        if (!categoryIsAll) binds.add(selectedCategory!!.trim())
        // The term is wrapped as "%term%", so it matches anywhere in the name. A blank or null
        // search adds no clause and no bind.
        if (!searchIsEmpty) binds.add("%${search!!.trim()}%")
        binds.add(limit.toString())
        binds.add(offset.toString())

        // Columns are read by position in SELECT order, where category is the fourth column and
        // epg the fifth. This is the reverse of queryChannelRow, which expects epg before
        // category.
        db.rawQuery(sql, binds.toTypedArray()).use { c ->
            while (c.moveToNext()) {
                val name = c.getString(0)?.trim().orEmpty()
                val storedLogo = c.getString(1)?.trim().orEmpty()
                val url = c.getString(2)?.trim().orEmpty()
                val category = c.getString(3)?.trim().orEmpty()
                val epgCode = c.getString(4)?.trim().orEmpty()
                val streamId = c.getString(5)?.trim().orEmpty()
                val epgChannelId = c.getString(6)?.trim().orEmpty()
                val categoryId = c.getString(7)?.trim().orEmpty()

                if (name.isBlank() || url.isBlank()) continue

                out.add(
                    buildChannel(
                        name,
                        defaultLogoValue(storedLogo),
                        url,
                        epgCode,
                        category,
                        streamId,
                        epgChannelId,
                        categoryId
                    )
                )
            }
        }

        return out
    }
}
