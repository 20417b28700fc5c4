package com.pribenia.flix

import android.content.Context
import android.content.SharedPreferences
import app.core.CachedMeta
import app.core.IptvHelper
import app.core.LiveDatabaseHelper
import app.core.ScheduledAlarm
import app.core.SeriesItem
import java.io.BufferedReader
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray

class CatalogDatabase(
    val context: Context,
    val dbHelper: LiveDatabaseHelper,
    val prefs: SharedPreferences
) {

    fun querySeriesPage(offset: Int, limit: Int, category: String): List<SeriesItem> {
        ensureFastIndexes()
        // Without a series catalog index the raw series table is paged in insertion order. With
        // the index, pages follow posicao, and equal positions are ordered by title ignoring case.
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
            // LIMIT and OFFSET are bound as text arguments, because rawQuery only accepts String
            // bindings.
            db.rawQuery(sql, arrayOf(category, limit.toString(), offset.toString())).use { c ->
                while (c.moveToNext()) {
                    out.add(
                        SeriesItem(
                            serie = c.getString(0) ?: "",
                            poster = c.getString(1) ?: "",
                            category = c.getString(2) ?: "",
                            series_id = c.getString(3) ?: ""
                        )
                    )
                }
            }
            out
        } catch (_: Exception) {
            emptyList()
        }
    }

    fun getSeriesPageOrFallback(offset: Int, limit: Int, category: String): List<SeriesItem> {
        val indexed = querySeriesPage(offset, limit, category)
        if (indexed.isNotEmpty()) return indexed

        // Reaching here with an empty page means the index table is missing or holds nothing for
        // this category or offset. If the index has any rows, an empty result is returned as is,
        // so paging past the end of an indexed category never falls back to the raw table.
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
                // Blank titles or ids are dropped again after the SQL filter. The SQL rejects only
                // empty strings, while this check also catches whitespace-only values.
                if (titulo.isNotBlank() && serieId.isNotBlank()) {
                    fallback.add(
                        SeriesItem(
                            serie = titulo,
                            poster = poster,
                            category = categoria,
                            series_id = serieId
                        )
                    )
                }
            }
        }

        // A blank category skips the fuzzy passes below, because matching a blank name would pull
        // in every series.
        if (fallback.isNotEmpty() || category.isBlank()) return fallback

        val compatible = ArrayList<SeriesItem>()
        val vistas = HashSet<String>()

        fun addIfCompatible(titulo: String, poster: String, categoria: String, serieId: String) {
            if (titulo.isBlank() || serieId.isBlank()) return
            // Titles are deduplicated on their normalized form, so two rows whose titles normalize
            // to the same text keep only the first one seen in title order.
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

        // The wider scan runs only when no row matched the category exactly. It reads every series
        // with a title and id and keeps those that isSameCategory judges equivalent to the
        // requested one.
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

        // Paging here is done in memory over the merged list. With 30 matches, offset 20 and limit
        // 20, drop and take return items 20 to 29, and offset 30 returns an empty list.
        if (offset >= compatible.size) return emptyList()
        return compatible.drop(offset).take(limit)
    }

    fun getCachedCategories(): List<String> {
        val indexedCategories = loadSeriesCategories()
        if (indexedCategories.isNotEmpty()) return indexedCategories

        return queryStrings("SELECT DISTINCT category FROM series")
            .filter { it.length > 0 }
    }

    fun fetchSeriesCategories(): List<String> {
        val lista = mutableListOf<String>()
        try {
            val iptv = IptvHelper.readIptvCredentials(context)
            val host = iptv.host
            val user = iptv.username
            val pass = iptv.password

            // Credentials are read before they are checked, so an invalid set returns an empty
            // list before any network request is made.
            if (!iptv.isValid()) return emptyList()
            // User and password go into the query string unencoded. This path sets no timeouts,
            // and any failure leaves whatever categories were collected so far.
            val endereco = "$host/player_api.php?username=$user&password=$pass&action=get_series_categories"
            val conexao = URL(endereco).openConnection() as HttpURLConnection
            conexao.requestMethod = "GET"

            val reader = BufferedReader(conexao.inputStream.reader(Charsets.UTF_8))
            val dados = reader.readText()
            val jsonArray = JSONArray(dados)

            for (i in 0 until jsonArray.length()) {
                val nome = jsonArray.getJSONObject(i).getString("category_name")
                lista.add(nome)
            }
        } catch (_: Exception) {}
        return lista
    }

    fun findSeriesByName(name: String): SeriesItem? {
        ensureFastIndexes()
        val clean = name.trim()
        if (clean.isBlank()) return null

        val db = dbHelper.readableDatabase

        loadMediaSummary(
            db,
            "SELECT serie, poster, category, series_id FROM series WHERE serie = ? COLLATE NOCASE LIMIT 1",
            arrayOf(clean)
        )?.let { return it }

        // The lookup tries an exact match ignoring case, then a prefix match, then a substring
        // match. In the looser passes the newest id wins. ensureFastIndexes runs first, presumably
        // so these lookups can use an index.
        loadMediaSummary(
            db,
            "SELECT serie, poster, category, series_id FROM series WHERE serie LIKE ? COLLATE NOCASE ORDER BY id DESC LIMIT 1",
            arrayOf("$clean%")
        )?.let { return it }

        return loadMediaSummary(
            db,
            "SELECT serie, poster, category, series_id FROM series WHERE serie LIKE ? COLLATE NOCASE ORDER BY id DESC LIMIT 1",
            arrayOf("%$clean%")
        )
    }

    fun fetchRemoteCategories(): List<String> {
        val out = ArrayList<String>()
        return try {
            val host = prefs.getString("host", "")?.trim().orEmpty()
            val user = prefs.getString("user", "")?.trim().orEmpty()
            val pass = prefs.getString("pass", "")?.trim().orEmpty()
            if (host.isBlank() || user.isBlank() || pass.isBlank()) return emptyList()

            // A trailing slash is trimmed from the host so the endpoint path never contains a
            // double slash.
            val base = host.trimEnd('/')
            val endpoint = "$base/player_api.php?username=$user&password=$pass&action=get_series_categories"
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
                // When category_name is blank or absent the name field is used instead. Categories
                // are deduplicated by normalized key, so the first spelling returned by the server
                // is kept.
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
            // On a timeout or parse error, the categories gathered before the failure are still
            // returned.
            out
        }
    }

    fun getMergedCategories(): List<String> {
        val cache = try { getCachedCategories() } catch (_: Exception) { emptyList() }
        // With an empty cache, the server list is returned as it stands. Otherwise the result is
        // limited to categories present in the cache.
        if (cache.isEmpty()) {
            return try { fetchRemoteCategories() } catch (_: Exception) { emptyList() }
        }

        val remote = try { fetchRemoteCategories() } catch (_: Exception) { emptyList() }
        val cachePorChave = LinkedHashMap<String, String>(cache.size)
        cache.forEach { categoria ->
            val limpa = categoria.trim()
            if (limpa.isNotBlank()) cachePorChave[normalizeCategory(limpa)] = limpa
        }
        // If every cached name is blank, the merge returns nothing rather than the unfiltered
        // server list.
        if (cachePorChave.isEmpty()) return emptyList()

        val out = ArrayList<String>(cache.size + 8)
        val vistas = HashSet<String>()

        // The server order is applied first, but each entry uses the cache's spelling and entries
        // the cache lacks are dropped. Cache-only categories are then appended in cache order.
        remote.forEach { categoria ->
            val chave = normalizeCategory(categoria)
            val original = cachePorChave[chave] ?: return@forEach
            if (vistas.add(chave)) out.add(original)
        }
        cache.forEach { categoria ->
            val limpa = categoria.trim()
            if (limpa.isNotBlank() && vistas.add(normalizeCategory(limpa))) out.add(limpa)
        }

        return out
    }

    fun seriesCategoryCounts(): Map<String, Int> {
        // Index counts are read outside the try, while raw counts fall back to an empty map on
        // error. Both are combined by mergeCounts.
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

    fun getTmdbCacheValue(mediaType: String, key: String, column: String): String {
        val cleanKey = normalizeOrRaw(key)
        // A key that normalizes to blank is never looked up and is treated as a cache miss.
        if (cleanKey.isBlank()) return ""
        // The cache table is created before every read so that a first-run query does not fail on
        // a missing table.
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

    fun markEpgUpdated() {
        try {
            prefs.edit().putLong("epg_db_updated_at", System.currentTimeMillis()).apply()
        } catch (_: Exception) {}
    }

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
}
