/*
 * Downloads programme schedules for the app's live channels from an HTTP endpoint and stores them
 * both in the SQLite epg table and as JSON files under filesDir/epg. A full download runs at most
 * once per 24 hours unless the intent asks for force. onHandleIntent first checks the main
 * download flag and cache freshness. It then groups channel names by a normalized base key and
 * tries each name variant until one returns programmes. Finally it replaces the epg table in one
 * transaction, then writes the files and the success timestamp. Progress and outcome go to the
 * same SharedPreferences through saveDownloadState, and every exit ends with markEpgCacheDue or
 * markEpgCacheSucceeded.
 */
package com.pribenia.flix

import android.app.IntentService
import android.content.Intent
import android.database.sqlite.SQLiteClosable
import android.database.sqlite.SQLiteStatement
import android.net.Uri
import app.core.ChannelProgramme
import app.core.EmojiInitializer
import app.core.markEpgCacheDue
import app.core.markEpgCacheSucceeded
import app.core.ProgrammeSlot
import java.io.File
import java.text.Normalizer
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * IntentService handles start intents one at a time on its worker thread, so the blocking network
 * calls and database writes below run off the main thread.
 */
class EPGCacheService : IntentService("EPGCacheService") {

    private object EPG {
        const val cache_ttl_ms = 86_400_000L // 24 horas
        /**
         * Applied with take() to a list already sorted by start time, so the earliest 36 slots of
         * a channel are kept.
         */
        const val max_per_channel = 36

        // Cache persistido
        const val cache_json_file_name = "epg_cache.json"
        /**
         * Only ever receives a one-line XML comment, never programme data.
         */
        const val cache_xml_file_name = "epg.xml"
        /**
         * Small summary file with the run timestamp and matched channel count.
         */
        const val last_update_file_name = "epg_last.json"

        const val prefs_name = "iptv"
        const val prefs_generated_at = "epg_cache_generated_at"
        /**
         * Holds the ready flag from saveDownloadState; true only after a completed download or a
         * skip on a still-fresh cache.
         */
        const val prefs_cache_pronto = "epg_cache_pronto"

        /**
         * Compared with cache_ttl_ms to decide whether a run may skip the download; written only
         * at the end of a successful save.
         */
        const val node_cache_last_success_key = "epg_node_cache_last_success"
    }

    /**
     * Written on success with the endpoint base and the fixed label "node_api".
     */
    private object AppConfig {
        const val EPG_USER = "epg_cache_user"
        const val EPG_HOST = "epg_cache_host"
        const val EPG_URL = "epg_cache_url"
    }

    /**
     * Built lazily on the first request and shared by every channel request in the run; the pool
     * keeps up to 8 idle connections for 5 minutes.
     */
    private val apiClient by lazy {
        OkHttpClient.Builder().apply {
            // If constructing the custom DNS resolver throws, the builder keeps OkHttp's default
            // resolver.
            try {
                dns(EmojiInitializer(applicationContext, 1))
            } catch (_: Exception) { }

            connectTimeout(10, TimeUnit.SECONDS)
            readTimeout(20, TimeUnit.SECONDS)
            writeTimeout(20, TimeUnit.SECONDS)
            retryOnConnectionFailure(true)
            connectionPool(okhttp3.ConnectionPool(8, 5, TimeUnit.MINUTES))
        }.build()
    }

