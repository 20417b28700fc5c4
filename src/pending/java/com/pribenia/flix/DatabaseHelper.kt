package com.pribenia.flix

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import app.core.AppConstants
import app.core.Channel
import app.core.Charsets2
import app.core.HomeItem
import app.core.LiveDatabaseHelper
import app.core.MathUtils
import app.core.SeriesItem
import java.util.Locale
import org.json.JSONArray

class DatabaseHelper(val context: Context) {
    val dbHelper: LiveDatabaseHelper = LiveDatabaseHelper(context)
    val prefs: SharedPreferences = context.getSharedPreferences("iptv_prefs", 0)

    fun saveContinueWatching(tipo: String, nome: String, logo: String, url: String, category: String, position: Long, duration: Long = 0L) {
        val safeUrl = url.trim()

        // Não salva item sem URL.
        if (safeUrl.isBlank()) return

        val safeTipo = normalizeContentType(tipo)
        // A blank title falls back to the URL so the entry still has a visible name.
        val safeNome = nome.trim().ifBlank { safeUrl }
        val safeLogo = logo.trim()
        val safeCategory = category.trim()
        // Negative positions or durations are clamped to zero.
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

        // Update and insert run in one transaction so a failure never leaves a half-written entry.
        db.beginTransaction()
        try {
            // Update by URL first so each URL keeps a single row; insert only when no row matched.
            // CONFLICT_REPLACE covers a row that appears between the two calls or a unique key
            // other than url.
            val updated = db.update("continue_watching", values, "url=?", arrayOf(safeUrl))
            if (updated <= 0) {
                db.insertWithOnConflict("continue_watching", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        try {
            AppConstants.logger
        } catch (_: Exception) {
        }
    }
    fun findDefaultLiveChannel(preferredCategory: String = ""): Channel? {
        // Indexes are made sure of before the lookups so the name and category filters below stay
        // fast.
        createLiveAndFavoriteIndexes()
        val db = dbHelper.readableDatabase
        val category = preferredCategory.trim()
        // Lookup order: first channel in the preferred category, then a "globo" channel without
        // "globoplay" or "news", then any "globo" channel, then the first valid channel. Each step
        // requires a non-blank name and URL and picks the lowest id.
        if (category.isNotBlank()) {
            val inCategory = loadChannel(
                db,
                this,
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

        val globoSemNews = loadChannel(
            db,
            this,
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

        val globo = loadChannel(
            db,
            this,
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

        return loadChannel(
            db,
            this,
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

    fun getKidsSeries(offset: Int, limit: Int): List<SeriesItem> {
        ensureFastIndexes()
        // Without the catalog index, the whole series table is scanned in rowid order and filtered
        // in code, so offset counts only kids rows, not table rows.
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
                        // Stops as soon as the page is full; with a limit of zero one row is still
                        // added before this check.
                        if (out.size >= limit) break
                    }
                    out
                }
            } catch (e: Exception) {
                // Any query failure yields an empty page instead of an exception.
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

    companion object {

        fun loadTmdbShelf(db: DatabaseHelper, shelf: String): List<HomeItem> {
            val updatedKey = "tmdb_home_shelf_${shelf}_at"
            val last = db.prefs.getLong(updatedKey, 0L)
            // Cached shelves expire 24 hours after their timestamp (24*60*60*1000 = 86,400,000
            // ms); a missing or zero timestamp also yields an empty shelf, so a stale cache never
            // shows.
            if (last <= 0L || System.currentTimeMillis() - last > 24 * 60 * 60 * 1000L) return emptyList()
            val raw = db.prefs.getString("tmdb_home_shelf_$shelf", "").orEmpty()
            if (raw.isBlank()) return emptyList()
            val arr = JSONArray(raw)
            val out = mutableListOf<HomeItem>()
            for (i in 0 until arr.length()) {
                val p = arr.optJSONObject(i) ?: continue
                val poster = p.optString("posterUrl")
                val backdrop = p.optString("backdropUrl")
                // Entries are kept only when the poster or backdrop points at image.tmdb.org,
                // compared ignoring case; an item with neither URL from that host is dropped.
                if (!poster.contains("image.tmdb.org", true) && !backdrop.contains("image.tmdb.org", true)) continue
                out += HomeItem(
                    p.optString("title"), p.optString("subtitle"), poster, backdrop,
                    p.optString("overview"), p.optString("mediaType", "movie"),
                    p.optString("targetSection", "movies"), p.optInt("tmdbId", 0), p.optString("logoUrl"), p.optString("category"), p.optString("year"), p.optDouble("voteAverage", 0.0).toFloat()
                )
            }
            return out
        }

        fun mergeCounts(existing: Map<String, Int>, incoming: Map<String, Int>): Map<String, Int> {
            // An empty side returns the other map itself, so zero counts in it are not filtered
            // out on these paths, unlike the merged path below.
            if (existing.isEmpty()) return incoming
            if (incoming.isEmpty()) return existing
            val merged = linkedMapOf<String, Int>()
            existing.forEach { (name, count) ->
                val backupCount = incoming[name] ?: 0
                // A positive incoming count overrides the existing one for the same name; a zero
                // or missing incoming count keeps the existing value. Example: existing {a=3,b=5},
                // incoming {a=0,b=7,c=2} gives {a=3,b=7,c=2}.
                merged[name] = if (backupCount > 0) backupCount else count
            }
            incoming.forEach { (name, count) ->
                if (count > 0 && !merged.containsKey(name)) merged[name] = count
            }
            // Final pass drops every non-positive count while keeping insertion order: existing
            // names first, then new incoming names.
            return LinkedHashMap<String, Int>().also { out ->
                merged.forEach { (name, count) -> if (count > 0) out[name] = count }
            }
        }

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
            // Matching is by substring, so short markers like "18", "sex" or "hot" also hit inside
            // longer words or numbers, e.g. "2018" or "shot".
            return markers.any { normalized.contains(it) }
        }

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
                // Fallback keeps accents and punctuation, so its output can differ from the normal
                // path for the same input.
                text.trim().lowercase()
            }
        }

        /**
         * Unlike normalizeText, the result is not trimmed at the ends after collapsing spaces, and
         * a null input gives an empty string.
         */
        fun normalizeKey(text: String?): String {
            return (text ?: "")
                .trim()
                .lowercase(Locale.ROOT)
                .let { java.text.Normalizer.normalize(it, java.text.Normalizer.Form.NFD) }
                .replace("[\\p{InCombiningDiacriticalMarks}]".toRegex(), "")
                .replace("[^a-z0-9 ]".toRegex(), " ")
                .replace(Regex("\\s+"), " ")
        }

        fun isKidsCategory(categoryName: String): Boolean {
            val normalized = normalizeText(categoryName)
            // Anime-looking categories are excluded first, so a name like "anime kids" is not
            // treated as kids content.
            val looksAnime = normalized.contains("anime") || normalized.contains("animes") ||
                normalized.contains("crunchyroll") || normalized.contains("otaku") || normalized.contains("japan")
            if (looksAnime) return false
            return normalized.contains("infant") || normalized.contains("animacao") ||
                normalized.contains("cartoon") || normalized.contains("desenho") ||
                normalized.contains("kids") || normalized.contains("kid") ||
                normalized.contains("crianca") || normalized.contains("criancas") ||
                normalized.contains("famil") || normalized.contains("family")
        }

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

        fun normalizeContentType(value: String): String {
            val low = value.trim().lowercase(Locale.ROOT)
            return when {
                low in listOf("movie", "movies", "filme", "filmes") -> "movie"
                low in listOf("series", "serie", "series", "episodio", "episode", "episodes") -> "series"
                // Blank input defaults to "movie"; any unrecognised value is passed through
                // lowercased rather than rejected.
                low.isBlank() -> "movie"
                else -> low
            }
        }

        fun isSameCategory(categoria: String, category: String): Boolean {
            val cat = normalizeKey(categoria)
            val target = normalizeKey(category)
            // Blank categories never match, even each other.
            if (cat.isBlank() || target.isBlank()) return false
            if (cat == target) return true

            return when {
                // Beyond exact equality, only "novela" and "lancamento" categories have loose
                // matching; any other pair must be equal after normalisation.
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

        fun normalizeOrRaw(text: String): String {
            val normalized = normalizeText(text)
            return if (normalized.isBlank()) text.trim() else normalized
        }

        fun importEpgCache(helper: DatabaseHelper): Int {
            val dbHelper = helper.dbHelper
            try {
                dbHelper.writableDatabase.apply {
                    execSQL("CREATE INDEX IF NOT EXISTS idx_epg_channel_time ON epg(channel_name, start_time, end_time)")
                    execSQL("CREATE INDEX IF NOT EXISTS idx_live_name ON live(name COLLATE NOCASE)")
                }
            } catch (_: Exception) {}

            EPGCacheService.DEFAULT_FLAGS
            val cacheFile = java.io.File(java.io.File(helper.context.filesDir, "epg"), "epg_cache.json")
            if (!cacheFile.exists()) return 0

            try {
                val root = org.json.JSONObject(cacheFile.readText(Charsets2.DEFAULT))
                val channels = root.optJSONArray("channels") ?: org.json.JSONArray()
                val programmesByChannel = root.optJSONObject("programmes_by_channel") ?: org.json.JSONObject()
                var importedChannels = 0
                val db = dbHelper.writableDatabase
                db.beginTransaction()
                try {
                    // Existing EPG rows are deleted inside the same transaction, so a failed
                    // import rolls back and keeps the previous guide.
                    db.delete("epg", null, null)
                    for (i in 0 until channels.length()) {
                        val channel = channels.optJSONObject(i) ?: continue
                        val id = channel.optString("id", "").trim()
                        val name = channel.optString("name", "").trim()
                        // Channels without both an id and a name are skipped; programmes are
                        // looked up by id but stored under the name.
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
                            // Programmes with a missing start or an end not after the start are
                            // skipped and do not count toward the limit of 36.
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
                // The EPG is only marked updated when at least one programme was stored.
                if (importedChannels > 0) {
                    helper.markEpgUpdated()
                }
                return importedChannels
            } catch (_: Exception) {
                // Unreadable or malformed cache JSON returns 0 and leaves the table untouched.
                return 0
            }
        }

        fun countRows(db: SQLiteDatabase, table: String): Long {
            // The table name is concatenated into the SQL, so callers must pass a fixed table
            // name.
            db.rawQuery("SELECT COUNT(1) FROM $table", null).use { c ->
                return if (c.moveToFirst()) c.getLong(0) else 0L
            }
        }

        fun execIfEnabled(db: SQLiteDatabase, sql: String, enabled: Boolean) {
            // A disabled flag skips the statement; SQL errors are ignored so optional schema steps
            // never stop the caller.
            if (!enabled) return
            try {
                db.execSQL(sql)
            } catch (_: Exception) {
            }
        }
    }

}
