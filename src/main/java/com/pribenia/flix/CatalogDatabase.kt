/*
 * Serves the app's local SQLite catalog through the shared LiveDatabaseHelper and the "iptv"
 * SharedPreferences file: live channels, movies, series, favorites, continue-watching progress,
 * EPG reminders, TMDB metadata and retro-game caches. Most movie and series reads go to a prebuilt
 * catalog index table when hasMovieCatalogIndex or hasSeriesCatalogIndex accepts it. Otherwise
 * they read the raw movies, series and live tables, falling back to in-memory filtering, loose
 * category matching and manual paging. Many lookups first call ensureFastIndexes or a
 * create*Indexes helper, and cache tables are created with CREATE TABLE IF NOT EXISTS before their
 * first read or write. Category lists and counts combine stored order tables, cached JSON, count
 * tables and provider API calls, matched by the normalized names from the companion helpers, and
 * many methods catch Exception and return an empty value instead.
 */
package com.pribenia.flix

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import app.core.CachedMeta
import app.core.Candidate
import app.core.CatalogEntry
import app.core.Channel
import app.core.GameItem
import app.core.HomeItem
import app.core.IptvHelper
import app.core.LiveDatabaseHelper
import app.core.MathUtils
import app.core.MovieItem
import app.core.PlayerItem
import app.core.RetroHomeGameItem
import app.core.ScheduledAlarm
import app.core.SeriesItem
import app.core.SeriesSeasonInfo
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps no rows in memory: every call reads or writes the database or the preferences, and the
 * index flag below is the only state of its own. Several instances can exist side by side, and
 * each one reaches the database through the helper returned by LiveDatabaseHelper.getInstance.
 */
class CatalogDatabase(context: Context) {
    /**
     * Keeps the application context, not the caller's, so holding this object does not keep an
     * Activity alive. The default logo URI takes its packageName from this context, and
     * importEpgCache takes its filesDir from it.
     */
    @JvmField val context: Context = context.applicationContext
    /**
     * Every query in the class goes through this helper's readableDatabase or writableDatabase.
     */
    @JvmField val dbHelper: LiveDatabaseHelper = LiveDatabaseHelper.getInstance(this.context)
    /**
     * The "iptv" preferences file holds the host, user and pass read by fetchRemoteCategories, the
     * category JSON caches read by loadCategories, the EPG update time written by markEpgUpdated
     * and the TMDB home shelves written by saveTmdbHomeShelf.
     */
    @JvmField val prefs: SharedPreferences = this.context.getSharedPreferences("iptv", Context.MODE_PRIVATE)

    // The same context and open helper under the names the other callers use.
    @JvmField val appContext: Context = this.context
    @JvmField val openHelper: LiveDatabaseHelper = dbHelper
    @JvmField val helper: LiveDatabaseHelper = dbHelper

    @Volatile
    private var fastCatalogOpenIndexesReady: Boolean = false

    /**
     * Returns the stored logo, or an android.resource URI for the bundled ic_channel_default
     * drawable when it is blank. buildChannel applies the same fallback again, so a channel ends
     * up with the same value whichever path fills it.
     */
    private fun defaultLogoValue(storedLogo: String): String {
        if (storedLogo.isNotBlank()) return storedLogo
        return "android.resource://${context.packageName}/${R.drawable.ic_channel_default}"
    }