    override fun onHandleIntent(intent: Intent?) {
        val prefs = getSharedPreferences(EPG.prefs_name, MODE_PRIVATE)
        // A null intent or a missing extra means not forced.
        val force = intent?.getBooleanExtra("force", false) == true

        // Marca início de download para a TV mostrar o % do EPG durante o update diário
        saveDownloadState(
            prefs = prefs,
            running = true,
            ready = false,
            phase = "start",
            percent = 0,
            error = ""
        )

        // Se o download principal do app estiver ativo, não briga com ele.
        if (prefs.getBoolean("download_running", false)) {
            // Nothing is downloaded; the error code records why the run stopped.
            saveDownloadState(prefs, false, false, "done", 0, "main_download_running")
            markEpgCacheDue(this)
            return
        }

        val now = System.currentTimeMillis()
        // Zero means no recorded success, which always leads to a full download.
        val lastSuccess = prefs.getLong(EPG.node_cache_last_success_key, 0L)

        // Regra diária: só faz download completo 1x/dia.
        if (!force && lastSuccess > 0L && now - lastSuccess < EPG.cache_ttl_ms) {
            // A fresh timestamp is not enough on its own: without the JSON file the code falls
            // through to a full download.
            val cacheJson = File(File(filesDir, "epg"), EPG.cache_json_file_name)
            if (cacheJson.exists()) {
                saveDownloadState(prefs, false, true, "done", 100, "")
                markEpgCacheSucceeded(this)
                return
            }
        }

        // A query failure is treated the same as having no channels.
        val catalogDb = CatalogDatabase(this)
        val channels = try {
            catalogDb.getLiveChannels("")
        } catch (_: Exception) {
            emptyList()
        }

        if (channels.isEmpty()) {
            saveDownloadState(prefs, false, false, "done", 0, "live_channels_empty")
            markEpgCacheDue(this)
            return
        }

        // LinkedHashMap keeps first-seen order. For example, "Globo HD" and "Globo FHD" both
        // reduce to the key "globo" and become variants of one group. Names made only of stop
        // words all reduce to an empty key and share one group.
        val channelMap = LinkedHashMap<String, MutableList<String>>()
        for (c in channels) {
            val name = c.name.trim()
            if (name.isBlank()) continue
            val base = normalizeBaseName(stripQualityTags(name))
            val list = channelMap.getOrPut(base) { mutableListOf() }
            // Only exact duplicate names are dropped; the first variant becomes the display name.
            if (!list.contains(name)) list.add(name)
        }

        if (channelMap.isEmpty()) {
            saveDownloadState(prefs, false, false, "done", 0, "live_channels_empty")
            markEpgCacheDue(this)
            return
        }

        val channelsArray = JSONArray()
        val programmesMap = JSONObject()
        // Taken before the network loop, so the stored time marks the start of the fetch rather
        // than its end.
        val generatedAt = System.currentTimeMillis()

        val entries = channelMap.entries.toList()
        val allProgrammes = ArrayList<ChannelProgramme>(entries.size * 8)

        var processed = 0
        var matched = 0

        for ((baseKey, variants) in entries) {
            processed++
            val displayName = variants.firstOrNull().orEmpty()

            // Tenta variantes do próprio canal até conseguir programação
            val candidates = LinkedHashSet<String>()
            // For each variant the raw name is tried before its tag-stripped form; the set drops
            // repeats but keeps that order.
            for (v in variants) {
                if (v.isNotBlank()) candidates.add(v)
                val stripped = stripQualityTags(v)
                if (stripped.isNotBlank()) candidates.add(stripped)
            }

            var items: List<ProgrammeSlot> = emptyList()
            for (cand in candidates) {
                val nome = cand.trim()
                if (nome.isBlank()) continue
                // Runs of whitespace collapse to one space before URI encoding, so "Band  News" is
                // sent as Band%20News.
                val encoded = nome.replace("\\s+".toRegex(), " ").let { s ->
                    if (s.isBlank()) "" else Uri.encode(s)
                }
                val url = "${EpgCacheHost.base(this@EPGCacheService)}/epg?channel=$encoded"

                items = try {
                    val request = Request.Builder()
                        .url(url)
                        .get()
                        .header("User-Agent", "IPTV/AndroidTV")
                        .build()

                    // use closes the response. A non-2xx status, like an exception, yields an
                    // empty list, so the next candidate is tried.
                    apiClient.newCall(request).execute().use { resp ->
                        if (!resp.isSuccessful) emptyList()
                        else {
                            val body = resp.body?.string().orEmpty()
                            parseProgrammes(body)
                        }
                    }
                } catch (_: Exception) {
                    emptyList()
                }

                // The first candidate with at least one valid programme wins; the remaining names
                // are not requested.
                if (items.isNotEmpty()) break
            }

            // Limite de segurança por canal (36 programas)
            val limited = items.take(EPG.max_per_channel)
            // Groups without programmes are left out of the JSON and SQLite output but still move
            // the progress bar.
            if (limited.isEmpty()) {
                // Mantém a TV viva com progresso mesmo em nome sem match.
                val pct = (processed.toDouble() / kotlin.math.max(1, entries.size).toDouble() * 90.0).toInt() + 5
                saveDownloadState(prefs, true, false, "download_epg", pct, "")
                continue
            }

            val progArr = JSONArray()
            for (p in limited) {
                val o = JSONObject()
                o.put("title", p.title)
                o.put("startTime", p.start)
                o.put("endTime", p.end)
                progArr.put(o)

                // Também popula o SQLite para a UI.
                allProgrammes.add(
                    ChannelProgramme(
                        channelName = displayName,
                        startTime = p.start,
                        endTime = p.end,
                        title = p.title
                    )
                )
            }

            // Programmes are keyed by the same baseKey used as the channel id below, so the two
            // JSON sections join on it.
            programmesMap.put(baseKey, progArr)

            val obj = JSONObject()
            obj.put("id", baseKey)
            obj.put("name", displayName)
            // normalizeTitle keeps letter case, so name_norm can still contain upper-case letters.
            obj.put("name_norm", normalizeTitle(displayName))
            // Recomputes the same value as baseKey, because displayName is the trimmed first
            // variant that produced that key.
            obj.put("base_norm", normalizeBaseName(stripQualityTags(displayName)))
            channelsArray.put(obj)

            matched++

            // Atualiza progresso visual (não ultrapassa 95% até finalizar salvamento)
            val percent = (processed.toDouble() / kotlin.math.max(1, entries.size).toDouble() * 90.0).toInt() + 5
            saveDownloadState(prefs, true, false, "download_epg", percent, "")
        }

        if (matched <= 0) {
            saveDownloadState(prefs, false, false, "done", 0, "epg_node_empty")
            markEpgCacheDue(this)
            return
        }

        if (allProgrammes.isEmpty()) {
            saveDownloadState(prefs, false, false, "done", 0, "epg_db_write_failed")
            markEpgCacheDue(this)
            return
        }

        // Grava SQLite (EPG completo) para UI
        val db = try {
            // Failing to open the database ends the run before any existing EPG rows are touched.
            catalogDb.dbHelper.writableDatabase
        } catch (_: Exception) {
            saveDownloadState(prefs, false, false, "done", 0, "epg_db_write_failed")
            markEpgCacheDue(this)
            return
        }
        var stmt: SQLiteStatement? = null
        try {
            // Deleting and inserting happen in one transaction, so the previous guide is replaced
            // only if every insert succeeds; otherwise it is rolled back and kept.
            db.beginTransaction()
            stmt = db.compileStatement(
                "INSERT INTO epg(channel_name,start_time,end_time,title,description) VALUES (?,?,?,?,?)"
            )
            db.delete("epg", null, null)
            for (p in allProgrammes) {
                // One compiled statement is reused for all rows, so old bindings are cleared
                // before each insert.
                stmt.clearBindings()
                stmt.bindString(1, p.channelName)
                stmt.bindLong(2, p.startTime)
                stmt.bindLong(3, p.endTime)
                stmt.bindString(4, p.title)
                // The description column is always stored empty.
                stmt.bindString(5, "")
                stmt.executeInsert()
            }
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            saveDownloadState(prefs, false, false, "done", 0, "epg_db_write_failed")
            markEpgCacheDue(this)
            return
        } finally {
            // Runs after the catch's return as well. endTransaction commits only if
            // setTransactionSuccessful was reached, and then the statement is closed.
            try { db.endTransaction() } catch (_: Exception) {}
            try { (stmt as? SQLiteClosable)?.close() } catch (_: Exception) {}
        }

        // Grava cache JSON + XML stub
        val outJson = File(File(filesDir, "epg"), EPG.cache_json_file_name)
        val outXml = File(File(filesDir, "epg"), EPG.cache_xml_file_name)
        val outLast = File(File(filesDir, "epg"), EPG.last_update_file_name)
        try {
            outJson.parentFile?.mkdirs()
            outXml.parentFile?.mkdirs()

            // Holds generation time, endpoint base, the matched channel objects and programmes
            // keyed by channel id.
            outJson.writeText(
                JSONObject()
                    .put("generated_at", generatedAt)
                    .put("source", "node_api")
                    .put("api_base", EpgCacheHost.base(this))
                    .put("channels", channelsArray)
                    .put("programmes_by_channel", programmesMap)
                    .toString()
            )

            // XML stub
            outXml.writeText("<!-- node epg cache generated at=$generatedAt -->")

            // channels is the matched count, not the number of groups tried.
            outLast.writeText(
                JSONObject()
                    .put("last_update", generatedAt)
                    .put("last_ok", generatedAt)
                    .put("channels", matched)
                    .put("source", "node_api")
                    .toString()
            )

            // Saving the success timestamp here is what lets the next non-forced run within 24
            // hours skip the download.
            prefs.edit()
                .putLong(EPG.prefs_generated_at, generatedAt)
                .putLong(EPG.node_cache_last_success_key, generatedAt)
                .putString(AppConfig.EPG_URL, EpgCacheHost.base(this))
                .putString(AppConfig.EPG_HOST, EpgCacheHost.base(this))
                .putString(AppConfig.EPG_USER, "node_api")
                .apply()
        } catch (_: Exception) {
            saveDownloadState(prefs, false, false, "done", 0, "epg_save_failed")
            markEpgCacheDue(this)
            return
        }

        // Marca a atualização do EPG também no SQLite
        try { catalogDb.markEpgUpdated() } catch (_: Exception) {}

        // Only this path and the fresh-cache skip finish with ready true and 100 percent.
        saveDownloadState(prefs, false, true, "done", 100, "")
        markEpgCacheSucceeded(this)
    }

