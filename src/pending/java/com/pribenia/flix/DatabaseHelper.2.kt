package com.pribenia.flix

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.core.Channel
import app.core.LiveDatabaseHelper
import app.core.MovieItem
import app.core.SeriesItem

class DatabaseHelper(val context: Context) {
    val dbHelper: LiveDatabaseHelper = LiveDatabaseHelper(context)

    /**
     * The table and its index are created on demand, so this works before any other setup has run.
     * Blank series names and non-positive season or episode numbers are ignored after the table
     * exists.
     */
    fun markEpisodeWatched(season: Int, episode: Int, serie: String) {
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
            put("watched_at", System.currentTimeMillis())
        }

        // UNIQUE(serie, season, episode) with CONFLICT_REPLACE makes a repeat call replace the
        // existing row. Only the newest watched_at is kept, and the row gets a new id.
        dbHelper.writableDatabase.insertWithOnConflict(
            "episodes_watched",
            null,
            cv,
            SQLiteDatabase.CONFLICT_REPLACE
        )
    }

    fun hasMovieCatalogIndex(): Boolean =
        hasRows("movie_catalog_index") &&
            hasColumn("movie_catalog_index", "content_key") &&
            hasColumn("movie_catalog_index", "is_kids")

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
        // Invalid input reports the episode as not watched rather than failing.
        if (s.isBlank() || season <= 0 || episode <= 0) return false

        dbHelper.readableDatabase.rawQuery(
            """SELECT 1
FROM episodes_watched
WHERE serie=? AND season=? AND episode=?
LIMIT 1""",
            arrayOf(s, season.toString(), episode.toString())
        ).use { return it.moveToFirst() }
    }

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
     * Nothing happens when the table neither exists nor has rows. Errors, such as a duplicate
     * column, are swallowed.
     */
    fun addColumnIfMissing(table: String, column: String, ddl: String) {
        try {
            val db = dbHelper.writableDatabase
            if (!hasRows(table) && !hasTable(table)) return
            if (!hasColumn(table, column)) {
                db.execSQL("ALTER TABLE $table ADD COLUMN $column $ddl")
            }
        } catch (_: Exception) {}
    }

    /**
     * A missing row, a non-positive timestamp or any error counts as stale.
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

        // This is 24 hours in milliseconds (86,400,000). A timestamp later than the current time
        // gives a negative age and counts as fresh.
        val maxAge = 24L * 60L * 60L * 1000L

        return try {
            (System.currentTimeMillis() - savedAt) < maxAge
        } catch (_: Exception) {
            false
        }
    }

    fun clearAllTables() {
        val db = dbHelper.writableDatabase
        // All tables are wiped in one transaction, so a failure on any delete leaves every table
        // unchanged.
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

    fun buildChannel(
        nome: String,
        logo: String,
        url: String,
        epg: String,
        category: String,
        streamId: String,
        epgChannelId: String,
        categoryId: String
    ): Channel {
        // A blank logo becomes the bundled default channel drawable URI.
        val logoFinal = logo.trim()
            .ifBlank { "android.resource://${context.packageName}/${R.drawable.ic_channel_default}" }

        // The epg and epgChannelId values fall back on each other, so a channel with only one of
        // them set gets the same value in both fields.
        val epgId = epg.trim()
        val epgChannel = epgChannelId.trim().ifBlank { epgId }
        val nome2 = nome.trim()
        val epgFinal = epgId.ifBlank { epgChannel }
        val cat = category.trim()
        // A non-numeric or empty streamId is replaced by an id computed from a channel that
        // carries only the trimmed url, so equal urls map to equal ids.
        val idInt = streamId.trim().toIntOrNull() ?: Channel(
            "",
            "",
            url.trim(),
            ""
        ).computeId()
        val categoryIdFinal = categoryId.trim()

        return Channel(
            nome = nome2,
            logo = logoFinal,
            url = url.trim(),
            epg = epgFinal,
            category = cat,
            streamId = idInt,
            epgChannelId = epgChannel,
            categoryId = categoryIdFinal
        )
    }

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

                // Rows without a name or url are dropped before a Channel is built.
                if (nome.isBlank() || url.isBlank()) continue

                val ch = buildChannel(
                    nome = nome,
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
     * When the catalog index has rows and both the content_key and is_kids columns, paging runs
     * over it; otherwise it runs over raw movies rows in insertion (rowid) order, with no
     * de-duplication.
     */
    fun loadMoviesPage(offset: Int, limit: Int): List<MovieItem> {
        val useIndex = hasMovieCatalogIndex()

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

        // Any query failure yields an empty list, which loadMoviesPageWithFallback treats the same
        // as an empty page.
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
                            movie_id = c.getString(4) ?: ""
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
     * A result of -1 means no row or a query error, which keeps it distinct from a stored total of
     * 0.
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

    fun countKidsMovies(): Int {
        createMovieIndexes()
        val cats = loadKidsCategories()
        // Returning early avoids building an empty "IN ()" clause, which SQLite rejects.
        if (cats.isEmpty()) return 0

        // There is one placeholder per category, for example "?,?,?" for three, bound from cats in
        // the same order.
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
     * The rowid-based de-duplicated query runs only when the primary page is empty and
     * movie_catalog_index has no rows. An empty page from a populated index is returned as is.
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
                // Rows with a blank name or url are skipped, so a page can hold fewer than limit
                // items.
                if (nome.isBlank() || url.isBlank()) continue

                out.add(
                    MovieItem(
                        name = nome,
                        logo = r.getString(1) ?: "",
                        url = url,
                        category = r.getString(3) ?: "",
                        movie_id = r.getString(4) ?: ""
                    )
                )
            }
        }
        return out
    }

    /**
     * Only the first column is read. A SQL NULL becomes an empty string, so the result has one
     * entry per row.
     */
    fun queryStrings(sql: String): ArrayList<String> {
        val out = arrayListOf<String>()
        val db = dbHelper.readableDatabase
        db.rawQuery(sql, null).use { c ->
            while (c.moveToNext()) out.add(c.getString(0) ?: "")
        }
        return out
    }

    fun countKidsSeries(): Int {
        createMovieIndexes()
        val cats = listSeriesCategories2()
        // As with movies, an empty category list returns 0 before the IN clause is built.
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
     * This mirrors loadMoviesPage. Series are keyed by series_id or by the lowercased, trimmed
     * name, the earliest posicao is kept, and paging is applied to distinct keys. Errors give an
     * empty list.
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
                            serie = c.getString(0) ?: "",
                            poster = c.getString(1) ?: "",
                            category = c.getString(2) ?: "",
                            series_id = c.getString(3) ?: ""
                        )
                    )
                }
            }
            rows
        } catch (_: Exception) {
            emptyList()
        }
    }
}
