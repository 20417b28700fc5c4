package com.pribenia.flix

import android.content.ContentValues
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import app.core.ContinueWatchingSync
import app.core.LiveDatabaseHelper
import app.core.SeriesItem
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

// This part of the class holds the category lists, the movie and series counts,
// the search counts, and the saved caches for episodes, EPG reminders and continue watching.
// Members it uses that are declared in other parts:
//   constructor(context: Context)
//   fun normalizeContentType(value: String): String
//   fun normalizeOrRaw(value: String): String
//   fun normalizeText(value: String): String
//   fun isSameCategory(a: String, b: String): Boolean
//   fun countRows(database: SQLiteDatabase, table: String): Long
//   fun getCategoryTotal(table: String, category: String): Int
//   fun loadSeriesPage(offset: Int, limit: Int): List<SeriesItem>
//   fun hasRows(table: String): Boolean
//   fun loadMovieCategories(): List<String>
//   fun loadSeriesCategories(): List<String>
//   fun loadKidsCategories(): List<String>
//   fun listSeriesCategories2(): List<String>
//   fun createCoreIndexes()
//   fun createMovieIndexes()
//   fun createSeriesIndexes()
class IPTVRepo {
    val dbHelper: LiveDatabaseHelper
    val prefs: SharedPreferences

    fun removeContinueWatching(tipo: String, streamUrl: String) {
        val normalizedTipo = normalizeContentType(tipo)
        val cleanUrl = streamUrl.trim()
        // The url is trimmed and the type normalized so they match stored rows; a blank value
        // deletes nothing.
        if (normalizedTipo.isBlank() || cleanUrl.isBlank()) return
        dbHelper.writableDatabase.execSQL(
            "DELETE FROM continue_watching WHERE tipo=? AND url=?",
            arrayOf(normalizedTipo, cleanUrl)
        )
        try {
            // Reads the shared instance; the value is not used here.
            ContinueWatchingSync.instance
        } catch (_: Exception) {}
    }

    fun getCategoryCount(category: String): Int {
        // If the precalculated lookup throws, the method returns 0 at once and skips the live
        // count.
        val precalculado = try {
            getCategoryTotal("movie_category_counts", category)
        } catch (_: Exception) {
            return 0
        }
        // A blank category skips the query and counts as 0, so the stored total decides.
        val contagemReal = if (category.isBlank()) 0 else try {
            val db = dbHelper.readableDatabase
            db.rawQuery(
                "SELECT COUNT(*) FROM movies WHERE category=? AND name<>'' AND url<>''",
                arrayOf(category)
            ).use { c -> if (c.moveToFirst()) c.getInt(0) else 0 }
        } catch (_: Exception) {
            0
        }

        // A live count above zero wins over the precalculated total; a negative total falls back
        // to 0. Example: live 0, stored 12 returns 12.
        return when {
            contagemReal > 0 -> contagemReal
            precalculado >= 0 -> precalculado
            else -> 0
        }
    }

