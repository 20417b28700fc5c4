package com.pribenia.flix

import android.content.Context
import app.core.LiveDatabaseHelper
import app.core.MovieItem
import app.core.SeriesItem

class IPTVRepo(context: Context) {
    val dbHelper: LiveDatabaseHelper = LiveDatabaseHelper(context)

    /**
     * The table name is interpolated into the SQL, not bound, so only literal table names should
     * reach it. Any failure, such as a missing table, yields an empty list, and that lets the
     * callers fall back.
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
        // When the catalog index is present, the result comes only from that query, including an
        // empty list on failure. The table scan below is never used as a second attempt.
        if (hasMovieCatalogIndex()) {
            val needle = query.trim()
            val sql = "SELECT name, logo, url, category, movie_id\n" +
                "FROM movie_catalog_index\n" +
                "WHERE is_kids=1 AND name LIKE ? COLLATE NOCASE AND name<>'' AND url<>''\n" +
                "ORDER BY posicao ASC, name COLLATE NOCASE\n" +
                "LIMIT ? OFFSET ?"
            // The pattern wraps the trimmed query in %, so an empty query matches every non-empty
            // name. Any % or _ typed by the user acts as a LIKE wildcard. Limit and offset are
            // bound as text arguments.
            val args = arrayOf("%$needle%", limit.toString(), offset.toString())
            return try {
                // Capacity is set to limit because the SQL never returns more rows than that.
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
        // The query is lowercased so the Kotlin contains checks below ignore case. A blank query
        // matches every Kids row, because contains("") is always true.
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
                    // A row is kept when the needle appears in either the name or the category,
                    // which differs from the indexed path where only the name is matched.
                    if (!name.lowercase().contains(needle) && !category.lowercase().contains(needle)) continue
                    // The offset counts only rows that pass both filters, so paging stays
                    // consistent with what the caller sees. With offset 20 and limit 20, the first
                    // 20 matches are skipped and matches 21 to 40 are returned.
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
                    // Stop reading the cursor as soon as the page is full, rather than scanning
                    // the rest of the table.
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
        val fromIndexOrMain = searchMovies(0, limit, query)

        // The category fallback runs only when the main search found nothing and
        // series_catalog_index-style data for movies, movie_catalog_index, has no rows. An empty
        // result from a populated index is returned as is.
        if (fromIndexOrMain.isNotEmpty() || hasRows("movie_catalog_index")) {
            return fromIndexOrMain
        }

        // Fallback: sem índice de catálogo, busca pelas categorias Kids.
        createMovieIndexes()

        val categories = loadKidsCategories()
        if (categories.isEmpty()) return emptyList()

        // One placeholder per category, for example three categories give "?,?,?". The args list
        // must follow the same order as the SQL: the categories, then the LIKE pattern, then the
        // limit, then the offset.
        val placeholders = categories.joinToString(",") { "?" }
        val needle = query.trim()

        val args = ArrayList<String>()
        args.addAll(categories)
        args.add("%$needle%")
        args.add(limit.toString())
        // The offset is fixed at 0, so this path only ever yields the first page.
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

                // The SQL already excludes empty strings, and this check also drops values made
                // only of whitespace.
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
        // The anime and crunchyroll exclusions exist only in the indexed query. The scan path
        // relies on isKidsCategory alone.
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
                                title = c.getString(0).orEmpty(),
                                thumb = c.getString(1).orEmpty(),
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
                    // Title or category may match the needle, the same rule as the movie scan.
                    if (!title.lowercase().contains(needle) && !category.lowercase().contains(needle)) continue
                    // The offset skips matching rows only, as in searchMovies.
                    if (skipped < offset) {
                        skipped++
                        continue
                    }
                    out.add(
                        SeriesItem(
                            title = title,
                            thumb = c.getString(1).orEmpty(),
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

    fun loadMovieCategories(): List<String> {
        val ordered = loadOrderedNames("movie_categories_order")
        // The cache-based categories are used only when the order table gives no names, whether it
        // is empty or unreadable.
        return if (ordered.isNotEmpty()) ordered else loadCategories("cache_vod_cat_path", "cache_vod_cat")
    }

    fun loadSeriesCategories(): List<String> {
        val ordered = loadOrderedNames("series_categories_order")
        return if (ordered.isNotEmpty()) ordered else loadCategories("cache_series_cat_path", "cache_series_cat")
    }

    /**
     * Categorias de filmes Kids: filtra as categorias ordenadas e, se não
     * houver nenhuma, lê as categorias distintas da tabela de filmes.
     */
    fun loadKidsCategories(): List<String> {
        // Failures are swallowed here so that missing order or cache data falls through to the
        // distinct scan of movies.
        val ordered = try {
            loadMovieCategories()
        } catch (_: Exception) {
            emptyList()
        }
        if (ordered.isNotEmpty()) {
            // The stored order is kept, and only non-Kids categories are removed.
            return ordered.filter { isKidsCategory(it) }
        }
        // Indexes are ensured before the DISTINCT scan. IF NOT EXISTS makes repeated calls cheap
        // no-ops.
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
     * Both statements use IF NOT EXISTS, so calling this on every start is harmless. Errors are
     * ignored, and the cache table may then be absent.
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
                // This index supports lookups or pruning ordered by updated_at.
                execSQL("CREATE INDEX IF NOT EXISTS idx_kids_home_cache_updated ON kids_home_cache(updated_at)")
            }
        } catch (_: Exception) { }
    }

    fun searchKidsSeriesPaged(limit: Int, query: String): List<SeriesItem> {
        val fromIndexOrMain = searchSeries2(0, limit, query)
        // Same rule as the movie search: fall back only when there are no results and the series
        // catalog index has no rows.
        if (fromIndexOrMain.isNotEmpty() || hasRows("series_catalog_index")) return fromIndexOrMain
        // createMovieIndexes also creates the series indexes that this query relies on.
        createMovieIndexes()
        val categories = listSeriesCategories2()
        if (categories.isEmpty()) return emptyList()
        val placeholders = categories.joinToString(",") { "?" }
        val needle = query.trim()
        // Argument order must match the SQL below: categories, then the LIKE pattern, then the
        // limit, then offset 0.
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

    fun createLiveAndFavoriteIndexes() {
        try {
            dbHelper.writableDatabase.apply {
                // The NOCASE indexes match the COLLATE NOCASE used by the name filters and
                // ordering.
                execSQL("CREATE INDEX IF NOT EXISTS idx_live_category_name ON live(category, name COLLATE NOCASE)")
                execSQL("CREATE INDEX IF NOT EXISTS idx_live_name ON live(name COLLATE NOCASE)")
                execSQL("CREATE INDEX IF NOT EXISTS idx_live_url ON live(url)")
                execSQL("CREATE INDEX IF NOT EXISTS idx_live_stream_id ON live(stream_id)")
                execSQL("CREATE INDEX IF NOT EXISTS idx_favorites_tipo_nome ON favorites(tipo, nome COLLATE NOCASE)")
                // DESC order serves "most recent first" listings per tipo.
                execSQL("CREATE INDEX IF NOT EXISTS idx_favorites_tipo_criado_em ON favorites(tipo, criado_em DESC)")
                execSQL("CREATE INDEX IF NOT EXISTS idx_continue_tipo_nome ON continue_watching(tipo, nome COLLATE NOCASE)")
                execSQL("CREATE INDEX IF NOT EXISTS idx_continue_tipo_last_watched ON continue_watching(tipo, last_watched DESC)")
            }
        } catch (_: Exception) { }
    }

    fun createCoreIndexes() {
        try {
            dbHelper.writableDatabase.apply {
                execSQL("CREATE INDEX IF NOT EXISTS idx_movies_category_name ON movies(category, name COLLATE NOCASE)")
                execSQL("CREATE INDEX IF NOT EXISTS idx_movies_name ON movies(name COLLATE NOCASE)")
                execSQL("CREATE INDEX IF NOT EXISTS idx_movies_movie_id ON movies(movie_id)")
                // These index names are shared with createLiveAndFavoriteIndexes and
                // createMovieIndexes. IF NOT EXISTS means whichever method runs first creates them
                // and the others skip.
                execSQL("CREATE INDEX IF NOT EXISTS idx_favorites_tipo_nome ON favorites(tipo, nome COLLATE NOCASE)")
                execSQL("CREATE INDEX IF NOT EXISTS idx_continue_tipo_nome ON continue_watching(tipo, nome COLLATE NOCASE)")
            }
        } catch (_: Exception) { }
    }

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
}
