package com.pribenia.flix

import android.content.Context
import app.core.LiveDatabaseHelper
import app.core.MathUtils
import app.core.MovieItem
import app.core.SeriesItem
import app.core.SeriesSeasonInfo

// Movie, series, live channel and cache queries against the local catalog database.
class IPTVRepo(val context: Context) {
    val dbHelper = LiveDatabaseHelper(context)

    fun searchMovies(query: String): ArrayList<MovieItem> {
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
                // Rows without a name or URL are dropped before dedupe, so they never take a
                // title's slot.
                if (name.isBlank() || url.isBlank()) continue
                val key = normalizeText(name)
                // Keeps the first row per normalized title, and the sort order decides which row
                // that is. Because dedupe happens after LIMIT 1200, fewer than 1200 items may be
                // returned.
                if (seen.add(key)) out.add(MovieItem(name, logo, url, category, movieId))
            }
        }
        return out
    }

    fun listKidsSeriesPaged(offset: Int, limit: Int): List<SeriesItem> {
        val kids = getKidsSeries(offset, limit)
        // Falls back to the raw series table only when the kids query is empty and the catalog
        // index has no rows. An empty page from a populated index is returned as the real end of
        // results.
        if (kids.isNotEmpty() || hasRows("series_catalog_index")) return kids
        createMovieIndexes()

        // Busca as categorias reais
        val cats = listSeriesCategories2()
        if (cats.isEmpty()) return emptyList()

        // Builds one "?" per category so each name is bound as an argument. LIMIT and OFFSET come
        // last in allArgs to match the order of the placeholders in the SQL.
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

    fun searchMoviesPaged(offset: Int, limit: Int, query: String): List<MovieItem> {
        ensureFastIndexes()
        val hasIndex = hasMovieCatalogIndex()

        val like = "%${query.trim()}%"

        // Any database failure, including a missing index table, yields an empty list instead of
        // an exception.
        return try {
            val db = dbHelper.readableDatabase
            // The index path orders ties by posicao. The raw movies path has no such column, so it
            // uses insertion order (rowid) instead.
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
                            movie_id = it.getString(4).orEmpty()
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
                            movie_id = it.getString(4).orEmpty()
                        )
                    }
                }
                out
            }
        } catch (_: Exception) {
            emptyList()
        }
    }

    fun getContinueWatchingPosition(url: String): Long {
        // This always looks up the "series" content type, so movie positions are never returned
        // here.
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
            // Clamps a stored negative position to 0. A missing row also gives 0, so callers
            // cannot tell "never watched" from "at the start".
            return if (it.moveToFirst()) MathUtils.atLeast(it.getLong(0), 0L) else 0L
        }
    }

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
                // A blank logo is replaced by the bundled default drawable URI, so every channel
                // has a loadable image.
                val finalLogo =
                    if (logoRaw.isNotBlank()) logoRaw
                    else "android.resource://${context.packageName}/${R.drawable.ic_channel_default}"

                val url = it.getString(2).orEmpty()
                val epg = it.getString(3).orEmpty()
                val cat = it.getString(4).orEmpty()
                val stream = it.getString(5).orEmpty()
                val epgId = it.getString(6).orEmpty()
                val categoryId = it.getString(7).orEmpty()

                // Rows without a name or URL cannot be played, so they are skipped.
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

    fun searchMoviesFallbackPage(offset: Int, limit: Int, query: String): List<MovieItem> {
        val indexed = searchMoviesPaged(offset, limit, query)
        // Runs the raw-table query only when the indexed search found nothing and the index table
        // is empty. A populated index with no match is treated as a true miss.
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

    fun getCachedEpisode(season: Int, episode: Int, seriesKey: String): SeriesSeasonInfo? {
        // Lookups use the same canonical key that the PRIMARY KEY rows were stored under, so
        // differently formatted names resolve to one entry.
        val canonicalSeriesKey = normalizeOrRaw(seriesKey)
        // Season and episode numbers start at 1. Zero, negative values or a blank key skip the
        // database entirely.
        if (canonicalSeriesKey.isBlank() || season <= 0 || episode <= 0) return null
        // Creates the cache table on first use so the read below does not fail on a fresh
        // database. Errors here are swallowed, and the read then falls through to null.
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
                // Cursor use ensures the cursor is closed even on this early return.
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

    fun getLiveCategories(): ArrayList<String> {
        createLiveAndFavoriteIndexes()

        val savedOrder = loadOrderedNames("live_categories_order")
        // The file cache is read only when no saved order exists, because a saved order takes
        // precedence.
        val fallbackOrder = if (savedOrder.isEmpty()) loadCategories("cache_live_cat_path", "cache_live_cat") else emptyList()

        val db = dbHelper.readableDatabase
        val dbCategories = ArrayList<String>(128)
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
        // With no saved or cached order, categories come back in database order.
        if (finalOrder.isEmpty()) return dbCategories

        // Maps normalized names to the spelling stored in the database, so the saved order can
        // match despite case or spacing differences. The first spelling seen wins.
        val byKey = LinkedHashMap<String, String>()
        dbCategories.forEach { category ->
            val clean = category.trim()
            if (clean.isNotBlank()) byKey.putIfAbsent(normalizeText(clean), clean)
        }

        val out = ArrayList<String>(finalOrder.size)
        val used = HashSet<String>()
        // The result holds only categories present in both the order and the database. New
        // database categories missing from the order are left out, and duplicates in the order are
        // added once.
        finalOrder.forEach { category ->
            val clean = category.trim()
            if (clean.isBlank()) return@forEach
            val real = byKey[normalizeText(clean)]
            if (real != null && used.add(normalizeText(real))) out += real
        }
        return out
    }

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
                // Keeps the first series per normalized name, after the 1200-row SQL limit.
                // Episodes of one series therefore appear once.
                if (seen.add(key)) out.add(SeriesItem(name, poster, category, serieId))
            }
        }
        return out
    }

    // Returns the cached JSON; unless expired entries are allowed, only if it was updated within the last hour.
    fun getCachedFootballGames(allowExpired: Boolean): String? {
        // This is a fixed cache key. Bumping the version suffix makes older rows unreachable.
        val key = "football_home_cards_v2".trim()
        if (key.isBlank()) return null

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
            // A blank JSON body counts as no cache at all, even when expired entries are allowed.
            if (json.isBlank()) null else json to updatedAt
        } ?: return null

        if (allowExpired) return row.first

        val updatedAt = row.second
        // A zero or negative timestamp means the update time is unknown, so a fresh read treats
        // the entry as stale.
        if (updatedAt <= 0L) return null
        val ageMs = System.currentTimeMillis() - updatedAt
        // Accepts only an age from 0 to 3,600,000 ms (one hour). A timestamp in the future gives a
        // negative age, so the entry is rejected.
        return if (ageMs in 0L..3600000L) row.first else null
    }

}
