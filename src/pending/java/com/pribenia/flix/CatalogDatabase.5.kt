package com.pribenia.flix

import android.content.ContentValues
import android.content.Context
import app.core.CatalogEntry
import app.core.LiveDatabaseHelper
import app.core.MovieItem
import app.core.PlayerItem
import app.core.SeriesItem

class CatalogDatabase(
    val context: Context,
    val dbHelper: LiveDatabaseHelper
) {

    companion object {
        private const val FOOTBALL_CACHE_KEY = "football_home_cards_v2"
    }

    fun getFavoriteMovies(): ArrayList<MovieItem> {
        val db = dbHelper.readableDatabase
        val movies = ArrayList<MovieItem>()
        val vistos = HashSet<String>()
        // Accepts both English and Portuguese type labels in singular and plural.
        db.rawQuery("SELECT nome, logo, url, category FROM favorites WHERE tipo IN ('movie','movies','filme','filmes') ORDER BY criado_em DESC", null).use { cursor ->
            while (cursor.moveToNext()) {
                val name = cursor.getString(0) ?: ""
                val url = cursor.getString(2) ?: ""
                if (name.isBlank() || url.isBlank()) continue
                val key = normalizeText(name)
                // Keeps only the first, most recent row for each normalized name, which drops
                // duplicate favorites saved under different type labels.
                if (key in vistos) continue
                vistos.add(key)
                movies.add(MovieItem(name, cursor.getString(1) ?: "", url, cursor.getString(3) ?: ""))
            }
        }
        return movies
    }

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
                // A position or duration that cannot be read falls back to 0. Negative stored
                // values are clamped to 0 below.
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
                        position = savedPosition.coerceAtLeast(0L),
                        duration = savedDuration.coerceAtLeast(0L)
                    )
                )
            }
        }
        return movies
    }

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
                // Unlike movies, a series with no last episode URL is still listed, with an empty
                // URL.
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

    fun countSeriesByName(query: String): Int {
        ensureSeriesIndexes()
        val queryNorm = query.trim()
        // The input is trimmed but % and _ are not escaped, so they act as LIKE wildcards. An
        // empty query matches every row.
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

    fun countMoviesByName(query: String): Int {
        ensureCoreIndexes()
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

    fun countSeriesByCategory(category: String): Int {
        ensureSeriesIndexes()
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

        // A blank category never goes on to the loose scan.
        if (directCount > 0 || category.isBlank()) return directCount

        // No exact category match: count distinct series whose category matches loosely
        val vistos = HashSet<String>()
        var count = 0
        // Scans every valid series row in memory. This only runs when the exact match found
        // nothing.
        db.rawQuery(
            "SELECT serie, category, series_id FROM series WHERE serie<>'' AND series_id<>''",
            null
        ).use { cursor ->
            while (cursor.moveToNext()) {
                val serie = cursor.getString(0) ?: ""
                val serieCategory = cursor.getString(1) ?: ""
                // The set's add returns false for a name already counted, so each normalized
                // series name is counted at most once.
                if (isSameCategory(category, serieCategory) && vistos.add(normalizeText(serie))) {
                    count++
                }
            }
        }
        return count
    }

    fun getFavoriteLiveChannels(offset: Int, limit: Int): ArrayList<PlayerItem> {
        ensureLiveAndFavoriteIndexes()

        // limit is used as the initial capacity, so a negative limit throws here.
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

                // Rows that are blank only after the SQL trim pass the query and are dropped here,
                // so a page can hold fewer than limit items.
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

    /**
     * Despite the name, this reads live entries from continue_watching, ordered by most recently
     * watched.
     */
    fun getFavoriteLiveChannelsPage(offset: Int, limit: Int): ArrayList<PlayerItem> {
        ensureLiveAndFavoriteIndexes()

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
        // If the cached total cannot be read, the method returns 0 without trying the table.
        val cachedCount = try {
            getCategoryTotal("series_category_counts", category)
        } catch (_: Exception) {
            return 0
        }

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
            cachedCount >= 0 -> cachedCount
            else -> 0
        }
    }

    fun saveKidsHomeCache(json: String) {
        try {
            createKidsHomeCacheTable()
            dbHelper.writableDatabase.insertWithOnConflict(
                "kids_home_cache",
                null,
                android.content.ContentValues().apply {
                    // A single fixed key with REPLACE keeps at most one kids home row. Errors are
                    // swallowed, so a failed save leaves the previous cache in place.
                    put("cache_key", "kids_home")
                    put("cache_json", json)
                    put("updated_at", System.currentTimeMillis())
                },
                android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE
            )
        } catch (_: Exception) {
        }
    }

    fun saveFootballHomeCards(json: String) {
        val cacheData = FOOTBALL_CACHE_KEY.trim()
        val cacheJson = json.trim()
        // Blank JSON is ignored, so an empty response never replaces the cached cards.
        if (cacheData.isBlank() || cacheJson.isBlank()) return

        val db = dbHelper.writableDatabase
        // Delete and insert run in one transaction, so readers never see the key with no row or
        // with two rows. Unlike the other save methods, failures here reach the caller.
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
        category: String,
        poster: String,
        rating: Float,
        year: Int,
        synopsis: String,
        type: String
    ) {
        saveTmdbDetails("movie", name, category, poster, rating, year, synopsis, type)

        // The details row above is always saved. The movies table is only updated when the year is
        // positive and the name is not blank.
        if (year <= 0) return
        val cleanName = name.trim()
        if (cleanName.isBlank()) return

        try {
            val values = ContentValues().apply {
                // The year argument is what gets written into tmdb_id, not a separate id.
                put("tmdb_id", year)
            }
            // Matches rows either by case-insensitive name or by a movie_id equal to the name, so
            // several rows may be updated.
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
        // A blank platform is stored as "all". The query is trimmed and lowercased so that
        // differently typed forms of the same search share cache rows.
        val platform = platformSlug.trim().ifBlank { "all" }
        val cleanQuery = query.trim().lowercase()
        // An empty page writes nothing, and the table is not even created.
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
                    // Keeps the order of entries across pages: page 1 index 0 gives 0, page 3
                    // index 5 gives 2005. This assumes fewer than 1000 entries per page, otherwise
                    // the ranges overlap. A page of zero or less is treated as page 1.
                    put("sort_order", (page.coerceAtLeast(1) - 1) * 1000 + index)
                    put("updated_at", now)
                }
                // The primary key is platform slug, slug and query, so saving an entry again for
                // the same platform and query replaces its row. The same slug under another query
                // keeps a separate row.
                writableDb.insertWithOnConflict(
                    "retro_catalog_cache",
                    null,
                    values,
                    android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE
                )
            }
            writableDb.setTransactionSuccessful()
        } catch (_: Exception) {
        } finally {
            try {
                writableDb.endTransaction()
            } catch (_: Exception) {
            }
        }
    }
}