    /**
     * Reads only the first row, so callers add their own ORDER BY and LIMIT 1. The SELECT must
     * return name, logo, url, epg, category, stream_id, epg_channel_id and category_id in that
     * order, because columns are read by position; each value is trimmed and a null becomes empty.
     */
    fun queryChannelRow(db: SQLiteDatabase, sql: String, args: Array<String>): Channel? {
        // trimIndent lets callers pass indented triple-quoted SQL directly, as
        // findDefaultLiveChannel does.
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

            // A row whose name or URL is blank counts as no match and returns null, which lets
            // findDefaultLiveChannel go on to its next, broader query.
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

    /**
     * Maps the first row by position: columns 0 to 4 become name, logo, url, category and
     * extension, and column 5 is read as an integer id. Null text becomes empty, and a row without
     * a name or URL counts as not found.
     */
    fun queryMovieRow(db: SQLiteDatabase, sql: String, args: Array<String>): MovieItem? {
        db.rawQuery(sql, args).use { c ->
            if (!c.moveToFirst()) return null

            val name = c.getString(0) ?: ""
            val logo = c.getString(1) ?: ""
            val url = c.getString(2) ?: ""
            val category = c.getString(3) ?: ""
            val extension = c.getString(4) ?: ""
            var streamId = 0
            // getInt is wrapped so that a sixth column that is missing or cannot be read leaves
            // the id at 0 instead of failing the lookup.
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
        // Keys are tried in the order given, so earlier aliases win. org.json's optString turns a
        // JSON null into the text "null", which is why that text is rejected as well as blank
        // values.
        for (key in keys) {
            val value = json.optString(key, "")
            if (!value.isBlank() && !value.equals("null", ignoreCase = true)) {
                return value
            }
        }
        // Callers test the empty result with isBlank or ifBlank to pick their own default.
        return ""
    }

    /**
     * Reads the retro catalog rows that saveRetroCatalogPage cached for one platform and search
     * text. Platform and query are normalized the same way as on save: a blank platform becomes
     * "all", and the query is trimmed and lower-cased in the root locale. Both are part of the
     * primary key and are compared exactly in the WHERE clause, so the two methods must keep the
     * same rules.
     */
    fun loadRetroCatalogCache(platformSlug: String, query: String): List<CatalogEntry> {
        var slug = platformSlug.trim()
        if (slug.isBlank()) {
            slug = "all"
        }
        val normalizedQuery = query.trim().lowercase(Locale.ROOT)

        // The table and its index are created here as well as in saveRetroCatalogPage, so a read
        // before any save finds an empty table instead of failing. The two CREATE statements must
        // describe the same schema.
        val writableDb = dbHelper.writableDatabase
        try {
            writableDb.execSQL("CREATE TABLE IF NOT EXISTS retro_catalog_cache (\n    platform_slug TEXT NOT NULL,\n    slug TEXT NOT NULL,\n    title TEXT DEFAULT '',\n    description TEXT DEFAULT '',\n    cover TEXT DEFAULT '',\n    platform TEXT DEFAULT '',\n    genre TEXT DEFAULT '',\n    year TEXT DEFAULT '',\n    size TEXT DEFAULT '',\n    rating TEXT DEFAULT '',\n    downloads TEXT DEFAULT '',\n    page INTEGER DEFAULT 1,\n    query TEXT DEFAULT '',\n    sort_order INTEGER DEFAULT 0,\n    updated_at INTEGER DEFAULT 0,\n    PRIMARY KEY(platform_slug, slug, query)\n)")
            writableDb.execSQL("CREATE INDEX IF NOT EXISTS idx_retro_catalog_cache_platform ON retro_catalog_cache(platform_slug, query, sort_order, updated_at DESC)")
        } catch (e: Exception) {
        }

        // now is captured once, so a single cut-off applies to the whole query.
        val now = System.currentTimeMillis()
        return try {
            val out = ArrayList<CatalogEntry>()
            // Entries older than 7 days are ignored
            val args = arrayOf(slug, normalizedQuery, (now - 604800000L).toString())
            // Rows come back in their saved order (sort_order), newest first among equal
            // positions, and at most 1200 are returned.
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
            // Any read error yields an empty list rather than an exception, including a table that
            // could not be created above.
            emptyList()
        }
    }

    /**
     * Returns up to 30 home-screen games saved by saveRetroGamesHome within the last day, in saved
     * position order. Saves never delete rows, so a game written by an earlier save within that
     * day can still appear next to the newest set, placed by its own older sort_order.
     */
    fun loadRetroHomeCache(): List<RetroHomeGameItem> {
        val writableDb = dbHelper.writableDatabase
        try {
            // Created on read as well as in saveRetroGamesHome, with the same schema, so the first
            // launch reads an empty table instead of failing.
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

    /**
     * Maps the first row by position to serie, poster, category and series_id. A blank name or id
     * means no usable match and returns null, which lets findSeriesByName fall through to its
     * next, looser query.
     */
    fun querySeriesRow(db: SQLiteDatabase, sql: String, args: Array<String>): SeriesItem? {
        db.rawQuery(sql, args).use { c ->
            if (!c.moveToFirst()) return null

            val name = c.getString(0) ?: ""
            val cover = c.getString(1) ?: ""
            val category = c.getString(2) ?: ""
            val id = c.getString(3) ?: ""

            if (name.isBlank() || id.isBlank()) return null

            return SeriesItem(name, cover, category, id)
        }
    }

    /**
     * Returns one page of live channels, one row per case-insensitive channel name, optionally
     * limited to an exact category and to names that contain the search text. limit also sizes the
     * result ArrayList, outside any try, so a negative limit throws IllegalArgumentException.
     */
    fun loadChannels(
        selectedCategory: String? = null,
        search: String? = null,
        offset: Int,
        limit: Int
    ): ArrayList<Channel> {
        // Makes sure the category, name and url indexes on live exist before the grouped query.
        createLiveAndFavoriteIndexes()

        // Pre-sized to the page size, since a page never returns more than limit rows.
        val out = ArrayList<Channel>(limit)
        val db: SQLiteDatabase = dbHelper.readableDatabase

        // null and blank both mean no filter: neither adds a WHERE clause nor a bind value.
        val categoryIsAll = selectedCategory == null || selectedCategory.isBlank()
        val searchIsEmpty = search == null || search.isBlank()

        val sql = buildString {
            append("SELECT\n")
            append("    name,\n")
            // Each column is reduced with its own MAX, so for duplicate names the logo, url and
            // ids of one result can come from different source rows. MAX picks the greatest text
            // value, not the newest row.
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

            // The category test is exact and case-sensitive; only the name search uses NOCASE.
            if (!categoryIsAll) append(" AND category = ?")
            if (!searchIsEmpty) append(" AND name LIKE ? COLLATE NOCASE")

            // Grouping and ordering both use NOCASE, so "News" and "NEWS" collapse into one row
            // sorted alphabetically. LIMIT and OFFSET count grouped rows, not raw rows.
            append(" GROUP BY name COLLATE NOCASE ORDER BY name COLLATE NOCASE LIMIT ? OFFSET ?")
        }

        // Bind values must follow the placeholders appended above: category, then search, then
        // LIMIT and OFFSET. For example, category " Sports " and search "news" with offset 0 and
        // limit 50 bind ["Sports", "%news%", "50", "0"].
        val binds = ArrayList<String>(4)
        // The non-null assertions hold because categoryIsAll and searchIsEmpty are false only for
        // non-null values.
        if (!categoryIsAll) binds.add(selectedCategory!!.trim())
        if (!searchIsEmpty) binds.add("%${search!!.trim()}%")
        binds.add(limit.toString())
        binds.add(offset.toString())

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

                // Rows whose name or URL trims to blank are dropped here, so a page can hold fewer
                // than limit channels even when more rows follow.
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


    /**
     * Calls the provider's player_api get_vod_categories action with the stored credentials and
     * returns each entry's category_name in response order. No timeouts are set on this
     * connection. Any failure stops the loop and returns whatever was collected so far: a network
     * error, a body that is not a JSON array, or an entry without category_name.
     */
    fun fetchVodCategories(): List<String> {
        val list = ArrayList<String>()

        try {
            val q = IptvHelper.readIptvCredentials(appContext)
            // Invalid credentials return before any request is made.
            if (!q.isValid) return emptyList()

            // User name and password are URL-encoded with Uri.encode before going into the query
            // string. The base URL is used as stored, with no trailing-slash handling.
            val url = "${q.baseUrl}/player_api.php?username=${Uri.encode(q.username)}&password=${Uri.encode(q.password)}&action=get_vod_categories"
            val conn = (URL(url).openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"
            }

            val response = BufferedReader(InputStreamReader(conn.inputStream, Charsets.UTF_8)).readText()
            val jsonArray = JSONArray(response)

            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.getJSONObject(i)
                list.add(obj.getString("category_name"))
            }

        } catch (_: Exception) {
        }

        return list
    }

    // ============================================================
    // ✅ LIVE CATEGORIES (SEM FALLBACK PARA VOD)
    // ============================================================
    fun fetchLiveCategories(): List<String> {
        // categories keeps the first spelling of each category in API order. seen holds their
        // normalizeCategory keys, so variants that differ only in case, separators or spacing are
        // dropped. Example: "Sports | HD" and "sports hd" share the key "sports hd", so only the
        // first one is kept.
        val categories = ArrayList<String>()
        val seen = HashSet<String>()

        try {
            val q = IptvHelper.readIptvCredentials(appContext)

            val baseUrl = q.baseUrl
            val username = q.username
            val password = q.password

            // Checked after the fields are read; an invalid set returns empty without any request.
            if (!q.isValid) return emptyList()

            // A trailing slash on the base URL is trimmed, so the path does not start with a
            // double slash.
            val url =
                URL(
                    "${baseUrl.trimEnd('/')}/player_api.php?" +
                            "username=${Uri.encode(username)}&password=${Uri.encode(password)}&action=get_live_categories"
                )

            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            // Four-second connect and read timeouts limit how long a slow server can block the
            // caller. A timeout ends in the catch below with the categories gathered so far.
            conn.connectTimeout = 4000
            conn.readTimeout = 4000
            conn.useCaches = false
            conn.doInput = true

            val responseText =
                conn.inputStream.bufferedReader().use { it.readText() }

            // An empty body is treated as no categories rather than as a JSON parse error.
            if (responseText.isBlank()) return emptyList()

            val json = JSONArray(responseText)

            for (i in 0 until json.length()) {
                // Entries that are not objects are skipped instead of aborting the list.
                val obj = json.optJSONObject(i) ?: continue

                // Falls back to the "name" key when category_name is missing or blank.
                val rawCategory =
                    obj.optString("category_name")
                        .ifBlank { obj.optString("name") }
                        .trim()

                if (rawCategory.isBlank()) continue

                // Ignora categorias repetidas (comparadas pelo nome normalizado).
                if (seen.add(normalizeCategory(rawCategory))) {
                    categories.add(rawCategory)
                }
            }

        } catch (_: Exception) {
            // On any exception, the categories gathered before the failure are returned.
            return categories
        }

        return categories
    }

    // ============================================================
    // ✅ REFRESH
    // ============================================================
    fun refreshCategories() {
        // Rewrites the stored live category order so that categories known locally follow the
        // provider's order, with local categories the provider does not list appended in their
        // current order. getLiveCategories reads the order this method writes, so the current list
        // already reflects any earlier refresh. Nothing is written when the local list or the
        // provider list is empty.
        val currentCategories = try {
            getLiveCategories()
        } catch (_: Exception) {
            emptyList()
        }

        if (currentCategories.isEmpty()) {
            try {
                fetchLiveCategories()
            } catch (_: Exception) {
            }

            return
        }

        val liveCategories = try {
            fetchLiveCategories()
        } catch (_: Exception) {
            emptyList()
        }

        if (liveCategories.isEmpty()) {
            return
        }

        // Maps each normalized local name to its trimmed spelling; when two local names share a
        // key, the later one wins.
        val byNormalized = LinkedHashMap<String, String>(currentCategories.size)

        for (category in currentCategories) {
            val clean = category.trim()
            if (clean.isBlank()) continue

            byNormalized[normalizeCategory(clean)] = clean
        }

        // Primeiro as categorias na ordem da API, depois as restantes.
        val ordered = ArrayList<String>(currentCategories.size + 8)
        val added = HashSet<String>()

        // Provider names only decide the order; the spelling written is always the local one, and
        // provider categories with no local match are skipped. Example: local [Sports, News, Kids]
        // and provider [news, Movies, sports] give [News, Sports, Kids].
        for (category in liveCategories) {
            val norm = normalizeCategory(category)
            val clean = byNormalized[norm] ?: continue
            // added stops a category from being placed twice when the provider lists it more than
            // once.
            if (!added.add(norm)) continue

            ordered.add(clean)
        }

        // Second pass: every local category the provider did not mention is appended in local
        // order.
        for (category in currentCategories) {
            val clean = category.trim()
            if (clean.isBlank()) continue

            if (added.add(normalizeCategory(clean))) {
                ordered.add(clean)
            }
        }

        // The ordered list goes to M3UIndexForegroundService.writeCategoryOrder together with the
        // table name live_categories_order. getLiveCategories reads that same table through
        // loadOrderedNames.
        M3UIndexForegroundService.writeCategoryOrder(dbHelper.writableDatabase, "live_categories_order", ordered)
    }

    /**
     * Checks sqlite_master, so it reports a table that exists even when it has no rows. Errors
     * count as absent.
     */
    fun hasTable(table: String): Boolean {
        return try {
            dbHelper.readableDatabase.rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND name=? LIMIT 1",
                arrayOf(table)
            ).use { it.moveToFirst() }
        } catch (_: Exception) {
            false
        }
    }

    /**
     * The series index table is used only when it has at least one row and has both the
     * content_key and is_kids columns. addMissingCatalogColumns can add is_kids but not
     * content_key, so a table built without content_key is never used.
     */
    fun hasSeriesCatalogIndex(): Boolean {
        return hasRows("series_catalog_index") &&
                hasColumn("series_catalog_index", "content_key") &&
                hasColumn("series_catalog_index", "is_kids")
    }

    /**
     * Paged series search over names and categories, ranked with exact name matches first, then
     * names that start with the query, then any other match. For the query "dark", "Dark" ranks 0,
     * "Dark Waters" ranks 1, and "The Dark Side" or a series whose category contains "dark" ranks
     * 2.
     */
    fun searchSeries(offset: Int, limit: Int, query: String): List<SeriesItem> {
        ensureFastIndexes()

        // Uses the catalog index table when it is usable, which breaks ties by its stored posicao
        // and then by name. The raw series table breaks ties by insertion order (rowid).
        val useIndex = hasSeriesCatalogIndex()

        val sql =
            if (!useIndex) {
                // fallback
                """
                SELECT serie, poster, category, series_id
                FROM series
                WHERE serie<>'' AND series_id<>'' AND (serie LIKE ? COLLATE NOCASE OR category LIKE ? COLLATE NOCASE)
                ORDER BY CASE
                    WHEN serie LIKE ? COLLATE NOCASE THEN 0
                    WHEN serie LIKE ? COLLATE NOCASE THEN 1
                    ELSE 2
                END, rowid ASC
                LIMIT ? OFFSET ?
                """.trimIndent()
            } else {
                // índice do catálogo de séries
                """
                SELECT serie, poster, category, series_id
                FROM series_catalog_index
                WHERE (serie LIKE ? COLLATE NOCASE OR category LIKE ? COLLATE NOCASE) AND serie<>'' AND series_id<>''
                ORDER BY CASE
                    WHEN serie LIKE ? COLLATE NOCASE THEN 0
                    WHEN serie LIKE ? COLLATE NOCASE THEN 1
                    ELSE 2
                END, posicao ASC, serie COLLATE NOCASE
                LIMIT ? OFFSET ?
                """.trimIndent()
            }

        return try {
            // like1 matches the query anywhere in the text. The bare trimmed query, used with LIKE
            // and no wildcards, works as a case-insensitive equality test, and prefix matches
            // names that start with it. A % or _ typed by the user still acts as a LIKE wildcard.
            val like1 = "%" + query.trim() + "%"
            val prefix = query.trim() + "%"

            val series = ArrayList<SeriesItem>(limit)

            // Arguments bind in placeholder order: the two WHERE tests, then the two ranking
            // tests, then LIMIT and OFFSET.
            dbHelper.readableDatabase.rawQuery(
                sql,
                arrayOf(
                    like1,
                    like1,
                    query.trim(),
                    prefix,
                    limit.toString(),
                    offset.toString()
                )
            ).use { c ->
                while (c.moveToNext()) {
                    series.add(
                        SeriesItem(
                            name = c.getString(0) ?: "",
                            poster = c.getString(1) ?: "",
                            category = c.getString(2) ?: "",
                            seriesId = c.getString(3) ?: ""
                        )
                    )
                }
                series
            }
        } catch (_: Exception) {
            // Any SQL error, including a missing table, returns an empty list.
            emptyList()
        }
    }

    /**
     * Returns the one JSON document stored under the key kids_home by saveKidsHomeCache, or an
     * empty string when there is none or the read fails. Age is not checked here;
     * isKidsHomeCacheFresh does that separately.
     */
    fun getKidsHomeCache(): String {
        return try {
            createKidsHomeCacheTable()
            dbHelper.readableDatabase.rawQuery(
                """
                SELECT cache_json
                FROM kids_home_cache
                WHERE cache_key='kids_home'
                LIMIT 1
                """.trimIndent(),
                null
            ).use { c ->
                if (c.moveToFirst()) c.getString(0).orEmpty() else ""
            }
        } catch (_: Exception) {
            ""
        }
    }

    /**
     * Finds a live channel by name: first an exact case-insensitive match, then the first result
     * of searchLiveNamed, which ranks contains-matches by exactness and length. A blank name
     * returns null without a query.
     */
    fun getLiveByName(name: String): Channel? {
        val clean = name.trim()
        if (clean.isBlank()) return null

        // LIMIT 1 without ORDER BY returns whichever of several rows with the same name SQLite
        // reaches first. buildChannel supplies the default logo when the stored one is blank.
        val exact = dbHelper.readableDatabase.rawQuery(
            "SELECT name, logo, url, epg, category, stream_id, epg_channel_id, category_id FROM live WHERE name = ? COLLATE NOCASE LIMIT 1",
            arrayOf(clean)
        ).use { c ->
            if (!c.moveToFirst()) {
                null
            } else {
                buildChannel(
                    c.getString(0) ?: "",
                    c.getString(1) ?: "",
                    c.getString(2) ?: "",
                    c.getString(3) ?: "",
                    c.getString(4) ?: "",
                    c.getString(5) ?: "",
                    c.getString(6) ?: "",
                    c.getString(7) ?: ""
                )
            }
        }

        return exact ?: searchLiveNamed(1, clean).firstOrNull()
    }

    /**
     * Exact lookup on movie_id, which ensureFastIndexes indexes; returns null when no row matches.
     * Unlike most readers here, SQL errors are not caught and reach the caller.
     */
    fun getMovieById(movieId: String): MovieItem? {
        ensureFastIndexes()
        return dbHelper.readableDatabase.rawQuery(
            "SELECT name, logo, url, category, movie_id FROM movies WHERE movie_id=? LIMIT 1",
            arrayOf(movieId)
        ).use { c ->
            if (!c.moveToFirst()) {
                null
            } else {
                MovieItem(
                    name = c.getString(0) ?: "",
                    logo = c.getString(1) ?: "",
                    url = c.getString(2) ?: "",
                    category = c.getString(3) ?: "",
                    movieId = c.getString(4) ?: ""
                )
            }
        }
    }

    /**
     * Prefers the stored or cached order from loadMovieCategories. Only when that is empty does it
     * list the distinct non-empty categories of the movies table, in whatever order SQLite returns
     * them.
     */
    fun getMovieCategories(): List<String> {
        val indexed = loadMovieCategories()
        if (indexed.isNotEmpty()) return indexed

        return queryStrings("SELECT DISTINCT category FROM movies")
            .filter { it.isNotEmpty() }
    }

    /**
     * Runs the paged search and returns its result when it is non-empty, or when
     * series_catalog_index has rows, because an empty page then means no match. Otherwise it
     * creates the raw series indexes and runs the same ranked search directly on the series table.
     */
    fun searchSeriesWithFallback(offset: Int, limit: Int, query: String): List<SeriesItem> {
        val fast = searchSeries(offset, limit, query)
        if (fast.isNotEmpty()) return fast

        if (hasRows("series_catalog_index")) return fast

        createSeriesIndexes()

        val like = "%" + query.trim() + "%"
        val results = ArrayList<SeriesItem>(limit)
        dbHelper.readableDatabase.rawQuery(
            """
            SELECT
                serie,
                poster,
                category,
                series_id
            FROM series
            WHERE (serie LIKE ? COLLATE NOCASE OR category LIKE ? COLLATE NOCASE)
              AND serie<>'' AND series_id<>''
            ORDER BY CASE
                WHEN serie LIKE ? COLLATE NOCASE THEN 0
                WHEN serie LIKE ? COLLATE NOCASE THEN 1
                ELSE 2
            END, rowid ASC
            LIMIT ? OFFSET ?
            """.trimIndent(),
            arrayOf(like, like, query.trim(), query.trim() + "%", limit.toString(), offset.toString())
        ).use { c ->
            while (c.moveToNext()) {
                val serie = c.getString(0) ?: ""
                val poster = c.getString(1) ?: ""
                val category = c.getString(2) ?: ""
                val seriesId = c.getString(3) ?: ""
                // Blank names and ids are checked again in Kotlin, which also drops
                // whitespace-only values that the SQL <> '' test lets through.
                if (serie.isNotBlank() && seriesId.isNotBlank()) {
                    results.add(SeriesItem(serie, poster, category, seriesId))
                }
            }
        }
        return results
    }

    /**
     * Tries three successively looser name matches on movies and returns the first that gives a
     * row with a name and URL: exact case-insensitive, then names starting with the text, then
     * names containing it. The two LIKE tiers prefer the row with the highest id.
     */
    fun getMovieByName(name: String): MovieItem? {
        ensureFastIndexes()
        val clean = name.trim()
        if (clean.isBlank()) return null

        val db = dbHelper.readableDatabase

        return queryMovieRow(
            db,
            "SELECT name, logo, url, category, movie_id, tmdb_id FROM movies WHERE name = ? COLLATE NOCASE LIMIT 1",
            arrayOf(clean)
        ) ?: queryMovieRow(
            db,
            "SELECT name, logo, url, category, movie_id, tmdb_id FROM movies WHERE name LIKE ? COLLATE NOCASE ORDER BY id DESC LIMIT 1",
            arrayOf("$clean%")
        ) ?: queryMovieRow(
            db,
            "SELECT name, logo, url, category, movie_id, tmdb_id FROM movies WHERE name LIKE ? COLLATE NOCASE ORDER BY id DESC LIMIT 1",
            arrayOf("%$clean%")
        )
    }


    /**
     * Returns one page of movies in an exact category. When hasMovieCatalogIndex accepts the index
     * it reads movie_catalog_index ordered by posicao and then name; otherwise it reads movies in
     * insertion order. Errors return an empty list.
     */
    fun getCategoryPage(offset: Int, limit: Int, selectedCategory: String): List<MovieItem> {
        ensureFastIndexes()
        val usePrebuiltIndex = hasMovieCatalogIndex()
        val sql = if (usePrebuiltIndex) {
            """
            SELECT name, logo, url, category, movie_id
            FROM $MOVIE_CATALOG_INDEX_TABLE
            WHERE category=? AND name<>'' AND url<>''
            ORDER BY posicao ASC, name COLLATE NOCASE
            LIMIT ? OFFSET ?
            """.trimIndent()
        } else {
            """
            SELECT name, logo, url, category, movie_id
            FROM movies
            WHERE category=? AND name<>'' AND url<>''
            ORDER BY rowid ASC
            LIMIT ? OFFSET ?
            """.trimIndent()
        }
        return try {
            dbHelper.readableDatabase.rawQuery(
                sql,
                arrayOf(selectedCategory, limit.toString(), offset.toString())
            ).use { cursor ->
                val rows = ArrayList<MovieItem>(limit)
                while (cursor.moveToNext()) {
                    rows.add(
                        MovieItem(
                            cursor.getString(0).orEmpty(),
                            cursor.getString(1).orEmpty(),
                            cursor.getString(2).orEmpty(),
                            cursor.getString(3).orEmpty(),
                            cursor.getString(4).orEmpty()
                        )
                    )
                }
                rows
            }
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * True only when the table exists and has at least one row; a missing table throws inside
     * rawQuery and is reported as false. The table name is spliced into the SQL, so callers pass
     * fixed names.
     */
    fun hasRows(table: String): Boolean {
        return try {
            dbHelper.readableDatabase.rawQuery("SELECT 1 FROM $table LIMIT 1", null).use { cursor ->
                cursor.moveToFirst()
            }
        } catch (_: Exception) {
            false
        }
    }

    // When the page is empty and the catalog index has no rows, reads the movies table directly,
    // first by exact category and then by matching category across all movies.
    fun getCategoryPageOrFallback(offset: Int, limit: Int, selectedCategory: String): List<MovieItem> {
        // An empty page is final when the index has rows, because the index is then taken as
        // complete for every category.
        val page = getCategoryPage(offset, limit, selectedCategory)
        if (!page.isEmpty() || hasRows(MOVIE_CATALOG_INDEX_TABLE)) return page

        // Makes sure the category and name indexes on movies exist before the direct queries
        // below.
        createMovieIndexes()
        val db = dbHelper.readableDatabase
        val rows = ArrayList<MovieItem>(limit)
        db.rawQuery(
            """
            SELECT
                name,
                logo,
                url,
                category,
                movie_id
            FROM movies
            WHERE category=? AND name<>'' AND url<>''
            ORDER BY rowid ASC
            LIMIT ? OFFSET ?
            """.trimIndent(),
            arrayOf(selectedCategory, limit.toString(), offset.toString())
        ).use { cursor ->
            while (cursor.moveToNext()) {
                val name = cursor.getString(0).orEmpty()
                val logo = cursor.getString(1).orEmpty()
                val url = cursor.getString(2).orEmpty()
                val category = cursor.getString(3).orEmpty()
                val movieId = cursor.getString(4).orEmpty()
                if (name.isNotBlank() && url.isNotBlank()) {
                    rows.add(MovieItem(name, logo, url, category, movieId))
                }
            }
        }
        // A blank category stops here, since the loose matching below rejects blank names anyway.
        if (!rows.isEmpty() || selectedCategory.isBlank()) return rows

        val fallbackDb = dbHelper.readableDatabase
        val matches = ArrayList<MovieItem>()
        // seen is keyed on normalizeText(name), so titles that differ only in case, accents or
        // punctuation appear once, and the first one in name order wins.
        val seen = HashSet<String>()
        fallbackDb.rawQuery(
            "SELECT name, logo, url, category, movie_id FROM movies WHERE category=? ORDER BY name COLLATE NOCASE",
            arrayOf(selectedCategory)
        ).use { cursor ->
            while (cursor.moveToNext()) {
                val name = cursor.getString(0).orEmpty()
                val logo = cursor.getString(1).orEmpty()
                val url = cursor.getString(2).orEmpty()
                val category = cursor.getString(3).orEmpty()
                val movieId = cursor.getString(4).orEmpty()
                if (name.isBlank() || url.isBlank()) continue
                if (!seen.add(normalizeText(name))) continue
                matches.add(MovieItem(name, logo, url, category, movieId))
            }
        }
        // Last resort: every movie with a name and URL is scanned, and those whose category
        // isSameCategory accepts are kept; for example, any release-themed category matches a
        // requested release-themed one.
        if (matches.isEmpty() && selectedCategory.isNotBlank()) {
            fallbackDb.rawQuery(
                "SELECT name, logo, url, category, movie_id FROM movies WHERE name<>'' AND url<>'' ORDER BY name COLLATE NOCASE",
                null
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    val name = cursor.getString(0).orEmpty()
                    val logo = cursor.getString(1).orEmpty()
                    val url = cursor.getString(2).orEmpty()
                    val category = cursor.getString(3).orEmpty()
                    val movieId = cursor.getString(4).orEmpty()
                    if (name.isBlank() || url.isBlank() || !isSameCategory(selectedCategory, category)) continue
                    if (!seen.add(normalizeText(name))) continue
                    matches.add(MovieItem(name, logo, url, category, movieId))
                }
            }
        }
        // The loose results are paged in memory. With 50 matches, offset 40 and limit 20 return
        // items 40 to 49; an offset of 50 or more returns an empty list.
        if (offset >= matches.size) return emptyList()
        return matches.drop(offset).take(limit)
    }

    fun hasColumn(table: String, column: String): Boolean {
        return try {
            dbHelper.readableDatabase.rawQuery("PRAGMA table_info($table)", null).use { cursor ->
                while (cursor.moveToNext()) {
                    val name = cursor.getString(1).orEmpty()
                    if (name.equals(column, ignoreCase = true)) return@use true
                }
                false
            }
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Combines the stored totals from movie_category_counts with fresh counts taken from the
     * movies table. Through mergeCounts, a positive fresh count replaces the stored one,
     * categories found only in the table are appended, and zero totals drop out when both sources
     * have data.
     */
    fun getCategoryCounts(): Map<String, Int> {
        val counts = readCategoryCounts(MOVIE_CATEGORY_COUNTS_TABLE)
        val directCounts = try {
            LinkedHashMap<String, Int>().apply {
            dbHelper.readableDatabase.rawQuery(
                "SELECT category, COUNT(*) FROM movies WHERE category<>'' AND name<>'' AND url<>'' GROUP BY category ORDER BY MIN(rowid) ASC",
                null
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    val category = cursor.getString(0).orEmpty()
                    val count = cursor.getInt(1)
                    if (category.isNotBlank() && count > 0) put(category, count)
                }
            }
        }
        } catch (_: Exception) {
            emptyMap()
        }
        return mergeCounts(counts, directCounts)
    }

    /**
     * Picks 60 random rows with ORDER BY RANDOM(), which sorts the whole movies table. Rows
     * without a name or URL and repeated normalized names are then dropped, so the result can hold
     * fewer than 60 movies.
     */
    fun getRandomMovies(): List<MovieItem> {
        return try {
            val db = dbHelper.readableDatabase
            val limit = 60
            val items = ArrayList<MovieItem>(limit)
            val seen = HashSet<String>()

            db.rawQuery(
                """
                SELECT name, logo, url, category, movie_id
                FROM movies
                ORDER BY RANDOM()
                LIMIT ?
                """.trimIndent(),
                arrayOf(limit.toString())
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    val name = cursor.getString(0).orEmpty()
                    val url = cursor.getString(2).orEmpty()
                    if (name.isBlank() || url.isBlank()) continue

                    val logo = cursor.getString(1).orEmpty()
                    val category = cursor.getString(3).orEmpty()
                    val movieId = cursor.getString(4).orEmpty()
                    val key = normalizeText(name)
                    if (!seen.add(key)) continue

                    items.add(MovieItem(name, logo, url, category, movieId))
                }
            }
            items
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * Adds or removes a favorite identified by tipo and url. An existing row is deleted and false
     * is returned; otherwise a row is inserted with the current time and true is returned. tipo is
     * stored exactly as given, so readers see the row only when it matches one of their accepted
     * spellings, such as "movie" or "filmes" for movies and "live" for channels.
     */
    fun toggleFavorite(tipo: String, nome: String, logo: String, url: String, category: String): Boolean {
        val db = dbHelper.writableDatabase
        val exists = db.rawQuery(
            "SELECT id FROM favorites WHERE tipo=? AND url=? LIMIT 1",
            arrayOf(tipo, url)
        ).use { it.moveToFirst() }
        if (exists) {
            db.execSQL("DELETE FROM favorites WHERE tipo=? AND url=?", arrayOf(tipo, url))
            return false
        }
        db.insert("favorites", null, ContentValues().apply {
            put("tipo", tipo)
            put("nome", nome)
            put("logo", logo)
            put("url", url)
            put("category", category)
            put("criado_em", System.currentTimeMillis())
        })
        return true
    }

    /**
     * Fetches the provider's full VOD list and returns the 15 newest entries by their added time.
     * It returns the 15 most recent local movies instead when credentials are missing, the request
     * or parsing fails, or no usable entry comes back.
     */
    fun fetchRemoteMovies(): List<MovieItem> {
        val creds = IptvHelper.readIptvCredentials(context)
        val baseUrl = creds.baseUrl
        val user = creds.username
        val pass = creds.password

        if (baseUrl.isNotBlank() && user.isNotBlank() && pass.isNotBlank()) {
            try {
                // BaseUrl.buildPlayerApiUrl builds the player_api request from the base URL and
                // these parameters.
                val movieUrl = BaseUrl.buildPlayerApiUrl(
                    baseUrl,
                    mapOf("username" to user, "password" to pass, "action" to "get_vod_streams")
                )
                val conn = (URL(movieUrl).openConnection() as HttpURLConnection).apply {
                    // Timeouts are longer here than for the category calls, since this response
                    // lists every movie.
                    connectTimeout = 15_000
                    readTimeout = 20_000
                    requestMethod = "GET"
                    setRequestProperty("User-Agent", "IPTV/AndroidTV")
                }
                val body = conn.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                conn.disconnect()
                val arr = JSONArray(body)
                val rows = ArrayList<Candidate>(arr.length())
                val seen = HashSet<String>()

                for (i in 0 until arr.length()) {
                    val obj = arr.optJSONObject(i) ?: continue
                    // Each field is read from several possible key names through firstNonBlank,
                    // and the first non-empty one wins.
                    val name = firstNonBlank(obj, "name", "stream_display_name", "title")
                    val streamId = firstNonBlank(obj, "stream_id", "id")
                    if (name.isBlank() || streamId.isBlank()) continue
                    // Duplicate names are dropped before sorting, so the first occurrence in API
                    // order is kept even when a later duplicate is newer.
                    if (!seen.add(normalizeText(name))) continue

                    // A missing container extension defaults to mp4.
                    val ext = firstNonBlank(obj, "container_extension", "containerExtension", "extension").ifBlank { "mp4" }
                    // Without a direct URL field, the stream URL is built from the base URL, user,
                    // password, stream id and extension, with the credentials inserted unencoded.
                    val url = firstNonBlank(obj, "direct_source", "source", "stream_url", "url", "playlist_url")
                        .ifBlank { "$baseUrl/movie/$user/$pass/$streamId.$ext" }
                    if (url.isBlank()) continue

                    val logo = firstNonBlank(obj, 
                        "cover",
                        "stream_icon",
                        "movie_image",
                        "cover_big",
                        "poster",
                        "image",
                        "thumbnail",
                        "icon",
                        "logo"
                    )
                    // Uses category_name, or the raw category_id when no name is given.
                    val category = firstNonBlank(obj, "category_name", "category_id")
                    // Parsed as a whole number. A value that is not an integer, such as a
                    // formatted date, becomes 0 and sorts last.
                    val addedAt = firstNonBlank(obj, "added", "added_at", "created_at", "release_date")
                        .toLongOrNull() ?: 0L

                    rows.add(
                        Candidate(
                            addedAt,
                            MovieItem(
                                name,
                                logo,
                                url,
                                category,
                                streamId
                            )
                        )
                    )
                }

                // Sorted newest first by addedAt; ties keep API order because sortWith is a stable
                // sort.
                if (rows.size > 1) {
                    rows.sortWith(compareByDescending<Candidate> { it.addedAt })
                }
                val items = rows.map { it.item }.take(15)
                if (items.isNotEmpty()) return items
            } catch (_: Exception) {
            }
        }

        // Errors in the local fallback also return an empty list.
        return try {
            getRecentMovies(15)
        } catch (_: Exception) {
            emptyList()
        }
    }



    /**
     * Series in one exact category, paged. The index table is used when hasSeriesCatalogIndex
     * accepts it, ordered by posicao and then name; otherwise the raw series table is read in
     * insertion order. Errors return an empty list.
     */
    fun querySeriesPage(offset: Int, limit: Int, category: String): List<SeriesItem> {
        ensureFastIndexes()
        val usarIndiceBruto = !hasSeriesCatalogIndex()
        return try {
            val db = dbHelper.readableDatabase
            val sql = if (usarIndiceBruto) {
                """
                SELECT serie, poster, category, series_id
                FROM series
                WHERE category=? AND serie<>'' AND series_id<>''
                ORDER BY rowid ASC
                LIMIT ? OFFSET ?
                """.trimIndent()
            } else {
                """
                SELECT serie, poster, category, series_id
                FROM series_catalog_index
                WHERE category=? AND serie<>'' AND series_id<>''
                ORDER BY posicao ASC, serie COLLATE NOCASE
                LIMIT ? OFFSET ?
                """.trimIndent()
            }

            val out = ArrayList<SeriesItem>(limit)
            db.rawQuery(sql, arrayOf(category, limit.toString(), offset.toString())).use { c ->
                while (c.moveToNext()) {
                    out.add(
                        SeriesItem(
                            name = c.getString(0) ?: "",
                            poster = c.getString(1) ?: "",
                            category = c.getString(2) ?: "",
                            seriesId = c.getString(3) ?: ""
                        )
                    )
                }
            }
            out
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * Series version of getCategoryPageOrFallback. It tries the indexed page first, then a direct
     * page from the series table, then an in-memory list built from exact and then loosely matched
     * categories, paged with drop and take.
     */
    fun getSeriesPageOrFallback(offset: Int, limit: Int, category: String): List<SeriesItem> {
        val indexed = querySeriesPage(offset, limit, category)
        if (indexed.isNotEmpty()) return indexed

        // An empty page is returned as is when the index has rows, since the index is then taken
        // as complete.
        if (hasRows("series_catalog_index")) return indexed

        createSeriesIndexes()
        val db = dbHelper.readableDatabase
        val fallback = ArrayList<SeriesItem>(limit)

        db.rawQuery(
            """
            SELECT
                serie,
                poster,
                category,
                series_id
            FROM series
            WHERE category=? AND serie<>'' AND series_id<>''
            ORDER BY rowid ASC
            LIMIT ? OFFSET ?
            """.trimIndent(),
            arrayOf(category, limit.toString(), offset.toString())
        ).use { cursor ->
            while (cursor.moveToNext()) {
                val titulo = cursor.getString(0) ?: ""
                val poster = cursor.getString(1) ?: ""
                val categoria = cursor.getString(2) ?: ""
                val serieId = cursor.getString(3) ?: ""
                if (titulo.isNotBlank() && serieId.isNotBlank()) {
                    fallback.add(
                        SeriesItem(
                            name = titulo,
                            poster = poster,
                            category = categoria,
                            seriesId = serieId
                        )
                    )
                }
            }
        }

        // A blank category stops here, since isSameCategory never matches a blank value.
        if (fallback.isNotEmpty() || category.isBlank()) return fallback

        // compatible collects the loose matches, and vistas holds normalized titles so each series
        // appears once.
        val compatible = ArrayList<SeriesItem>()
        val vistas = HashSet<String>()

        // A local helper shared by both scans below, so both apply the same blank and duplicate
        // rules.
        fun addIfCompatible(titulo: String, poster: String, categoria: String, serieId: String) {
            if (titulo.isBlank() || serieId.isBlank()) return
            if (!vistas.add(normalizeText(titulo))) return
            compatible.add(SeriesItem(titulo, poster, categoria, serieId))
        }

        db.rawQuery(
            """
            SELECT serie, poster, category, series_id
            FROM series
            WHERE category=?
            ORDER BY serie COLLATE NOCASE
            """.trimIndent(),
            arrayOf(category)
        ).use { cursor ->
            while (cursor.moveToNext()) {
                addIfCompatible(
                    cursor.getString(0) ?: "",
                    cursor.getString(1) ?: "",
                    cursor.getString(2) ?: "",
                    cursor.getString(3) ?: ""
                )
            }
        }

        // The whole table is scanned with isSameCategory only when no row of the exact category
        // passed the checks.
        if (compatible.isEmpty()) {
            db.rawQuery(
                """
                SELECT serie, poster, category, series_id
                FROM series
                WHERE serie<>'' AND series_id<>''
                ORDER BY serie COLLATE NOCASE
                """.trimIndent(),
                null
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    val categoria = cursor.getString(2) ?: ""
                    if (isSameCategory(category, categoria)) {
                        addIfCompatible(
                            cursor.getString(0) ?: "",
                            cursor.getString(1) ?: "",
                            categoria,
                            cursor.getString(3) ?: ""
                        )
                    }
                }
            }
        }

        // Paged in memory; an offset at or past the end returns an empty list.
        if (offset >= compatible.size) return emptyList()
        return compatible.drop(offset).take(limit)
    }

    /**
     * Series categories from the stored order or cached JSON, falling back to the distinct
     * non-empty categories of the series table.
     */
    fun getCachedCategories(): List<String> {
        val indexedCategories = loadSeriesCategories()
        if (indexedCategories.isNotEmpty()) return indexedCategories

        return queryStrings("SELECT DISTINCT category FROM series")
            .filter { it.length > 0 }
    }

    /**
     * Fetches the provider's series category names with the get_series_categories action, using
     * the credentials' host field as the base of the request.
     */
    fun fetchSeriesCategories(): List<String> {
        val lista = mutableListOf<String>()
        try {
            val iptv = IptvHelper.readIptvCredentials(context)
            val host = iptv.host
            val user = iptv.username
            val pass = iptv.password

            if (!iptv.isValid()) return emptyList()
            // User and password are encoded into the query string. This path sets no timeouts,
            // and any failure leaves whatever categories were collected so far.
            val endereco = "$host/player_api.php?username=${Uri.encode(user)}&password=${Uri.encode(pass)}&action=get_series_categories"
            val conexao = URL(endereco).openConnection() as HttpURLConnection
            conexao.requestMethod = "GET"

            val reader = BufferedReader(conexao.inputStream.reader(Charsets.UTF_8))
            val dados = reader.readText()
            val jsonArray = JSONArray(dados)

            for (i in 0 until jsonArray.length()) {
                // getString throws for an entry without category_name, which ends the loop through
                // the catch below.
                val nome = jsonArray.getJSONObject(i).getString("category_name")
                lista.add(nome)
            }
        } catch (_: Exception) {}
        return lista
    }

    /**
     * Tries exact, prefix and contains lookups on series names in that order, each one
     * case-insensitive. The LIKE tiers prefer the highest id, and a tier whose row has a blank
     * name or id falls through to the next.
     */
    fun findSeriesByName(name: String): SeriesItem? {
        ensureFastIndexes()
        val clean = name.trim()
        if (clean.isBlank()) return null

        val db = dbHelper.readableDatabase

        querySeriesRow(
            db,
            "SELECT serie, poster, category, series_id FROM series WHERE serie = ? COLLATE NOCASE LIMIT 1",
            arrayOf(clean)
        )?.let { return it }

        querySeriesRow(
            db,
            "SELECT serie, poster, category, series_id FROM series WHERE serie LIKE ? COLLATE NOCASE ORDER BY id DESC LIMIT 1",
            arrayOf("$clean%")
        )?.let { return it }

        return querySeriesRow(
            db,
            "SELECT serie, poster, category, series_id FROM series WHERE serie LIKE ? COLLATE NOCASE ORDER BY id DESC LIMIT 1",
            arrayOf("%$clean%")
        )
    }

    /**
     * Fetches series categories using the host, user and pass stored in the "iptv" preferences
     * rather than IptvHelper. Names are deduplicated with normalizeCategory, keeping the first
     * spelling and API order, and a failure returns what was collected so far.
     */
    fun fetchRemoteCategories(): List<String> {
        val out = ArrayList<String>()
        return try {
            val host = prefs.getString("host", "")?.trim().orEmpty()
            val user = prefs.getString("user", "")?.trim().orEmpty()
            val pass = prefs.getString("pass", "")?.trim().orEmpty()
            if (host.isBlank() || user.isBlank() || pass.isBlank()) return emptyList()

            val base = host.trimEnd('/')
            val endpoint = "$base/player_api.php?username=${Uri.encode(user)}&password=${Uri.encode(pass)}&action=get_series_categories"
            val connection = (URL(endpoint).openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"
                connectTimeout = 4000
                readTimeout = 4000
                useCaches = false
                doInput = true
            }
            val payload = connection.inputStream.bufferedReader().use { reader -> reader.readText() }
            if (payload.isBlank()) return emptyList()
            val root = JSONArray(payload)
            val vistas = HashSet<String>()
            var i = 0
            while (i < root.length()) {
                val item = root.optJSONObject(i)
                // An entry that is not an object gives a null item and so an empty name, which is
                // skipped.
                val categoria = item?.optString("category_name")?.ifBlank {
                    item.optString("name")
                }?.trim().orEmpty()
                if (categoria.isNotBlank() && vistas.add(normalizeCategory(categoria))) {
                    out.add(categoria)
                }
                i += 1
            }
            out
        } catch (_: Exception) {
            out
        }
    }

    /**
     * Returns the cached series categories reordered by the provider's order, the same scheme
     * refreshCategories uses for live categories, but returned instead of stored. With no cached
     * categories, the remote list is returned as is; otherwise remote names with no cached
     * counterpart are dropped.
     */
    fun getMergedCategories(): List<String> {
        val cache = try { getCachedCategories() } catch (_: Exception) { emptyList() }
        if (cache.isEmpty()) {
            return try { fetchRemoteCategories() } catch (_: Exception) { emptyList() }
        }

        val remote = try { fetchRemoteCategories() } catch (_: Exception) { emptyList() }
        val cachePorChave = LinkedHashMap<String, String>(cache.size)
        cache.forEach { categoria ->
            val limpa = categoria.trim()
            if (limpa.isNotBlank()) cachePorChave[normalizeCategory(limpa)] = limpa
        }
        // If every cached entry was blank, the result is empty even when the remote list is not.
        if (cachePorChave.isEmpty()) return emptyList()

        val out = ArrayList<String>(cache.size + 8)
        val vistas = HashSet<String>()

        // First pass: remote order with the cached spelling.
        remote.forEach { categoria ->
            val chave = normalizeCategory(categoria)
            val original = cachePorChave[chave] ?: return@forEach
            if (vistas.add(chave)) out.add(original)
        }
        // Second pass: cached categories the remote list did not mention, in cached order.
        cache.forEach { categoria ->
            val limpa = categoria.trim()
            if (limpa.isNotBlank() && vistas.add(normalizeCategory(limpa))) out.add(limpa)
        }

        return out
    }

    /**
     * Series version of getCategoryCounts: stored totals from series_category_counts merged with
     * fresh counts of series rows that have a category, name and id.
     */
    fun seriesCategoryCounts(): Map<String, Int> {
        val fromIndex = readCategoryCounts("series_category_counts")
        return try {
            val fromRaw = LinkedHashMap<String, Int>()
            dbHelper.readableDatabase.rawQuery(
                """
                SELECT category, COUNT(*)
                FROM series
                WHERE category<>'' AND serie<>'' AND series_id<>''
                GROUP BY category
                ORDER BY MIN(rowid) ASC
                """.trimIndent(),
                null
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    val categoria = cursor.getString(0) ?: ""
                    val total = cursor.getInt(1)
                    if (categoria.isNotBlank() && total > 0) fromRaw[categoria] = total
                }
            }
            fromRaw
        } catch (_: Exception) {
            emptyMap()
        }.let { fromRaw -> mergeCounts(fromIndex, fromRaw) }
    }

    /**
     * Lists reminders that are still pending: status AGENDADO, as written by scheduleEpgReminder,
     * and an end time not yet passed, earliest start first. A programme already on air stays in
     * the list until it ends. SQL errors are not caught.
     */
    fun getScheduledEpgEntries(): ArrayList<ScheduledAlarm> {
        val db = dbHelper.readableDatabase
        val now = System.currentTimeMillis()
        val out = ArrayList<ScheduledAlarm>()

        db.rawQuery(
            """
            SELECT id, canal_nome, canal_logo, canal_url, epg_title, epg_start, epg_end, status
            FROM epg_agendamentos
            WHERE epg_end >= ? AND status='AGENDADO'
            ORDER BY epg_start ASC
            """.trimIndent(),
            arrayOf(now.toString())
        ).use { c ->
            while (c.moveToNext()) {
                out.add(
                    ScheduledAlarm(
                        id = c.getLong(0),
                        canalNome = c.getString(1) ?: "",
                        canalLogo = c.getString(2) ?: "",
                        canalUrl = c.getString(3) ?: "",
                        epgTitle = c.getString(4) ?: "",
                        epgStart = c.getLong(5),
                        epgEnd = c.getLong(6),
                        status = c.getString(7) ?: ""
                    )
                )
            }
        }

        return out
    }

    /**
     * Returns the poster of the first row whose serie equals the name exactly and
     * case-sensitively, or an empty string.
     */
    fun getSeriesPoster(serie: String): String {
        dbHelper.readableDatabase.rawQuery(
            "SELECT poster FROM series WHERE serie=? LIMIT 1",
            arrayOf(serie)
        ).use { c ->
            if (c.moveToFirst()) {
                return c.getString(0) ?: ""
            }
        }
        return ""
    }

    /**
     * Reads one column of the TMDB media cache for a media type and title. The title is reduced
     * with normalizeOrRaw to the same key the save methods write; for example "Café Noir!" becomes
     * "cafe noir". column is spliced into the SQL, so it must be a column of tmdb_media_cache; an
     * unknown name makes the query fail and return an empty string.
     */
    fun getTmdbCacheValue(mediaType: String, key: String, column: String): String {
        val cleanKey = normalizeOrRaw(key)
        // A title that is blank even before normalization cannot form a key.
        if (cleanKey.isBlank()) return ""
        createTmdbMediaCache()
        return try {
            dbHelper.readableDatabase.rawQuery(
                "SELECT $column FROM tmdb_media_cache WHERE media_type=? AND cache_key=? LIMIT 1",
                arrayOf(mediaType, cleanKey)
            ).use { cursor ->
                if (!cursor.moveToFirst()) return ""
                cursor.getString(0) ?: ""
            }
        } catch (_: Exception) { "" }
    }

    /**
     * Stores the current time under epg_db_updated_at; importEpgCache calls this after an import
     * that inserted programmes. apply writes asynchronously and errors are ignored.
     */
    fun markEpgUpdated() {
        try {
            prefs.edit().putLong("epg_db_updated_at", System.currentTimeMillis()).apply()
        } catch (_: Exception) {}
    }

    /**
     * Returns the whole cached TMDB row for a media type and normalized title, or null on a miss
     * or an error. updatedAt is returned so callers can judge age; nothing here expires entries.
     */
    fun getTmdbMediaCache(mediaType: String, key: String): CachedMeta? {
        val cleanKey = normalizeOrRaw(key)
        if (cleanKey.isBlank()) return null
        createTmdbMediaCache()

        return try {
            dbHelper.readableDatabase.rawQuery(
                """
                SELECT overview, release_date, rating, tmdb_id, logo_url, backdrop_url, updated_at
                FROM tmdb_media_cache
                WHERE media_type=? AND cache_key=?
                LIMIT 1
                """.trimIndent(),
                arrayOf(mediaType, cleanKey)
            ).use { c ->
                if (!c.moveToFirst()) return null
                CachedMeta(
                    overview = c.getString(0) ?: "",
                    releaseDate = c.getString(1) ?: "",
                    rating = c.getFloat(2),
                    tmdbId = c.getInt(3),
                    logoUrl = c.getString(4) ?: "",
                    backdropUrl = c.getString(5) ?: "",
                    updatedAt = c.getLong(6)
                )
            }
        } catch (_: Exception) {
            null
        }
    }



    /**
     * Favorites saved under any movie spelling of tipo, newest first, one per normalized name.
     * Entries without a name or URL are skipped.
     */
    fun getFavoriteMovies(): ArrayList<MovieItem> {
        val db = dbHelper.readableDatabase
        val movies = ArrayList<MovieItem>()
        val vistos = HashSet<String>()
        db.rawQuery("SELECT nome, logo, url, category FROM favorites WHERE tipo IN ('movie','movies','filme','filmes') ORDER BY criado_em DESC", null).use { cursor ->
            while (cursor.moveToNext()) {
                val name = cursor.getString(0) ?: ""
                val url = cursor.getString(2) ?: ""
                if (name.isBlank() || url.isBlank()) continue
                val key = normalizeText(name)
                if (key in vistos) continue
                vistos.add(key)
                movies.add(MovieItem(name, cursor.getString(1) ?: "", url, cursor.getString(3) ?: ""))
            }
        }
        return movies
    }

    /**
     * Movies with saved playback progress, most recently watched first, one per normalized name,
     * so a title's newest entry wins. The getLong reads are guarded so an unreadable value becomes
     * 0, and negative values are raised to 0.
     */
    fun getContinueWatchingMovies(): ArrayList<MovieItem> {
        val db = dbHelper.readableDatabase
        val movies = ArrayList<MovieItem>()
        val vistos = HashSet<String>()
        db.rawQuery(
            "SELECT nome, logo, url, category, position, COALESCE(duration, 0) FROM continue_watching WHERE tipo IN ('movie','movies','filme','filmes') ORDER BY last_watched DESC",
            null
        ).use { cursor ->
            while (cursor.moveToNext()) {
                val name = cursor.getString(0) ?: ""
                val url = cursor.getString(2) ?: ""
                val savedPosition = try { cursor.getLong(4) } catch (_: Exception) { 0L }
                val savedDuration = try { cursor.getLong(5) } catch (_: Exception) { 0L }
                if (name.isBlank() || url.isBlank()) continue
                val key = normalizeText(name)
                if (key in vistos) continue
                vistos.add(key)
                movies.add(
                    MovieItem(
                        name,
                        cursor.getString(1) ?: "",
                        url,
                        cursor.getString(3) ?: "",
                        continuePosition = savedPosition.coerceAtLeast(0L),
                        continueDuration = savedDuration.coerceAtLeast(0L)
                    )
                )
            }
        }
        return movies
    }

    /**
     * Series progress, most recently watched first, one per normalized name. Unlike the movie
     * version, a row without a URL is still returned; the stored url becomes lastEpisodeUrl.
     */
    fun getContinueWatchingSeries(): ArrayList<SeriesItem> {
        val db = dbHelper.readableDatabase
        val series = ArrayList<SeriesItem>()
        val vistos = HashSet<String>()
        db.rawQuery(
            "SELECT nome, logo, category, url, position, COALESCE(duration, 0) FROM continue_watching WHERE tipo IN ('series','serie','episodio','episode','episodes') ORDER BY last_watched DESC",
            null
        ).use { cursor ->
            while (cursor.moveToNext()) {
                val name = cursor.getString(0) ?: ""
                val category = cursor.getString(2) ?: ""
                val lastEpisodeUrl = cursor.getString(3) ?: ""
                val savedPosition = try { cursor.getLong(4) } catch (_: Exception) { 0L }
                val savedDuration = try { cursor.getLong(5) } catch (_: Exception) { 0L }
                if (name.isBlank()) continue
                val key = normalizeText(name)
                if (key in vistos) continue
                vistos.add(key)
                series.add(
                    SeriesItem(
                        name,
                        cursor.getString(1) ?: "",
                        category,
                        lastEpisodeUrl = lastEpisodeUrl,
                        position = savedPosition.coerceAtLeast(0L),
                        duration = savedDuration.coerceAtLeast(0L)
                    )
                )
            }
        }
        return series
    }

    /**
     * Counts distinct series names whose name or category contains the trimmed query,
     * case-insensitively. An empty query counts every series that has a name and an id.
     */
    fun countSeriesByName(query: String): Int {
        createSeriesIndexes()
        val queryNorm = query.trim()
        val like = "%$queryNorm%"
        dbHelper.readableDatabase.rawQuery(
            """
            SELECT COUNT(DISTINCT serie)
            FROM series
            WHERE (serie LIKE ? COLLATE NOCASE OR category LIKE ? COLLATE NOCASE)
              AND serie<>'' AND series_id<>''
            """.trimIndent(),
            arrayOf(like, like)
        ).use { cursor ->
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        }
    }

    /**
     * Counts distinct movie names containing the query. Only names are searched, while
     * searchMoviesPaged also matches categories, so this count and that search can disagree.
     */
    fun countMoviesByName(query: String): Int {
        createCoreIndexes()
        val like = "%${query.trim()}%"
        dbHelper.readableDatabase.rawQuery(
            """
            SELECT COUNT(DISTINCT name)
            FROM movies
            WHERE name LIKE ? COLLATE NOCASE
              AND name<>'' AND url<>''
            """.trimIndent(),
            arrayOf(like)
        ).use { cursor ->
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        }
    }

    /**
     * Counts distinct series names in an exact category. When there are none and the category is
     * not blank, it scans every series and counts those whose category isSameCategory accepts,
     * once per normalized name.
     */
    fun countSeriesByCategory(category: String): Int {
        createSeriesIndexes()
        val db = dbHelper.readableDatabase
        val directCount = db.rawQuery(
            """
            SELECT COUNT(DISTINCT serie)
            FROM series
            WHERE category=? AND serie<>'' AND series_id<>''
            """.trimIndent(),
            arrayOf(category)
        ).use { cursor ->
            if (cursor.moveToFirst()) cursor.getInt(0) else 0
        }

        // A positive exact count, or a blank category, ends the method without the full-table scan
        // below.
        if (directCount > 0 || category.isBlank()) return directCount

        // No exact category match: count distinct series whose category matches loosely
        val vistos = HashSet<String>()
        var count = 0
        db.rawQuery(
            "SELECT serie, category, series_id FROM series WHERE serie<>'' AND series_id<>''",
            null
        ).use { cursor ->
            while (cursor.moveToNext()) {
                val serie = cursor.getString(0) ?: ""
                val serieCategory = cursor.getString(1) ?: ""
                if (isSameCategory(category, serieCategory) && vistos.add(normalizeText(serie))) {
                    count++
                }
            }
        }
        return count
    }

    /**
     * Favorite live channels (tipo live in favorites), grouped case-insensitively by name and
     * ordered by the latest time each name was favorited. As in loadChannels, each column takes
     * its own MAX within a group.
     */
    fun getFavoriteLiveChannels(offset: Int, limit: Int): ArrayList<PlayerItem> {
        createLiveAndFavoriteIndexes()

        val channels = ArrayList<PlayerItem>(limit)

        dbHelper.readableDatabase.rawQuery(
            """
            SELECT
                nome,
                MAX(logo) AS logo,
                MAX(url) AS url,
                MAX(category) AS category
            FROM favorites
            WHERE tipo = 'live'
              AND TRIM(nome) <> ''
              AND TRIM(url) <> ''
            GROUP BY nome COLLATE NOCASE
            ORDER BY MAX(criado_em) DESC, nome COLLATE NOCASE
            LIMIT ? OFFSET ?
            """.trimIndent(),
            arrayOf(limit.toString(), offset.toString())
        ).use { cursor ->
            while (cursor.moveToNext()) {
                val name = cursor.getString(0)?.trim().orEmpty()
                val logo = cursor.getString(1)?.trim().orEmpty()
                val url = cursor.getString(2)?.trim().orEmpty()
                val category = cursor.getString(3)?.trim().orEmpty()

                if (name.isBlank() || url.isBlank()) continue

                // enrichLiveChannel fills the EPG code, stream id and the other ids from a
                // matching live row, since favorites store only the name, logo, url and category.
                channels.add(
                    enrichLiveChannel(
                        buildChannel(
                            name,
                            logo.ifBlank {
                                "android.resource://${context.packageName}/${R.drawable.ic_channel_default}"
                            },
                            url,
                            "",
                            category,
                            "",
                            "",
                            ""
                        )
                    )
                )
            }
        }

        return channels
    }

    /**
     * Reads live entries from continue_watching rather than favorites, so it lists recently
     * watched channels, newest last_watched first. Apart from the table and the ordering column it
     * matches getFavoriteLiveChannels.
     */
    fun getFavoriteLiveChannelsPage(offset: Int, limit: Int): ArrayList<PlayerItem> {
        createLiveAndFavoriteIndexes()

        val channels = ArrayList<PlayerItem>(limit)

        dbHelper.readableDatabase.rawQuery(
            """
            SELECT
                nome,
                MAX(logo) AS logo,
                MAX(url) AS url,
                MAX(category) AS category
            FROM continue_watching
            WHERE tipo = 'live'
              AND TRIM(nome) <> ''
              AND TRIM(url) <> ''
            GROUP BY nome COLLATE NOCASE
            ORDER BY MAX(last_watched) DESC, nome COLLATE NOCASE
            LIMIT ? OFFSET ?
            """.trimIndent(),
            arrayOf(limit.toString(), offset.toString())
        ).use { cursor ->
            while (cursor.moveToNext()) {
                val name = cursor.getString(0)?.trim().orEmpty()
                val logo = cursor.getString(1)?.trim().orEmpty()
                val url = cursor.getString(2)?.trim().orEmpty()
                val category = cursor.getString(3)?.trim().orEmpty()

                if (name.isBlank() || url.isBlank()) continue

                channels.add(
                    enrichLiveChannel(
                        buildChannel(
                            name,
                            logo.ifBlank {
                                "android.resource://${context.packageName}/${R.drawable.ic_channel_default}"
                            },
                            url,
                            "",
                            category,
                            "",
                            "",
                            ""
                        )
                    )
                )
            }
        }

        return channels
    }

    fun getSeriesCategoryCount(category: String): Int {
        // getCategoryTotal catches its own errors and returns -1 when no stored row exists.
        val cachedCount = try {
            getCategoryTotal("series_category_counts", category)
        } catch (_: Exception) {
            return 0
        }

        // A blank category skips the direct count.
        val directCount = if (category.isBlank()) {
            0
        } else {
            try {
                dbHelper.readableDatabase.rawQuery(
                    "SELECT COUNT(*) FROM series WHERE category=? AND serie<>'' AND series_id<>''",
                    arrayOf(category)
                ).use { cursor ->
                    if (cursor.moveToFirst()) cursor.getInt(0) else 0
                }
            } catch (_: Exception) {
                0
            }
        }

        // Falls back to the cached total when the table has no rows for the category
        return when {
            directCount > 0 -> directCount
            // A stored 0 is returned as 0; only -1, the missing-row marker, falls through to the
            // final 0. Example: no series rows for the category but a stored total of 42 returns
            // 42.
            cachedCount >= 0 -> cachedCount
            else -> 0
        }
    }

    /**
     * Stores one JSON document under cache_key kids_home. CONFLICT_REPLACE overwrites the previous
     * row, so only the latest save survives. Errors are ignored.
     */
    fun saveKidsHomeCache(json: String) {
        try {
            createKidsHomeCacheTable()
            dbHelper.writableDatabase.insertWithOnConflict(
                "kids_home_cache",
                null,
                android.content.ContentValues().apply {
                    put("cache_key", "kids_home")
                    put("cache_json", json)
                    put("updated_at", System.currentTimeMillis())
                },
                android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE
            )
        } catch (_: Exception) {
        }
    }

    /**
     * Replaces the cached football cards JSON. The delete and insert run in one transaction, so a
     * failed insert leaves the previous row in place; exceptions are not caught and reach the
     * caller after the rollback. Blank JSON is ignored.
     */
    fun saveFootballHomeCards(json: String) {
        // getCachedFootballGames reads with the same literal key, so the two must stay in step.
        val cacheData = FOOTBALL_CACHE_KEY.trim()
        val cacheJson = json.trim()
        if (cacheData.isBlank() || cacheJson.isBlank()) return

        val db = dbHelper.writableDatabase
        db.beginTransaction()
        try {
            db.delete("jogos_cache", "data=?", arrayOf(cacheData))
            db.insert(
                "jogos_cache",
                null,
                android.content.ContentValues().apply {
                    put("data", cacheData)
                    put("json", cacheJson)
                    put("atualizado_em", System.currentTimeMillis())
                }
            )
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    fun saveMovieWithTmdbId(
        name: String,
        overview: String,
        date: String,
        rating: Float,
        tmdbId: Int,
        logoUrl: String,
        backdropUrl: String
    ) {
        // Writes the TMDB details row keyed by the normalized name under media type movie.
        saveTmdbDetails("movie", name, overview, date, rating, tmdbId, logoUrl, backdropUrl)

        // The details row above is always saved. The movies table is only updated when the tmdb id
        // is positive and the name is not blank.
        if (tmdbId <= 0) return
        val cleanName = name.trim()
        if (cleanName.isBlank()) return

        try {
            val values = ContentValues().apply {
                put("tmdb_id", tmdbId)
            }
            // Matches by case-insensitive name or by a movie_id equal to the name, so every movie
            // row with that name gets the id.
            dbHelper.writableDatabase.update(
                "movies",
                values,
                "name = ? COLLATE NOCASE OR movie_id = ?",
                arrayOf(cleanName, cleanName)
            )
        } catch (_: Exception) {
        }
    }

    fun saveRetroCatalogPage(
        platformSlug: String,
        query: String,
        page: Int,
        games: ArrayList<CatalogEntry>
    ) {
        // Platform and query are normalized as in loadRetroCatalogCache; Kotlin's lowercase() uses
        // the root locale, which the reader passes explicitly.
        val platform = platformSlug.trim().ifBlank { "all" }
        val cleanQuery = query.trim().lowercase()
        // An empty page writes nothing and leaves existing rows untouched.
        if (games.isEmpty()) return

        val db = dbHelper.writableDatabase
        try {
            db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS retro_catalog_cache (
                    platform_slug TEXT NOT NULL,
                    slug TEXT NOT NULL,
                    title TEXT DEFAULT '',
                    description TEXT DEFAULT '',
                    cover TEXT DEFAULT '',
                    platform TEXT DEFAULT '',
                    genre TEXT DEFAULT '',
                    year TEXT DEFAULT '',
                    size TEXT DEFAULT '',
                    rating TEXT DEFAULT '',
                    downloads TEXT DEFAULT '',
                    page INTEGER DEFAULT 1,
                    query TEXT DEFAULT '',
                    sort_order INTEGER DEFAULT 0,
                    updated_at INTEGER DEFAULT 0,
                    PRIMARY KEY(platform_slug, slug, query)
                )
                """.trimIndent()
            )
            db.execSQL(
                "CREATE INDEX IF NOT EXISTS idx_retro_catalog_cache_platform ON retro_catalog_cache(platform_slug, query, sort_order, updated_at DESC)"
            )
        } catch (_: Exception) {
        }

        val writableDb = dbHelper.writableDatabase
        writableDb.beginTransaction()
        try {
            val now = System.currentTimeMillis()
            games.forEachIndexed { index, game ->
                val slug = game.slug.trim().ifBlank { normalizeOrRaw(game.title) }
                if (slug.isBlank() || game.title.isBlank()) return@forEachIndexed

                val values = ContentValues().apply {
                    put("platform_slug", platform)
                    put("slug", slug)
                    put("title", game.title)
                    put("description", game.description)
                    put("cover", game.cover)
                    put("platform", game.platform)
                    put("genre", game.genre)
                    put("year", game.year)
                    put("size", game.size)
                    put("rating", game.rating)
                    put("downloads", game.downloads)
                    put("page", page)
                    put("query", cleanQuery)
                    // Packs page and position into one sortable number, (page - 1) * 1000 + index,
                    // with pages below 1 treated as 1. Page 3, index 5 gives 2005, which sorts
                    // after every entry of pages 1 and 2 as long as each page has fewer than 1000
                    // games.
                    put("sort_order", (page.coerceAtLeast(1) - 1) * 1000 + index)
                    // All rows of one save share a timestamp, which the seven-day cut-off in
                    // loadRetroCatalogCache is measured against.
                    put("updated_at", now)
                }
                // REPLACE on the primary key rewrites a game already cached for this platform and
                // query, moving it to its new page and position.
                writableDb.insertWithOnConflict(
                    "retro_catalog_cache",
                    null,
                    values,
                    android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            // An error inside the loop skips this call, so the transaction rolls back and no
            // partial page is written.
            writableDb.setTransactionSuccessful()
        } catch (_: Exception) {
        } finally {
            try {
                writableDb.endTransaction()
            } catch (_: Exception) {
            }
        }
    }


    /**
     * Latest movies by id, with rows that have a movie_id ahead of rows without one, one per
     * normalized name. LIMIT applies before deduplication, so fewer than safeLimit may come back.
     * A negative safeLimit fails the list allocation inside the try and gives an empty list.
     */
    fun getRecentMovies(safeLimit: Int): List<MovieItem> {
        return try {
            ensureFastIndexes()
            val db = dbHelper.readableDatabase
            val out = ArrayList<MovieItem>(safeLimit)
            val seen = HashSet<String>()
            val cursor = db.rawQuery(
                """
                SELECT name, logo, url, category, movie_id
                FROM movies
                WHERE name<>'' AND url<>''
                ORDER BY CASE WHEN movie_id<>'' THEN 0 ELSE 1 END, id DESC
                LIMIT ?
                """.trimIndent(),
                arrayOf(safeLimit.toString())
            )
            cursor.use {
                while (it.moveToNext()) {
                    val nome = it.getString(0) ?: ""
                    val url = it.getString(2) ?: ""
                    if (nome.isBlank() || url.isBlank()) continue
                    if (!seen.add(normalizeText(nome))) continue
                    out.add(MovieItem(nome, it.getString(1) ?: "", url, it.getString(3) ?: "", it.getString(4) ?: ""))
                }
            }
            out
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * Rows with a series_id come first, then the highest id. Only blank names are filtered, so a
     * row without an id can still appear, and LIMIT applies before deduplication.
     */
    fun getRecentSeries(safeLimit: Int): List<SeriesItem> {
        return try {
            val db = dbHelper.readableDatabase
            val out = ArrayList<SeriesItem>(safeLimit)
            val seen = HashSet<String>()
            val cursor = db.rawQuery(
                """
                SELECT serie, poster, category, series_id
                FROM series
                WHERE serie<>''
                ORDER BY CASE WHEN series_id<>'' THEN 0 ELSE 1 END, id DESC
                LIMIT ?
                """.trimIndent(),
                arrayOf(safeLimit.toString())
            )
            cursor.use {
                while (it.moveToNext()) {
                    val nome = it.getString(0) ?: ""
                    if (nome.isBlank() || !seen.add(normalizeText(nome))) continue
                    out.add(SeriesItem(nome, it.getString(1) ?: "", it.getString(2) ?: "", it.getString(3) ?: ""))
                }
            }
            out
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * Total series: the row count of series_catalog_index if positive, else the sum of stored
     * category totals, else the row count of series. The last fallback counts rows rather than
     * distinct titles, and its errors are not caught.
     */
    fun countSeries(): Int {
        val indexCount = try {
            val db = dbHelper.readableDatabase
            db.rawQuery("SELECT COUNT(1) FROM series_catalog_index", null).use { c ->
                if (c.moveToFirst()) c.getInt(0) else 0
            }
        } catch (_: Exception) {
            0
        }
        if (indexCount > 0) return indexCount

        val cachedCounts = readCategoryCounts("series_category_counts")
        val cachedTotal = cachedCounts.values.sumOf { it.toInt() }
        if (cachedTotal > 0) return cachedTotal

        return countRows(dbHelper.readableDatabase, "series").toInt()
    }

    /**
     * Favorite series under any series spelling of tipo, ordered by name, one per normalized name.
     * Blank names are not filtered and the URL is not read.
     */
    fun getFavoriteSeries(): ArrayList<SeriesItem> {
        val db = dbHelper.readableDatabase
        val out = ArrayList<SeriesItem>()
        val seen = HashSet<String>()
        val cursor = db.rawQuery(
            "SELECT nome, logo, category FROM favorites WHERE tipo IN ('series','serie','episodio','episode','episodes') ORDER BY nome COLLATE NOCASE",
            null
        )
        cursor.use {
            while (it.moveToNext()) {
                val nome = it.getString(0) ?: ""
                val norm = normalizeText(nome)
                if (seen.contains(norm)) continue
                seen.add(norm)
                out.add(SeriesItem(nome, it.getString(1) ?: "", it.getString(2) ?: ""))
            }
        }
        return out
    }

    /**
     * Favorite games under the accepted game spellings of tipo, newest first.
     */
    fun getFavoriteGames(): ArrayList<GameItem> {
        val db = dbHelper.readableDatabase
        val out = ArrayList<GameItem>()
        val seen = HashSet<String>()
        db.rawQuery(
            "SELECT nome, logo, url, category FROM favorites WHERE tipo IN ('game','games','retro_game','retro') ORDER BY criado_em DESC",
            null
        ).use {
            while (it.moveToNext()) {
                val nome = it.getString(0) ?: ""
                val logo = it.getString(1) ?: ""
                val url = it.getString(2) ?: ""
                val category = it.getString(3) ?: ""
                if (nome.isBlank() || url.isBlank()) continue

                // Because blank URLs were skipped just above, duplicates are detected by the
                // normalized URL.
                val key = normalizeText(if (url.isBlank()) nome else url)
                if (!seen.add(key)) continue

                out.add(GameItem(nome, logo, url, category))
            }
        }
        return out
    }

    /**
     * Saves at most the first 30 games as the home list, each upserted by slug with its list
     * position as sort_order and one shared timestamp. Entries without a title are skipped but
     * still use up their index, so the positions can have gaps.
     */
    fun saveRetroGamesHome(games: List<RetroHomeGameItem>) {
        val db = dbHelper.writableDatabase
        try {
            db.execSQL(
                """
                CREATE TABLE IF NOT EXISTS retro_games_home_cache (
                    slug TEXT PRIMARY KEY,
                    title TEXT DEFAULT '',
                    cover TEXT DEFAULT '',
                    platform TEXT DEFAULT '',
                    genre TEXT DEFAULT '',
                    year TEXT DEFAULT '',
                    rating REAL DEFAULT 0,
                    sort_order INTEGER DEFAULT 0,
                    updated_at INTEGER DEFAULT 0
                )
                """.trimIndent()
            )
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_retro_games_home_cache_order ON retro_games_home_cache(sort_order, updated_at DESC)")
        } catch (_: Exception) {
        }

        db.beginTransaction()
        try {
            val now = System.currentTimeMillis()
            games.take(30).forEachIndexed { index, game ->
                val normalizedSlug = game.slug.trim().ifBlank { normalizeOrRaw(game.title) }
                if (normalizedSlug.isBlank() || game.title.isBlank()) return@forEachIndexed
                val values = ContentValues().apply {
                    put("slug", normalizedSlug)
                    put("title", game.title)
                    put("cover", game.cover)
                    put("platform", game.platform)
                    put("genre", game.genre)
                    put("year", game.year)
                    put("rating", game.rating)
                    put("sort_order", index)
                    put("updated_at", now)
                }
                // REPLACE on the slug key moves a game already in the cache to its new position
                // and time.
                db.insertWithOnConflict("retro_games_home_cache", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
            db.setTransactionSuccessful()
        } catch (_: Exception) {
        } finally {
            try {
                db.endTransaction()
            } catch (_: Exception) {
            }
        }
    }


    /**
     * Runs once per instance. It adds missing columns to the index tables, creates the TMDB cache
     * table, then creates lookup indexes. Indexes on movies and series are always attempted;
     * indexes on the catalog index tables and the TMDB cache are attempted only when the table and
     * its indexed columns exist.
     */
    fun ensureFastIndexes() {
        if (fastCatalogOpenIndexesReady) return
        try {
            val db = dbHelper.writableDatabase
            // Columns are added before the readiness checks, so the is_kids and posicao tests
            // below pass on an index table that was created without them.
            addMissingCatalogColumns()
            createTmdbMediaCache()

            val movieIndexReady = hasTable("movie_catalog_index") &&
                hasColumn("movie_catalog_index", "category") &&
                hasColumn("movie_catalog_index", "posicao")
            val movieKidsIndexReady = movieIndexReady && hasColumn("movie_catalog_index", "is_kids")
            val seriesIndexReady = hasTable("series_catalog_index") &&
                hasColumn("series_catalog_index", "category") &&
                hasColumn("series_catalog_index", "posicao")
            val seriesKidsIndexReady = seriesIndexReady && hasColumn("series_catalog_index", "is_kids")
            val tmdbCacheIndexReady = hasTable("tmdb_media_cache") &&
                hasColumn("tmdb_media_cache", "media_type") &&
                hasColumn("tmdb_media_cache", "cache_key")

            // execIfEnabled ignores any failure, such as a missing movies table, so one failing
            // statement does not stop the rest.
            execIfEnabled(db, "CREATE INDEX IF NOT EXISTS idx_fast_movies_movie_id ON movies(movie_id)", true)
            execIfEnabled(db, "CREATE INDEX IF NOT EXISTS idx_fast_movies_name_nocase ON movies(name COLLATE NOCASE)", true)

            execIfEnabled(db, "CREATE INDEX IF NOT EXISTS idx_fast_movies_category_pos ON movie_catalog_index(category, posicao)", movieIndexReady)
            execIfEnabled(db, "CREATE INDEX IF NOT EXISTS idx_fast_movie_catalog_name_nocase ON movie_catalog_index(name COLLATE NOCASE)", movieIndexReady)
            execIfEnabled(db, "CREATE INDEX IF NOT EXISTS idx_fast_movies_category_nocase ON movie_catalog_index(category COLLATE NOCASE)", movieIndexReady)
            execIfEnabled(db, "CREATE INDEX IF NOT EXISTS idx_fast_movies_kids_pos ON movie_catalog_index(is_kids, posicao)", movieKidsIndexReady)

            execIfEnabled(db, "CREATE INDEX IF NOT EXISTS idx_fast_series_series_id ON series(series_id)", true)
            execIfEnabled(db, "CREATE INDEX IF NOT EXISTS idx_fast_series_name_nocase ON series(serie COLLATE NOCASE)", true)

            execIfEnabled(db, "CREATE INDEX IF NOT EXISTS idx_fast_series_category_pos ON series_catalog_index(category, posicao)", seriesIndexReady)
            execIfEnabled(db, "CREATE INDEX IF NOT EXISTS idx_fast_series_catalog_name_nocase ON series_catalog_index(serie COLLATE NOCASE)", seriesIndexReady)
            execIfEnabled(db, "CREATE INDEX IF NOT EXISTS idx_fast_series_category_nocase ON series_catalog_index(category COLLATE NOCASE)", seriesIndexReady)
            execIfEnabled(db, "CREATE INDEX IF NOT EXISTS idx_fast_series_kids_pos ON series_catalog_index(is_kids, posicao)", seriesKidsIndexReady)
            execIfEnabled(db, "CREATE INDEX IF NOT EXISTS idx_fast_tmdb_cache_key ON tmdb_media_cache(media_type, cache_key)", tmdbCacheIndexReady)
        } catch (_: Exception) {
        } finally {
            // Set in finally, so a failed attempt is not retried by later calls on this instance.
            fastCatalogOpenIndexesReady = true
        }
    }

    /**
     * Fills in a missing EPG code, category, stream id, EPG channel id and category id from the
     * live table for a channel built from another source, such as favorites. The lookup matches
     * the URL or the name, prefers a URL match and then the newest row, and its SQL errors are not
     * caught.
     */
    fun enrichLiveChannel(channel: Channel): Channel {
        var epgChannelId = channel.epgChannelId
        var categoryId = channel.categoryId

        // Nothing to look up when the number and both ids are already known
        if (channel.number > 0 && epgChannelId.isNotBlank() && categoryId.isNotBlank()) {
            return channel
        }

        val db = dbHelper.readableDatabase
        val cursor = db.rawQuery(
            """
            SELECT epg, category, stream_id, epg_channel_id, category_id
            FROM live
            WHERE (url = ? AND TRIM(url) <> '')
               OR (name = ? AND TRIM(name) <> '')
            ORDER BY CASE WHEN url = ? THEN 0 ELSE 1 END, id DESC
            LIMIT 1
            """.trimIndent(),
            arrayOf(channel.url.trim(), channel.name.trim(), channel.url.trim())
        )

        return cursor.use {
            if (!it.moveToFirst()) {
                // No live row: only the stream id is replaced, with the value of channelNumber().
                channel.copy(streamId = channel.channelNumber())
            } else {
                // Values already on the channel win; the live row fills only what is blank.
                val epg = channel.epg.ifBlank { it.getString(0) ?: "" }
                val category = channel.category.ifBlank { it.getString(1) ?: "" }
                // The live row's stream_id text is used, or channelNumber() when it is null.
                // buildChannel then parses it to an int or derives an id from the URL when it is
                // not numeric.
                val streamId = it.getString(2) ?: channel.channelNumber().toString()
                if (epgChannelId.isBlank()) epgChannelId = it.getString(3) ?: ""
                if (categoryId.isBlank()) categoryId = it.getString(4) ?: ""
                buildChannel(
                    channel.name,
                    channel.logo,
                    channel.url,
                    epg,
                    category,
                    streamId,
                    epgChannelId,
                    categoryId
                )
            }
        }
    }

    /**
     * Upserts one column of the TMDB media cache for a title: an update of the existing row first,
     * and an insert only when no row changed. A new row gets only this column, the keys and the
     * time, so its other columns take their defaults. Blank values are ignored, and column must
     * name a column of tmdb_media_cache or the write fails silently.
     */
    fun saveTmdbMediaValue(mediaType: String, title: String, column: String, value: String) {
        val key = normalizeOrRaw(title)
        if (key.isBlank() || value.isBlank()) return
        createTmdbMediaCache()
        val db = dbHelper.writableDatabase
        val values = ContentValues().apply {
            put(column, value)
            put("updated_at", System.currentTimeMillis())
        }
        var updated = 0
        try {
            updated = db.update("tmdb_media_cache", values, "media_type=? AND cache_key=?", arrayOf(mediaType, key))
        } catch (_: Exception) {}
        if (updated <= 0) {
            values.put("media_type", mediaType)
            values.put("cache_key", key)
            try {
                db.insertWithOnConflict("tmdb_media_cache", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            } catch (_: Exception) {}
        }
    }

    /**
     * Same update-then-insert upsert as saveTmdbMediaValue, writing every detail column and the
     * current time. The title is keyed with normalizeOrRaw, the same key getTmdbMediaCache reads.
     */
    fun saveTmdbDetails(
        mediaType: String,
        title: String,
        overview: String,
        date: String,
        rating: Float,
        tmdbId: Int,
        logoUrl: String,
        backdropUrl: String
    ) {
        val key = normalizeOrRaw(title)
        if (key.isBlank()) return
        createTmdbMediaCache()
        val db = dbHelper.writableDatabase
        val values = ContentValues().apply {
            put("overview", overview)
            put("release_date", date)
            put("rating", rating)
            put("tmdb_id", tmdbId)
            put("logo_url", logoUrl)
            put("backdrop_url", backdropUrl)
            put("updated_at", System.currentTimeMillis())
        }
        var updated = 0
        try {
            updated = db.update("tmdb_media_cache", values, "media_type=? AND cache_key=?", arrayOf(mediaType, key))
        } catch (_: Exception) {}
        if (updated <= 0) {
            values.put("media_type", mediaType)
            values.put("cache_key", key)
            try {
                db.insertWithOnConflict("tmdb_media_cache", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            } catch (_: Exception) {}
        }
    }

    /**
     * Serializes at most 12 home items to a JSON array in preferences under tmdb_home_shelf_<key>,
     * with the save time under the same key plus _at. loadTmdbShelf reads both and rejects shelves
     * older than a day.
     */
    fun saveTmdbHomeShelf(key: String, items: List<HomeItem>) {
        val array = JSONArray()
        items.take(12).forEach { item ->
            array.put(JSONObject().apply {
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
                put("voteAverage", item.voteAverage)
            })
        }
        prefs.edit()
            .putString("tmdb_home_shelf_$key", array.toString())
            .putLong("tmdb_home_shelf_${key}_at", System.currentTimeMillis())
            .apply()
    }

    /**
     * Sets the poster on every series row whose name equals serie exactly. Exceptions are not
     * caught.
     */
    fun updateSeriesPoster(serie: String, poster: String) {
        val db = dbHelper.writableDatabase
        val values = ContentValues().apply {
            put("poster", poster)
        }
        db.update("series", values, "serie=?", arrayOf(serie))
    }

    /**
     * Adds any of the columns the index queries read that are missing from movie_catalog_index and
     * series_catalog_index. Each is added with a NOT NULL default, which lets ALTER TABLE fill
     * existing rows. Tables that do not exist are left alone.
     */
    fun addMissingCatalogColumns() {
        try {
            if (hasTable("movie_catalog_index")) {
                addColumnIfMissing("movie_catalog_index", "is_kids", "INTEGER NOT NULL DEFAULT 0")
                addColumnIfMissing("movie_catalog_index", "posicao", "INTEGER NOT NULL DEFAULT 0")
                addColumnIfMissing("movie_catalog_index", "movie_id", "TEXT NOT NULL DEFAULT ''")
                addColumnIfMissing("movie_catalog_index", "url", "TEXT NOT NULL DEFAULT ''")
                addColumnIfMissing("movie_catalog_index", "logo", "TEXT NOT NULL DEFAULT ''")
                addColumnIfMissing("movie_catalog_index", "category", "TEXT NOT NULL DEFAULT ''")
                addColumnIfMissing("movie_catalog_index", "name", "TEXT NOT NULL DEFAULT ''")
            }
            if (hasTable("series_catalog_index")) {
                addColumnIfMissing("series_catalog_index", "is_kids", "INTEGER NOT NULL DEFAULT 0")
                addColumnIfMissing("series_catalog_index", "posicao", "INTEGER NOT NULL DEFAULT 0")
                addColumnIfMissing("series_catalog_index", "series_id", "TEXT NOT NULL DEFAULT ''")
                addColumnIfMissing("series_catalog_index", "poster", "TEXT NOT NULL DEFAULT ''")
                addColumnIfMissing("series_catalog_index", "category", "TEXT NOT NULL DEFAULT ''")
                addColumnIfMissing("series_catalog_index", "serie", "TEXT NOT NULL DEFAULT ''")
            }
        } catch (_: Exception) {
        }
    }

    // Movie, series, live channel and cache queries against the local catalog database.

    fun searchMovies(query: String): ArrayList<MovieItem> {
        // Unpaged movie name search: up to 1200 rows whose name contains the trimmed query, in
        // name order, one per normalized name. An empty query matches every name.
        val like = "%${query.trim()}%"
        val db = dbHelper.readableDatabase
        val out = ArrayList<MovieItem>()
        val seen = HashSet<String>()
        val cursor = db.rawQuery("""
            SELECT name, logo, url, category, movie_id
            FROM movies
            WHERE name LIKE ? COLLATE NOCASE
            ORDER BY name COLLATE NOCASE
            LIMIT 1200
        """.trimIndent(), arrayOf(like))
        cursor.use {
            while (it.moveToNext()) {
                val name = it.getString(0).orEmpty()
                val logo = it.getString(1).orEmpty()
                val url = it.getString(2).orEmpty()
                val category = it.getString(3).orEmpty()
                val movieId = it.getString(4).orEmpty()
                if (name.isBlank() || url.isBlank()) continue
                val key = normalizeText(name)
                if (seen.add(key)) out.add(MovieItem(name, logo, url, category, movieId))
            }
        }
        return out
    }

    /**
     * Kids series page with a grouped fallback. getKidsSeries already scans the raw table when the
     * index cannot be used. When that is empty too and the index has no rows, series in the kids
     * categories from listSeriesCategories2 are grouped by name.
     */
    fun listKidsSeriesPaged(offset: Int, limit: Int): List<SeriesItem> {
        val kids = getKidsSeries(offset, limit)
        if (kids.isNotEmpty() || hasRows("series_catalog_index")) return kids
        // createMovieIndexes also builds the series category, name and id indexes used below.
        createMovieIndexes()

        // Busca as categorias reais
        val cats = listSeriesCategories2()
        if (cats.isEmpty()) return emptyList()

        // One ? per category so the names are bound, not spliced into the SQL. Example: three
        // categories give IN (?,?,?) and the arguments [c1, c2, c3, limit, offset].
        val placeholders = cats.joinToString(",") { "?" }
        val allArgs = ArrayList<String>()
        allArgs.addAll(cats)
        allArgs.add(limit.toString())
        allArgs.add(offset.toString())

        val db = dbHelper.readableDatabase
        val out = ArrayList<SeriesItem>(limit)
        db.rawQuery("""
        SELECT
            serie,
            MAX(poster) as poster,
            category,
            MAX(series_id) as series_id
        FROM series
        WHERE category IN (${placeholders})
          AND serie<>'' AND series_id<>''
        GROUP BY serie COLLATE NOCASE
        ORDER BY serie COLLATE NOCASE
        LIMIT ? OFFSET ?
        """.trimIndent(), allArgs.toTypedArray()).use {
            while (it.moveToNext()) {
                val serie = it.getString(0).orEmpty()
                val poster = it.getString(1).orEmpty()
                val seriesCategory = it.getString(2).orEmpty()
                val seriesId = it.getString(3).orEmpty()
                if (serie.isBlank() || seriesId.isBlank()) continue
                out += SeriesItem(serie, poster, seriesCategory, seriesId)
            }
        }
        return out
    }

    /**
     * Paged movie search over names and categories with the same three-level ranking as
     * searchSeries: exact name, name prefix, then other matches. Index rows break ties by posicao
     * and name, raw rows by insertion order. Errors return an empty list.
     */
    fun searchMoviesPaged(offset: Int, limit: Int, query: String): List<MovieItem> {
        ensureFastIndexes()
        val hasIndex = hasMovieCatalogIndex()

        val like = "%${query.trim()}%"

        return try {
            val db = dbHelper.readableDatabase
            if (hasIndex) {
                val out = ArrayList<MovieItem>(limit)
                db.rawQuery("""
            SELECT name, logo, url, category, movie_id
            FROM movie_catalog_index
            WHERE (name LIKE ? COLLATE NOCASE OR category LIKE ? COLLATE NOCASE) AND name<>'' AND url<>''
            ORDER BY CASE
                WHEN name LIKE ? COLLATE NOCASE THEN 0
                WHEN name LIKE ? COLLATE NOCASE THEN 1
                ELSE 2
            END, posicao ASC, name COLLATE NOCASE
            LIMIT ? OFFSET ?
        """.trimIndent(), arrayOf(
                    like, like,
                    query.trim(), "${query.trim()}%",
                    limit.toString(), offset.toString()
                )).use {
                    while (it.moveToNext()) {
                        out += MovieItem(
                            name = it.getString(0).orEmpty(),
                            logo = it.getString(1).orEmpty(),
                            url = it.getString(2).orEmpty(),
                            category = it.getString(3).orEmpty(),
                            movieId = it.getString(4).orEmpty()
                        )
                    }
                }
                out
            } else {
                val out = ArrayList<MovieItem>(limit)
                db.rawQuery("""
                    SELECT name, logo, url, category, movie_id
                    FROM movies
                    WHERE name<>'' AND url<>'' AND (name LIKE ? COLLATE NOCASE OR category LIKE ? COLLATE NOCASE)
                    ORDER BY CASE
                        WHEN name LIKE ? COLLATE NOCASE THEN 0
                        WHEN name LIKE ? COLLATE NOCASE THEN 1
                        ELSE 2
                    END, rowid ASC
                    LIMIT ? OFFSET ?
                """.trimIndent(), arrayOf(
                    like, like,
                    query.trim(), "${query.trim()}%",
                    limit.toString(), offset.toString()
                )).use {
                    while (it.moveToNext()) {
                        out += MovieItem(
                            name = it.getString(0).orEmpty(),
                            logo = it.getString(1).orEmpty(),
                            url = it.getString(2).orEmpty(),
                            category = it.getString(3).orEmpty(),
                            movieId = it.getString(4).orEmpty()
                        )
                    }
                }
                out
            }
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * Returns the saved position for a URL among rows whose tipo is series
     * (normalizeContentType("series") gives series), raised to at least 0. A result of 0 also
     * means no row was found.
     */
    fun getContinueWatchingPosition(url: String): Long {
        val contentType = normalizeContentType("series")
        val cleanUrl = url.trim()
        if (contentType.isBlank() || cleanUrl.isBlank()) return 0L
        val db = dbHelper.readableDatabase
        db.rawQuery("""
            SELECT position
            FROM continue_watching
            WHERE tipo=? AND url=?
            LIMIT 1
        """.trimIndent(), arrayOf(contentType, cleanUrl)).use {
            return if (it.moveToFirst()) MathUtils.atLeast(it.getLong(0), 0L) else 0L
        }
    }

    /**
     * All live channels, or those in one exact category, in insertion order. Blank logos get the
     * default drawable, and rows without a name or URL are skipped.
     */
    fun getLiveChannels(
        category: String
    ): ArrayList<PlayerItem> {
        val db = dbHelper.readableDatabase
        val list = ArrayList<PlayerItem>()
        val cursor = if (category.isBlank()) {
            db.rawQuery(
                "SELECT name, logo, url, epg, category, stream_id, epg_channel_id, category_id FROM live ORDER BY id ASC",
                null
            )
        } else {
            db.rawQuery(
                "SELECT name, logo, url, epg, category, stream_id, epg_channel_id, category_id FROM live " +
                        "WHERE category=? ORDER BY id ASC",
                arrayOf(category)
            )
        }
        cursor.use {
            while (it.moveToNext()) {
                val name = it.getString(0).orEmpty()
                val logoRaw = it.getString(1).orEmpty().trim()
                val finalLogo =
                    if (logoRaw.isNotBlank()) logoRaw
                    else "android.resource://${context.packageName}/${R.drawable.ic_channel_default}"

                val url = it.getString(2).orEmpty()
                val epg = it.getString(3).orEmpty()
                val cat = it.getString(4).orEmpty()
                val stream = it.getString(5).orEmpty()
                val epgId = it.getString(6).orEmpty()
                val categoryId = it.getString(7).orEmpty()

                if (name.isNotBlank() && url.isNotBlank()) {
                    list += buildChannel(
                        name = name,
                        logo = finalLogo,
                        url = url,
                        epg = epg,
                        category = cat,
                        streamId = stream,
                        epgChannelId = epgId,
                        categoryId = categoryId
                    )
                }
            }
        }
        return list
    }

    /**
     * Returns the searchMoviesPaged page unless it is empty and movie_catalog_index has no rows.
     * In that case it creates the core indexes and runs the same ranked search on the movies
     * table.
     */
    fun searchMoviesFallbackPage(offset: Int, limit: Int, query: String): List<MovieItem> {
        val indexed = searchMoviesPaged(offset, limit, query)
        if (indexed.isNotEmpty() || hasRows("movie_catalog_index")) return indexed
        createCoreIndexes()
        val like = "%${query.trim()}%"
        val db = dbHelper.readableDatabase
        val out = ArrayList<MovieItem>(limit)
        db.rawQuery("""
            SELECT
                name,
                logo,
                url,
                category,
                movie_id
            FROM movies
            WHERE (name LIKE ? COLLATE NOCASE OR category LIKE ? COLLATE NOCASE)
              AND name<>'' AND url<>''
            ORDER BY CASE
                WHEN name LIKE ? COLLATE NOCASE THEN 0
                WHEN name LIKE ? COLLATE NOCASE THEN 1
                ELSE 2
            END, rowid ASC
            LIMIT ? OFFSET ?
        """.trimIndent(), arrayOf(
            like,
            like,
            query.trim(),
            "${query.trim()}%",
            limit.toString(),
            offset.toString()
        )).use {
            while (it.moveToNext()) {
                val name = it.getString(0).orEmpty()
                val logo = it.getString(1).orEmpty()
                val url = it.getString(2).orEmpty()
                val category = it.getString(3).orEmpty()
                val movieId = it.getString(4).orEmpty()
                if (name.isNotBlank() && url.isNotBlank()) out += MovieItem(name, logo, url, category, movieId)
            }
        }
        return out
    }

    /**
     * Reads the TMDB episode cache row for a series key, season and episode. The key goes through
     * normalizeOrRaw, as in saveEpisodeCache, and a season or episode below 1 returns null. The
     * table is created first, so a read before any save returns null instead of failing.
     */
    fun getCachedEpisode(season: Int, episode: Int, seriesKey: String): SeriesSeasonInfo? {
        val canonicalSeriesKey = normalizeOrRaw(seriesKey)
        if (canonicalSeriesKey.isBlank() || season <= 0 || episode <= 0) return null
        val writable = dbHelper.writableDatabase
        try {
            writable.execSQL(
                """
                CREATE TABLE IF NOT EXISTS tmdb_episode_cache (
                    series_key TEXT NOT NULL,
                    season INTEGER NOT NULL,
                    episode INTEGER NOT NULL,
                    still_path TEXT DEFAULT '',
                    name TEXT DEFAULT '',
                    overview TEXT DEFAULT '',
                    vote_average REAL DEFAULT 0,
                    air_date TEXT DEFAULT '',
                    updated_at INTEGER DEFAULT 0,
                    PRIMARY KEY(series_key, season, episode)
                )
                """.trimIndent()
            )
            writable.execSQL("CREATE INDEX IF NOT EXISTS idx_tmdb_episode_cache_key ON tmdb_episode_cache(series_key, season, episode)")
        } catch (_: Exception) {
        }
        try {
            val db = dbHelper.readableDatabase
            db.rawQuery(
                """
                SELECT still_path, name, overview, vote_average, air_date, updated_at
                FROM tmdb_episode_cache
                WHERE series_key=? AND season=? AND episode=?
                LIMIT 1
                """.trimIndent(),
                arrayOf(canonicalSeriesKey, season.toString(), episode.toString())
            ).use {
                return if (it.moveToFirst()) SeriesSeasonInfo(
                    seriesKey = canonicalSeriesKey,
                    season = season,
                    episode = episode,
                    stillPath = it.getString(0).orEmpty(),
                    name = it.getString(1).orEmpty(),
                    overview = it.getString(2).orEmpty(),
                    voteAverage = it.getFloat(3),
                    airDate = it.getString(4).orEmpty(),
                    updatedAt = it.getLong(5)
                ) else null
            }
        } catch (_: Exception) {
        }
        return null
    }

    /**
     * Returns the live categories found in the live table, ordered by the saved order when one
     * exists. That order comes from live_categories_order or, when that is empty, from the cached
     * category JSON; with neither, categories come in first-appearance order.
     */
    fun getLiveCategories(): ArrayList<String> {
        createLiveAndFavoriteIndexes()

        val savedOrder = loadOrderedNames("live_categories_order")
        val fallbackOrder = if (savedOrder.isEmpty()) loadCategories("cache_live_cat_path", "cache_live_cat") else emptyList()

        val db = dbHelper.readableDatabase
        val dbCategories = ArrayList<String>(128)
        // Grouping with NOCASE keeps one spelling per category, from whichever row SQLite uses for
        // the group.
        db.rawQuery(
            """
            SELECT category
            FROM live
            WHERE category IS NOT NULL
              AND TRIM(category) <> ''
            GROUP BY category COLLATE NOCASE
            ORDER BY MIN(rowid) ASC
            """.trimIndent(),
            null
        ).use {
            while (it.moveToNext()) {
                val category = it.getString(0)?.trim().orEmpty()
                if (category.isNotBlank()) dbCategories += category
            }
        }

        val finalOrder = if (savedOrder.isNotEmpty()) savedOrder else fallbackOrder
        // No saved order: the table's categories are returned as they are.
        if (finalOrder.isEmpty()) return dbCategories

        // Maps normalizeText keys to the table's spelling; putIfAbsent keeps the first.
        val byKey = LinkedHashMap<String, String>()
        dbCategories.forEach { category ->
            val clean = category.trim()
            if (clean.isNotBlank()) byKey.putIfAbsent(normalizeText(clean), clean)
        }

        val out = ArrayList<String>(finalOrder.size)
        val used = HashSet<String>()
        // Only categories named in the order and present in the table are returned. Table
        // categories missing from the order are left out, and ordered names with no rows are
        // skipped. Example: order [News, Kids, Music] with table categories [kids, News, Sports]
        // gives [News, kids].
        finalOrder.forEach { category ->
            val clean = category.trim()
            if (clean.isBlank()) return@forEach
            val real = byKey[normalizeText(clean)]
            if (real != null && used.add(normalizeText(real))) out += real
        }
        return out
    }

    /**
     * Unpaged series name search: up to 1200 rows in name order, one per normalized name, skipping
     * rows without a name or id.
     */
    fun searchSeries(query: String): ArrayList<SeriesItem> {
        val like = "%${query.trim()}%"
        val db = dbHelper.readableDatabase
        val out = ArrayList<SeriesItem>()
        val seen = HashSet<String>()
        val cursor = db.rawQuery("""
            SELECT serie, poster, category, series_id
            FROM series
            WHERE serie LIKE ? COLLATE NOCASE
            ORDER BY serie COLLATE NOCASE
            LIMIT 1200
        """.trimIndent(), arrayOf(like))
        cursor.use {
            while (it.moveToNext()) {
                val name = it.getString(0).orEmpty()
                val poster = it.getString(1).orEmpty()
                val category = it.getString(2).orEmpty()
                val serieId = it.getString(3).orEmpty()
                if (name.isBlank() || serieId.isBlank()) continue
                val key = normalizeText(name)
                if (seen.add(key)) out.add(SeriesItem(name, poster, category, serieId))
            }
        }
        return out
    }

    // Returns the cached JSON; unless expired entries are allowed, only if it was updated within the last hour.
    fun getCachedFootballGames(allowExpired: Boolean): String? {
        // The same literal as FOOTBALL_CACHE_KEY, which saveFootballHomeCards writes.
        val key = "football_home_cards_v2".trim()
        if (key.isBlank()) return null

        // The newest row for the key wins, with id breaking ties.
        val row = dbHelper.readableDatabase.rawQuery(
            """
            SELECT json, atualizado_em
            FROM jogos_cache
            WHERE data=?
            ORDER BY atualizado_em DESC, id DESC
            LIMIT 1
            """.trimIndent(),
            arrayOf(key)
        ).use { cursor ->
            if (!cursor.moveToFirst()) return@use null
            val json = cursor.getString(0).orEmpty()
            val updatedAt = cursor.getLong(1)
            // A blank JSON value counts as a miss.
            if (json.isBlank()) null else json to updatedAt
        } ?: return null

        if (allowExpired) return row.first

        val updatedAt = row.second
        // A row without a save time is treated as stale.
        if (updatedAt <= 0L) return null
        val ageMs = System.currentTimeMillis() - updatedAt
        // The age must lie between 0 and one hour inclusive, so a save time later than the current
        // clock gives a negative age and also counts as stale.
        return if (ageMs in 0L..3600000L) row.first else null
    }


    // These members hold the category lists, the movie and series counts,
    // the search counts, and the saved caches for episodes, EPG reminders and continue watching.

    fun removeContinueWatching(tipo: String, streamUrl: String) {
        // Normalizes tipo as saveContinueWatching does, so "filme" deletes rows stored as movie. A
        // blank URL is ignored.
        val normalizedTipo = normalizeContentType(tipo)
        val cleanUrl = streamUrl.trim()
        if (normalizedTipo.isBlank() || cleanUrl.isBlank()) return
        dbHelper.writableDatabase.execSQL(
            "DELETE FROM continue_watching WHERE tipo=? AND url=?",
            arrayOf(normalizedTipo, cleanUrl)
        )
    }

    /**
     * Movie version of getSeriesCategoryCount. A positive row count from movies wins, else the
     * stored total from movie_category_counts when a row exists, else 0.
     */
    fun getCategoryCount(category: String): Int {
        val precalculado = try {
            getCategoryTotal("movie_category_counts", category)
        } catch (_: Exception) {
            return 0
        }
        val contagemReal = if (category.isBlank()) 0 else try {
            val db = dbHelper.readableDatabase
            db.rawQuery(
                "SELECT COUNT(*) FROM movies WHERE category=? AND name<>'' AND url<>''",
                arrayOf(category)
            ).use { c -> if (c.moveToFirst()) c.getInt(0) else 0 }
        } catch (_: Exception) {
            0
        }

        return when {
            contagemReal > 0 -> contagemReal
            // As in the series version, a stored 0 is returned and only the missing-row marker -1
            // falls through.
            precalculado >= 0 -> precalculado
            else -> 0
        }
    }

    /**
     * Reads cached category JSON and returns distinct names. prefKey holds a file path: when it is
     * set, that file is read, and a missing file gives an empty list without consulting fileKey.
     * When the path is blank, the JSON itself is read from preferences under fileKey.
     */
    fun loadCategories(prefKey: String, fileKey: String): List<String> {
        val jsonText = try {
            val filePath = prefs.getString(prefKey, "").orEmpty().trim()
            if (filePath.isNotBlank()) {
                val file = File(filePath)
                if (file.exists() && file.isFile) file.readText(Charsets.UTF_8) else ""
            } else {
                prefs.getString(fileKey, "").orEmpty()
            }
        } catch (_: Exception) {
            ""
        }
        if (jsonText.isBlank()) return emptyList()

        val root = try {
            val raw = jsonText.trim()
            // The JSON may be a bare array or an object wrapping the array under one of several
            // keys, tried in order; anything else gives an empty list.
            when {
                raw.startsWith("[") -> JSONArray(raw)
                raw.startsWith("{") -> {
                    val obj = JSONObject(raw)
                    obj.optJSONArray("categories")
                        ?: obj.optJSONArray("results")
                        ?: obj.optJSONArray("data")
                        ?: obj.optJSONArray("items")
                        ?: obj.optJSONArray("vod_categories")
                        ?: obj.optJSONArray("series_categories")
                        ?: JSONArray()
                }
                else -> JSONArray()
            }
        } catch (_: Exception) {
            JSONArray()
        }

        val categories = ArrayList<String>(maxOf(root.length(), 16))
        val seen = HashSet<String>()
        for (index in 0 until root.length()) {
            val obj = root.optJSONObject(index) ?: continue
            // Each entry's name is the first non-blank of category_name, name and title.
            val rawName = obj.optString("category_name")
                .ifBlank { obj.optString("name") }
                .ifBlank { obj.optString("title") }
                .trim()
            // Duplicates by normalizeText are dropped, keeping the first spelling.
            val key = normalizeText(rawName)
            if (rawName.isNotBlank() && seen.add(key)) {
                categories.add(rawName)
            }
        }

        return categories
    }

    /**
     * Agenda um programa EPG, substituindo um agendamento anterior do mesmo canal e horário.
     *
     * @param canalNome Nome do canal.
     * @param canalUrl URL do stream do canal.
     * @param programaTitulo Título do programa.
     * @param horaInicioEpoch Horário de início.
     * @param horaFimEpoch Horário de fim.
     */
    fun scheduleEpgReminder(
        canalNome: String,
        canalLogo: String,
        canalUrl: String,
        programaTitulo: String,
        horaInicioEpoch: Long,
        horaFimEpoch: Long
    ) {
        // Deleting any reminder with the same channel URL and start time first keeps one reminder
        // per programme slot, with the latest details.
        val db = dbHelper.writableDatabase
        db.execSQL(
            "DELETE FROM epg_agendamentos WHERE canal_url=? AND epg_start=?",
            arrayOf<Any>(canalUrl, horaInicioEpoch)
        )
        val values = ContentValues().apply {
            put("canal_nome", canalNome)
            put("canal_logo", canalLogo)
            put("canal_url", canalUrl)
            put("epg_title", programaTitulo)
            put("epg_start", horaInicioEpoch)
            put("epg_end", horaFimEpoch)
            // getScheduledEpgEntries selects only rows with this status.
            put("status", "AGENDADO")
            put("criado_em", System.currentTimeMillis())
        }
        db.insert("epg_agendamentos", null, values)
    }

    /**
     * Movie total: the index row count, else the sum of stored category totals, else the raw row
     * count of movies, whose errors are not caught.
     */
    fun countAllMovies(): Int {
        val countFromIndex = try {
            dbHelper.readableDatabase.rawQuery("SELECT COUNT(1) FROM movie_catalog_index", null).use { c -> if (c.moveToFirst()) c.getInt(0) else 0 }
        } catch (_: Exception) {
            0
        }
        if (countFromIndex > 0) return countFromIndex
        val precalculado = readCategoryCounts("movie_category_counts").values.sum()
        return if (precalculado > 0) precalculado else countRows(dbHelper.readableDatabase, "movies").toInt()
    }

    /**
     * Movie categories from the first non-empty source: the stored or cached order, then the index
     * table ordered by each category's first posicao, then the count table's categories with
     * positive totals, then the movies table ordered by first rowid.
     */
    fun listMovieCategories(): List<String> {
        val oficiais = loadMovieCategories()
        if (oficiais.isNotEmpty()) return oficiais
        val indexadas = try {
            val found = mutableListOf<String>()
            dbHelper.readableDatabase.rawQuery(
                "SELECT category FROM movie_catalog_index WHERE category<>'' GROUP BY category ORDER BY MIN(posicao) ASC",
                null
            ).use { c ->
                while (c.moveToNext()) {
                    val category = c.getString(0).orEmpty()
                    if (category.isNotBlank()) found.add(category)
                }
            }
            found.toList()
        } catch (_: Exception) { emptyList() }
        return indexadas.takeIf { it.isNotEmpty() } ?: run {
            readCategoryCounts("movie_category_counts").filterValues { it > 0 }.keys.toList().takeIf { it.isNotEmpty() } ?: try {
                val categories = mutableListOf<String>()
                val db = dbHelper.readableDatabase
                db.rawQuery(
                    "SELECT category, MIN(rowid) FROM movies WHERE category<>'' AND name<>'' AND url<>'' GROUP BY category ORDER BY MIN(rowid) ASC",
                    null
                ).use { cursor ->
                    while (cursor.moveToNext()) {
                        val category = cursor.getString(0).orEmpty()
                        if (category.isNotBlank()) categories.add(category)
                    }
                }
                categories.toList()
            } catch (_: Exception) { emptyList() }
        }
    }

    /**
     * Conta os filmes infantis cujo nome contém o termo buscado.
     */
    fun countSearchKidsMovies(query: String): Int {
        // createMovieIndexes builds the movies category and name indexes this IN query uses.
        createMovieIndexes()
        val filmeCategories = loadKidsCategories()
        if (filmeCategories.isEmpty()) return 0
        val placeholders = filmeCategories.joinToString(",") { "?" }
        val db = dbHelper.readableDatabase
        // The search pattern follows the category values, matching the placeholder order in the
        // SQL.
        val args = (filmeCategories + "%${query.trim()}%").toTypedArray()
        return db.rawQuery(
            """
        SELECT COUNT(DISTINCT name)
        FROM movies
        WHERE category IN ($placeholders)
          AND name LIKE ? COLLATE NOCASE
          AND name<>'' AND url<>''
        """.trimIndent(),
            args
        ).use { c -> if (c.moveToFirst()) c.getInt(0) else 0 }
    }

    /**
     * Series version of listMovieCategories, with the same order of sources.
     */
    fun listSeriesCategories(): List<String> {
        val oficiais = loadSeriesCategories()
        if (oficiais.isNotEmpty()) return oficiais
        val indexadas = try {
            val found = mutableListOf<String>()
            dbHelper.readableDatabase.rawQuery(
                "SELECT category FROM series_catalog_index WHERE category<>'' GROUP BY category ORDER BY MIN(posicao) ASC",
                null
            ).use { c ->
                while (c.moveToNext()) {
                    val category = c.getString(0).orEmpty()
                    if (category.isNotBlank()) found.add(category)
                }
            }
            found.toList()
        } catch (_: Exception) { emptyList() }
        return indexadas.takeIf { it.isNotEmpty() } ?: run {
            readCategoryCounts("series_category_counts").filterValues { it > 0 }.keys.toList().takeIf { it.isNotEmpty() } ?: try {
                val categories = mutableListOf<String>()
                val db = dbHelper.readableDatabase
                db.rawQuery(
                    "SELECT category, MIN(rowid) FROM series WHERE category<>'' AND serie<>'' AND series_id<>'' GROUP BY category ORDER BY MIN(rowid) ASC",
                    null
                ).use { cursor ->
                    while (cursor.moveToNext()) {
                        val category = cursor.getString(0).orEmpty()
                        if (category.isNotBlank()) categories.add(category)
                    }
                }
                categories.toList()
            } catch (_: Exception) { emptyList() }
        }
    }

    /**
     * Conta as séries infantis cujo nome contém o termo buscado.
     */
    fun countSearchKidsSeries(query: String): Int {
        // The kids series categories come from listSeriesCategories2, which filters with
        // isKidsCategory.
        createMovieIndexes()
        val seriesCategories = listSeriesCategories2()
        if (seriesCategories.isEmpty()) return 0
        val placeholders = seriesCategories.joinToString(",") { "?" }
        val db = dbHelper.readableDatabase
        val args = (seriesCategories + "%${query.trim()}%").toTypedArray()
        return db.rawQuery(
            """
        SELECT COUNT(DISTINCT serie)
        FROM series
        WHERE category IN ($placeholders)
          AND serie LIKE ? COLLATE NOCASE
          AND serie<>'' AND series_id<>''
        """.trimIndent(),
            args
        ).use { c -> if (c.moveToFirst()) c.getInt(0) else 0 }
    }

    /**
     * Upserts TMDB episode details keyed by normalized series name, season and episode; REPLACE on
     * the primary key overwrites an earlier save. Blank names and non-positive numbers are
     * ignored, and write errors are swallowed.
     */
    fun saveEpisodeCache(serieNome: String, temporada: Int, episodio: Int, stillPath: String, tmdbEpisodioNome: String, overview: String, voteAverage: Float, airDate: String) {
        val key = normalizeOrRaw(serieNome)
        if (key.isBlank() || temporada <= 0 || episodio <= 0) return
        val db = dbHelper.writableDatabase
        try {
            db.execSQL("""
            CREATE TABLE IF NOT EXISTS tmdb_episode_cache (
                series_key TEXT NOT NULL,
                season INTEGER NOT NULL,
                episode INTEGER NOT NULL,
                still_path TEXT DEFAULT '',
                name TEXT DEFAULT '',
                overview TEXT DEFAULT '',
                vote_average REAL DEFAULT 0,
                air_date TEXT DEFAULT '',
                updated_at INTEGER DEFAULT 0,
                PRIMARY KEY(series_key, season, episode)
            )
        """.trimIndent())
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_tmdb_episode_cache_key ON tmdb_episode_cache(series_key, season, episode)")
        } catch (_: Exception) {}
        val values = ContentValues().apply {
            put("series_key", key)
            put("season", temporada)
            put("episode", episodio)
            put("still_path", stillPath)
            put("name", tmdbEpisodioNome)
            put("overview", overview)
            put("vote_average", voteAverage)
            put("air_date", airDate)
            put("updated_at", System.currentTimeMillis())
        }
        try { dbHelper.writableDatabase.insertWithOnConflict("tmdb_episode_cache", null, values, SQLiteDatabase.CONFLICT_REPLACE) } catch (_: Exception) {}
    }

    /**
     * Reads category totals from a counts table in its stored posicao order. Zero totals are kept,
     * blank categories dropped, and any error gives an empty map.
     */
    fun readCategoryCounts(table: String): Map<String, Int> {
        val map = LinkedHashMap<String, Int>()
        return try {
            dbHelper.readableDatabase.rawQuery(
                "SELECT category, total FROM $table WHERE category<>'' ORDER BY posicao ASC",
                null
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    val category = cursor.getString(0).orEmpty()
                    if (category.isNotBlank()) map[category] = cursor.getInt(1)
                }
            }
            map
        } catch (_: Exception) { emptyMap() }
    }

    /**
     * Counts distinct movie names in an exact category. When none match and the category is not
     * blank, every movie is scanned with isSameCategory and counted once per normalized name.
     */
    fun countMoviesInCategory(category: String): Int {
        createCoreIndexes()
        val db = dbHelper.readableDatabase
        val exact = db.rawQuery(
            "SELECT COUNT(DISTINCT name)\nFROM movies\nWHERE category=? AND name<>'' AND url<>''".trimIndent(),
            arrayOf(category)
        ).use { cursor -> if (cursor.moveToFirst()) cursor.getInt(0) else 0 }
        if (exact > 0 || category.isBlank()) return exact
        val seen = HashSet<String>()
        return db.rawQuery(
            "SELECT name, category, url FROM movies WHERE name<>'' AND url<>''",
            null
        ).use { cursor ->
            var total = 0
            while (cursor.moveToNext()) {
                val movieName = cursor.getString(0).orEmpty()
                val movieCategory = cursor.getString(1).orEmpty()
                if (isSameCategory(category, movieCategory) && seen.add(normalizeText(movieName))) total++
            }
            total
        }
    }

    /**
     * Carrega uma página de séries; se o cache estiver vazio e o índice não tiver linhas,
     * consulta a tabela series diretamente.
     */
    fun loadSeriesPage2(offset: Int, limit: Int): List<SeriesItem> {
        val cache = loadSeriesPage(offset, limit)
        if (cache.isNotEmpty() || hasRows("series_catalog_index")) return cache
        createSeriesIndexes()
        val db = dbHelper.readableDatabase
        val itens = ArrayList<SeriesItem>(limit)
        // The inner query takes each series' first rowid and pages over those, so limit counts
        // distinct series. The join fetches that row, and the outer GROUP BY collapses anything
        // left. Rows with a blank series_id are excluded, so the key is the series_id.
        val sql = """SELECT s.serie, s.poster, s.category, s.series_id
FROM series s
INNER JOIN (
    SELECT CASE WHEN series_id<>'' THEN series_id ELSE LOWER(TRIM(serie)) END AS k, MIN(rowid) AS r
    FROM series
    WHERE serie<>'' AND series_id<>''
    GROUP BY k
    ORDER BY r ASC
    LIMIT ? OFFSET ?
) x ON x.k = CASE WHEN s.series_id<>'' THEN s.series_id ELSE LOWER(TRIM(s.serie)) END AND x.r = s.rowid
WHERE s.serie<>'' AND s.series_id<>''
GROUP BY x.k
ORDER BY x.r ASC""".trimIndent()
        db.rawQuery(sql, arrayOf(limit.toString(), offset.toString())).use { c ->
            while (c.moveToNext()) {
                val nome = c.getString(0).orEmpty()
                val seriesId = c.getString(3).orEmpty()
                if (nome.isBlank() || seriesId.isBlank()) continue
                itens.add(SeriesItem(nome, c.getString(1).orEmpty(), c.getString(2).orEmpty(), seriesId))
            }
        }
        return itens
    }


    /**
     * Reads the nome column of an order table sorted by posicao, skipping blank names; a missing
     * table gives an empty list. The table name is spliced into the SQL.
     */
    fun loadOrderedNames(table: String): List<String> = try {
        dbHelper.readableDatabase.rawQuery(
            "SELECT nome FROM $table WHERE nome<>'' ORDER BY posicao ASC",
            null
        ).use { c ->
            buildList {
                while (c.moveToNext()) {
                    val value = c.getString(0).orEmpty()
                    if (value.isNotBlank()) add(value)
                }
            }
        }
    } catch (_: Exception) {
        emptyList()
    }

    /**
     * Busca paginada de vídeos Kids por nome ou categoria.
     * Com o índice de catálogo usa is_kids=1; sem ele, varre a tabela de filmes
     * e só considera categorias que passam no filtro Kids.
     */
    fun searchMovies(
        offset: Int,
        limit: Int,
        query: String
    ): List<MovieItem> {
        // The index branch matches only names, while the scan branch below matches the name or the
        // category.
        if (hasMovieCatalogIndex()) {
            val needle = query.trim()
            val sql = "SELECT name, logo, url, category, movie_id\n" +
                "FROM movie_catalog_index\n" +
                "WHERE is_kids=1 AND name LIKE ? COLLATE NOCASE AND name<>'' AND url<>''\n" +
                "ORDER BY posicao ASC, name COLLATE NOCASE\n" +
                "LIMIT ? OFFSET ?"
            val args = arrayOf("%$needle%", limit.toString(), offset.toString())
            return try {
                val out = ArrayList<MovieItem>(limit)
                dbHelper.readableDatabase.rawQuery(sql, args).use { c ->
                    while (c.moveToNext()) {
                        out.add(
                            MovieItem(
                                name = c.getString(0).orEmpty(),
                                logo = c.getString(1).orEmpty(),
                                url = c.getString(2).orEmpty(),
                                category = c.getString(3).orEmpty(),
                                movieId = c.getString(4).orEmpty()
                            )
                        )
                    }
                }
                out
            } catch (_: Exception) {
                emptyList()
            }
        }
        // Without the index, the whole movies table is read in insertion order and filtered in
        // Kotlin; the offset counts only rows that pass both filters.
        val needle = query.trim().lowercase()
        val sql = "SELECT name, logo, url, category, movie_id\n" +
            "FROM movies\n" +
            "WHERE name<>'' AND url<>''\n" +
            "ORDER BY rowid ASC"
        val out = arrayListOf<MovieItem>()
        return try {
            var skipped = 0
            dbHelper.readableDatabase.rawQuery(sql, null).use { c ->
                while (c.moveToNext()) {
                    val name = c.getString(0).orEmpty()
                    val category = c.getString(3).orEmpty()
                    if (!isKidsCategory(category)) continue
                    // An empty needle matches every kids row, since every string contains the
                    // empty string.
                    if (!name.lowercase().contains(needle) && !category.lowercase().contains(needle)) continue
                    if (skipped < offset) {
                        skipped++
                        continue
                    }
                    out.add(
                        MovieItem(
                            name = name,
                            logo = c.getString(1).orEmpty(),
                            url = c.getString(2).orEmpty(),
                            category = category,
                            movieId = c.getString(4).orEmpty()
                        )
                    )
                    // Stops reading as soon as a full page is collected.
                    if (out.size >= limit) break
                }
            }
            out
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * Busca Kids de filmes: usa a busca principal e, se não houver resultado
     * nem índice de catálogo, busca pelas categorias Kids.
     */
    fun searchKidsMoviesPaged(limit: Int, query: String): List<MovieItem> {
        // The search always starts at offset 0, so only the first limit results are returned.
        val fromIndexOrMain = searchMovies(0, limit, query)

        if (fromIndexOrMain.isNotEmpty() || hasRows("movie_catalog_index")) {
            return fromIndexOrMain
        }

        // Fallback: sem índice de catálogo, busca pelas categorias Kids.
        createMovieIndexes()

        val categories = loadKidsCategories()
        if (categories.isEmpty()) return emptyList()

        val placeholders = categories.joinToString(",") { "?" }
        val needle = query.trim()

        val args = ArrayList<String>()
        args.addAll(categories)
        args.add("%$needle%")
        args.add(limit.toString())
        // OFFSET is fixed at 0, the same first page as above.
        args.add("0")

        return dbHelper.readableDatabase.rawQuery(
            """
        SELECT
            name,
            MAX(logo) as logo,
            MAX(url) as url,
            category,
            MAX(movie_id) as movie_id
        FROM movies
        WHERE category IN ($placeholders)
          AND name LIKE ? COLLATE NOCASE
          AND name<>'' AND url<>''
        GROUP BY name COLLATE NOCASE
        ORDER BY name COLLATE NOCASE
        LIMIT ? OFFSET ?
        """.trimIndent(),
            args.toTypedArray()
        ).use { c ->
            val out = ArrayList<MovieItem>(limit)
            while (c.moveToNext()) {
                val name = c.getString(0).orEmpty()
                val logo = c.getString(1).orEmpty()
                val url = c.getString(2).orEmpty()
                val category = c.getString(3).orEmpty()
                val movieId = c.getString(4).orEmpty()

                if (name.isNotBlank() && url.isNotBlank()) {
                    out.add(
                        MovieItem(
                            name = name,
                            logo = logo,
                            url = url,
                            category = category,
                            movieId = movieId
                        )
                    )
                }
            }
            out
        }
    }

    /**
     * Busca paginada de séries Kids por nome ou categoria.
     * Com o índice de catálogo usa is_kids=1 e exclui anime; sem ele, varre a
     * tabela de séries e só considera categorias que passam no filtro Kids.
     */
    fun searchSeries2(offset: Int, limit: Int, query: String): List<SeriesItem> {
        // The index branch matches only series names and excludes anime-like categories in SQL;
        // the scan branch relies on isKidsCategory for that exclusion.
        if (hasSeriesCatalogIndex()) {
            val needle = query.trim()
            val sql = "SELECT serie, poster, category, series_id\n" +
                "FROM series_catalog_index\n" +
                "WHERE is_kids=1 AND serie LIKE ? COLLATE NOCASE AND serie<>'' AND series_id<>'' AND category NOT LIKE '%anime%' COLLATE NOCASE AND category NOT LIKE '%crunchyroll%' COLLATE NOCASE\n" +
                "ORDER BY posicao ASC, serie COLLATE NOCASE\n" +
                "LIMIT ? OFFSET ?"
            val args = arrayOf("%$needle%", limit.toString(), offset.toString())
            return try {
                val out = ArrayList<SeriesItem>(limit)
                dbHelper.readableDatabase.rawQuery(sql, args).use { c ->
                    while (c.moveToNext()) {
                        out.add(
                            SeriesItem(
                                name = c.getString(0).orEmpty(),
                                poster = c.getString(1).orEmpty(),
                                category = c.getString(2).orEmpty(),
                                seriesId = c.getString(3).orEmpty()
                            )
                        )
                    }
                }
                out
            } catch (_: Exception) {
                emptyList()
            }
        }
        val needle = query.trim().lowercase()
        val sql = "SELECT serie, poster, category, series_id\n" +
            "FROM series\n" +
            "WHERE serie<>'' AND series_id<>''\n" +
            "ORDER BY rowid ASC"
        val out = arrayListOf<SeriesItem>()
        return try {
            var skipped = 0
            dbHelper.readableDatabase.rawQuery(sql, null).use { c ->
                while (c.moveToNext()) {
                    val title = c.getString(0).orEmpty()
                    val category = c.getString(2).orEmpty()
                    if (!isKidsCategory(category)) continue
                    if (!title.lowercase().contains(needle) && !category.lowercase().contains(needle)) continue
                    if (skipped < offset) {
                        skipped++
                        continue
                    }
                    out.add(
                        SeriesItem(
                            name = title,
                            poster = c.getString(1).orEmpty(),
                            category = category,
                            seriesId = c.getString(3).orEmpty()
                        )
                    )
                    if (out.size >= limit) break
                }
            }
            out
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * The movie_categories_order table wins; otherwise the cached JSON named by the
     * cache_vod_cat_path and cache_vod_cat preferences.
     */
    fun loadMovieCategories(): List<String> {
        val ordered = loadOrderedNames("movie_categories_order")
        return if (ordered.isNotEmpty()) ordered else loadCategories("cache_vod_cat_path", "cache_vod_cat")
    }

    /**
     * The series_categories_order table wins; otherwise the cached JSON named by the
     * cache_series_cat_path and cache_series_cat preferences.
     */
    fun loadSeriesCategories(): List<String> {
        val ordered = loadOrderedNames("series_categories_order")
        return if (ordered.isNotEmpty()) ordered else loadCategories("cache_series_cat_path", "cache_series_cat")
    }

    /**
     * Categorias de filmes Kids: filtra as categorias ordenadas e, se não
     * houver nenhuma, lê as categorias distintas da tabela de filmes.
     */
    fun loadKidsCategories(): List<String> {
        // An exception from the ordered source counts as empty, so the table fallback below still
        // runs.
        val ordered = try {
            loadMovieCategories()
        } catch (_: Exception) {
            emptyList()
        }
        if (ordered.isNotEmpty()) {
            return ordered.filter { isKidsCategory(it) }
        }
        createMovieIndexes()
        return dbHelper.readableDatabase.rawQuery(
            "SELECT DISTINCT category FROM movies WHERE category<>'' ORDER BY category COLLATE NOCASE",
            null
        ).use { c ->
            buildList {
                while (c.moveToNext()) {
                    val category = c.getString(0).orEmpty()
                    if (category.isNotBlank() && isKidsCategory(category)) add(category)
                }
            }
        }
    }

    /**
     * Creates the kids home cache table, one row per key, on demand; every read and write of it
     * calls this first. Errors are ignored.
     */
    fun createKidsHomeCacheTable() {
        try {
            dbHelper.writableDatabase.apply {
                execSQL(
                    "CREATE TABLE IF NOT EXISTS kids_home_cache (\n" +
                        "    cache_key TEXT PRIMARY KEY,\n" +
                        "    cache_json TEXT NOT NULL,\n" +
                        "    updated_at INTEGER NOT NULL\n" +
                        ")"
                )
                execSQL("CREATE INDEX IF NOT EXISTS idx_kids_home_cache_updated ON kids_home_cache(updated_at)")
            }
        } catch (_: Exception) { }
    }

    /**
     * Series version of searchKidsMoviesPaged: first page only, with a grouped IN-list fallback
     * over listSeriesCategories2 when the search is empty and series_catalog_index has no rows.
     */
    fun searchKidsSeriesPaged(limit: Int, query: String): List<SeriesItem> {
        val fromIndexOrMain = searchSeries2(0, limit, query)
        if (fromIndexOrMain.isNotEmpty() || hasRows("series_catalog_index")) return fromIndexOrMain
        createMovieIndexes()
        val categories = listSeriesCategories2()
        if (categories.isEmpty()) return emptyList()
        val placeholders = categories.joinToString(",") { "?" }
        val needle = query.trim()
        val args = ArrayList<String>().apply { addAll(categories); add("%$needle%"); add(limit.toString()); add("0") }
        return dbHelper.readableDatabase.rawQuery(
            """
        SELECT
            serie,
            MAX(poster) as poster,
            category,
            MAX(series_id) as series_id
        FROM series
        WHERE category IN ($placeholders)
          AND serie LIKE ? COLLATE NOCASE
          AND serie<>'' AND series_id<>''
        GROUP BY serie COLLATE NOCASE
        ORDER BY serie COLLATE NOCASE
        LIMIT ? OFFSET ?
        """.trimIndent(),
            args.toTypedArray()
        ).use { c -> buildList { while (c.moveToNext()) { val t=c.getString(0).orEmpty(); if(t.isNotBlank() && c.getString(3).orEmpty().isNotBlank()) add(SeriesItem(t,c.getString(1).orEmpty(),c.getString(2).orEmpty(),c.getString(3).orEmpty())) } } }
    }

    /**
     * Creates the live, favorites and continue_watching indexes that the channel list, favorites
     * and recent-channel queries use. The methods call it on every run, and IF NOT EXISTS makes a
     * repeat a no-op. A failure skips the remaining statements of the block and is ignored.
     */
    fun createLiveAndFavoriteIndexes() {
        try {
            dbHelper.writableDatabase.apply {
                execSQL("CREATE INDEX IF NOT EXISTS idx_live_category_name ON live(category, name COLLATE NOCASE)")
                execSQL("CREATE INDEX IF NOT EXISTS idx_live_name ON live(name COLLATE NOCASE)")
                execSQL("CREATE INDEX IF NOT EXISTS idx_live_url ON live(url)")
                execSQL("CREATE INDEX IF NOT EXISTS idx_live_stream_id ON live(stream_id)")
                execSQL("CREATE INDEX IF NOT EXISTS idx_favorites_tipo_nome ON favorites(tipo, nome COLLATE NOCASE)")
                execSQL("CREATE INDEX IF NOT EXISTS idx_favorites_tipo_criado_em ON favorites(tipo, criado_em DESC)")
                execSQL("CREATE INDEX IF NOT EXISTS idx_continue_tipo_nome ON continue_watching(tipo, nome COLLATE NOCASE)")
                execSQL("CREATE INDEX IF NOT EXISTS idx_continue_tipo_last_watched ON continue_watching(tipo, last_watched DESC)")
            }
        } catch (_: Exception) { }
    }

    /**
     * Creates the movie name, category and id indexes plus the favorites and continue_watching
     * name indexes; the first failing statement skips the rest.
     */
    fun createCoreIndexes() {
        try {
            dbHelper.writableDatabase.apply {
                execSQL("CREATE INDEX IF NOT EXISTS idx_movies_category_name ON movies(category, name COLLATE NOCASE)")
                execSQL("CREATE INDEX IF NOT EXISTS idx_movies_name ON movies(name COLLATE NOCASE)")
                execSQL("CREATE INDEX IF NOT EXISTS idx_movies_movie_id ON movies(movie_id)")
                execSQL("CREATE INDEX IF NOT EXISTS idx_favorites_tipo_nome ON favorites(tipo, nome COLLATE NOCASE)")
                execSQL("CREATE INDEX IF NOT EXISTS idx_continue_tipo_nome ON continue_watching(tipo, nome COLLATE NOCASE)")
            }
        } catch (_: Exception) { }
    }

    /**
     * Besides the movie indexes, this also creates the series category, name and id indexes, which
     * the kids series fallbacks rely on.
     */
    fun createMovieIndexes() {
        try {
            dbHelper.writableDatabase.apply {
                execSQL("CREATE INDEX IF NOT EXISTS idx_movies_category_name ON movies(category, name COLLATE NOCASE)")
                execSQL("CREATE INDEX IF NOT EXISTS idx_movies_name ON movies(name COLLATE NOCASE)")
                execSQL("CREATE INDEX IF NOT EXISTS idx_movies_movie_id ON movies(movie_id)")
                execSQL("CREATE INDEX IF NOT EXISTS idx_series_category_name ON series(category, serie COLLATE NOCASE)")
                execSQL("CREATE INDEX IF NOT EXISTS idx_series_name ON series(serie COLLATE NOCASE)")
                execSQL("CREATE INDEX IF NOT EXISTS idx_series_series_id ON series(series_id)")
            }
        } catch (_: Exception) { }
    }


    /**
     * Returns a page of kids movies, not of all movies. With a usable index it reads is_kids=1
     * rows in posicao order; otherwise it keeps movies whose category passes isKidsCategory and
     * applies the offset by skipping matches. Errors return an empty list.
     */
    fun loadMovies(offset: Int, limit: Int): List<MovieItem> {
        ensureFastIndexes()
        val usarCatalogo = hasMovieCatalogIndex()
        // lista is assigned in either branch before any use.
        val lista: ArrayList<MovieItem>
        if (usarCatalogo) {
            val c: Cursor
            try {
                lista = ArrayList<MovieItem>(limit)
                val db = dbHelper.readableDatabase
                c = db.rawQuery(
                    "SELECT name, logo, url, category, movie_id\n" +
                        "FROM movie_catalog_index\n" +
                        "WHERE is_kids=1 AND name<>'' AND url<>''\n" +
                        "ORDER BY posicao ASC, name COLLATE NOCASE\n" +
                        "LIMIT ? OFFSET ?",
                    arrayOf(limit.toString(), offset.toString())
                )
            } catch (e: Exception) {
                return emptyList()
            }
            try {
                c.use { cur ->
                    while (cur.moveToNext()) {
                        val nome = cur.getString(0) ?: ""
                        val logo = cur.getString(1) ?: ""
                        val url = cur.getString(2) ?: ""
                        val categoria = cur.getString(3) ?: ""
                        val movieId = cur.getString(4) ?: ""
                        lista.add(MovieItem(nome, logo, url, categoria, movieId))
                    }
                }
            } catch (e: Exception) {
                return emptyList()
            }
        } else {
            val c: Cursor
            try {
                lista = ArrayList<MovieItem>(limit)
                val db = dbHelper.readableDatabase
                c = db.rawQuery(
                    "SELECT name, logo, url, category, movie_id\n" +
                        "FROM movies\n" +
                        "WHERE name<>'' AND url<>''\n" +
                        "ORDER BY rowid ASC",
                    null
                )
            } catch (e: Exception) {
                return emptyList()
            }

            // Without the catalog index, kids categories are filtered here and the offset is applied by hand
            var pulados = 0
            try {
                c.use { cur ->
                    while (cur.moveToNext()) {
                        val categoria = cur.getString(3) ?: ""
                        if (!isKidsCategory(categoria)) continue
                        if (pulados < offset) {
                            pulados++
                            continue
                        }
                        val nome = cur.getString(0) ?: ""
                        val logo = cur.getString(1) ?: ""
                        val url = cur.getString(2) ?: ""
                        val movieId = cur.getString(4) ?: ""
                        lista.add(MovieItem(nome, logo, url, categoria, movieId))
                        if (lista.size >= limit) break
                    }
                }
            } catch (e: Exception) {
                return emptyList()
            }
        }
        return lista
    }

    /**
     * Live channel search over names and categories, ranked: exact name, name prefix, category
     * prefix, then any other contains match, alphabetical within each rank. Up to 180 rows are
     * read and at most 80 distinct names returned.
     */
    fun searchLiveMixed(query: String): List<Channel> {
        try {
            val db = dbHelper.writableDatabase
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_live_name_search ON live(name COLLATE NOCASE)")
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_live_category_search ON live(category COLLATE NOCASE)")
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_live_url_search ON live(url)")
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_live_stream_id_search ON live(stream_id)")
        } catch (e: Exception) {
        }

        val term = query.trim()
        // Terms shorter than two characters return nothing, so one-letter input does not match
        // most channels.
        if (term.length < 2) return emptyList()

        val contains = "%$term%"
        val prefix = "$term%"
        // Order follows the placeholders: the two contains tests in WHERE, then the exact,
        // name-prefix and category-prefix ranking tests.
        val args = arrayOf(contains, contains, term, prefix, prefix)
        val lista = ArrayList<Channel>(80)
        val nomesVistos = HashSet<String>()

        val db = dbHelper.readableDatabase
        db.rawQuery(
            "SELECT name, logo, url, epg, stream_id, epg_channel_id, category_id, category\n" +
                "FROM live\n" +
                "WHERE (name LIKE ? COLLATE NOCASE OR category LIKE ? COLLATE NOCASE)\n" +
                "  AND name<>'' AND url<>''\n" +
                "ORDER BY CASE\n" +
                "    WHEN name = ? COLLATE NOCASE THEN 0\n" +
                "    WHEN name LIKE ? COLLATE NOCASE THEN 1\n" +
                "    WHEN category LIKE ? COLLATE NOCASE THEN 2\n" +
                "    ELSE 3\n" +
                "END, name COLLATE NOCASE\n" +
                "LIMIT 180",
            args
        ).use { cur ->
            while (cur.moveToNext()) {
                // Columns come in a different order from the other live queries, with category
                // last, and are read by those positions.
                val nome = cur.getString(0) ?: ""
                val url = cur.getString(2) ?: ""
                if (nome.isBlank() || url.isBlank()) continue

                val chave = normalizeText(nome)
                if (!nomesVistos.add(chave)) continue

                lista.add(
                    buildChannel(
                        name = nome,
                        logo = cur.getString(1) ?: "",
                        url = url,
                        epg = cur.getString(3) ?: "",
                        category = cur.getString(7) ?: "",
                        streamId = cur.getString(4) ?: "",
                        epgChannelId = cur.getString(5) ?: "",
                        categoryId = cur.getString(6) ?: ""
                    )
                )

                // Stops once 80 distinct names are collected.
                if (lista.size >= 80) break
            }
        }
        return lista
    }

    /**
     * Creates the series lookup indexes and the favorites and continue_watching name indexes; the
     * first failing statement skips the rest.
     */
    fun createSeriesIndexes() {
        try {
            val db = dbHelper.writableDatabase
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_series_category_name ON series(category, serie COLLATE NOCASE)")
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_series_name ON series(serie COLLATE NOCASE)")
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_series_series_id ON series(series_id)")
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_favorites_tipo_nome ON favorites(tipo, nome COLLATE NOCASE)")
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_continue_tipo_nome ON continue_watching(tipo, nome COLLATE NOCASE)")
        } catch (e: Exception) {
        }
    }

    /**
     * Kids movie page from loadMovies. When that is empty and movie_catalog_index has no rows,
     * movies in the kids categories from loadKidsCategories are grouped by name and paged in SQL.
     */
    fun listKidsMoviesPaged(offset: Int, limit: Int): List<MovieItem> {
        val rows = loadMovies(offset, limit)
        if (rows.isNotEmpty() || hasRows("movie_catalog_index")) return rows

        createMovieIndexes()

        val cats = loadKidsCategories()
        if (cats.isEmpty()) return emptyList()

        val placeholders = cats.joinToString(",") { "?" }
        val args = ArrayList<String>().apply {
            addAll(cats)
            add(limit.toString())
            add(offset.toString())
        }

        val db = dbHelper.readableDatabase
        val out = ArrayList<MovieItem>(limit)

        db.rawQuery(
            """
        SELECT
            name,
            MAX(logo) as logo,
            MAX(url) as url,
            category,
            MAX(movie_id) as movie_id
        FROM movies
        WHERE category IN ($placeholders)
          AND name<>'' AND url<>''
        GROUP BY name COLLATE NOCASE
        ORDER BY name COLLATE NOCASE
        LIMIT ? OFFSET ?
        """.trimIndent(),
            args.toTypedArray()
        ).use { c ->
            while (c.moveToNext()) {
                val name = c.getString(0) ?: ""
                val logo = c.getString(1) ?: ""
                val url = c.getString(2) ?: ""
                val cat = c.getString(3) ?: ""
                val movieId = c.getString(4) ?: ""
                if (name.isBlank() || url.isBlank()) continue
                out.add(
                    MovieItem(
                        name = name,
                        logo = logo,
                        url = url,
                        category = cat,
                        movieId = movieId
                    )
                )
            }
        }
        return out
    }

    /**
     * Name search on live: exact case-insensitive match first, then shorter names, then
     * alphabetical. For "news", "News" comes before "News HD", which comes before "World News".
     * LIMIT applies before deduplication by normalized name, so fewer than limit channels can come
     * back.
     */
    fun searchLiveNamed(limit: Int, query: String): List<Channel> {
        val q = query.trim()
        if (q.isBlank()) return emptyList()
        val ph = "%$q%"
        val db = dbHelper.readableDatabase
        // coerceAtLeast(1) only keeps the initial capacity valid. The limit itself goes to SQLite
        // unchanged: LIMIT 0 returns no rows, and a negative LIMIT returns every match.
        val out = ArrayList<Channel>(limit.coerceAtLeast(1))
        val keys = HashSet<String>()

        db.rawQuery(
            "SELECT name, logo, url, epg, category, stream_id, epg_channel_id, category_id\n" +
                "FROM live\n" +
                "WHERE name LIKE ? COLLATE NOCASE\n" +
                "ORDER BY\n" +
                "    CASE WHEN LOWER(name) = LOWER(?) THEN 0 ELSE 1 END,\n" +
                "    LENGTH(name) ASC,\n" +
                "    name COLLATE NOCASE ASC\n" +
                "LIMIT ?",
            arrayOf(ph, q, limit.toString())
        ).use { c ->
            while (c.moveToNext()) {
                val name = c.getString(0) ?: ""
                val url = c.getString(2) ?: ""
                val channel = buildChannel(
                    name = name,
                    logo = c.getString(1) ?: "",
                    url = url,
                    epg = c.getString(3) ?: "",
                    category = c.getString(4) ?: "",
                    streamId = c.getString(5) ?: "",
                    epgChannelId = c.getString(6) ?: "",
                    categoryId = c.getString(7) ?: ""
                )
                if (channel.name.isBlank() || channel.url.isBlank()) continue
                val key = normalizeText(channel.name)
                if (keys.add(key)) out.add(channel)
            }
        }
        return out
    }

    /**
     * Creates the TMDB media cache, keyed by media type and normalized title; every reader and
     * writer of it calls this first.
     */
    fun createTmdbMediaCache() {
        dbHelper.writableDatabase.apply {
            try {
                execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS tmdb_media_cache (
                        media_type TEXT NOT NULL,
                        cache_key TEXT NOT NULL,
                        overview TEXT DEFAULT '',
                        release_date TEXT DEFAULT '',
                        rating REAL DEFAULT 0,
                        tmdb_id INTEGER DEFAULT 0,
                        logo_url TEXT DEFAULT '',
                        backdrop_url TEXT DEFAULT '',
                        updated_at INTEGER DEFAULT 0,
                        PRIMARY KEY(media_type, cache_key)
                    )
                    """.trimIndent()
                )
                execSQL("CREATE INDEX IF NOT EXISTS idx_tmdb_media_cache_type_key ON tmdb_media_cache(media_type, cache_key)")
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Kids series categories: the stored or cached series categories filtered by isKidsCategory,
     * or, only when none are stored, the distinct kids categories of the series table in name
     * order. A stored list with no kids entries gives an empty result without the table fallback.
     */
    fun listSeriesCategories2(): List<String> {
        val sqliteCategories = try {
            loadSeriesCategories()
        } catch (e: Exception) {
            emptyList()
        }

        if (sqliteCategories.isNotEmpty()) {
            return sqliteCategories
                .filter { category -> isKidsCategory(category) }
                .toList()
        }

        createMovieIndexes()

        val db = dbHelper.readableDatabase
        val out = ArrayList<String>()
        db.rawQuery(
            "SELECT DISTINCT category FROM series WHERE category<>'' ORDER BY category COLLATE NOCASE",
            null
        ).use { c ->
            while (c.moveToNext()) {
                val category = c.getString(0) ?: ""
                if (category.isBlank()) continue
                if (!isKidsCategory(category)) continue
                out.add(category)
            }
        }
        return out.toList()
    }

    /**
     * Returns up to 600 live channels whose name contains the argument, one per case-insensitive
     * name. The argument is matched against names, not category ids. page is fixed at 0, so the
     * offset is 0 too.
     */
    fun listLiveGroupedByName(categoryId: String): ArrayList<Channel> {
        createLiveAndFavoriteIndexes()
        val ph = "%${categoryId.trim()}%"
        val page = 0
        val limit = 600
        val offset = page * limit

        val db = dbHelper.readableDatabase
        val lista = ArrayList<Channel>(limit)

        db.rawQuery(
            """
            SELECT
                name,
                MAX(logo) as logo,
                MAX(url) as url,
                MAX(epg) as epg,
                MAX(category) as category,
                MAX(stream_id) as stream_id,
                MAX(epg_channel_id) as epg_channel_id,
                MAX(category_id) as category_id
            FROM live
            WHERE name LIKE ? COLLATE NOCASE
              AND name<>'' AND url<>''
            GROUP BY name COLLATE NOCASE
            ORDER BY name COLLATE NOCASE
            LIMIT ? OFFSET ?
            """.trimIndent(),
            arrayOf(ph, limit.toString(), offset.toString())
        ).use { c ->
            while (c.moveToNext()) {
                val name = c.getString(0) ?: ""
                val logo = c.getString(1) ?: ""
                val url = c.getString(2) ?: ""
                val epg = c.getString(3) ?: ""
                val category = c.getString(4) ?: ""

                if (name.isBlank() || url.isBlank()) continue

                // Channels without a logo get the bundled default drawable
                val logoNormalizado = logo.trim().ifBlank {
                    "android.resource://${context.packageName}/${R.drawable.ic_channel_default}"
                }

                lista.add(
                    buildChannel(
                        name = name,
                        logo = logoNormalizado,
                        url = url,
                        epg = epg,
                        category = category,
                        streamId = c.getString(5) ?: "",
                        epgChannelId = c.getString(6) ?: "",
                        categoryId = c.getString(7) ?: ""
                    )
                )
            }
        }
        return lista
    }



    /**
     * Records playback progress. The row with this URL is updated in place whatever its tipo, and
     * a new row is inserted only when none exists. tipo is normalized, a blank name falls back to
     * the URL, and negative positions and durations become 0. The update and the insert share one
     * transaction.
     */
    @JvmOverloads
    fun saveContinueWatching(tipo: String, nome: String, logo: String, url: String, category: String, position: Long, duration: Long = 0L) {
        val safeUrl = url.trim()

        // Não salva item sem URL.
        if (safeUrl.isBlank()) return

        val safeTipo = normalizeContentType(tipo)
        val safeNome = nome.trim().ifBlank { safeUrl }
        val safeLogo = logo.trim()
        val safeCategory = category.trim()
        val safePosition = MathUtils.atLeast(position, 0L)
        val safeDuration = MathUtils.atLeast(duration, 0L)
        val lastWatched = System.currentTimeMillis()
        val db = dbHelper.writableDatabase

        val values = ContentValues().apply {
            put("tipo", safeTipo)
            put("nome", safeNome)
            put("logo", safeLogo)
            put("url", safeUrl)
            put("category", safeCategory)
            put("position", safePosition)
            put("duration", safeDuration)
            put("last_watched", lastWatched)
        }

        db.beginTransaction()
        try {
            // Matching by URL alone means a save with a different tipo also rewrites the row's
            // tipo, name, logo and category.
            val updated = db.update("continue_watching", values, "url=?", arrayOf(safeUrl))
            if (updated <= 0) {
                db.insertWithOnConflict("continue_watching", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
    /**
     * Picks a channel to start with, in tiers: the first channel of the preferred category; else
     * the first whose name contains a fixed network name and neither of two excluded substrings;
     * else the first containing that network name at all; else the first channel in the table.
     * Each tier orders by id, so earlier-imported channels win.
     */
    @JvmOverloads
    fun findDefaultLiveChannel(preferredCategory: String = ""): Channel? {
        createLiveAndFavoriteIndexes()
        val db = dbHelper.readableDatabase
        val category = preferredCategory.trim()
        if (category.isNotBlank()) {
            val inCategory = queryChannelRow(
                db,
                """
                SELECT name, logo, url, epg, category, stream_id, epg_channel_id, category_id
                FROM live
                WHERE category = ? AND TRIM(name) <> '' AND TRIM(url) <> ''
                ORDER BY id ASC
                LIMIT 1
                """,
                arrayOf(category)
            )
            if (inCategory != null) return inCategory
        }

        val globoSemNews = queryChannelRow(
            db,
            """
            SELECT name, logo, url, epg, category, stream_id, epg_channel_id, category_id
            FROM live
            WHERE TRIM(name) <> '' AND TRIM(url) <> ''
              AND name LIKE '%globo%' COLLATE NOCASE
              AND name NOT LIKE '%globoplay%' COLLATE NOCASE
              AND name NOT LIKE '%news%' COLLATE NOCASE
            ORDER BY id ASC
            LIMIT 1
            """,
            emptyArray()
        )
        if (globoSemNews != null) return globoSemNews

        val globo = queryChannelRow(
            db,
            """
            SELECT name, logo, url, epg, category, stream_id, epg_channel_id, category_id
            FROM live
            WHERE TRIM(name) <> '' AND TRIM(url) <> ''
              AND name LIKE '%globo%' COLLATE NOCASE
            ORDER BY id ASC
            LIMIT 1
            """,
            emptyArray()
        )
        if (globo != null) return globo

        return queryChannelRow(
            db,
            """
            SELECT name, logo, url, epg, category, stream_id, epg_channel_id, category_id
            FROM live
            WHERE TRIM(name) <> '' AND TRIM(url) <> ''
            ORDER BY id ASC
            LIMIT 1
            """,
            emptyArray()
        )
    }

    /**
     * Kids series page. Without a usable index, series are read in insertion order, filtered with
     * isKidsCategory and paged by skipping matches. With the index, is_kids=1 rows are read in
     * posicao order, and anime-like categories are excluded in SQL.
     */
    fun getKidsSeries(offset: Int, limit: Int): List<SeriesItem> {
        ensureFastIndexes()
        if (!hasSeriesCatalogIndex()) {
            return try {
                dbHelper.readableDatabase.rawQuery(
                    """
                    SELECT serie, poster, category, series_id
                    FROM series
                    WHERE serie<>'' AND series_id<>''
                    ORDER BY rowid ASC
                    """.trimIndent(),
                    null
                ).use { c ->
                    val out = ArrayList<SeriesItem>(limit)
                    var skipped = 0
                    while (c.moveToNext()) {
                        val category = c.getString(2).orEmpty()
                        if (!isKidsCategory(category)) continue
                        if (skipped < offset) {
                            skipped++
                            continue
                        }
                        out.add(SeriesItem(c.getString(0).orEmpty(), c.getString(1).orEmpty(), category, c.getString(3).orEmpty()))
                        if (out.size >= limit) break
                    }
                    out
                }
            } catch (e: Exception) {
                emptyList()
            }
        }

        return try {
            val db = dbHelper.readableDatabase
            db.rawQuery(
                """
                SELECT serie, poster, category, series_id
                FROM series_catalog_index
                WHERE is_kids=1 AND serie<>'' AND series_id<>'' AND category NOT LIKE '%anime%' COLLATE NOCASE AND category NOT LIKE '%crunchyroll%' COLLATE NOCASE
                ORDER BY posicao ASC, serie COLLATE NOCASE
                LIMIT ? OFFSET ?
                """.trimIndent(),
                arrayOf(limit.toString(), offset.toString())
            ).use { c ->
                val out = ArrayList<SeriesItem>(limit)
                while (c.moveToNext()) {
                    out.add(SeriesItem(c.getString(0).orEmpty(), c.getString(1).orEmpty(), c.getString(2).orEmpty(), c.getString(3).orEmpty()))
                }
                out
            }
        } catch (e: Exception) {
            emptyList()
        }
    }




    fun markEpisodeWatched(season: Int, episode: Int, serie: String) {
        // The table and its index are created before the input is checked, so even a rejected call
        // creates them.
        val db = dbHelper.writableDatabase

        db.execSQL("""
            CREATE TABLE IF NOT EXISTS episodes_watched (
                id INTEGER PRIMARY KEY AUTOINCREMENT,
                serie TEXT NOT NULL,
                season INTEGER NOT NULL,
                episode INTEGER NOT NULL,
                watched_at INTEGER NOT NULL DEFAULT 0,
                UNIQUE(serie, season, episode)
            )
        """.trimIndent())

        db.execSQL("CREATE INDEX IF NOT EXISTS idx_epswatched_serie ON episodes_watched(serie)")

        val s = serie.trim()
        if (s.isBlank() || season <= 0 || episode <= 0) return

        val cv = ContentValues().apply {
            put("serie", s)
            put("season", season)
            put("episode", episode)
            put("updated_at", System.currentTimeMillis())
        }

        // The table LiveDatabaseHelper creates has updated_at and no UNIQUE key, so a repeat call
        // adds another row for the same episode.
        dbHelper.writableDatabase.insertWithOnConflict(
            "episodes_watched",
            null,
            cv,
            SQLiteDatabase.CONFLICT_REPLACE
        )
    }

    /**
     * The movie index table is used only when it has rows and both the content_key and is_kids
     * columns; otherwise readers fall back to the movies table.
     */
    fun hasMovieCatalogIndex(): Boolean =
        hasRows("movie_catalog_index") &&
            hasColumn("movie_catalog_index", "content_key") &&
            hasColumn("movie_catalog_index", "is_kids")

    /**
     * True when any row exists for this trimmed series name, season and episode; duplicate rows
     * make no difference to the check. The table and index are created first through the writable
     * database, so the query does not fail on a missing table.
     */
    fun isEpisodeWatched(season: Int, episode: Int, serie: String): Boolean {
        val db = dbHelper.writableDatabase

        db.execSQL("""
            CREATE TABLE IF NOT EXISTS episodes_watched (
                id INTEGER PRIMARY KEY AUTOINCREMENT,
                serie TEXT NOT NULL,
                season INTEGER NOT NULL,
                episode INTEGER NOT NULL,
                watched_at INTEGER NOT NULL DEFAULT 0,
                UNIQUE(serie, season, episode)
            )
        """.trimIndent())

        db.execSQL("CREATE INDEX IF NOT EXISTS idx_epswatched_serie ON episodes_watched(serie)")

        val s = serie.trim()
        if (s.isBlank() || season <= 0 || episode <= 0) return false

        dbHelper.readableDatabase.rawQuery(
            """SELECT 1
FROM episodes_watched
WHERE serie=? AND season=? AND episode=?
LIMIT 1""",
            arrayOf(s, season.toString(), episode.toString())
        ).use { return it.moveToFirst() }
    }

    /**
     * tipo and url are compared exactly, with no normalization, the same way toggleFavorite stores
     * them.
     */
    fun isFavorite(tipo: String, url: String): Boolean {
        val db = dbHelper.readableDatabase
        db.rawQuery(
            "SELECT 1 FROM favorites WHERE tipo=? AND url=? LIMIT 1",
            arrayOf(tipo, url)
        ).use { c ->
            return c.moveToFirst()
        }
    }

    /**
     * Adds a column with the given type and constraint text when the table exists and lacks it.
     * Table, column and ddl are spliced into the ALTER TABLE statement, and errors are ignored.
     */
    fun addColumnIfMissing(table: String, column: String, ddl: String) {
        try {
            val db = dbHelper.writableDatabase
            // hasRows is false for an empty table, so hasTable decides whether an empty table is
            // altered.
            if (!hasRows(table) && !hasTable(table)) return
            if (!hasColumn(table, column)) {
                db.execSQL("ALTER TABLE $table ADD COLUMN $column $ddl")
            }
        } catch (_: Exception) {}
    }

    /**
     * True when the kids home cache was saved less than 24 hours ago; a missing row or a read
     * error counts as stale.
     */
    fun isKidsHomeCacheFresh(): Boolean {
        val savedAt = try {
            createKidsHomeCacheTable()

            dbHelper.readableDatabase.rawQuery(
                """SELECT updated_at
FROM kids_home_cache
WHERE cache_key='kids_home'
LIMIT 1""",
                null
            ).use { c ->
                if (c.moveToFirst()) c.getLong(0) else 0L
            }
        } catch (_: Exception) {
            0L
        }

        if (savedAt <= 0L) return false

        val maxAge = 24L * 60L * 60L * 1000L

        return try {
            (System.currentTimeMillis() - savedAt) < maxAge
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Empties ten content and user tables in one transaction. Cache and order tables such as
     * tmdb_media_cache, the retro caches, kids_home_cache and the category order tables are kept.
     * If any delete fails, for example on a missing table, nothing is cleared and the exception
     * reaches the caller.
     */
    fun clearAllTables() {
        val db = dbHelper.writableDatabase
        db.beginTransaction()
        try {
            db.delete("live", null, null)
            db.delete("movies", null, null)
            db.delete("series", null, null)
            db.delete("episodes", null, null)
            db.delete("favorites", null, null)
            db.delete("epg", null, null)
            db.delete("epg_agendamentos", null, null)
            db.delete("continue_watching", null, null)
            db.delete("jogos_cache", null, null)
            db.delete("episodes_watched", null, null)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /**
     * Builds a Channel from text fields, trimming each one. A blank logo becomes the default
     * drawable URI. The EPG code and the EPG channel id fall back to each other, so epg "" with
     * epgChannelId "abc" sets both to "abc", and two blanks stay blank.
     */
    fun buildChannel(
        name: String,
        logo: String,
        url: String,
        epg: String,
        category: String,
        streamId: String,
        epgChannelId: String,
        categoryId: String
    ): Channel {
        val logoFinal = logo.trim()
            .ifBlank { "android.resource://${context.packageName}/${R.drawable.ic_channel_default}" }

        val epgId = epg.trim()
        val epgChannel = epgChannelId.trim().ifBlank { epgId }
        val nome2 = name.trim()
        val epgFinal = epgId.ifBlank { epgChannel }
        val cat = category.trim()
        // A numeric stream id is used as is; otherwise the id comes from computeId on a temporary
        // Channel that holds only the trimmed URL.
        val idInt = streamId.trim().toIntOrNull() ?: Channel(
            "",
            "",
            url.trim(),
            ""
        ).computeId()
        val categoryIdFinal = categoryId.trim()

        return Channel(
            name = nome2,
            logo = logoFinal,
            url = url.trim(),
            epg = epgFinal,
            category = cat,
            streamId = idInt,
            epgChannelId = epgChannel,
            categoryId = categoryIdFinal
        )
    }

    /**
     * Every live channel with a name and URL, ordered by name, with no grouping, so duplicate
     * names are all returned. SQL errors are not caught.
     */
    fun loadLiveChannels(): ArrayList<Channel> {
        val dbr = dbHelper.readableDatabase
        val out = arrayListOf<Channel>()
        val cursor = dbr.rawQuery(
            "SELECT name, logo, url, epg, category, stream_id, epg_channel_id, category_id FROM live ORDER BY name COLLATE NOCASE",
            null
        )
        cursor.use { c ->
            while (c.moveToNext()) {
                val nome = c.getString(0) ?: ""
                val logo = c.getString(1) ?: ""
                val url = c.getString(2) ?: ""
                val epg = c.getString(3) ?: ""

                if (nome.isBlank() || url.isBlank()) continue

                val ch = buildChannel(
                    name = nome,
                    logo = logo,
                    url = url,
                    epg = epg,
                    category = c.getString(4) ?: "",
                    streamId = c.getString(5) ?: "",
                    epgChannelId = c.getString(6) ?: "",
                    categoryId = c.getString(7) ?: ""
                )
                out.add(ch)
            }
        }
        return out
    }

    /**
     * One page of movies across all categories. With a usable index it returns one row per title
     * and pages by distinct title; otherwise it pages the raw movies table in insertion order with
     * no deduplication.
     */
    fun loadMoviesPage(offset: Int, limit: Int): List<MovieItem> {
        val useIndex = hasMovieCatalogIndex()

        // The index key is movie_id when set, else the lower-cased trimmed name. The inner query
        // takes each key's smallest posicao and pages those keys; the join fetches the matching
        // row, and the outer GROUP BY drops ties where two rows share key and posicao. Rows (id 7,
        // posicao 3), (id 7, posicao 9) and (no id, name " Rain ", posicao 5) give key 7 at 3 and
        // key rain at 5, in that order.
        val sql = if (!useIndex) {
            """SELECT name, logo, url, category, movie_id
FROM movies
WHERE name<>'' AND url<>''
ORDER BY rowid ASC
LIMIT ? OFFSET ?"""
        } else {
            """SELECT m.name, m.logo, m.url, m.category, m.movie_id
FROM movie_catalog_index m
INNER JOIN (
    SELECT CASE WHEN movie_id<>'' THEN movie_id ELSE LOWER(TRIM(name)) END AS k, MIN(posicao) AS p
    FROM movie_catalog_index
    WHERE name<>'' AND url<>''
    GROUP BY k
    ORDER BY p ASC
    LIMIT ? OFFSET ?
) x ON x.k = CASE WHEN m.movie_id<>'' THEN m.movie_id ELSE LOWER(TRIM(m.name)) END AND x.p = m.posicao
WHERE m.name<>'' AND m.url<>''
GROUP BY x.k
ORDER BY x.p ASC"""
        }

        return try {
            val rows = ArrayList<MovieItem>(limit)
            dbHelper.readableDatabase.rawQuery(
                sql,
                arrayOf(limit.toString(), offset.toString())
            ).use { c ->
                while (c.moveToNext()) {
                    rows.add(
                        MovieItem(
                            name = c.getString(0) ?: "",
                            logo = c.getString(1) ?: "",
                            url = c.getString(2) ?: "",
                            category = c.getString(3) ?: "",
                            movieId = c.getString(4) ?: ""
                        )
                    )
                }
            }
            rows
        } catch (_: Exception) {
            emptyList()
        }
    }

    /**
     * Returns the stored total for a category, or -1 when the row is missing or the table cannot
     * be read. Callers use -1 to tell a missing total from a stored 0.
     */
    fun getCategoryTotal(table: String, cat: String): Int {
        return try {
            dbHelper.readableDatabase.rawQuery(
                "SELECT total FROM $table WHERE category=? LIMIT 1",
                arrayOf(cat)
            ).use { c ->
                if (c.moveToFirst()) c.getInt(0) else -1
            }
        } catch (_: Exception) {
            -1
        }
    }

    /**
     * Counts distinct movie names in the kids categories from loadKidsCategories; 0 when there are
     * no such categories.
     */
    fun countKidsMovies(): Int {
        createMovieIndexes()
        val cats = loadKidsCategories()
        if (cats.isEmpty()) return 0

        val ph = cats.joinToString(",") { "?" }
        val sql = """
        SELECT COUNT(DISTINCT name)
        FROM movies
        WHERE category IN ($ph)
          AND name<>'' AND url<>''
        """.trimIndent()

        val db = dbHelper.readableDatabase
        db.rawQuery(sql, cats.toTypedArray()).use { c ->
            return if (c.moveToFirst()) c.getInt(0) else 0
        }
    }

    /**
     * Used when loadMoviesPage is empty and the index has no rows: pages the raw movies table by
     * distinct title, keyed by movie_id or the lower-cased trimmed name, each title taken at its
     * first rowid.
     */
    fun loadMoviesPageWithFallback(offset: Int, limit: Int): List<MovieItem> {
        val primary = loadMoviesPage(offset, limit)
        if (primary.isNotEmpty()) return primary

        val hasIndex = hasRows("movie_catalog_index")
        if (hasIndex) return primary

        createCoreIndexes()
        val db = dbHelper.readableDatabase
        val out = ArrayList<MovieItem>(limit)

        db.rawQuery(
            """SELECT m.name, m.logo, m.url, m.category, m.movie_id
FROM movies m
INNER JOIN (
    SELECT CASE WHEN movie_id<>'' THEN movie_id ELSE LOWER(TRIM(name)) END AS k, MIN(rowid) AS r
    FROM movies
    WHERE name<>'' AND url<>''
    GROUP BY k
    ORDER BY r ASC
    LIMIT ? OFFSET ?
) x ON x.k = CASE WHEN m.movie_id<>'' THEN m.movie_id ELSE LOWER(TRIM(m.name)) END AND x.r = m.rowid
WHERE m.name<>'' AND m.url<>''
GROUP BY x.k
ORDER BY x.r ASC""",
            arrayOf(limit.toString(), offset.toString())
        ).use { r ->
            while (r.moveToNext()) {
                val nome = r.getString(0) ?: ""
                val url = r.getString(2) ?: ""
                if (nome.isBlank() || url.isBlank()) continue

                out.add(
                    MovieItem(
                        name = nome,
                        logo = r.getString(1) ?: "",
                        url = url,
                        category = r.getString(3) ?: "",
                        movieId = r.getString(4) ?: ""
                    )
                )
            }
        }
        return out
    }

    /**
     * Returns column 0 of every row as text, with a null becoming an empty string; callers filter
     * blanks themselves.
     */
    fun queryStrings(sql: String): ArrayList<String> {
        val out = arrayListOf<String>()
        val db = dbHelper.readableDatabase
        db.rawQuery(sql, null).use { c ->
            while (c.moveToNext()) out.add(c.getString(0) ?: "")
        }
        return out
    }

    /**
     * Counts distinct series names in the kids categories from listSeriesCategories2; 0 when there
     * are no such categories.
     */
    fun countKidsSeries(): Int {
        createMovieIndexes()
        val cats = listSeriesCategories2()
        if (cats.isEmpty()) return 0

        val ph = cats.joinToString(",") { "?" }
        val sql = """
        SELECT COUNT(DISTINCT serie)
        FROM series
        WHERE category IN ($ph)
          AND serie<>'' AND series_id<>''
        """.trimIndent()

        val db = dbHelper.readableDatabase
        db.rawQuery(sql, cats.toTypedArray()).use { c ->
            return if (c.moveToFirst()) c.getInt(0) else 0
        }
    }

    /**
     * One page of series across all categories, deduplicated by key when the index is used. Rows
     * with a blank series_id are excluded, so the key is the series_id. Without the index, the raw
     * table is paged in insertion order with no deduplication.
     */
    fun loadSeriesPage(offset: Int, limit: Int): List<SeriesItem> {
        val useIndex = hasSeriesCatalogIndex()

        val sql = if (!useIndex) {
            """SELECT serie, poster, category, series_id
FROM series
WHERE serie<>'' AND series_id<>''
ORDER BY rowid ASC
LIMIT ? OFFSET ?"""
        } else {
            """SELECT s.serie, s.poster, s.category, s.series_id
FROM series_catalog_index s
INNER JOIN (
    SELECT CASE WHEN series_id<>'' THEN series_id ELSE LOWER(TRIM(serie)) END AS k, MIN(posicao) AS p
    FROM series_catalog_index
    WHERE serie<>'' AND series_id<>''
    GROUP BY k
    ORDER BY p ASC
    LIMIT ? OFFSET ?
) x ON x.k = CASE WHEN s.series_id<>'' THEN s.series_id ELSE LOWER(TRIM(s.serie)) END AND x.p = s.posicao
WHERE s.serie<>'' AND s.series_id<>''
GROUP BY x.k
ORDER BY x.p ASC"""
        }

        return try {
            val rows = ArrayList<SeriesItem>(limit)
            dbHelper.readableDatabase.rawQuery(
                sql,
                arrayOf(limit.toString(), offset.toString())
            ).use { c ->
                while (c.moveToNext()) {
                    rows.add(
                        SeriesItem(
                            name = c.getString(0) ?: "",
                            poster = c.getString(1) ?: "",
                            category = c.getString(2) ?: "",
                            seriesId = c.getString(3) ?: ""
                        )
                    )
                }
            }
            rows
        } catch (_: Exception) {
            emptyList()
        }
    }


    // Names the screens call for queries written above.
    fun getMoviesPage(offset: Int, limit: Int): List<MovieItem> = loadMoviesPage(offset, limit)
    /**
     * Same unfiltered page as loadMoviesPage.
     */
    fun allPaged(offset: Int, limit: Int): List<MovieItem> = loadMoviesPage(offset, limit)
    /**
     * Takes no category, so this also returns the unfiltered loadMoviesPage page.
     */
    fun listMoviesByCategoryPaged(offset: Int, limit: Int): List<MovieItem> = loadMoviesPage(offset, limit)
    fun getSeriesPage(offset: Int, limit: Int): List<SeriesItem> = loadSeriesPage(offset, limit)
    /**
     * Both category aliases run the full fallback chain, loose category matching included.
     */
    fun getMoviesByCategory(offset: Int, limit: Int, category: String): List<MovieItem> =
        getCategoryPageOrFallback(offset, limit, category)
    fun byCategoryPaged(offset: Int, limit: Int, category: String): List<MovieItem> =
        getCategoryPageOrFallback(offset, limit, category)
    /**
     * Paged movie search ranked by exact name, then name prefix, then other matches.
     */
    fun searchPaged(offset: Int, limit: Int, query: String): List<MovieItem> = searchMoviesPaged(offset, limit, query)
    fun getFavorites(): ArrayList<MovieItem> = getFavoriteMovies()
    fun favorites(): ArrayList<MovieItem> = getFavoriteMovies()
    fun getContinueWatching(): ArrayList<MovieItem> = getContinueWatchingMovies()
    fun continueWatching(): ArrayList<MovieItem> = getContinueWatchingMovies()
    fun countByCategory(category: String): Int = getCategoryCount(category)
    fun countSearch(query: String): Int = countMoviesByName(query)
    fun countMovies(query: String): Int = countMoviesByName(query)
    fun getMovieCount(): Int = countAllMovies()
    fun getSeriesCount(): Int = countSeries()
    /**
     * Overload of countSeries that takes a query; it counts name or category matches rather than
     * the whole catalog.
     */
    fun countSeries(query: String): Int = countSeriesByName(query)
    /**
     * The primary and secondary counts are the kids movie count and the kids series count.
     */
    fun getPrimaryCount(): Int = countKidsMovies()
    fun getSecondaryCount(): Int = countKidsSeries()
    fun getMovieCategoryCounts(): Map<String, Int> = getCategoryCounts()
    fun getSeriesCategoryCounts(): Map<String, Int> = seriesCategoryCounts()
    fun getSeriesCategories(): List<String> = listSeriesCategories()
    fun getSeriesCategoryNames(): List<String> = loadSeriesCategories()
    fun getLiveCategoryOrder(): List<String> = loadOrderedNames("live_categories_order")
    fun getMovieCategoryOrder(): List<String> = loadOrderedNames("movie_categories_order")
    fun getSeriesCategoryOrder(): List<String> = loadOrderedNames("series_categories_order")
    /**
     * Delegates to the companion's isAdultTitle keyword check.
     */
    fun isAdultCategory(category: String): Boolean = isAdultTitle(category)
    fun saveHomeGames(games: List<RetroHomeGameItem>) = saveRetroGamesHome(games)
    fun updatePoster(serie: String, poster: String) = updateSeriesPoster(serie, poster)
    fun findPosterUrl(serie: String): String = getSeriesPoster(serie)

    /** A category of collected titles ("Coleção", "Collection"). */
    fun isCollection(category: String): Boolean {
        // normalizeText strips accents, so "Coleção" becomes "colecao" before the substring test.
        val key = normalizeText(category)
        return key.contains("colecao") || key.contains("collection")
    }

    /** Movies of one kind: "adult" gives the movies of adult categories, another kind the movies of that category. */
    fun getByType(kind: String): List<MovieItem> {
        // Scans every movie with a name and URL. Other kinds are compared with
        // isSameCategory(kind, category), so a release-themed kind matches any release-themed
        // category.
        val out = ArrayList<MovieItem>()
        dbHelper.readableDatabase.rawQuery(
            "SELECT name, logo, url, category, movie_id FROM movies WHERE name<>'' AND url<>'' ORDER BY rowid ASC",
            null
        ).use { c ->
            while (c.moveToNext()) {
                val category = c.getString(3).orEmpty()
                val matches = if (kind == "adult") isAdultTitle(category) else isSameCategory(kind, category)
                if (matches) out.add(MovieItem(c.getString(0).orEmpty(), c.getString(1).orEmpty(), c.getString(2).orEmpty(), category, c.getString(4).orEmpty()))
            }
        }
        return out
    }
    fun listByType(kind: String): List<MovieItem> = getByType(kind)
    fun listByKind(kind: String): List<MovieItem> = getByType(kind)

    // Live channel lists of the full-screen player's channel panel.
    fun adultChannels(): List<Channel> = loadLiveChannels().filter { isAdultTitle(it.category) }
    /**
     * Passes no category or search filter, so this is a plain name-ordered page.
     */
    fun allChannels(offset: Int, limit: Int): List<Channel> = loadChannels(null, null, offset, limit)
    /**
     * Favorites with tipo live, enriched from the live table.
     */
    fun favoriteChannels(offset: Int, limit: Int): List<Channel> = getFavoriteLiveChannels(offset, limit)
    /**
     * Exact-category live list in insertion order; a blank category returns every channel.
     */
    fun channelsInCategory(category: String): List<Channel> = getLiveChannels(category)

    /**
     * Helpers that need no open database of their own: the normalization and matching rules used
     * throughout the class, count merging, EPG import and static entry points that take an
     * instance.
     */
    companion object {
        // The same literal is repeated in getCachedFootballGames.
        private const val FOOTBALL_CACHE_KEY = "football_home_cards_v2"

        // Reads a home shelf saved by saveTmdbHomeShelf. Shelves with no save time or older than
        // 24 hours return empty, and an item is kept only when its poster or backdrop URL points
        // at the TMDB image host. Missing fields get defaults such as mediaType movie and
        // targetSection movies; malformed stored JSON is not caught and throws.
        @JvmStatic
        fun loadTmdbShelf(db: DatabaseHelper, shelf: String): List<HomeItem> {
            val updatedKey = "tmdb_home_shelf_${shelf}_at"
            val last = db.prefs.getLong(updatedKey, 0L)
            if (last <= 0L || System.currentTimeMillis() - last > 24 * 60 * 60 * 1000L) return emptyList()
            val raw = db.prefs.getString("tmdb_home_shelf_$shelf", "").orEmpty()
            if (raw.isBlank()) return emptyList()
            val arr = JSONArray(raw)
            val out = mutableListOf<HomeItem>()
            for (i in 0 until arr.length()) {
                val p = arr.optJSONObject(i) ?: continue
                val poster = p.optString("posterUrl")
                val backdrop = p.optString("backdropUrl")
                if (!poster.contains("image.tmdb.org", true) && !backdrop.contains("image.tmdb.org", true)) continue
                out += HomeItem(
                    p.optString("title"), p.optString("subtitle"), poster, backdrop,
                    p.optString("overview"), p.optString("mediaType", "movie"),
                    p.optString("targetSection", "movies"), p.optInt("tmdbId", 0), p.optString("logoUrl"), p.optString("category"), p.optString("year"), p.optDouble("voteAverage", 0.0).toFloat()
                )
            }
            return out
        }

        // Merges stored category totals with fresh ones. When both have entries, stored order is
        // kept, a positive fresh count replaces the stored one, fresh-only categories are appended
        // and zero totals are dropped. Example: stored {A=5, B=3, C=0} and fresh {A=7, D=2} give
        // {A=7, B=3, D=2}. When either side is empty, the other is returned as is, zeros included.
        fun mergeCounts(existing: Map<String, Int>, incoming: Map<String, Int>): Map<String, Int> {
            if (existing.isEmpty()) return incoming
            if (incoming.isEmpty()) return existing
            val merged = linkedMapOf<String, Int>()
            existing.forEach { (name, count) ->
                val backupCount = incoming[name] ?: 0
                merged[name] = if (backupCount > 0) backupCount else count
            }
            incoming.forEach { (name, count) ->
                if (count > 0 && !merged.containsKey(name)) merged[name] = count
            }
            return LinkedHashMap<String, Int>().also { out ->
                merged.forEach { (name, count) -> if (count > 0) out[name] = count }
            }
        }

        // Keyword check on a normalized title: lower-cased, &amp; decoded, and every character
        // other than a to z, digits, + and space turned into a space. Markers match as substrings
        // anywhere, so "hotel" matches through "hot" and any text containing "18" matches.
        fun isAdultTitle(text: String?): Boolean {
            val normalized = (text ?: "")
                .trim()
                .lowercase(Locale.ROOT)
                .replace("&amp;", "&")
                .replace(Regex("[^a-z0-9+ ]"), " ")
                .replace(Regex("\\s+"), " ")
            if (normalized.isBlank()) return false
            val markers = listOf(
                "adult", "adulto", "adultos", "18", "18+", "+18", "porn", "porno",
                "pornografia", "sex", "sexy", "xxx", "hentai", "erotico", "erotica", "hot"
            )
            return markers.any { normalized.contains(it) }
        }

        // Comparison key used for deduplication and matching. It trims, lower-cases in the default
        // locale, strips accents through NFD decomposition, turns anything but a to z, digits and
        // spaces into spaces and collapses the runs. " Ação & Aventura " becomes "acao aventura",
        // and text in a non-Latin script becomes empty.
        fun normalizeText(text: String): String {
            return try {
                text.trim()
                    .lowercase(Locale.getDefault())
                    .let { java.text.Normalizer.normalize(it, java.text.Normalizer.Form.NFD) }
                    .replace(Regex("[\\p{InCombiningDiacriticalMarks}]"), "")
                    .replace(Regex("[^a-z0-9 ]"), " ")
                    .replace(Regex("\\s+"), " ")
                    .trim()
            } catch (_: Exception) {
                // If normalization throws, a plain trimmed lower-case copy is used.
                text.trim().lowercase()
            }
        }

        // Like normalizeText but always in the root locale, accepting null, and without the final
        // trim, so leading or trailing punctuation leaves a space: "Drama!" becomes "drama ".
        // isSameCategory compares these keys.
        fun normalizeKey(text: String?): String {
            return (text ?: "")
                .trim()
                .lowercase(Locale.ROOT)
                .let { java.text.Normalizer.normalize(it, java.text.Normalizer.Form.NFD) }
                .replace("[\\p{InCombiningDiacriticalMarks}]".toRegex(), "")
                .replace("[^a-z0-9 ]".toRegex(), " ")
                .replace(Regex("\\s+"), " ")
        }

        // Anime-like markers are checked first and reject a category even when it also has a kids
        // marker. Otherwise any kids, cartoon, animation or family marker accepts it. "Desenhos
        // Animados" passes through "desenho", while "Animes Infantis" fails because "anime" is
        // found first.
        fun isKidsCategory(categoryName: String): Boolean {
            val normalized = normalizeText(categoryName)
            val looksAnime = normalized.contains("anime") || normalized.contains("animes") ||
                normalized.contains("crunchyroll") || normalized.contains("otaku") || normalized.contains("japan")
            if (looksAnime) return false
            return normalized.contains("infant") || normalized.contains("animacao") ||
                normalized.contains("cartoon") || normalized.contains("desenho") ||
                normalized.contains("kids") || normalized.contains("kid") ||
                normalized.contains("crianca") || normalized.contains("criancas") ||
                normalized.contains("famil") || normalized.contains("family")
        }

        // A lighter key than normalizeText: it lower-cases in the root locale, decodes &amp;,
        // turns |, -, _ and / into spaces and collapses whitespace, but keeps accents and other
        // punctuation. "Sports - HD" and "sports_hd" both become "sports hd".
        fun normalizeCategory(category: String?): String {
            return (category ?: "")
                .trim()
                .lowercase(Locale.ROOT)
                .replace("&amp;", "&")
                .replace("|", " ")
                .replace("-", " ")
                .replace("_", " ")
                .replace("/", " ")
                .replace(Regex("\\s+"), " ")
        }

        // Maps the spellings used for tipo to movie or series. Blank means movie, and anything
        // else, such as live, is returned trimmed and lower-cased.
        fun normalizeContentType(value: String): String {
            val low = value.trim().lowercase(Locale.ROOT)
            return when {
                low in listOf("movie", "movies", "filme", "filmes") -> "movie"
                low in listOf("series", "serie", "series", "episodio", "episode", "episodes") -> "series"
                low.isBlank() -> "movie"
                else -> low
            }
        }

        // Loose category match: equal normalizeKey values, or both sides in one of two families,
        // soap operas (novela) or new releases (lancamento and related phrases). Only the first
        // argument chooses the family, so ("Lançamentos", "Releases") matches but ("Releases",
        // "Lançamentos") does not. A blank value on either side never matches.
        fun isSameCategory(categoria: String, category: String): Boolean {
            val cat = normalizeKey(categoria)
            val target = normalizeKey(category)
            if (cat.isBlank() || target.isBlank()) return false
            if (cat == target) return true

            return when {
                cat.contains("novela") -> {
                    target.contains("novela")
                }
                cat.contains("lancamento") -> {
                    target.contains("lancamento") ||
                        target.contains("lancamentos") ||
                        target.contains("lancamento do mes") ||
                        target.contains("recente") ||
                        target.contains("recem adicionado") ||
                        target.contains("ultimos adicionados") ||
                        target.contains("release")
                }
                else -> false
            }
        }

        // Cache key helper: the normalizeText form, or the trimmed original when normalization
        // leaves nothing, so "!!!" stays "!!!" and a title in a non-Latin script is kept as typed.
        fun normalizeOrRaw(text: String): String {
            val normalized = normalizeText(text)
            return if (normalized.isBlank()) text.trim() else normalized
        }

        // Rebuilds the epg table from filesDir/epg/epg_cache.json. All rows are deleted, then
        // programmes are inserted per channel, with channel names from the channels array and
        // programme lists from programmes_by_channel keyed by channel id. Returns the number of
        // programmes inserted, or 0 when the file is missing or cannot be read.
        fun importEpgCache(helper: DatabaseHelper): Int {
            val dbHelper = helper.dbHelper
            try {
                dbHelper.writableDatabase.apply {
                    execSQL("CREATE INDEX IF NOT EXISTS idx_epg_channel_time ON epg(channel_name, start_time, end_time)")
                    execSQL("CREATE INDEX IF NOT EXISTS idx_live_name ON live(name COLLATE NOCASE)")
                }
            } catch (_: Exception) {}

            val cacheFile = java.io.File(java.io.File(helper.context.filesDir, "epg"), "epg_cache.json")
            // With no cache file, the existing EPG rows are kept.
            if (!cacheFile.exists()) return 0

            try {
                // Parsing happens before the transaction, so malformed JSON leaves the table
                // untouched.
                val root = org.json.JSONObject(cacheFile.readText(Charsets.UTF_8))
                val channels = root.optJSONArray("channels") ?: org.json.JSONArray()
                val programmesByChannel = root.optJSONObject("programmes_by_channel") ?: org.json.JSONObject()
                var importedChannels = 0
                val db = dbHelper.writableDatabase
                db.beginTransaction()
                try {
                    // The delete and the inserts share one transaction, so a failure rolls both
                    // back.
                    db.delete("epg", null, null)
                    for (i in 0 until channels.length()) {
                        val channel = channels.optJSONObject(i) ?: continue
                        val id = channel.optString("id", "").trim()
                        val name = channel.optString("name", "").trim()
                        // Channels without an id, a name or a programme list are skipped.
                        if (id.isBlank() || name.isBlank()) continue
                        val list = programmesByChannel.optJSONArray(id) ?: continue
                        var importedForChannel = 0
                        for (j in 0 until list.length()) {
                            // No máximo 36 programas por canal.
                            if (importedForChannel >= 36) break
                            val item = list.optJSONObject(j) ?: continue
                            val title = item.optString("title", "").trim()
                            val start = item.optLong("startTime", 0L)
                            val end = item.optLong("endTime", 0L)
                            // A programme needs a positive start and an end after it; skipped
                            // programmes do not count toward the per-channel cap.
                            if (start <= 0L || end <= start) continue
                            val values = android.content.ContentValues().apply {
                                put("channel_name", name)
                                put("start_time", start)
                                put("end_time", end)
                                put("title", title)
                                put("description", "")
                            }
                            db.insert("epg", null, values)
                            importedForChannel++
                            importedChannels++
                        }
                    }
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                // Only an import that inserted programmes updates the EPG timestamp, even though
                // an import that inserted none has still emptied the table.
                if (importedChannels > 0) {
                    helper.markEpgUpdated()
                }
                return importedChannels
            } catch (_: Exception) {
                return 0
            }
        }

        /** Live channels of one group (mode 2) or matching a search (mode 1), one page. */
        @JvmStatic
        fun searchLiveChannels(db: CatalogDatabase, group: String?, query: String?, offset: Int, limit: Int, mode: Int): List<Channel> =
            db.loadChannels(group, query, offset, limit)

        // Static entry point to importEpgCache for the given instance; it returns the programme
        // count.
        @JvmStatic
        fun buildEpgTable(db: CatalogDatabase): Int = importEpgCache(db)

        // Static access to the one-day retro home cache.
        @JvmStatic
        fun loadHomeGames(db: CatalogDatabase): List<RetroHomeGameItem> = db.loadRetroHomeCache()

        // Static access to the seven-day retro catalog cache for a platform and query.
        @JvmStatic
        fun loadCatalogEntries(db: CatalogDatabase, platformSlug: String, query: String): List<CatalogEntry> =
            db.loadRetroCatalogCache(platformSlug, query)

        // Counts the rows of a table named by the caller, spliced into the SQL; errors, a missing
        // table included, are not caught.
        @JvmStatic
        fun countRows(db: SQLiteDatabase, table: String): Long {
            db.rawQuery("SELECT COUNT(1) FROM $table", null).use { c ->
                return if (c.moveToFirst()) c.getLong(0) else 0L
            }
        }

        // Runs one statement only when enabled and ignores any failure, so in ensureFastIndexes a
        // missing table or column skips only that one index.
        fun execIfEnabled(db: SQLiteDatabase, sql: String, enabled: Boolean) {
            if (!enabled) return
            try {
                db.execSQL(sql)
            } catch (_: Exception) {
            }
        }
    }
}

/** The repository under its other name. */
typealias DatabaseHelper = CatalogDatabase

/**
 * The counts table read by getCategoryCounts; getCategoryCount and countAllMovies spell the same
 * name as a literal.
 */
private const val MOVIE_CATEGORY_COUNTS_TABLE = "movie_category_counts"
/**
 * The movie index table name spliced into the getCategoryPage query and passed to hasRows by
 * getCategoryPageOrFallback; other methods spell it as a literal.
 */
private const val MOVIE_CATALOG_INDEX_TABLE = "movie_catalog_index"
