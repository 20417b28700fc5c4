package com.pribenia.flix

import android.content.ContentValues
import android.content.Context
import app.core.Candidate
import app.core.IptvHelper
import app.core.LiveDatabaseHelper
import app.core.MovieItem
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray

class CatalogDatabase(val context: Context, val dbHelper: LiveDatabaseHelper) {

    fun getCategoryPage(offset: Int, limit: Int, selectedCategory: String): List<MovieItem> {
        // Any query failure, including a missing table, yields an empty list instead of an
        // exception.
        ensureFastIndexes()
        // With the prebuilt index the page follows its posicao order; without it, movies are paged
        // in insertion (rowid) order.
        val usePrebuiltIndex = hasMovieCatalogIndex()
        val sql = if (usePrebuiltIndex) {
            """
            SELECT name, logo, url, category, movie_id
            FROM $MOVIE_CATALOG_INDEX_TABLE
            WHERE category=? AND name<>'' AND url<>''
            ORDER BY posicao ASC, name COLLATE NOCASE
            LIMIT ? OFFSET ?
            """.trimIndent()
        } else {
            """
            SELECT name, logo, url, category, movie_id
            FROM movies
            WHERE category=? AND name<>'' AND url<>''
            ORDER BY rowid ASC
            LIMIT ? OFFSET ?
            """.trimIndent()
        }
        return try {
            dbHelper.readableDatabase.rawQuery(
                sql,
                arrayOf(selectedCategory, limit.toString(), offset.toString())
            ).use { cursor ->
                val rows = ArrayList<MovieItem>(limit)
                while (cursor.moveToNext()) {
                    rows.add(
                        MovieItem(
                            cursor.getString(0).orEmpty(),
                            cursor.getString(1).orEmpty(),
                            cursor.getString(2).orEmpty(),
                            cursor.getString(3).orEmpty(),
                            cursor.getString(4).orEmpty()
                        )
                    )
                }
                rows
            }
        } catch (_: Exception) {
            emptyList()
        }
    }

    fun hasRows(table: String): Boolean {
        return try {
            // Returns false both for an empty table and for one that does not exist, because the
            // query error is swallowed.
            dbHelper.readableDatabase.rawQuery("SELECT 1 FROM $table LIMIT 1", null).use { cursor ->
                cursor.moveToFirst()
            }
        } catch (_: Exception) {
            false
        }
    }

