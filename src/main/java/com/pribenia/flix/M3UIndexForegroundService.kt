/*
 * Runs a foreground service that rebuilds the local SQLite catalog of live channels, movies and
 * series from JSON cached through the "iptv" preferences, and reports progress both in those
 * preferences and in one notification. onStartCommand posts the progress notification and hands
 * the work to a background thread running runIndexJob, which calls refreshIndex and then records
 * the outcome, posts the result and stops the service. refreshIndex clears the live, movies and
 * series tables, inserts parsed items in batched transactions, rebuilds the movie and series
 * catalog index tables, and writes category order and count tables, calling updateProgress between
 * steps. The companion object holds the JSON parsing, URL building and schema helpers those steps
 * rely on. Every notification here uses id 911, so the foreground, progress and result
 * notifications replace one another.
 */
package com.pribenia.flix

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import android.os.Build
import android.os.IBinder
import android.os.Process
import android.os.SystemClock
import app.core.NotificationHelper3
import app.core.LiveDatabaseHelper
import androidx.core.app.NotificationCompat
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

class M3UIndexForegroundService : Service() {

    /**
     * Elapsed-realtime timestamp of the last progress notification that updateProgress actually
     * posted. Together with lastPercent and lastPhase it forms the throttle state, and in this
     * class only updateProgress reads or writes the three fields.
     */
    @JvmField
    var lastProgressTime = 0L
    /**
     * -1 and the empty lastPhase are start values that no real call matches. Every phase passed to
     * updateProgress here is non-empty, so the first call always posts.
     */
    @JvmField
    var lastPercent = -1
    @JvmField
    var lastPhase = ""