    fun loadCategories(prefKey: String, fileKey: String): List<String> {
        val jsonText = try {
            // A stored file path takes priority; the JSON text under fileKey is used only when
            // that path is blank. A path to a missing file yields no categories rather than
            // falling back.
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
            // Accepts either a bare array or an object holding the array under one of several
            // keys, checked in this order; any other text or a parse failure gives an empty list.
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

        // Starts at capacity 16 at least, even for short or empty arrays.
        val categories = ArrayList<String>(maxOf(root.length(), 16))
        val seen = HashSet<String>()
        for (index in 0 until root.length()) {
            val obj = root.optJSONObject(index) ?: continue
            // The display name is the first non-blank of category_name, name, title; non-object
            // entries are skipped.
            val rawName = obj.optString("category_name")
                .ifBlank { obj.optString("name") }
                .ifBlank { obj.optString("title") }
                .trim()
            // Deduplicates on the normalized form but keeps the first raw spelling, in source
            // order.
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
        val db = dbHelper.writableDatabase
        // Deleting by channel url and start time first means rescheduling the same slot replaces
        // the earlier row instead of adding a second one.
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
            // New reminders always start with status AGENDADO and a creation time in epoch
            // milliseconds.
            put("status", "AGENDADO")
            put("criado_em", System.currentTimeMillis())
        }
        db.insert("epg_agendamentos", null, values)
    }

    fun countAllMovies(): Int {
        val countFromIndex = try {
            dbHelper.readableDatabase.rawQuery("SELECT COUNT(1) FROM movie_catalog_index", null).use { c -> if (c.moveToFirst()) c.getInt(0) else 0 }
        } catch (_: Exception) {
            0
        }
        // Counts are tried in order: catalog index rows, then the sum of precalculated category
        // totals, then raw movies rows; each is used only when above zero.
        if (countFromIndex > 0) return countFromIndex
        val precalculado = readCategoryCounts("movie_category_counts").values.sum()
        return if (precalculado > 0) precalculado else countRows(dbHelper.readableDatabase, "movies").toInt()
    }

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
        // Fallback order: index order by posicao, then precalculated categories with a positive
        // total, then categories from movies in first-insertion order. Each step runs only when
        // the previous one is empty or throws.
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
        createMovieIndexes()
        val filmeCategories = loadKidsCategories()
        // An empty kids category list returns 0, so the IN clause never has zero placeholders.
        if (filmeCategories.isEmpty()) return 0
        val placeholders = filmeCategories.joinToString(",") { "?" }
        val db = dbHelper.readableDatabase
        // The search term is the last bound argument, after one per category placeholder;
        // surrounding it with % makes it a substring match. A blank query becomes %% and counts
        // every titled movie in those categories.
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
        // Same fallback order as the movie list, using series_catalog_index,
        // series_category_counts and the series table.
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
        createMovieIndexes()
        val seriesCategories = listSeriesCategories2()
        if (seriesCategories.isEmpty()) return 0
        val placeholders = seriesCategories.joinToString(",") { "?" }
        val db = dbHelper.readableDatabase
        // Same binding order as the movie search: category values first, then the LIKE pattern.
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

    fun saveEpisodeCache(serieNome: String, temporada: Int, episodio: Int, stillPath: String, tmdbEpisodioNome: String, overview: String, voteAverage: Float, airDate: String) {
        val key = normalizeOrRaw(serieNome)
        // Season and episode must be positive and the series key non-blank; anything else writes
        // nothing.
        if (key.isBlank() || temporada <= 0 || episodio <= 0) return
        val db = dbHelper.writableDatabase
        // The table is created here on first use; failures are ignored and the insert below still
        // runs.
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
        // Rows are replaced on a matching series, season and episode key, so the latest details
        // and updated_at win. Insert errors are ignored.
        try { dbHelper.writableDatabase.insertWithOnConflict("tmdb_episode_cache", null, values, SQLiteDatabase.CONFLICT_REPLACE) } catch (_: Exception) {}
    }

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

    fun countMoviesInCategory(category: String): Int {
        createCoreIndexes()
        val db = dbHelper.readableDatabase
        val exact = db.rawQuery(
            "SELECT COUNT(DISTINCT name)\nFROM movies\nWHERE category=? AND name<>'' AND url<>''".trimIndent(),
            arrayOf(category)
        ).use { cursor -> if (cursor.moveToFirst()) cursor.getInt(0) else 0 }
        // A blank category returns the exact count with no fallback scan, which would otherwise
        // compare every row.
        if (exact > 0 || category.isBlank()) return exact
        // This slower pass reads every named movie with a url and matches categories by
        // isSameCategory, so differently written names of the same category still count. Names are
        // deduplicated after normalizeText, mirroring COUNT(DISTINCT name) above.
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
        // Querying the series table is the fallback only when the page is empty and
        // series_catalog_index has no rows; an empty page from a filled index means the end of the
        // list and is returned as is.
        if (cache.isNotEmpty() || hasRows("series_catalog_index")) return cache
        createSeriesIndexes()
        val db = dbHelper.readableDatabase
        val itens = ArrayList<SeriesItem>(limit)
        // Each key is series_id when set, else the trimmed lowercased name; the inner query picks
        // the lowest rowid per key, so each series appears once in first-insertion order. The
        // outer GROUP BY keeps one row even if several rows match the same key and rowid pair.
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
        // The inner LIMIT comes before OFFSET in the SQL, so limit is bound first; swapping the
        // args would page wrongly. Example: limit 20, offset 40 returns keys 41 to 60.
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
}