    // When the page is empty and the catalog index has no rows, reads the movies table directly,
    // first by exact category and then by matching category across all movies.
    fun getCategoryPageOrFallback(offset: Int, limit: Int, selectedCategory: String): List<MovieItem> {
        val page = getCategoryPage(offset, limit, selectedCategory)
        // A non-empty page is returned as is; an empty page is also final once the catalog index
        // has any rows, since then the category is taken to be truly empty or past its end.
        if (!page.isEmpty() || hasRows(MOVIE_CATALOG_INDEX_TABLE)) return page

        prepareMovieCatalog()
        val db = dbHelper.readableDatabase
        val rows = ArrayList<MovieItem>(limit)
        db.rawQuery(
            """
            SELECT
                name,
                logo,
                url,
                category,
                movie_id
            FROM movies
            WHERE category=? AND name<>'' AND url<>''
            ORDER BY rowid ASC
            LIMIT ? OFFSET ?
            """.trimIndent(),
            arrayOf(selectedCategory, limit.toString(), offset.toString())
        ).use { cursor ->
            while (cursor.moveToNext()) {
                val name = cursor.getString(0).orEmpty()
                val logo = cursor.getString(1).orEmpty()
                val url = cursor.getString(2).orEmpty()
                val category = cursor.getString(3).orEmpty()
                val movieId = cursor.getString(4).orEmpty()
                if (name.isNotBlank() && url.isNotBlank()) {
                    rows.add(MovieItem(name, logo, url, category, movieId))
                }
            }
        }
        // A blank category stops here, so the cross-category match below never runs with an empty
        // selector.
        if (!rows.isEmpty() || selectedCategory.isBlank()) return rows

        val fallbackDb = dbHelper.readableDatabase
        val matches = ArrayList<MovieItem>()
        val seen = HashSet<String>()
        // This pass reads the whole category without LIMIT/OFFSET and pages in memory afterwards,
        // because deduplication by normalized name changes row positions.
        fallbackDb.rawQuery(
            "SELECT name, logo, url, category, movie_id FROM movies WHERE category=? ORDER BY name COLLATE NOCASE",
            arrayOf(selectedCategory)
        ).use { cursor ->
            while (cursor.moveToNext()) {
                val name = cursor.getString(0).orEmpty()
                val logo = cursor.getString(1).orEmpty()
                val url = cursor.getString(2).orEmpty()
                val category = cursor.getString(3).orEmpty()
                val movieId = cursor.getString(4).orEmpty()
                if (name.isBlank() || url.isBlank()) continue
                // Normalized names seen here are kept in the same set for the next pass, so a
                // title found by exact category is not added again by the fuzzy match.
                if (!seen.add(name.normalizeText())) continue
                matches.add(MovieItem(name, logo, url, category, movieId))
            }
        }
        // Last resort scans every movie and keeps those whose category passes categoryMatches,
        // sorted case-insensitively by name.
        if (matches.isEmpty() && selectedCategory.isNotBlank()) {
            fallbackDb.rawQuery(
                "SELECT name, logo, url, category, movie_id FROM movies WHERE name<>'' AND url<>'' ORDER BY name COLLATE NOCASE",
                null
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    val name = cursor.getString(0).orEmpty()
                    val logo = cursor.getString(1).orEmpty()
                    val url = cursor.getString(2).orEmpty()
                    val category = cursor.getString(3).orEmpty()
                    val movieId = cursor.getString(4).orEmpty()
                    if (name.isBlank() || url.isBlank() || !categoryMatches(selectedCategory, category)) continue
                    if (!seen.add(name.normalizeText())) continue
                    matches.add(MovieItem(name, logo, url, category, movieId))
                }
            }
        }
        // Offset and limit apply to the deduplicated list, e.g. 50 matches with offset 40 and
        // limit 20 give items 40..49.
        if (offset >= matches.size) return emptyList()
        return matches.drop(offset).take(limit)
    }

    fun hasColumn(table: String, column: String): Boolean {
        return try {
            dbHelper.readableDatabase.rawQuery("PRAGMA table_info($table)", null).use { cursor ->
                while (cursor.moveToNext()) {
                    val name = cursor.getString(1).orEmpty()
                    if (name.equals(column, ignoreCase = true)) return@use true
                }
                false
            }
        } catch (_: Exception) {
            false
        }
    }

    fun getCategoryCounts(): Map<String, Int> {
        // Stored counts are merged with counts computed live from movies; a failing live query
        // contributes an empty map rather than failing the call.
        val counts = readCategoryCounts(MOVIE_CATEGORY_COUNTS_TABLE)
        val directCounts = try {
            LinkedHashMap<String, Int>().apply {
            dbHelper.readableDatabase.rawQuery(
                "SELECT category, COUNT(*) FROM movies WHERE category<>'' AND name<>'' AND url<>'' GROUP BY category ORDER BY MIN(rowid) ASC",
                null
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    val category = cursor.getString(0).orEmpty()
                    val count = cursor.getInt(1)
                    if (category.isNotBlank() && count > 0) put(category, count)
                }
            }
        }
        } catch (_: Exception) {
            emptyMap()
        }
        return counts.mergeCounts(directCounts)
    }

    fun getRandomMovies(): List<MovieItem> {
        return try {
            val db = dbHelper.readableDatabase
            // Up to 60 random rows are read; rows with blank name or url and repeated normalized
            // names are dropped, so fewer than 60 may return.
            val limit = 60
            val items = ArrayList<MovieItem>(limit)
            val seen = HashSet<String>()

            db.rawQuery(
                """
                SELECT name, logo, url, category, movie_id
                FROM movies
                ORDER BY RANDOM()
                LIMIT ?
                """.trimIndent(),
                arrayOf(limit.toString())
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    val name = cursor.getString(0).orEmpty()
                    val url = cursor.getString(2).orEmpty()
                    if (name.isBlank() || url.isBlank()) continue

                    val logo = cursor.getString(1).orEmpty()
                    val category = cursor.getString(3).orEmpty()
                    val movieId = cursor.getString(4).orEmpty()
                    val key = name.normalizeText()
                    if (!seen.add(key)) continue

                    items.add(MovieItem(name, logo, url, category, movieId))
                }
            }
            items
        } catch (_: Exception) {
            emptyList()
        }
    }

    fun toggleFavorite(tipo: String, nome: String, logo: String, url: String, category: String): Boolean {
        val db = dbHelper.writableDatabase
        // A favorite is identified by tipo plus url; name, logo and category do not affect whether
        // it counts as already present.
        val exists = db.rawQuery(
            "SELECT id FROM favorites WHERE tipo=? AND url=? LIMIT 1",
            arrayOf(tipo, url)
        ).use { it.moveToFirst() }
        // Returns false when an existing favorite was removed and true when a new one was
        // inserted.
        if (exists) {
            db.execSQL("DELETE FROM favorites WHERE tipo=? AND url=?", arrayOf(tipo, url))
            return false
        }
        db.insert("favorites", null, ContentValues().apply {
            put("tipo", tipo)
            put("nome", nome)
            put("logo", logo)
            put("url", url)
            put("category", category)
            // Creation time is stored in epoch milliseconds.
            put("criado_em", System.currentTimeMillis())
        })
        return true
    }

    fun fetchRemoteMovies(): List<MovieItem> {
        val creds = IptvHelper.readIptvCredentials(context)
        val baseUrl = creds.baseUrl
        val user = creds.username
        val pass = creds.password

        // Remote fetch runs only when base URL, username and password are all non-blank;
        // otherwise, or when it yields nothing or throws, the result comes from
        // getRecentMovies(15), and a failure there gives an empty list.
        if (baseUrl.isNotBlank() && user.isNotBlank() && pass.isNotBlank()) {
            try {
                val movieUrl = BaseUrl.buildPlayerApiUrl(
                    baseUrl,
                    mapOf("username" to user, "password" to pass, "action" to "get_vod_streams")
                )
                val conn = (URL(movieUrl).openConnection() as HttpURLConnection).apply {
                    connectTimeout = 15_000
                    readTimeout = 20_000
                    requestMethod = "GET"
                    setRequestProperty("User-Agent", "IPTV/AndroidTV")
                }
                // The whole response is read into memory before parsing and must be a JSON array
                // at top level; anything else throws and falls through to the local fallback.
                val body = conn.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                conn.disconnect()
                val arr = JSONArray(body)
                val rows = ArrayList<Candidate>(arr.length())
                val seen = HashSet<String>()

                for (i in 0 until arr.length()) {
                    val obj = arr.optJSONObject(i) ?: continue
                    val name = obj.firstNonBlankString("name", "stream_display_name", "title")
                    val streamId = obj.firstNonBlankString("stream_id", "id")
                    if (name.isBlank() || streamId.isBlank()) continue
                    // Titles are deduplicated by normalized name, so the first entry in the
                    // response wins and later same-named streams are dropped even when their
                    // stream ids differ.
                    if (!seen.add(name.normalizeText())) continue

                    val ext = obj.firstNonBlankString("container_extension", "containerExtension", "extension").ifBlank { "mp4" }
                    val url = obj.firstNonBlankString("direct_source", "source", "stream_url", "url", "playlist_url")
                        .ifBlank { "$baseUrl/movie/$user/$pass/$streamId.$ext" }
                    if (url.isBlank()) continue

                    val logo = obj.firstNonBlankString(
                        "cover",
                        "stream_icon",
                        "movie_image",
                        "cover_big",
                        "poster",
                        "image",
                        "thumbnail",
                        "icon",
                        "logo"
                    )
                    val category = obj.firstNonBlankString("category_name", "category_id")
                    // A non-numeric or missing timestamp becomes 0, which sorts such entries after
                    // every dated one.
                    val addedAt = obj.firstNonBlankString("added", "added_at", "created_at", "release_date")
                        .toLongOrNull() ?: 0L

                    rows.add(
                        Candidate(
                            addedAt,
                            MovieItem(
                                name,
                                logo,
                                url,
                                category,
                                streamId
                            )
                        )
                    )
                }

                if (rows.size > 1) {
                    // The sort is stable, so entries with equal timestamps keep their response
                    // order before the first 15 are taken.
                    rows.sortWith(compareByDescending<Candidate> { it.addedAt })
                }
                val items = rows.map { it.item }.take(15)
                if (items.isNotEmpty()) return items
            } catch (_: Exception) {
            }
        }

        return try {
            getRecentMovies(15)
        } catch (_: Exception) {
            emptyList()
        }
    }

}

private const val MOVIE_CATEGORY_COUNTS_TABLE = "movie_category_counts"
private const val MOVIE_CATALOG_INDEX_TABLE = "movie_catalog_index"