    companion object {
        /**
         * Writes all five keys in one apply, so each call also overwrites the error: an empty
         * string clears an earlier code. Percent is clamped, so 120 is stored as 100.
         */
        private fun saveDownloadState(
            prefs: android.content.SharedPreferences,
            running: Boolean,
            ready: Boolean,
            phase: String,
            percent: Int,
            error: String
        ) {
            prefs.edit()
                .putBoolean(EPG.prefs_cache_pronto, ready)
                .putBoolean("epg_download_running", running)
                .putString("epg_download_phase", phase)
                .putInt("epg_download_percent", percent.coerceIn(0, 100))
                .putString("epg_download_error", error)
                .apply()
        }

        /**
         * Quality tokens are removed here only in upper case and as whole words; lower-case tags
         * are handled by normalizeTitle only at the end of a name. The result is not trimmed:
         * "Globo HD" becomes "Globo ".
         */
        private fun stripQualityTags(name: String): String {
            var s = normalizeTitle(name)
            s = s.replace(Regex("""\b(UHD|FHD|HD|SD|4K|8K)\b"""), " ")
            return s.replace(Regex("""\s+"""), " ")
        }

        /**
         * Every pattern is case-sensitive. For example, "12 - espn hd (alt)" loses its number
         * prefix, then " (alt)", then " hd", giving "espn". Upper-case "TV" or "HD" is left as is.
         */
        private fun normalizeTitle(name: String): String {
            var s = name.trim()
            s = s.replace(Regex("""^\d+\s*-\s*"""), "")
            s = s.replace(Regex("""\s*[\(\[]\s*(alt|backup|op\s*\d+|opc\s*\d+|op\d+)\s*[\)\]]\s*$"""), "")
            s = s.replace(Regex("""\s+(sd|hd|fhd|uhd|4k|8k|h\.?\s*d\.?|f\.?\s*h\.?\s*d\.?)\s*$"""), "")
            s = s.replace(Regex("""\b(tv|canal|channel|ao\s*vivo|aovivo|live)\b"""), " ")
            s = s.replace(Regex("""[|_/\\\-\.\(\)\[\]]+"""), " ")
            s = s.replace(Regex("""\s+"""), " ")
            return s.trim()
        }

        /**
         * The name is lowercased first so normalizeTitle's lower-case patterns apply. NFD plus
         * removal of combining marks drops accents, and other non a-z0-9 characters become spaces.
         * Tokens of one character or in the stop set are dropped, and the rest are joined without
         * spaces, so "Record News " gives "recordnews".
         */
        private fun normalizeBaseName(name: String): String {
            val base = normalizeTitle(name.lowercase(Locale.getDefault()))
            val normalized = Normalizer.normalize(base.lowercase(Locale.getDefault()), Normalizer.Form.NFD)
                .replace(Regex("""[\p{InCombiningDiacriticalMarks}]"""), "")
                .replace(Regex("""[^a-z0-9 ]"""), " ")
                .replace(Regex("""\s+"""), " ")
            val stop = setOf("tv", "canal", "channel", "ao", "aovivo", "vivo", "live", "br", "brazil", "brasil")
            return normalized.split(" ")
                .filter { it.isNotBlank() && it.length > 1 && it !in stop }
                .joinToString("")
        }

        private fun parseProgrammes(body: String): List<ProgrammeSlot> {
            // A blank body gives an empty list before any JSON parsing is tried.
            if (body.isBlank()) return emptyList()
            // Accepts either a top-level array or an object with an items array; malformed JSON or
            // any other shape gives no programmes.
            val arr = try {
                if (body.trim().startsWith("[")) JSONArray(body)
                else JSONObject(body).optJSONArray("items") ?: JSONArray()
            } catch (_: Exception) {
                JSONArray()
            }

            val out = ArrayList<ProgrammeSlot>(arr.length())
            for (i in 0 until arr.length()) {
                val it = arr.optJSONObject(i) ?: continue
                // Each field falls back to an alternate key: title to name, start to startTime,
                // end to endTime; a missing value becomes empty or 0.
                val title = it.optString("title", it.optString("name", "")).trim()
                val start = it.optLong("start", it.optLong("startTime", 0L))
                val end = it.optLong("end", it.optLong("endTime", 0L))

                // Values from 1 to 9,999,999,999 are taken as seconds and scaled, so 1,700,000,000
                // becomes 1,700,000,000,000 ms; larger values are kept as milliseconds.
                val startMs = when {
                    start in 1..9_999_999_999L -> start * 1000L
                    else -> start
                }
                val endMs = when {
                    end in 1..9_999_999_999L -> end * 1000L
                    else -> end
                }

                val safeTitle = title.ifBlank { "Sem programação" }
                // Slots with no start or with end not after start are dropped; a blank title does
                // not drop a slot.
                if (startMs <= 0L || endMs <= startMs) continue
                out.add(ProgrammeSlot(safeTitle, startMs, endMs))
            }

            // Sorting here is what makes the per-channel take() in onHandleIntent keep the
            // earliest programmes.
            return out.sortedBy { it.start }
        }
    }
}
