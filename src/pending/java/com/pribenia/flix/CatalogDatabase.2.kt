package com.pribenia.flix

import android.content.Context
import app.core.Channel
import app.core.IptvHelper
import app.core.LiveDatabaseHelper
import app.core.MovieItem
import app.core.SeriesItem
import org.json.JSONArray
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

class CatalogDatabase(
    val appContext: Context,
    val dbHelper: LiveDatabaseHelper
) {

    fun fetchVodCategories(): List<String> {
        val list = ArrayList<String>()

        try {
            val q = IptvHelper.readIptvCredentials(appContext)
            if (!q.isValid) return emptyList()

            val url = "${q.baseUrl}/player_api.php?username=${q.username}&password=${q.password}&action=get_vod_categories"
            val conn = (URL(url).openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"
            }

            val response = BufferedReader(InputStreamReader(conn.inputStream, Charsets.UTF_8)).readText()
            val jsonArray = JSONArray(response)

            for (i in 0 until jsonArray.length()) {
                val obj = jsonArray.getJSONObject(i)
                // getString throws on a missing "category_name"; that aborts the loop and keeps
                // only the entries before it.
                list.add(obj.getString("category_name"))
            }

        } catch (_: Exception) {
        }

        // Any network or parse error is swallowed, so an empty list can mean either no categories
        // or a failure. No timeouts are set here.
        return list
    }

    // ============================================================
    // ✅ LIVE CATEGORIES (SEM FALLBACK PARA VOD)
    // ============================================================
    fun fetchLiveCategories(): List<String> {
        val categories = ArrayList<String>()
        val seen = HashSet<String>()

        try {
            val q = IptvHelper.readIptvCredentials(appContext)

            val baseUrl = q.baseUrl
            val username = q.username
            val password = q.password

            if (!q.isValid) return emptyList()

            // Trailing slashes on the base URL are trimmed so the path does not get a double
            // slash.
            val url =
                URL(
                    "${baseUrl.trimEnd('/')}/player_api.php?" +
                            "username=$username&password=$password&action=get_live_categories"
                )

            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            // Four-second connect and read limits keep a slow server from holding the caller; a
            // timeout ends up in the catch.
            conn.connectTimeout = 4000
            conn.readTimeout = 4000
            conn.useCaches = false
            conn.doInput = true

            val responseText =
                conn.inputStream.bufferedReader().use { it.readText() }

            if (responseText.isBlank()) return emptyList()

            val json = JSONArray(responseText)

            for (i in 0 until json.length()) {
                val obj = json.optJSONObject(i) ?: continue

                // Uses "category_name" and falls back to "name" when it is blank or missing;
                // entries blank in both are skipped.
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
            // Returns whatever was parsed before the failure, so a bad entry or a timeout can
            // yield a partial list.
            return categories
        }

        return categories
    }

    // ============================================================
    // ✅ REFRESH
    // ============================================================
    fun refreshCategories() {
        val currentCategories = try {
            getLiveCategories()
        } catch (_: Exception) {
            emptyList()
        }

        // With nothing stored locally there is nothing to reorder, so the fetch result is
        // discarded.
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

        // An empty or failed fetch leaves the stored order untouched rather than treating every
        // category as removed.
        if (liveCategories.isEmpty()) {
            return
        }

        // Maps each normalized name to the last trimmed spelling seen, so later duplicates
        // overwrite earlier ones here.
        val byNormalized = LinkedHashMap<String, String>(currentCategories.size)

        for (category in currentCategories) {
            val clean = category.trim()
            if (clean.isBlank()) continue

            byNormalized[normalizeCategory(clean)] = clean
        }

        // Primeiro as categorias na ordem da API, depois as restantes.
        val ordered = ArrayList<String>(currentCategories.size + 8)
        val added = HashSet<String>()

        // API order comes first but only for categories already stored locally; API-only
        // categories are never added.
        for (category in liveCategories) {
            val norm = normalizeCategory(category)
            val clean = byNormalized[norm] ?: continue
            if (!added.add(norm)) continue

            ordered.add(clean)
        }

        // Stored categories the API did not return keep their original relative order after the
        // API-ordered ones.
        for (category in currentCategories) {
            val clean = category.trim()
            if (clean.isBlank()) continue

            if (added.add(normalizeCategory(clean))) {
                ordered.add(clean)
            }
        }
    }

    fun hasTable(table: String): Boolean {
        return try {
            // Returns false both when the table is absent and when the query fails.
            dbHelper.readableDatabase.rawQuery(
                "SELECT name FROM sqlite_master WHERE type='table' AND name=? LIMIT 1",
                arrayOf(table)
            ).use { it.moveToFirst() }
        } catch (_: Exception) {
            false
        }
    }

    fun hasSeriesCatalogIndex(): Boolean {
        return hasRows("series_catalog_index") &&
                hasColumn("series_catalog_index", "content_key") &&
                hasColumn("series_catalog_index", "is_kids")
    }

    fun searchSeries(offset: Int, limit: Int, query: String): List<SeriesItem> {
        ensureFastIndexes()

        // The index table is used only when it has rows and both content_key and is_kids columns;
        // otherwise the plain series table is searched, ordered by rowid.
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
            // For a blank query this becomes "%%", which matches every non-empty row, so paging
            // through an empty search lists the whole catalog.
            val like1 = "%" + query.trim() + "%"
            // The third bound value is the bare trimmed query, so rank 0 is an exact name match
            // (LIKE without wildcards), rank 1 a prefix match and rank 2 any other substring hit
            // in name or category.
            val prefix = query.trim() + "%"

            val series = ArrayList<SeriesItem>(limit)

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
            emptyList()
        }
    }

    fun getKidsHomeCache(): String {
        return try {
            // Creates the cache table first so a fresh database reads as an empty cache instead of
            // throwing.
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

    fun getLiveByName(name: String): Channel? {
        val clean = name.trim()
        if (clean.isBlank()) return null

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

        // Falls back to a fuzzy name search only when no live row matches the trimmed name
        // exactly, ignoring case; the exact hit always wins.
        return exact ?: searchLiveNamed(1, clean).firstOrNull()
    }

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
                    poster = c.getString(1) ?: "",
                    streamUrl = c.getString(2) ?: "",
                    category = c.getString(3) ?: "",
                    movieId = c.getString(4) ?: ""
                )
            }
        }
    }

    fun getMovieCategories(): List<String> {
        val indexed = loadMovieCategories()
        if (indexed.isNotEmpty()) return indexed

        // Used only when the indexed category list is empty; DISTINCT may still include a NULL
        // category, which is filtered out as an empty string.
        return queryStrings("SELECT DISTINCT category FROM movies")
            .filter { it.isNotEmpty() }
    }

    fun searchSeriesWithFallback(offset: Int, limit: Int, query: String): List<SeriesItem> {
        val fast = searchSeries(offset, limit, query)
        if (fast.isNotEmpty()) return fast

        // An empty result with a populated series_catalog_index means the query truly matched
        // nothing, so the slower scan of the series table is skipped.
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
                // Blank names or ids are dropped here too, since the SQL only excludes
                // exactly-empty strings and not whitespace.
                if (serie.isNotBlank() && seriesId.isNotBlank()) {
                    results.add(SeriesItem(serie, poster, category, seriesId))
                }
            }
        }
        return results
    }

    fun getMovieByName(name: String): MovieItem? {
        ensureFastIndexes()
        val clean = name.trim()
        if (clean.isBlank()) return null

        val db = dbHelper.readableDatabase

        // Three lookups from strict to loose: exact name ignoring case, then name prefix, then
        // substring anywhere. The last two take the row with the highest id when several match.
        return loadMediaItem(
            db,
            "SELECT name, logo, url, category, movie_id, tmdb_id FROM movies WHERE name = ? COLLATE NOCASE LIMIT 1",
            arrayOf(clean)
        ) ?: loadMediaItem(
            db,
            "SELECT name, logo, url, category, movie_id, tmdb_id FROM movies WHERE name LIKE ? COLLATE NOCASE ORDER BY id DESC LIMIT 1",
            arrayOf("$clean%")
        ) ?: loadMediaItem(
            db,
            "SELECT name, logo, url, category, movie_id, tmdb_id FROM movies WHERE name LIKE ? COLLATE NOCASE ORDER BY id DESC LIMIT 1",
            arrayOf("%$clean%")
        )
    }
}
