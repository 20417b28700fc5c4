package com.pribenia.flix

import android.content.ContentValues
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import app.core.Channel
import app.core.GameItem
import app.core.HomeItem
import app.core.LiveDatabaseHelper
import app.core.MovieItem
import app.core.RetroHomeGameItem
import app.core.SeriesItem
import org.json.JSONArray
import org.json.JSONObject

class CatalogDatabase(
    val dbHelper: LiveDatabaseHelper,
    val prefs: SharedPreferences
) {

    fun getRecentMovies(safeLimit: Int): List<MovieItem> {
        return try {
            ensureCoreIndexesOnce()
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
                    // Duplicates are detected by normalized name. The first row seen, which is the
                    // preferred one by the ORDER BY, is kept.
                    if (!seen.add(nome.normalizeText())) continue
                    out.add(MovieItem(nome, it.getString(1) ?: "", url, it.getString(3) ?: "", it.getString(4) ?: ""))
                }
            }
            out
        } catch (_: Exception) {
            emptyList()
        }
    }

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
                    // The same rule as movies applies: rows with an id come first, the newest
                    // wins, the first normalized name is kept, and the count may fall below
                    // safeLimit.
                    if (nome.isBlank() || !seen.add(nome.normalizeText())) continue
                    out.add(SeriesItem(nome, it.getString(1) ?: "", it.getString(2) ?: "", it.getString(3) ?: ""))
                }
            }
            out
        } catch (_: Exception) {
            emptyList()
        }
    }

    fun countSeries(): Int {
        val indexCount = try {
            val db = dbHelper.readableDatabase
            db.rawQuery("SELECT COUNT(1) FROM series_catalog_index", null).use { c ->
                if (c.moveToFirst()) c.getInt(0) else 0
            }
        } catch (_: Exception) {
            0
        }
        // An empty or unreadable index table counts as missing. The cached per-category counts are
        // tried next, then a row count of the series table.
        if (indexCount > 0) return indexCount

        val cachedCounts = readCategoryCounts("series_category_counts")
        // The cached category values are summed as Int. A total of zero falls through to the row
        // count.
        val cachedTotal = cachedCounts.values.sumOf { it.toInt() }
        if (cachedTotal > 0) return cachedTotal

        return countRows(dbHelper.readableDatabase, "series").toInt()
    }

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
                val norm = nome.normalizeText()
                // Favorites are deduplicated by normalized name in case-insensitive name order.
                // Blank names are not skipped here, unlike the game favorites.
                if (seen.contains(norm)) continue
                seen.add(norm)
                out.add(SeriesItem(nome, it.getString(1) ?: "", it.getString(2) ?: ""))
            }
        }
        return out
    }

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

                val key = (if (url.isBlank()) nome else url).normalizeText()
                if (!seen.add(key)) continue

                out.add(GameItem(nome, logo, url, category))
            }
        }
        return out
    }

    fun saveRetroGamesHome(games: List<RetroHomeGameItem>) {
        val db = dbHelper.writableDatabase
        try {
            // The table and its index are created before writing. Errors here are swallowed, so a
            // missing table shows up later as an insert failure that the transaction catch
            // absorbs.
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

        // All inserts share one transaction. If any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every row from this call.
        db.beginTransaction()
        try {
            val now = System.currentTimeMillis()
            // Only the first 30 games are considered. sort_order is the position in the incoming
            // list, so skipped entries leave gaps in sort_order rather than shifting later games
            // up.
            games.take(30).forEachIndexed { index, game ->
                val normalizedSlug = game.slug.trim().ifBlank { game.title.normalizeOrRaw() }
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
                // The slug primary key makes CONFLICT_REPLACE overwrite any earlier row with the
                // same slug. Nothing is deleted, so rows from earlier saves that are absent from
                // this list stay in the table.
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

    @Volatile private var fastCatalogOpenIndexesReady = false

    fun ensureFastIndexes() {
        if (fastCatalogOpenIndexesReady) return
        try {
            val db = dbHelper.writableDatabase
            addMissingCatalogColumns()
            createTmdbMediaCache()

            // Each index is created only when its table and columns exist.
            // addMissingCatalogColumns runs first, so older catalog tables have posicao and
            // is_kids added before these checks.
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

            db.execIfEnabled("CREATE INDEX IF NOT EXISTS idx_fast_movies_movie_id ON movies(movie_id)", true)
            db.execIfEnabled("CREATE INDEX IF NOT EXISTS idx_fast_movies_name_nocase ON movies(name COLLATE NOCASE)", true)

            db.execIfEnabled("CREATE INDEX IF NOT EXISTS idx_fast_movies_category_pos ON movie_catalog_index(category, posicao)", movieIndexReady)
            db.execIfEnabled("CREATE INDEX IF NOT EXISTS idx_fast_movie_catalog_name_nocase ON movie_catalog_index(name COLLATE NOCASE)", movieIndexReady)
            db.execIfEnabled("CREATE INDEX IF NOT EXISTS idx_fast_movies_category_nocase ON movie_catalog_index(category COLLATE NOCASE)", movieIndexReady)
            db.execIfEnabled("CREATE INDEX IF NOT EXISTS idx_fast_movies_kids_pos ON movie_catalog_index(is_kids, posicao)", movieKidsIndexReady)

            db.execIfEnabled("CREATE INDEX IF NOT EXISTS idx_fast_series_series_id ON series(series_id)", true)
            db.execIfEnabled("CREATE INDEX IF NOT EXISTS idx_fast_series_name_nocase ON series(serie COLLATE NOCASE)", true)

            db.execIfEnabled("CREATE INDEX IF NOT EXISTS idx_fast_series_category_pos ON series_catalog_index(category, posicao)", seriesIndexReady)
            db.execIfEnabled("CREATE INDEX IF NOT EXISTS idx_fast_series_catalog_name_nocase ON series_catalog_index(serie COLLATE NOCASE)", seriesIndexReady)
            db.execIfEnabled("CREATE INDEX IF NOT EXISTS idx_fast_series_category_nocase ON series_catalog_index(category COLLATE NOCASE)", seriesIndexReady)
            db.execIfEnabled("CREATE INDEX IF NOT EXISTS idx_fast_series_kids_pos ON series_catalog_index(is_kids, posicao)", seriesKidsIndexReady)
            db.execIfEnabled("CREATE INDEX IF NOT EXISTS idx_fast_tmdb_cache_key ON tmdb_media_cache(media_type, cache_key)", tmdbCacheIndexReady)
        } catch (_: Exception) {
        } finally {
            // The flag is set in finally, so a failed attempt is never retried. Index creation
            // runs at most once per instance, even if it threw halfway.
            fastCatalogOpenIndexesReady = true
        }
    }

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
                // With no matching row, only the number is filled in and every other field is kept
                // as given.
                channel.copy(number = channel.channelNumber())
            } else {
                // Values already on the channel take priority. The database row only fills fields
                // that are blank.
                val epg = channel.epg.ifBlank { it.getString(0) ?: "" }
                val category = channel.category.ifBlank { it.getString(1) ?: "" }
                // A null stream_id falls back to the channel's own number as text.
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

    fun saveTmdbMediaValue(mediaType: String, title: String, column: String, value: String) {
        // The cache key comes from normalizing the title. Every reader and writer of
        // tmdb_media_cache must derive it the same way or lookups miss.
        val key = title.normalizeOrRaw()
        // Blank values are dropped so they never overwrite a stored value. saveTmdbDetails has no
        // such check and writes blank fields as given.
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
        // This is an update-then-insert. Zero updated rows, or an update that threw, leads to an
        // insert that also carries the key columns. CONFLICT_REPLACE covers a row that appeared in
        // between.
        if (updated <= 0) {
            values.put("media_type", mediaType)
            values.put("cache_key", key)
            try {
                db.insertWithOnConflict("tmdb_media_cache", null, values, SQLiteDatabase.CONFLICT_REPLACE)
            } catch (_: Exception) {}
        }
    }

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
        val key = title.normalizeOrRaw()
        // Only the key is checked, so a row can be written with an empty overview, zero rating and
        // blank urls.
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

    fun saveTmdbHomeShelf(key: String, items: List<HomeItem>) {
        val array = JSONArray()
        // At most 12 items are stored. The companion "_at" key records when the shelf was written,
        // for age checks by readers.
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

    fun updateSeriesPoster(serie: String, poster: String) {
        val db = dbHelper.writableDatabase
        val values = ContentValues().apply {
            put("poster", poster)
        }
        // This matches the exact stored name and updates every row with that name.
        db.update("series", values, "serie=?", arrayOf(serie))
    }

    fun addMissingCatalogColumns() {
        try {
            if (hasTable("movie_catalog_index")) {
                // Columns added to an existing table with NOT NULL need a non-null default, or
                // SQLite rejects the ALTER. Tables that do not exist are left alone.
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
}
