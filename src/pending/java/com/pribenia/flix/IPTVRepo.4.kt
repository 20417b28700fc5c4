package com.pribenia.flix

import android.content.Context
import android.database.Cursor
import app.core.Channel
import app.core.LiveDatabaseHelper
import app.core.MovieItem

class IPTVRepo(val context: Context) {
    val dbHelper: LiveDatabaseHelper = LiveDatabaseHelper(context)

    fun loadMovies(offset: Int, limit: Int): List<MovieItem> {
        ensureFastIndexes()
        val usarCatalogo = hasMovieCatalogIndex()
        val lista: ArrayList<MovieItem>
        // Catalog mode pages in SQL, keeping only is_kids=1 rows. It orders by posicao, then by
        // name, ignoring case.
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
                // A failure opening the query yields an empty page instead of an exception, so
                // callers cannot tell an error from the end of the data.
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
                // A failure while reading discards the rows already gathered and returns an empty
                // page, never a partial one.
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
                // Rows whose category fails isKidsCategory are skipped before the offset is
                // counted, so the offset counts kids rows only. With offset 20 and limit 10, the
                // first 20 kids rows are passed over, the next 10 are returned, and the loop stops
                // as soon as the list reaches limit.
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

    fun searchLiveMixed(query: String): List<Channel> {
        try {
            // Index creation runs on every search. Failures are ignored so that search still runs
            // without the indexes.
            val db = dbHelper.writableDatabase
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_live_name_search ON live(name COLLATE NOCASE)")
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_live_category_search ON live(category COLLATE NOCASE)")
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_live_url_search ON live(url)")
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_live_stream_id_search ON live(stream_id)")
        } catch (e: Exception) {
        }

        val term = query.trim()
        // Terms shorter than two characters after trimming return nothing, which avoids a "%x%"
        // scan that matches almost every row.
        if (term.length < 2) return emptyList()

        val contains = "%$term%"
        val prefix = "$term%"
        // The argument order must follow the "?" marks: contains is used for name and category,
        // the exact term for the equality rank, and prefix for both prefix ranks.
        val args = arrayOf(contains, contains, term, prefix, prefix)
        val lista = ArrayList<Channel>(80)
        val nomesVistos = HashSet<String>()

        val db = dbHelper.readableDatabase
        // Ranking is exact name 0, name prefix 1, category prefix 2, then everything else. SQL
        // returns up to 180 rows so that enough remain after duplicates are removed to fill 80.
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
                val nome = cur.getString(0) ?: ""
                val url = cur.getString(2) ?: ""
                if (nome.isBlank() || url.isBlank()) continue

                val chave = normalizeText(nome)
                // Names that normalize to the same key keep only their first row, which is the
                // best-ranked one given the ORDER BY.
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

                // The list is capped at 80 distinct channels, even if more rows remain.
                if (lista.size >= 80) break
            }
        }
        return lista
    }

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

    fun listKidsMoviesPaged(offset: Int, limit: Int): List<MovieItem> {
        val rows = loadMovies(offset, limit)
        // When the catalog table has rows, an empty result means the end of the data, so the
        // grouped query below is skipped.
        if (rows.isNotEmpty() || hasRows("movie_catalog_index")) return rows

        createMovieIndexes()

        val cats = loadKidsCategories()
        if (cats.isEmpty()) return emptyList()

        // One "?" per kids category keeps the category names as bound arguments. The args list
        // must keep this order: categories first, then limit, then offset, to match the
        // placeholders.
        val placeholders = cats.joinToString(",") { "?" }
        val args = ArrayList<String>().apply {
            addAll(cats)
            add(limit.toString())
            add(offset.toString())
        }

        val db = dbHelper.readableDatabase
        val out = ArrayList<MovieItem>(limit)

        // Grouping by name, ignoring case, merges duplicate titles into one row. MAX picks logo,
        // url and movie_id separately, so they may come from different source rows. The blank
        // check below can drop grouped rows, so a page may hold fewer than limit items.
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

    fun searchLiveNamed(limit: Int, query: String): List<Channel> {
        val q = query.trim()
        if (q.isBlank()) return emptyList()
        val ph = "%$q%"
        val db = dbHelper.readableDatabase
        // coerceAtLeast(1) only keeps the initial capacity valid. A limit of zero or less still
        // reaches SQL as is.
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
                // Unlike the grouped queries, this one has no name<>'' filter in SQL, so blank
                // rows are dropped here. With duplicates also removed, the result can be shorter
                // than limit.
                if (channel.name.isBlank() || channel.url.isBlank()) continue
                val key = normalizeText(channel.name)
                if (keys.add(key)) out.add(channel)
            }
        }
        return out
    }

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
                // This index repeats the primary key columns, so lookups by media_type and
                // cache_key are covered by the key either way.
                execSQL("CREATE INDEX IF NOT EXISTS idx_tmdb_media_cache_type_key ON tmdb_media_cache(media_type, cache_key)")
            } catch (e: Exception) {
            }
        }
    }

    fun listSeriesCategories2(): List<String> {
        // A failure loading the categories is treated like an empty result, so the code falls
        // through to the direct series query.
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

        // Reached only when the earlier lookup gave nothing. Categories are then read straight
        // from series and filtered with isKidsCategory in Kotlin.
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

    fun listLiveGroupedByName(categoryId: String): ArrayList<Channel> {
        createLiveAndFavoriteIndexes()
        // categoryId is matched with LIKE against name, not against the category_id column, and it
        // is wrapped as "%...%". An empty categoryId therefore matches every named channel.
        val ph = "%${categoryId.trim()}%"
        // Only the first page is fetched: page 0 with limit 600 gives offset 0.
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

}