    /**
     * Binding returns null, so the service can only be started, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Same preferences file that refreshIndex reads credentials and cached JSON from, and that
        // updateProgress writes progress into.
        val prefs = getSharedPreferences("iptv", MODE_PRIVATE)

        // From API 26 a notification must name an existing channel, so the channel is registered
        // before startForeground posts on "m3u_index".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            nm.createNotificationChannel(NotificationHelper3.createM3uIndexChannel())
        }

        // The foreground notification is posted before any work starts. Percent 80 with phase
        // "index" falls to the default text branch, showing "Indexando 80%", and refreshIndex
        // continues from 82.
        startForeground(911, buildProgressNotification(80, "index"))

        // onStartCommand runs on the main thread, so the JSON parsing and database writes run on a
        // separate thread. Each start command spawns its own worker thread.
        Thread {
            runIndexJob(prefs)
        }.start()

        // START_NOT_STICKY: if the process is killed, the system does not recreate the service to
        // resume indexing.
        return START_NOT_STICKY
    }

    /**
     * The index worker: runs refreshIndex, records the outcome in prefs, posts the final
     * notification and stops the service.
     */
    fun runIndexJob(sharedPreferences: SharedPreferences) {
        val service = this
        // Stays false unless refreshIndex returns true, so every failure path reports a failed
        // index.
        var success = false
        // Set only once the result notification was posted; it decides below whether stopping the
        // foreground state keeps or removes the notification.
        var resultPosted = false
        try {
            try {
                // Background priority lets the indexing thread yield CPU to the UI. If setting it
                // fails, indexing continues at the current priority.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
            } catch (ignored: Exception) {
            }
            // true means at least one of the live, movies or series tables has rows after the run.
            // Anything refreshIndex throws skips the bookkeeping below and lands in one of the
            // catch blocks.
            success = service.refreshIndex(sharedPreferences)
            // A normal return always ends in phase "done". A false result, meaning nothing was
            // indexed without an exception, is recorded as "index_failed", distinct from the
            // "index_oom" and "index_exception" codes below.
            val editor = sharedPreferences.edit()
                .putBoolean("cache_pronto", success)
                .putBoolean("download_running", false)
                .putString("download_phase", "done")
                .putInt("download_percent", if (success) 100 else 0)
                .putString("download_error", if (success) "" else "index_failed")
            if (success) {
                // One timestamp feeds both keys, so the millisecond value and the day string
                // always describe the same moment.
                val now = System.currentTimeMillis()
                editor.putLong("last_auto_update_success", now)
                editor.putString("last_auto_update_day", M3UIndexForegroundService.formatDate(now))
            }
            // apply() queues the write asynchronously, so readers in this process see the new
            // values at once while the disk write happens later.
            editor.apply()
            // Posting under id 911 replaces the last progress notification. Phase "done" makes it
            // non-ongoing, and percent 100 or 0 selects the success or failure text.
            try {
                (service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(
                    911,
                    service.buildProgressNotification(if (success) 100 else 0, "done")
                )
                resultPosted = true
            } catch (ignored: Exception) {
            }
            // Both branches clear the running flag and the start time; only success also stamps
            // last_auto_home_update_at.
            try {
                if (success) {
                    // Same "iptv" file as sharedPreferences, fetched again through the application
                    // context; each edit is applied separately.
                    val iptvPrefs = service.applicationContext.getSharedPreferences("iptv", Context.MODE_PRIVATE)
                    iptvPrefs.edit()
                        .putLong("last_auto_home_update_at", System.currentTimeMillis())
                        .putBoolean("auto_home_update_running", false)
                        .putLong("auto_home_update_started_at", 0L)
                        .apply()
                } else {
                    service.applicationContext.getSharedPreferences("iptv", Context.MODE_PRIVATE).edit()
                        .putBoolean("auto_home_update_running", false)
                        .putLong("auto_home_update_started_at", 0L)
                        .apply()
                }
            } catch (ignored: Exception) {
            }
            try {
                // Called on every normal return, whether or not refreshIndex found anything; only
                // a thrown OutOfMemoryError or Exception leads to forceDbAutoUpdate instead.
                IptvHelpers.markDbAutoUpdateNotDue(service)
            } catch (ignored: Exception) {
            }
        } catch (oom: OutOfMemoryError) {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch.
            // resultPosted stays false on this path and the exception path, so stopForeground
            // removes the progress notification instead of leaving a result.
            sharedPreferences.edit()
                .putBoolean("cache_pronto", false)
                .putBoolean("download_running", false)
                .putString("download_phase", "done")
                .putInt("download_percent", 0)
                .putString("download_error", "index_oom")
                .apply()
            try {
                service.applicationContext.getSharedPreferences("iptv", Context.MODE_PRIVATE).edit()
                    .putBoolean("auto_home_update_running", false)
                    .putLong("auto_home_update_started_at", 0L)
                    .apply()
            } catch (ignored: Exception) {
            }
            try {
                // Both thrown-failure paths call forceDbAutoUpdate, while a normal return calls
                // markDbAutoUpdateNotDue.
                IptvHelpers.forceDbAutoUpdate(service)
            } catch (ignored: Exception) {
            }
        } catch (ignored: Exception) {
            // Catches any Exception from refreshIndex or from building the outcome edit before it
            // was applied, and records "index_exception".
            sharedPreferences.edit()
                .putBoolean("cache_pronto", false)
                .putBoolean("download_running", false)
                .putString("download_phase", "done")
                .putInt("download_percent", 0)
                .putString("download_error", "index_exception")
                .apply()
            try {
                service.applicationContext.getSharedPreferences("iptv", Context.MODE_PRIVATE).edit()
                    .putBoolean("auto_home_update_running", false)
                    .putLong("auto_home_update_started_at", 0L)
                    .apply()
            } catch (ignored: Exception) {
            }
            try {
                IptvHelpers.forceDbAutoUpdate(service)
            } catch (ignored: Exception) {
            }
        }
        // Stopping the foreground state runs after every path above, success or failure. The
        // result notification, posted under the same id, is detached so it stays; a run that
        // posted none takes its progress notification away.
        // API 24 and higher uses the flag form; older versions use the boolean form.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                service.stopForeground(if (resultPosted) Service.STOP_FOREGROUND_DETACH else Service.STOP_FOREGROUND_REMOVE)
            } else {
                @Suppress("DEPRECATION")
                service.stopForeground(!resultPosted)
            }
        } catch (ignored: Exception) {
        }
        // Ends the service after the foreground state is dropped; the notification survives only
        // when it was detached above.
        service.stopSelf()
    }

    /**
     * Builds the one notification layout shared by the foreground start, progress updates and the
     * final result.
     */
    fun buildProgressNotification(percent: Int, phase: String): Notification {
        val safePercent = percent


        val title = "Example Player"
        // Phase picks the status text. "done" shows the success text only for percent 100 or more,
        // so runIndexJob's 0 yields the failure text, and any unknown phase such as "index" gets
        // the generic text.
        val text = when (phase) {
            "live" -> "Indexando canais ao vivo... ${safePercent}%"
            "vod" -> "Indexando filmes... ${safePercent}%"
            "series" -> "Indexando séries... ${safePercent}%"
            "catalogo" -> "Finalizando catálogo... ${safePercent}%"
            "done" -> if (safePercent >= 100) "Lista atualizada 100%" else "Falha ao atualizar"
            else -> "Indexando ${safePercent}%"
        }

        // The channel id must match the channel registered in onStartCommand; NotificationCompat
        // ignores it below API 26.
        val builder = NotificationCompat.Builder(this, "m3u_index")
        builder.setSmallIcon(android.R.drawable.stat_sys_download)
        builder.setContentTitle(title)
        builder.setContentText(text)
        // Because every update reuses id 911, only the first post alerts the user and later
        // updates change the text silently.
        builder.setOnlyAlertOnce(true)
        // Progress notifications cannot be swiped away; the "done" result can.
        builder.setOngoing(phase != "done")
        return builder.build()
    }

    companion object {

        @JvmStatic
        fun getJsonString(key: String, json: JSONObject): String {
            return try {
                if (json.has(key) && !json.isNull(key)) json.get(key).toString().trim() else ""
            } catch (_: Exception) {
                ""
            }
        }

        @JvmStatic
        fun firstNonBlank(vararg values: String): String {
            for (value in values) {
                val clean = value.trim()
                if (clean.isNotBlank()) return clean
            }
            return ""
        }

        @JvmStatic
        fun formatDate(timeMillis: Long): String {
            return try {
                SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(timeMillis))
            } catch (_: Exception) {
                ""
            }
        }

        @JvmStatic
        fun buildLiveStreamUrl(
            json: JSONObject,
            host: String,
            user: String,
            pass: String,
            streamId: String
        ): String {
            val directUrl = firstNonBlank(
                getJsonString("direct_source", json),
                getJsonString("source", json),
                getJsonString("stream_url", json),
                getJsonString("url", json),
                getJsonString("playlist_url", json),
            )
            if (directUrl.isNotBlank()) return directUrl

            // All four parts are required because each fills one path segment; a blank one would
            // produce a malformed path.
            if (host.isBlank() || user.isBlank() || pass.isBlank() || streamId.isBlank()) return ""

            val urlText = directUrl.lowercase(Locale.ROOT)
            // Only an extension equal to "m3u8" after lowercasing selects HLS. Blank and every
            // other value, including "mp4", fall back to "ts". For example, container_extension
            // "M3U8" with stream 5 gives host/live/user/pass/5.m3u8.
            val ext = firstNonBlank(
                getJsonString("container_extension", json),
                getJsonString("extension", json),
                getJsonString("ext", json),
            ).lowercase(Locale.ROOT).let {
                when {
                    it.isBlank() && urlText.contains(".m3u8") -> "m3u8"
                    it.isBlank() && urlText.contains(".ts") -> "ts"
                    it.isBlank() -> "ts"
                    it == "m3u8" -> "m3u8"
                    else -> "ts"
                }
            }

            return if (ext == "m3u8") {
                "$host/live/$user/$pass/$streamId.m3u8"
            } else {
                "$host/live/$user/$pass/$streamId.ts"
            }
        }

        @JvmStatic
        fun buildMovieStreamUrl(
            json: JSONObject,
            host: String,
            user: String,
            pass: String,
            streamId: String
        ): String {
            val directUrl = firstNonBlank(
                getJsonString("direct_source", json),
                getJsonString("source", json),
                getJsonString("stream_url", json),
                getJsonString("url", json),
                getJsonString("playlist_url", json),
            )
            if (directUrl.isNotBlank()) return directUrl

            if (host.isBlank() || user.isBlank() || pass.isBlank() || streamId.isBlank()) return ""

            // Unlike the live case, the extension is not lowercased or restricted, so "MKV" stays
            // "MKV" in the URL.
            val ext = firstNonBlank(
                getJsonString("container_extension", json),
                getJsonString("containerExtension", json),
                getJsonString("extension", json),
            ).ifBlank { "mp4" }

            return "$host/movie/$user/$pass/$streamId.$ext"
        }

        @JvmStatic
        fun parseJsonArray(text: String): JSONArray {
            if (text.isBlank()) return JSONArray()

            return try {
                val trimmed = text.trim()
                when {
                    trimmed.startsWith("[") -> JSONArray(trimmed)
                    trimmed.startsWith("{") -> {
                        val obj = JSONObject(trimmed)
                        // Checked in this order, and only the first key holding an array counts:
                        // an object with both "data" and "items" arrays returns "data".
                        val keys = listOf(
                            "results", "data", "items", "series", "movies", "streams",
                            "categories", "records", "channels", "live_streams", "vod_streams"
                        )
                        keys.firstOrNull { obj.optJSONArray(it) != null }
                            ?.let { obj.optJSONArray(it) }
                            ?: JSONArray()
                    }
                    else -> JSONArray()
                }
            } catch (_: Exception) {
                JSONArray()
            }
        }

        @JvmStatic
        fun readCachedJson(preferences: SharedPreferences, pathKey: String, legacyKey: String): String {
            try {
                val path = preferences.getString(pathKey, "")?.trim().orEmpty()
                if (path.isNotBlank()) {
                    val file = File(path)
                    if (file.exists() && file.isFile) return file.readText(Charsets.UTF_8)
                }
            } catch (_: Exception) {
            }
            return preferences.getString(legacyKey, "").orEmpty()
        }

        @JvmStatic
        fun readCategoryId(json: JSONObject): String {
            val direct = firstNonBlank(
                getJsonString("category_id", json),
                getJsonString("categoryId", json),
                getJsonString("genre_id", json),
                getJsonString("group_id", json),
            )
            if (direct.isNotBlank()) return direct

            return try {
                val arr = json.optJSONArray("category_ids")
                if (arr != null && arr.length() > 0) toTrimmedString(arr.opt(0)) else ""
            } catch (_: Exception) {
                ""
            }
        }

        @JvmStatic
        fun buildCategoryNameMap(jsonText: String, fallbackName: String): HashMap<String, String> {
            val arr = parseJsonArray(jsonText)
            val out = HashMap<String, String>(arr.length().coerceAtLeast(16))
            for (i in 0 until arr.length()) {
                val obj = arr.optJSONObject(i) ?: continue
                val id = firstNonBlank(
                    getJsonString("category_id", obj),
                    getJsonString("id", obj),
                    getJsonString("categoryId", obj),
                )
                val name = firstNonBlank(
                    getJsonString("category_name", obj),
                    getJsonString("name", obj),
                    getJsonString("title", obj),
                    fallbackName,
                )
                // A repeated id overwrites the earlier entry, so the last name in the array wins.
                if (id.isNotBlank()) out[id] = name
            }
            return out
        }

        @JvmStatic
        fun buildCategoryNameList(jsonText: String, fallbackName: String): ArrayList<String> {
            val arr = parseJsonArray(jsonText)
            val out = ArrayList<String>(arr.length().coerceAtLeast(16))
            val seen = HashSet<String>()

            for (i in 0 until arr.length()) {
                val obj = arr.optJSONObject(i) ?: continue
                val name = firstNonBlank(
                    getJsonString("category_name", obj),
                    getJsonString("name", obj),
                    getJsonString("title", obj),
                    fallbackName,
                )
                // Duplicates are compared case-insensitively, so "Filmes" and "filmes" keep only
                // the first spelling. Objects without a name all become fallbackName, which
                // therefore appears at most once.
                val key = name.trim().lowercase(Locale.ROOT)
                if (name.isNotBlank() && seen.add(key)) out.add(name)
            }

            return out
        }

        @JvmStatic
        fun toTrimmedString(value: Any?): String {
            return value?.toString()?.trim().orEmpty()
        }

        @JvmStatic
        fun bindTrimmedString(statement: SQLiteStatement, index: Int, value: String?) {
            val clean = value?.trim().orEmpty()
            if (clean.isBlank()) {
                statement.bindNull(index)
            } else {
                statement.bindString(index, clean)
            }
        }

        @JvmStatic
        fun tableExists(db: SQLiteDatabase, table: String): Boolean {
            return try {
                db.rawQuery(
                    "SELECT name FROM sqlite_master WHERE type='table' AND name=? LIMIT 1",
                    arrayOf(table),
                ).use { it.moveToFirst() }
            } catch (_: Exception) {
                false
            }
        }

        @JvmStatic
        fun columnExists(db: SQLiteDatabase, table: String, column: String): Boolean {
            return try {
                db.rawQuery("PRAGMA table_info($table)", null).use { cursor ->
                    var found = false
                    while (cursor.moveToNext()) {
                        val name = cursor.getString(1).orEmpty()
                        if (name.equals(column, ignoreCase = true)) {
                            found = true
                            break
                        }
                    }
                    found
                }
            } catch (_: Exception) {
                false
            }
        }

        @JvmStatic
        fun addColumnIfMissing(db: SQLiteDatabase, table: String, column: String, definition: String) {
            try {
                if (!tableExists(db, table)) return
                if (!columnExists(db, table, column)) {
                    db.execSQL("ALTER TABLE $table ADD COLUMN $column $definition")
                }
            } catch (_: Exception) {
            }
        }

        @JvmStatic
        fun createCatalogSchema(db: SQLiteDatabase) {
            try {
                // Migration runs first so a table that already has content_key gains its missing
                // columns instead of being dropped below.
                migrateCatalogTables(db)

                // A table still lacking content_key or is_kids after migration, for example
                // because an ALTER failed, is dropped so the CREATE below rebuilds it with the
                // full column set.
                if (tableExists(db, "movie_catalog_index") &&
                    (!columnExists(db, "movie_catalog_index", "content_key") ||
                        !columnExists(db, "movie_catalog_index", "is_kids"))) {
                    db.execSQL("DROP TABLE IF EXISTS movie_catalog_index")
                }

                if (tableExists(db, "series_catalog_index") &&
                    (!columnExists(db, "series_catalog_index", "content_key") ||
                        !columnExists(db, "series_catalog_index", "is_kids"))) {
                    db.execSQL("DROP TABLE IF EXISTS series_catalog_index")
                }

                // CREATE TABLE IF NOT EXISTS leaves an existing table untouched, which is why the
                // drop checks above must come first.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS movie_catalog_index (
                        content_key TEXT PRIMARY KEY,
                        name TEXT NOT NULL DEFAULT '',
                        logo TEXT NOT NULL DEFAULT '',
                        url TEXT NOT NULL DEFAULT '',
                        category TEXT NOT NULL DEFAULT '',
                        movie_id TEXT NOT NULL DEFAULT '',
                        posicao INTEGER NOT NULL DEFAULT 0,
                        is_kids INTEGER NOT NULL DEFAULT 0
                    )
                    """.trimIndent()
                )

                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS series_catalog_index (
                        content_key TEXT PRIMARY KEY,
                        serie TEXT NOT NULL DEFAULT '',
                        poster TEXT NOT NULL DEFAULT '',
                        category TEXT NOT NULL DEFAULT '',
                        series_id TEXT NOT NULL DEFAULT '',
                        posicao INTEGER NOT NULL DEFAULT 0,
                        is_kids INTEGER NOT NULL DEFAULT 0
                    )
                    """.trimIndent()
                )

                // Each index is created only when its columns exist, so a half-migrated table does
                // not make CREATE INDEX throw and abort the remaining indexes.
                if (columnExists(db, "movie_catalog_index", "posicao") && columnExists(db, "movie_catalog_index", "name")) {
                    db.execSQL("CREATE INDEX IF NOT EXISTS idx_movie_catalog_index_pos ON movie_catalog_index(posicao, name COLLATE NOCASE)")
                }
                if (columnExists(db, "movie_catalog_index", "category") && columnExists(db, "movie_catalog_index", "posicao")) {
                    db.execSQL("CREATE INDEX IF NOT EXISTS idx_movie_catalog_index_cat ON movie_catalog_index(category, posicao)")
                }
                if (columnExists(db, "movie_catalog_index", "is_kids") && columnExists(db, "movie_catalog_index", "posicao")) {
                    db.execSQL("CREATE INDEX IF NOT EXISTS idx_movie_catalog_index_kids ON movie_catalog_index(is_kids, posicao)")
                }
                if (columnExists(db, "movie_catalog_index", "name")) {
                    db.execSQL("CREATE INDEX IF NOT EXISTS idx_movie_catalog_index_name ON movie_catalog_index(name COLLATE NOCASE)")
                }

                if (columnExists(db, "series_catalog_index", "posicao") && columnExists(db, "series_catalog_index", "serie")) {
                    db.execSQL("CREATE INDEX IF NOT EXISTS idx_series_catalog_index_pos ON series_catalog_index(posicao, serie COLLATE NOCASE)")
                }
                if (columnExists(db, "series_catalog_index", "category") && columnExists(db, "series_catalog_index", "posicao")) {
                    db.execSQL("CREATE INDEX IF NOT EXISTS idx_series_catalog_index_cat ON series_catalog_index(category, posicao)")
                }
                if (columnExists(db, "series_catalog_index", "is_kids") && columnExists(db, "series_catalog_index", "posicao")) {
                    db.execSQL("CREATE INDEX IF NOT EXISTS idx_series_catalog_index_kids ON series_catalog_index(is_kids, posicao)")
                }
                if (columnExists(db, "series_catalog_index", "serie")) {
                    db.execSQL("CREATE INDEX IF NOT EXISTS idx_series_catalog_index_name ON series_catalog_index(serie COLLATE NOCASE)")
                }
            } catch (_: Exception) {
            }
        }

        @JvmStatic
        fun isKidsCategory(category: String): Boolean {
            val clean = category.trim().lowercase(Locale.ROOT)
            return clean.contains("infant") ||
                clean.contains("anime") ||
                clean.contains("anima") ||
                clean.contains("cartoon") ||
                clean.contains("desenho") ||
                clean.contains("kids") ||
                clean.contains("kid") ||
                clean.contains("crianca") ||
                clean.contains("crianças") ||
                clean.contains("famil") ||
                clean.contains("family") ||
                clean.contains("crunchyroll")
        }

        @JvmStatic
        fun migrateCatalogTables(db: SQLiteDatabase) {
            try {
                if (tableExists(db, "movie_catalog_index")) {
                    if (!columnExists(db, "movie_catalog_index", "content_key")) {
                        db.execSQL("DROP TABLE IF EXISTS movie_catalog_index")
                    } else {
                        addColumnIfMissing(db, "movie_catalog_index", "is_kids", "INTEGER NOT NULL DEFAULT 0")
                        addColumnIfMissing(db, "movie_catalog_index", "posicao", "INTEGER NOT NULL DEFAULT 0")
                        addColumnIfMissing(db, "movie_catalog_index", "movie_id", "TEXT NOT NULL DEFAULT ''")
                        addColumnIfMissing(db, "movie_catalog_index", "url", "TEXT NOT NULL DEFAULT ''")
                        addColumnIfMissing(db, "movie_catalog_index", "logo", "TEXT NOT NULL DEFAULT ''")
                        addColumnIfMissing(db, "movie_catalog_index", "category", "TEXT NOT NULL DEFAULT ''")
                        addColumnIfMissing(db, "movie_catalog_index", "name", "TEXT NOT NULL DEFAULT ''")
                    }
                }

                if (tableExists(db, "series_catalog_index")) {
                    if (!columnExists(db, "series_catalog_index", "content_key")) {
                        db.execSQL("DROP TABLE IF EXISTS series_catalog_index")
                    } else {
                        addColumnIfMissing(db, "series_catalog_index", "is_kids", "INTEGER NOT NULL DEFAULT 0")
                        addColumnIfMissing(db, "series_catalog_index", "posicao", "INTEGER NOT NULL DEFAULT 0")
                        addColumnIfMissing(db, "series_catalog_index", "series_id", "TEXT NOT NULL DEFAULT ''")
                        addColumnIfMissing(db, "series_catalog_index", "poster", "TEXT NOT NULL DEFAULT ''")
                        addColumnIfMissing(db, "series_catalog_index", "category", "TEXT NOT NULL DEFAULT ''")
                        addColumnIfMissing(db, "series_catalog_index", "serie", "TEXT NOT NULL DEFAULT ''")
                    }
                }
            } catch (_: Exception) {
            }
        }

        @JvmStatic
        fun loadDistinctCategories(db: SQLiteDatabase, table: String): List<String> {
            val out = ArrayList<String>()
            try {
                db.rawQuery(
                    "SELECT DISTINCT category FROM $table WHERE category<>'' ORDER BY category COLLATE NOCASE",
                    null
                ).use { cursor ->
                    while (cursor.moveToNext()) {
                        val name = cursor.getString(0).orEmpty()
                        if (name.isNotBlank()) out.add(name)
                    }
                }
            } catch (_: Exception) {
                return emptyList()
            }
            return out
        }

        @JvmStatic
        fun writeCategoryCounts(
            db: SQLiteDatabase,
            countsTable: String,
            catalogTable: String,
            orderedCategories: List<String>,
            nameColumn: String,
            linkColumn: String
        ) {
            try {
                // The counts table is emptied before counting, so a failure further down leaves it
                // with fewer rows or empty.
                db.delete(countsTable, null, null)

                val counts = LinkedHashMap<String, Int>()
                val fromTable = when (catalogTable) {
                    "movies" -> "movie_catalog_index"
                    "series" -> "series_catalog_index"
                    else -> catalogTable
                }
                val categoryExpr = "category"
                val nameExpr = when (catalogTable) {
                    "movies" -> "name"
                    "series" -> "serie"
                    else -> nameColumn
                }
                val keyExpr = when (catalogTable) {
                    "movies" -> "url"
                    "series" -> "series_id"
                    else -> linkColumn
                }

                // Only rows with a non-empty category, name and key are counted, matching the
                // filters used when the catalog was built.
                db.rawQuery(
                    "SELECT $categoryExpr, COUNT(1) FROM $fromTable " +
                        "WHERE $categoryExpr<>'' AND $nameExpr<>'' AND $keyExpr<>'' " +
                        "GROUP BY $categoryExpr",
                    null
                ).use { cursor ->
                    while (cursor.moveToNext()) {
                        val category = cursor.getString(0).orEmpty()
                        if (category.isNotBlank()) {
                            counts[category] = cursor.getInt(1)
                        }
                    }
                }

                // Ordered categories first, then any extra ones found in the catalog
                val allCategories = LinkedHashSet<String>()
                for (category in orderedCategories) {
                    if (category.isNotBlank()) allCategories.add(category)
                }
                for (category in counts.keys) {
                    allCategories.add(category)
                }

                // Positions run from 0 through the ordered list first and then through the extra
                // categories. For example, ordered ["Ação","Drama"] with counts {Drama: 5, Terror:
                // 2} gives (Ação,0,0), (Drama,5,1), (Terror,2,2); a listed category with no rows
                // still gets total 0.
                val insert = db.compileStatement(
                    "INSERT OR REPLACE INTO $countsTable(category, total, posicao) VALUES(?, ?, ?)"
                )
                try {
                    var pos = 0
                    for (category in allCategories) {
                        val total = counts[category] ?: 0
                        insert.clearBindings()
                        insert.bindString(1, category)
                        insert.bindLong(2, total.toLong())
                        insert.bindLong(3, pos.toLong())
                        insert.executeInsert()
                        pos++
                    }
                } finally {
                    try { insert.close() } catch (_: Exception) {}
                }
            } catch (_: Exception) {
            }
        }

        @JvmStatic
        fun rebuildSeriesCatalog(db: SQLiteDatabase) {
            try {
                createCatalogSchema(db)

                db.beginTransaction()
                try {
                    db.delete("series_catalog_index", null, null)

                    val insert = db.compileStatement(
                        """
                        INSERT OR REPLACE INTO series_catalog_index(content_key, serie, poster, category, series_id, posicao, is_kids)
                        VALUES(?,?,?,?,?,?,?)
                        """.trimIndent()
                    )

                    try {
                        // NULL serie or series_id values fail the <>'' test, so rows stored with
                        // blanks via bindTrimmedString never reach the loop.
                        db.rawQuery(
                            """
                            SELECT rowid, serie, poster, category, series_id
                            FROM series
                            WHERE serie<>'' AND series_id<>''
                            ORDER BY rowid ASC
                            """.trimIndent(),
                            null
                        ).use { cursor ->
                            var pos = 0
                            while (cursor.moveToNext()) {
                                val rowId = cursor.getLong(0)
                                val serie = cursor.getString(1).orEmpty()
                                val poster = cursor.getString(2).orEmpty()
                                val category = cursor.getString(3).orEmpty()
                                val seriesId = cursor.getString(4).orEmpty()

                                if (serie.isBlank() || seriesId.isBlank()) continue

                                // The key is the series id, so two rows with series_id "9"
                                // collapse into one catalog row under INSERT OR REPLACE. The later
                                // row wins with its later posicao, leaving a gap in the position
                                // sequence.
                                val key = seriesId.trim().ifBlank { "series_row_$rowId" }

                                insert.clearBindings()
                                // A blank poster or category is bound as NULL; under INSERT OR
                                // REPLACE, SQLite replaces a NULL in a NOT NULL column with the
                                // column default, so it is stored as "".
                                bindTrimmedString(insert, 1, key)
                                bindTrimmedString(insert, 2, serie)
                                bindTrimmedString(insert, 3, poster)
                                bindTrimmedString(insert, 4, category)
                                bindTrimmedString(insert, 5, seriesId)
                                insert.bindLong(6, pos.toLong())
                                insert.bindLong(7, if (isKidsCategory(category)) 1L else 0L)
                                insert.executeInsert()
                                pos++
                            }
                        }

                        // Marked successful only after the whole cursor was consumed; an exception
                        // above skips this line, and endTransaction rolls back.
                        db.setTransactionSuccessful()
                    } finally {
                        try { insert.close() } catch (_: Exception) {}
                    }
                } finally {
                    try { db.endTransaction() } catch (_: Exception) {}
                }
            } catch (_: Exception) {
            }
        }

        @JvmStatic
        fun writeCategoryOrder(db: SQLiteDatabase, table: String, values: List<String>) {
            // An empty list returns before the delete, so the previous order stays in place.
            if (values.isEmpty()) return
            try {
                db.beginTransaction()
                try {
                    db.delete(table, null, null)

                    // Plain INSERT, so a duplicate name in values is inserted twice.
                    val insert = db.compileStatement(
                        "INSERT INTO $table(nome, posicao) VALUES(?, ?)"
                    )
                    try {
                        values.forEachIndexed { index, value ->
                            insert.clearBindings()
                            insert.bindString(1, value)
                            insert.bindLong(2, index.toLong())
                            insert.executeInsert()
                        }
                    } finally {
                        try { insert.close() } catch (_: Exception) {}
                    }

                    db.setTransactionSuccessful()
                } finally {
                    try { db.endTransaction() } catch (_: Exception) {}
                }
            } catch (_: Exception) {
            }
        }

        @JvmStatic
        fun countRows(db: SQLiteDatabase, table: String): Int {
            db.rawQuery("SELECT COUNT(1) FROM $table", null).use { cursor ->
                return if (cursor.moveToFirst()) cursor.getInt(0) else 0
            }
        }

        const val NO_FLAGS = 0
    }

    /**
     * Does the whole rebuild on the calling thread and returns whether anything ended up indexed.
     * Progress runs 82 to 87 for live, 88 to 93 for movies, 94 to 98 for series, then 96 for the
     * catalog step.
     */
    fun refreshIndex(prefs: SharedPreferences): Boolean {
        // Trailing slashes are removed so the URL builders' "$host/live/..." has exactly one slash
        // after the host.
        val host = prefs.getString("host", "")?.trim()?.trimEnd('/').orEmpty()
        val user = prefs.getString("user", "")?.trim().orEmpty()
        val pass = prefs.getString("pass", "")?.trim().orEmpty()

        // Each cache is read from its file path when one is stored, otherwise from the legacy
        // string key.
        val liveCatJson = readCachedJson(prefs, "cache_live_cat_path", "cache_live_cat")
        val vodCatJson = readCachedJson(prefs, "cache_vod_cat_path", "cache_vod_cat")
        val seriesCatJson = readCachedJson(prefs, "cache_series_cat_path", "cache_series_cat")

        val liveJson = readCachedJson(prefs, "cache_live_path", "cache_live_json")
        val vodJson = readCachedJson(prefs, "cache_vod_path", "cache_vod_json")
        val seriesJson = readCachedJson(prefs, "cache_series_path", "cache_series_json")

        // The ordered lists feed the order and count tables; the id-to-name maps below resolve
        // each item's category while inserting.
        val liveCategoryOrder = buildCategoryNameList(liveCatJson, "Outros")
        val movieCategoryOrder = buildCategoryNameList(vodCatJson, "Filmes")
        val seriesCategoryOrder = buildCategoryNameList(seriesCatJson, "Séries")

        val liveCategories = buildCategoryNameMap(liveCatJson, "Outros")
        val vodCategories = buildCategoryNameMap(vodCatJson, "Filmes")
        val seriesCategories = buildCategoryNameMap(seriesCatJson, "Séries")

        // Obtained from LiveDatabaseHelper through defaultLimiter; this method uses it as a
        // writable database for the whole run.
        val db = LiveDatabaseHelper.defaultLimiter.getInstance(this).writableDatabase

        try {
            // The count tables are created here because writeCategoryCounts only deletes from and
            // inserts into them. A failure is ignored, and writeCategoryCounts then fails silently
            // too.
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS movie_category_counts(" +
                    "category TEXT PRIMARY KEY, total INTEGER NOT NULL DEFAULT 0, posicao INTEGER NOT NULL DEFAULT 0)"
            )
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS series_category_counts(" +
                    "category TEXT PRIMARY KEY, total INTEGER NOT NULL DEFAULT 0, posicao INTEGER NOT NULL DEFAULT 0)"
            )
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_movie_category_counts_pos ON movie_category_counts(posicao, category COLLATE NOCASE)")
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_series_category_counts_pos ON series_category_counts(posicao, category COLLATE NOCASE)")
        } catch (_: Exception) {
        }

        createCatalogSchema(db)

        // All three content tables are emptied together, so the rebuild always starts from empty
        // tables. A delete error rolls back, leaves the old data, and propagates out as an
        // exception.
        try {
            db.beginTransaction()
            db.delete("live", null, null)
            db.delete("movies", null, null)
            db.delete("series", null, null)
            db.setTransactionSuccessful()
        } finally {
            try { db.endTransaction() } catch (_: Exception) {}
        }

        updateProgress(82, "live")

        var liveInsertedCount = 0
        var vodInsertedCount = 0
        var seriesInsertedCount = 0

        val liveArr = parseJsonArray(liveJson)

        val liveInsert = db.compileStatement(
            """
            INSERT INTO live (name, logo, url, category, epg, stream_id, epg_channel_id, category_id)
            VALUES (?, ?, ?, ?, ?, ?, ?, ?)
            """.trimIndent()
        )

        try {
            // One long transaction is committed and reopened every 1000 inserted rows. Rows from
            // earlier batches therefore stay committed if a later step throws.
            db.beginTransaction()
            var inLiveTx = 0

            // Items that are not JSON objects are skipped. The name always has a positional
            // fallback, so whether an item is kept depends on its URL.
            for (i in 0 until liveArr.length()) {
                val o = liveArr.optJSONObject(i) ?: continue

                val id = firstNonBlank(
                    getJsonString("stream_id", o),
                    getJsonString("id", o),
                    getJsonString("streamId", o),
                    getJsonString("num", o),
                )
                val name = firstNonBlank(
                    getJsonString("name", o),
                    getJsonString("title", o),
                    getJsonString("stream_display_name", o),
                    getJsonString("stream_name", o),
                    "Canal $i"
                )
                val logo = firstNonBlank(
                    getJsonString("stream_icon", o),
                    getJsonString("cover", o),
                    getJsonString("logo", o),
                    getJsonString("icon", o),
                    getJsonString("stream_icon_url", o),
                    getJsonString("thumbnail", o),
                )
                val categoryId = readCategoryId(o)
                val epg = firstNonBlank(
                    getJsonString("epg_channel_id", o),
                    getJsonString("epg", o),
                    getJsonString("tvg_id", o),
                    getJsonString("tvg-id", o),
                )
                // The resolved name from the category map wins. Otherwise the item's own group
                // fields are used, then the raw id. For example, id "12" missing from the map with
                // no name fields stores category "12"; a blank id stores "Outros".
                val category = liveCategories[categoryId] ?: firstNonBlank(
                    getJsonString("category_name", o),
                    getJsonString("group", o),
                    getJsonString("group-title", o),
                    categoryId.ifBlank { "Outros" },
                )

                // A blank URL, meaning no direct URL and missing credentials or id, skips the item
                // without counting it.
                val url = buildLiveStreamUrl(o, host, user, pass, id)
                if (name.isBlank() || url.isBlank()) continue

                try {
                    liveInsert.clearBindings()

                    bindTrimmedString(liveInsert, 1, name)
                    bindTrimmedString(liveInsert, 2, logo)
                    bindTrimmedString(liveInsert, 3, url)
                    bindTrimmedString(liveInsert, 4, category)
                    bindTrimmedString(liveInsert, 5, epg)
                    // A non-numeric id such as "abc" is stored as stream_id 0.
                    liveInsert.bindLong(6, id.toLongOrNull() ?: 0L)
                    // The same epg value fills both the epg and epg_channel_id columns.
                    bindTrimmedString(liveInsert, 7, epg)
                    bindTrimmedString(liveInsert, 8, categoryId)

                    liveInsert.executeInsert()
                    // Only successful inserts count. A failed insert is skipped silently and does
                    // not advance the batch counter.
                    liveInsertedCount++
                    inLiveTx++
                } catch (_: Exception) {
                }

                // Commit in batches to keep each transaction small
                if (inLiveTx >= 1000) {
                    db.setTransactionSuccessful()
                    db.endTransaction()
                    db.beginTransaction()
                    inLiveTx = 0
                }

                // Progress is reported every 1000 items, including item 0. The percent is 82 plus
                // a 0..5 share: item 3000 of 10000 gives 82 + 18000/10000 = 83 in integer
                // division.
                if (i % 1000 == 0) {
                    val denominator = liveArr.length().coerceAtLeast(1)
                    val percent = 82 + ((i * 6) / denominator)
                    updateProgress(percent, "live")
                }
            }

            // Commits the final partial batch. The finally block closes the transaction and the
            // statement even when the loop throws.
            db.setTransactionSuccessful()
        } finally {
            try { db.endTransaction() } catch (_: Exception) {}
            try { liveInsert.close() } catch (_: Exception) {}
        }

        // Movies follow the same batch-of-1000 and progress pattern as live, within 88..93.
        updateProgress(88, "vod")

        val vodArr = parseJsonArray(vodJson)

        val vodInsert = db.compileStatement(
            """
            INSERT INTO movies (name, logo, url, category, movie_id)
            VALUES (?, ?, ?, ?, ?)
            """.trimIndent()
        )

        try {
            db.beginTransaction()
            var inVodTx = 0

            for (i in 0 until vodArr.length()) {
                val o = vodArr.optJSONObject(i) ?: continue

                val movieId = firstNonBlank(
                    getJsonString("stream_id", o),
                    getJsonString("id", o),
                    getJsonString("movie_id", o),
                    getJsonString("num", o),
                )
                val name = firstNonBlank(
                    getJsonString("name", o),
                    getJsonString("title", o),
                    getJsonString("stream_name", o),
                    "Filme $i"
                )
                val logo = firstNonBlank(
                    getJsonString("stream_icon", o),
                    getJsonString("cover", o),
                    getJsonString("movie_image", o),
                    getJsonString("logo", o),
                    getJsonString("icon", o),
                    getJsonString("thumbnail", o),
                )
                val categoryId = readCategoryId(o)
                // Same resolution order as live, minus the "group-title" key, with "Filmes" as the
                // last fallback.
                val category = vodCategories[categoryId] ?: firstNonBlank(
                    getJsonString("category_name", o),
                    getJsonString("group", o),
                    categoryId.ifBlank { "Filmes" },
                )

                val url = buildMovieStreamUrl(o, host, user, pass, movieId)
                // Items without a buildable URL are skipped; the name always has a positional
                // fallback.
                if (name.isBlank() || url.isBlank()) continue

                try {
                    vodInsert.clearBindings()

                    bindTrimmedString(vodInsert, 1, name)
                    bindTrimmedString(vodInsert, 2, logo)
                    bindTrimmedString(vodInsert, 3, url)
                    bindTrimmedString(vodInsert, 4, category)
                    bindTrimmedString(vodInsert, 5, movieId)

                    vodInsert.executeInsert()
                    vodInsertedCount++
                    inVodTx++
                } catch (_: Exception) {
                }

                if (inVodTx >= 1000) {
                    db.setTransactionSuccessful()
                    db.endTransaction()
                    db.beginTransaction()
                    inVodTx = 0
                }

                if (i % 1000 == 0) {
                    val denominator = vodArr.length().coerceAtLeast(1)
                    val percent = 88 + ((i * 6) / denominator)
                    updateProgress(percent, "vod")
                }
            }

            db.setTransactionSuccessful()
        } finally {
            try { db.endTransaction() } catch (_: Exception) {}
            try { vodInsert.close() } catch (_: Exception) {}
        }

        updateProgress(94, "series")

        val seriesArr = parseJsonArray(seriesJson)

        // plot, rating, year and tmdb_id are always bound NULL below, so only the first five
        // columns carry data.
        val seriesInsert = db.compileStatement(
            """
            INSERT INTO series (serie, logo, poster, category, series_id, plot, rating, year, tmdb_id)
            VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)
            """.trimIndent()
        )

        try {
            db.beginTransaction()
            var inSeriesTx = 0

            for (i in 0 until seriesArr.length()) {
                val o = seriesArr.optJSONObject(i) ?: continue

                val id = firstNonBlank(
                    getJsonString("series_id", o),
                    getJsonString("stream_id", o),
                    getJsonString("id", o),
                    getJsonString("num", o),
                )
                val name = firstNonBlank(
                    getJsonString("name", o),
                    getJsonString("title", o),
                    getJsonString("series_name", o),
                    "Série $i"
                )
                val logo = firstNonBlank(
                    getJsonString("cover", o),
                    getJsonString("stream_icon", o),
                    getJsonString("poster", o),
                    getJsonString("logo", o),
                    getJsonString("icon", o),
                    getJsonString("thumbnail", o),
                )
                val categoryId = readCategoryId(o)
                val category = seriesCategories[categoryId] ?: firstNonBlank(
                    getJsonString("category_name", o),
                    getJsonString("group", o),
                    categoryId.ifBlank { "Séries" },
                )

                // The name always has a positional fallback, so in practice only a blank series id
                // skips the item; series need no URL.
                if (name.isBlank()) continue
                if (id.isBlank()) continue

                try {
                    seriesInsert.clearBindings()

                    bindTrimmedString(seriesInsert, 1, name)
                    bindTrimmedString(seriesInsert, 2, logo)
                    // The single resolved image fills both the logo and the poster columns.
                    bindTrimmedString(seriesInsert, 3, logo)
                    bindTrimmedString(seriesInsert, 4, category)
                    bindTrimmedString(seriesInsert, 5, id)
                    seriesInsert.bindNull(6)
                    seriesInsert.bindNull(7)
                    seriesInsert.bindNull(8)
                    seriesInsert.bindNull(9)

                    seriesInsert.executeInsert()
                    seriesInsertedCount++
                    inSeriesTx++
                } catch (_: Exception) {
                }

                // Series commit in batches of 500 rather than 1000.
                if (inSeriesTx >= 500) {
                    db.setTransactionSuccessful()
                    db.endTransaction()
                    db.beginTransaction()
                    inSeriesTx = 0
                }

                if (i % 500 == 0) {
                    val denominator = seriesArr.length().coerceAtLeast(1)
                    // Percent is 94 plus a 0..4 share: item 500 of 1000 gives 94 + 2500/1000 = 96.
                    val percent = 94 + ((i * 5) / denominator)
                    updateProgress(percent, "series")
                }
            }

            db.setTransactionSuccessful()
        } finally {
            try { db.endTransaction() } catch (_: Exception) {}
            try { seriesInsert.close() } catch (_: Exception) {}
        }

        updateProgress(96, "catalogo")

        try {
            // Runs the schema step again just before the catalog rebuild, so the tables and
            // indexes exist even if they were dropped or altered since the first call.
            createCatalogSchema(db)

            // The delete and the reinsert share one transaction, so a failure keeps the previous
            // movie catalog rows.
            db.beginTransaction()
            try {
                db.delete("movie_catalog_index", null, null)

                val insert = db.compileStatement(
                    """
                    INSERT OR REPLACE INTO movie_catalog_index(content_key, name, logo, url, category, movie_id, posicao, is_kids)
                    VALUES(?,?,?,?,?,?,?,?)
                    """.trimIndent()
                )

                try {
                    // Reads back the freshly inserted movies in insertion order, so posicao
                    // mirrors the order of the cached JSON.
                    db.rawQuery(
                        """
                        SELECT rowid, name, logo, url, category, movie_id
                        FROM movies
                        WHERE name<>'' AND url<>''
                        ORDER BY rowid ASC
                        """.trimIndent(),
                        null
                    ).use { cursor ->
                        var pos = 0
                        while (cursor.moveToNext()) {
                            val rowId = cursor.getLong(0)
                            val name = cursor.getString(1).orEmpty()
                            val logo = cursor.getString(2).orEmpty()
                            val url = cursor.getString(3).orEmpty()
                            val category = cursor.getString(4).orEmpty()
                            val movieId = cursor.getString(5).orEmpty()

                            if (name.isBlank() || url.isBlank()) continue

                            // Keyed by rowid rather than movie id, so every movie row gets its own
                            // catalog entry, unlike the series catalog, which merges rows sharing
                            // a series id.
                            val key = "movie_row_$rowId"

                            insert.clearBindings()
                            bindTrimmedString(insert, 1, key)
                            bindTrimmedString(insert, 2, name)
                            bindTrimmedString(insert, 3, logo)
                            bindTrimmedString(insert, 4, url)
                            bindTrimmedString(insert, 5, category)
                            bindTrimmedString(insert, 6, movieId)
                            insert.bindLong(7, pos.toLong())
                            // Blank logo, category or movie_id are bound as NULL and, under INSERT
                            // OR REPLACE, stored as each NOT NULL column's default "".
                            insert.bindLong(8, if (isKidsCategory(category)) 1L else 0L)
                            insert.executeInsert()
                            pos++
                        }
                    }

                    db.setTransactionSuccessful()
                } finally {
                    try { insert.close() } catch (_: Exception) {}
                }
            } catch (_: Exception) {
            } finally {
                try { db.endTransaction() } catch (_: Exception) {}
            }
        } catch (_: Exception) {
        }

        rebuildSeriesCatalog(db)

        // Falls back to the distinct categories actually stored when the cached category JSON
        // produced no names.
        writeCategoryOrder(db, "live_categories_order", if (liveCategoryOrder.isNotEmpty()) liveCategoryOrder else loadDistinctCategories(db, "live"))
        writeCategoryOrder(db, "movie_categories_order", if (movieCategoryOrder.isNotEmpty()) movieCategoryOrder else loadDistinctCategories(db, "movies"))
        val seriesOrder = if (seriesCategoryOrder.isNotEmpty()) seriesCategoryOrder else loadDistinctCategories(db, "series")
        writeCategoryOrder(db, "series_categories_order", seriesOrder)

        // The movie counts use the same order as movie_categories_order. The lookup runs a second
        // time rather than reusing the list written above.
        writeCategoryCounts(db, "movie_category_counts", "movies", if (movieCategoryOrder.isNotEmpty()) movieCategoryOrder else loadDistinctCategories(db, "movies"), "name", "url")
        writeCategoryCounts(db, "series_category_counts", "series", seriesOrder, "serie", "series_id")

        // Row counts come from the tables after all steps, not from the insert counters, and both
        // are kept for diagnostics.
        val liveCount = countRows(db, "live")
        val vodCount = countRows(db, "movies")
        val seriesCount = countRows(db, "series")

        try {
            prefs.edit()
                .putInt("debug_insert_live", liveInsertedCount)
                .putInt("debug_insert_vod", vodInsertedCount)
                .putInt("debug_insert_series", seriesInsertedCount)
                .putInt("debug_db_live", liveCount)
                .putInt("debug_db_vod", vodCount)
                .putInt("debug_db_series", seriesCount)
                .apply()
        } catch (_: Exception) {
        }

        // Success if any table is non-empty; for example, 0 live, 0 movies and 3 series still
        // counts as success.
        return liveCount > 0 || vodCount > 0 || seriesCount > 0
    }

    /**
     * Records progress in preferences on every call but refreshes the notification only when the
     * throttle allows.
     */
    fun updateProgress(percent: Int, phase: String) {
        // Capped at 99 so progress never shows completion; only runIndexJob's "done" notification
        // shows 100.
        val safePercent = percent.coerceIn(0, 99)

        try {
            // The preference write is not throttled: readers always see the latest phase and
            // percent, with cache_pronto false while the run is in progress.
            getSharedPreferences("iptv", MODE_PRIVATE).edit()
                .putBoolean("download_running", true)
                .putBoolean("cache_pronto", false)
                .putString("download_phase", phase)
                .putInt("download_percent", safePercent)
                .putString("download_error", "")
                .apply()
        } catch (_: Exception) {
        }

        // Elapsed realtime is used because it does not jump when the wall clock is changed.
        val now = SystemClock.elapsedRealtime()

        // Refresh the notification only on phase change, a 3% step or after 700 ms
        val shouldEmit =
            phase != lastPhase ||
                abs(safePercent - lastPercent) >= 3 ||
                now - lastProgressTime >= 700

        // Example: last post 83 at 1000 ms, now 84 at 1300 ms in the same phase; the change is 1
        // (under 3) and 300 ms (under 700), so the notification is skipped.
        if (!shouldEmit) {
            return
        }

        // The throttle state is updated before posting, so a failed notify still counts as posted
        // for the next comparison.
        lastProgressTime = now
        lastPercent = safePercent
        lastPhase = phase

        try {
            val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            nm.notify(911, buildProgressNotification(safePercent, phase))
        } catch (_: Exception) {
        }
    }
}
