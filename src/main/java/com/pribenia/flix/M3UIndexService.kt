/*
 * Rebuilds the local SQLite catalogue from the downloaded lista.m3u file, working on a background
 * intent. onHandleIntent reads the file twice. The first pass counts stream URLs for progress. The
 * second pairs each #EXTINF line with the URL after it, sorts the entry into live, movie or
 * series, and adds it to multi-row INSERT strings that run every 500 rows inside one transaction.
 * Series names are merged in a map and written after the episodes, and posters saved before the
 * wipe are put back. fetchPosters then asks TMDB about up to 50 series that still have no poster,
 * while progress and state flags go to the "iptv" SharedPreferences.
 */
package com.pribenia.flix

import android.app.IntentService
import android.content.Intent
import android.content.SharedPreferences
import app.core.LiveDatabaseHelper
import app.core.MathUtils
import app.core.SeriesMeta
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.net.URLEncoder
import java.util.Locale
import java.util.regex.Pattern
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Serviço de fundo que indexa a lista M3U no banco SQLite local,
 * agrupando os INSERTs em lotes de até 500 linhas por comando.
 */
class M3UIndexService : IntentService("M3UIndexService") {

    // ── Regex patterns ─────────────────────────────────────────────────────────
    private val tvgNamePattern:   Pattern = Pattern.compile("tvg-name=\"([^\"]+)")
    /**
     * Each attribute pattern captures the text after the opening quote up to the next quote. An
     * empty attribute such as tvg-logo="" does not match, so firstGroup returns null for it.
     */
    private val tvgLogoPattern:   Pattern = Pattern.compile("tvg-logo=\"([^\"]+)")
    private val groupTitlePattern:Pattern = Pattern.compile("group-title=\"([^\"]+)")
    /**
     * Matches forms like S01E02 or s1e2 in either case; group 1 is the season and group 2 the
     * episode.
     */
    private val seriesEpisodePattern = Pattern.compile("S(\\d+)E(\\d+)", Pattern.CASE_INSENSITIVE)
    /**
     * Matches forms like 2x05; only a lowercase x matches because this pattern has no case flag.
     */
    private val seasonXEpisodePattern = Pattern.compile("(\\d+)x(\\d+)")

    private val tmdbApiKey = "YOUR_TMDB_API_KEY"

    /**
     * One client is shared by every poster request that fetchPosters makes.
     */
    private val httpClient = OkHttpClient()


    // ── Helpers ────────────────────────────────────────────────────────────────
    private fun cleanSerieName(name: String): String =
        name.replace(seriesEpisodePattern.toRegex(), "")
            .replace(seasonXEpisodePattern.toRegex(), "")
            .replace(Regex("EP\\s*\\d+"), "")
            .trim()

    /**
     * Tries the SxxEyy form first, then NxM, so "Show S02E03 1x9" gives (2, 3). A name with
     * neither form, including one with only an EP number, falls back to season 1, episode 1.
     */
    private fun parseSeasonEpisode(name: String): Pair<Int, Int> {
        val m1 = seriesEpisodePattern.matcher(name)
        if (m1.find()) return Pair(m1.group(1).toInt(), m1.group(2).toInt())
        val m2 = seasonXEpisodePattern.matcher(name)
        if (m2.find()) return Pair(m2.group(1).toInt(), m2.group(2).toInt())
        return Pair(1, 1)
    }

    /**
     * Returns capture group 1 of the first match anywhere in the line, or null when the pattern
     * does not occur.
     */
    private fun firstGroup(line: String, pattern: Pattern): String? {
        val m = pattern.matcher(line)
        return if (m.find()) m.group(1) else null
    }

    /**
     * The group title decides first: any lowercase group containing serie (which also covers
     * series) or série is a series, whatever the URL. Otherwise the URL's ending picks movie. So
     * group Filmes with a URL ending in .mkv is a movie, while one ending in .m3u8, or with a
     * query string after .mp4, falls through to live.
     */
    private fun classifyType(group: String, url: String): String {
        val g = group.lowercase(Locale.US)
        return when {
            g.contains("serie") ||
            g.contains("series") ||
            g.contains("série") -> "series"
            url.lowercase(Locale.US).let {
                it.endsWith(".mp4") ||
                it.endsWith(".mkv") ||
                it.endsWith(".avi") ||
                it.endsWith(".m4v")
            } -> "movie"
            else -> "live"
        }
    }

    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. D'Artagnan
     * becomes D''Artagnan.
     */
    private fun escapeSql(s: String) = s.replace("'", "''")

    /**
     * Clamps the value to 0–99, so only the final step of onHandleIntent writes 100. Preferences
     * are written only when the percent rises, so the per-URL calls do not make an edit for every
     * line. lastPercent is a one-slot array, which lets this method update the caller's running
     * maximum in place.
     */
    private fun reportProgress(lastPercent: IntArray, prefs: SharedPreferences, current: Int) {
        val percent = MathUtils.clamp(current, 0, 99)
        if (percent > lastPercent[0]) {
            lastPercent[0] = percent
            prefs.edit().putInt("download_percent", percent).putString("download_phase", "index").apply()
        }
    }

    // ── Fetch TMDB posters ─────────────────────────────────────────────────────
    private fun fetchPosters() {
        // Runs after the indexing transaction has committed. Any failure to open or read the
        // database ends the whole poster pass and leaves the index as it is.
        try {
            val db = CatalogDatabase(this)
            val dbRead = LiveDatabaseHelper.defaultLimiter.getInstance(this).readableDatabase
            // At most 50 series without a poster are looked up per run. Rows holding the
            // __NO_POSTER__ marker are non-empty, so this query never selects them again.
            dbRead.rawQuery("SELECT serie FROM series WHERE poster IS NULL OR poster='' LIMIT 50", null).use { cursor ->
                while (cursor.moveToNext()) {
                    val nome = cursor.getString(0) ?: continue
                    try {
                        val nomeEnc = URLEncoder.encode(nome, "UTF-8")
                        val request = Request.Builder()
                            .apply { url(MetadataHost.apiUrl("https://api.themoviedb.org/3/search/tv?api_key=$tmdbApiKey&query=$nomeEnc")) }
                            .build()
                        // The call blocks this worker thread; resp.use closes the response once
                        // the body has been read.
                        val resp = httpClient.newCall(request).execute()
                        val body = resp.use { it.body?.string() ?: "" }
                        if (body.isNotBlank()) {
                            val json    = JSONObject(body)
                            // A JSON body with no results array skips this series without writing
                            // anything, so it stays eligible for the next run.
                            val results = json.optJSONArray("results") ?: continue
                            if (results.length() == 0) {
                                // TMDB respondeu mas não encontrou resultado — marca sentinela
                                // para nunca mais tentar buscar esta série
                                db.updatePoster(nome, "__NO_POSTER__")
                                continue
                            }
                            // Only the first search result is used.
                            val posterPath = results.getJSONObject(0).optString("poster_path")
                            if (posterPath.isNotEmpty()) {
                                db.updatePoster(nome, "https://image.tmdb.org/t/p/w342$posterPath")
                                // The 400 ms pause comes only after a poster has been saved, which
                                // spaces out the requests that found an image.
                                Thread.sleep(400)
                            } else {
                                // poster_path vazio — sem cartaz disponível
                                db.updatePoster(nome, "__NO_POSTER__")
                            }
                        }
                        // body vazio — não salva sentinela, tentará no próximo download
                    } catch (e: Exception) {
                        // Falha na busca ou na leitura da resposta — marca sentinela
                        db.updatePoster(nome, "__NO_POSTER__")
                    }
                }
            }
        } catch (e: Exception) {
            // Falha ao abrir ou ler o banco — encerra a busca de cartazes
        }
    }

    // ── Indexação principal: parser M3U streaming ──────────────────────────────
    override fun onHandleIntent(intent: Intent?) {
        val prefs = getSharedPreferences("iptv", MODE_PRIVATE)

        // Readers of these preferences see the cache as not ready and the job as running before
        // any work starts.
        prefs.edit()
            .putBoolean("cache_pronto",     false)
            .putBoolean("download_running", true)
            .putString("download_phase",    "index")
            .apply()

        val localFile = File(filesDir, "lista.m3u")
        // A missing file, or one under 1000 bytes, counts as no list. The state is reset to done
        // with percent 0, and the database is not touched.
        if (!localFile.exists() || localFile.length() < 1000) {

            prefs.edit()
                .putBoolean("download_running", false)
                .putBoolean("cache_pronto",     false)
                .putString("download_phase",    "done")
                .putInt("download_percent",     0)
                .apply()
            return
        }

        // ── 1ª passada: conta total de linhas de URL ───────────────────────────
        var totalLinhas = 0
        // The first pass only counts lines starting with http, rtmp or rtsp, so progress can be
        // scaled. URLs with no #EXTINF before them are counted here but skipped later, so the
        // parse phase can end below 80 percent.
        BufferedReader(FileReader(localFile)).use { reader ->
            var l: String?
            while (reader.readLine().also { l = it } != null) {
                val line = l!!.trim()
                if (line.startsWith("http") || line.startsWith("rtmp") || line.startsWith("rtsp")) totalLinhas++
            }
        }
        // Keeps the later division non-zero when the file has no stream lines.
        if (totalLinhas <= 0) totalLinhas = 1

        val lastPercent = IntArray(1)
        // Seeds the running maximum with the last saved percent, clamped to 0–99, so the progress
        // written here never drops below it.
        lastPercent[0] = prefs.getInt("download_percent", 0).let { savedPct -> if (savedPct < 0) 0 else if (savedPct > 99) 99 else savedPct }

        val db = LiveDatabaseHelper.defaultLimiter.getInstance(this).writableDatabase

        try {
            // PRAGMAs para velocidade máxima de escrita
            db.rawQuery("PRAGMA journal_mode=WAL",    null).use { }
            // With synchronous=OFF SQLite stops syncing to disk, so a crash or power loss during
            // indexing can lose writes. Each cursor is closed at once because only the side effect
            // is wanted.
            db.rawQuery("PRAGMA synchronous=OFF",     null).use { }
            db.rawQuery("PRAGMA temp_store=MEMORY",   null).use { }
            db.rawQuery("PRAGMA cache_size=200000",   null).use { }

            // ── Guarda cartazes já obtidos antes de limpar ────────────────────
            val savedPosters = HashMap<String, String>()
            // Posters, including the __NO_POSTER__ marker, are copied into memory before the wipe.
            // They go back onto the reinserted series later, so series already searched are not
            // looked up again.
            db.rawQuery("SELECT serie, poster FROM series WHERE poster IS NOT NULL AND poster<>''", null).use { c ->
                while (c.moveToNext()) {
                    val s = c.getString(0) ?: continue
                    savedPosters[s] = c.getString(1)
                }
            }

            // ── Limpa conteúdo antigo ──────────────────────────────────────────
            db.beginTransaction()
            try {
                // The wipe commits in its own transaction before parsing starts. If the insert
                // phase later fails, the tables are left empty and the catch block marks the cache
                // not ready.
                db.execSQL("DELETE FROM live")
                db.execSQL("DELETE FROM movies")
                db.execSQL("DELETE FROM series")
                db.execSQL("DELETE FROM episodes")
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }

            reportProgress(lastPercent, prefs, 10)

            // ── Buffers para bulk insert ───────────────────────────────────────
            val BATCH      = 500
            val liveBatch  = StringBuilder(1 shl 20)
            val movieBatch = StringBuilder(1 shl 20)
            // Keyed by series name plus category, so one name under two categories gives two
            // series rows. A later episode overwrites the logo kept for its key.
            val seriesMap  = HashMap<String, SeriesMeta>(20_000)
            val episBatch  = StringBuilder(1 shl 20)
            var liveCount  = 0
            var movieCount = 0
            var episCount  = 0
            var linhas     = 0
            var nomeCanal: String
            var logo: String
            var categoria: String
            var tipo: String
            var url: String

            db.beginTransaction()
            try {
                BufferedReader(FileReader(localFile)).use { reader ->
                    var line: String?
                    var pendingExtinf: String? = null

                    while (reader.readLine().also { line = it } != null) {
                        val trimmed = line!!.trim()

                        // An #EXTINF line is only remembered here. The entry is built when the
                        // next stream URL arrives, and a newer #EXTINF replaces one that was never
                        // used.
                        if (trimmed.startsWith("#EXTINF")) {
                            pendingExtinf = trimmed
                            continue
                        }

                        // Any other line, such as a blank line or another # directive, is ignored
                        // and does not clear the pending #EXTINF.
                        if (!trimmed.startsWith("http") && !trimmed.startsWith("rtmp") && !trimmed.startsWith("rtsp")) continue

                        // A URL with no pending #EXTINF is skipped. Clearing it afterwards means
                        // each #EXTINF gives at most one entry.
                        val extinf = pendingExtinf ?: continue
                        pendingExtinf = null
                        url = trimmed
                        // Progress while parsing runs from 10 to 80. With 350 of 1000 URLs done,
                        // 350/1000*70 = 24.5, which truncates to 24, giving 34.
                        linhas++

                        reportProgress(lastPercent, prefs, (linhas.toFloat() / totalLinhas * 70f).toInt() + 10)

                        // The comma search starts at index 6, past #EXTIN. The text after the
                        // first comma is the name used when tvg-name is missing or empty, and the
                        // whole #EXTINF line is used when there is no comma.
                        val commaIdx = extinf.indexOf(",", 6)
                        nomeCanal = firstGroup(extinf, tvgNamePattern)
                            ?: if (commaIdx != -1) extinf.substring(commaIdx + 1, extinf.length) else extinf
                        logo      = firstGroup(extinf, tvgLogoPattern) ?: ""
                        // A missing, empty or whitespace-only group-title becomes Outros, and that
                        // value is also what classifyType sees.
                        categoria = firstGroup(extinf, groupTitlePattern)?.let { if (it.isBlank()) "Outros" else it } ?: "Outros"
                        tipo      = classifyType(categoria, url)

                        when (tipo) {
                            "live" -> {
                                // The header is written only while the buffer is empty, that is,
                                // before the first row of each batch.
                                if (liveCount == 0) {
                                    liveBatch.append("INSERT INTO live(name,logo,url,category,epg) VALUES")
                                }
                                // Every text value has its single quotes doubled before it is
                                // placed between quotes; epg is always stored as an empty string.
                                liveBatch.append("('").append(nomeCanal.replace("'", "''"))
                                    .append("','").append(logo.replace("'", "''"))
                                    .append("','").append(url.replace("'", "''"))
                                    .append("','").append(categoria.replace("'", "''"))
                                    .append("',''),")
                                liveCount++
                                if (liveCount == BATCH) {
                                    // Drops the trailing comma left by the last row so the
                                    // statement ends on a closing parenthesis.
                                    liveBatch.setLength(liveBatch.length - 1)
                                    db.execSQL(liveBatch.toString())
                                    liveBatch.setLength(0)
                                    liveCount = 0
                                }
                            }

                            "movie" -> {
                                if (movieCount == 0) {
                                    movieBatch.append("INSERT INTO movies(name,logo,url,category) VALUES")
                                }
                                movieBatch.append("('").append(nomeCanal.replace("'", "''"))
                                    .append("','").append(logo.replace("'", "''"))
                                    .append("','").append(url.replace("'", "''"))
                                    .append("','").append(categoria.replace("'", "''"))
                                    .append("'),")
                                movieCount++
                                if (movieCount == BATCH) {
                                    movieBatch.setLength(movieBatch.length - 1)
                                    db.execSQL(movieBatch.toString())
                                    movieBatch.setLength(0)
                                    movieCount = 0
                                }
                            }

                            "series" -> {
                                // The series name is the channel name with SxxEyy, NxM and
                                // EP-number tokens removed, then trimmed. So Dark S01E02 becomes
                                // Dark, with season 1 and episode 2.
                                val serieNome = cleanSerieName(nomeCanal)
                                val (season, ep) = parseSeasonEpisode(nomeCanal)

                                // Acumula série unica
                                val key = "$serieNome|$categoria"
                                seriesMap[key] = SeriesMeta(
                                    logo,
                                    categoria
                                )

                                // Acumula episódio para bulk insert
                                if (episCount == 0) {
                                    episBatch.append("INSERT INTO episodes(serie,season,episode,logo,url,category) VALUES")
                                }
                                // Episodes point to their series by cleaned name only, without the
                                // category that seriesMap keys include.
                                episBatch.append("('").append(escapeSql(serieNome))
                                    .append("',").append(season)
                                    .append(",").append(ep)
                                    .append(",'").append(logo.replace("'", "''"))
                                    .append("','").append(url.replace("'", "''"))
                                    .append("','").append(categoria.replace("'", "''"))
                                    .append("'),")
                                episCount++
                                if (episCount == BATCH) {
                                    episBatch.setLength(episBatch.length - 1)
                                    db.execSQL(episBatch.toString())
                                    episBatch.setLength(0)
                                    episCount = 0
                                }
                            }
                        }
                    }
                }

                // Runs the partly filled buffers once the file ends, still inside the same
                // transaction.
                if (liveCount  > 0) { liveBatch.setLength(liveBatch.length - 1);  db.execSQL(liveBatch.toString());  liveBatch.setLength(0);  liveCount  = 0 }
                if (movieCount > 0) { movieBatch.setLength(movieBatch.length - 1); db.execSQL(movieBatch.toString()); movieBatch.setLength(0); movieCount = 0 }
                if (episCount  > 0) { episBatch.setLength(episBatch.length - 1);  db.execSQL(episBatch.toString());  episBatch.setLength(0);  episCount  = 0 }

                // Progress moves to 90 once all stream rows are written; the series rows follow.
                reportProgress(lastPercent, prefs, 90)

                // ── Insere séries únicas ───────────────────────────────────────
                val serieBatch = StringBuilder(1 shl 20)
                var serieCount = 0
                // A HashMap has no set iteration order, so series rows are not inserted in file
                // order.
                for ((key, meta) in seriesMap) {
                    // The key is split back at its first pipe into name and category.
                    val parts = key.split("|", limit = 2)
                    val serieNome = parts[0]
                    val categoria = if (parts.size > 1) parts[1] else meta.category
                    if (serieCount == 0) {
                        // OR IGNORE skips each row that the series table's constraints reject,
                        // instead of failing the whole transaction.
                        serieBatch.append("INSERT OR IGNORE INTO series(serie,logo,category) VALUES")
                    }
                    serieBatch.append("('").append(escapeSql(serieNome))
                        .append("','").append(meta.logo.replace("'", "''"))
                        .append("','").append(escapeSql(categoria))
                        .append("'),")
                    serieCount++
                    if (serieCount == BATCH) {
                        serieBatch.setLength(serieBatch.length - 1)
                        db.execSQL(serieBatch.toString())
                        serieBatch.setLength(0)
                        serieCount = 0
                    }
                }
                if (serieCount > 0) { serieBatch.setLength(serieBatch.length - 1); db.execSQL(serieBatch.toString()) }
                // Posters found on earlier runs go back to the series that are still listed.
                for ((serie, poster) in savedPosters) db.execSQL("UPDATE series SET poster=? WHERE serie=?", arrayOf(poster, serie))

                // Commits everything since the wipe at once. An exception before this line rolls
                // back all inserts and restored posters.
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }

            // Poster lookups happen only after the commit, so network delays never hold the write
            // transaction open.
            fetchPosters()

            // Percent 100 is written directly here because reportProgress never goes above 99.
            prefs.edit()
                .putInt("download_percent",   100)
                .putString("download_phase",  "done")
                .putBoolean("cache_pronto",   true)
                .putBoolean("download_running",false)
                .apply()
        } catch (e: Exception) {
            // Falha na indexação — marca o cache como indisponível
            prefs.edit()
                .putBoolean("cache_pronto",     false)
                .putBoolean("download_running", false)
                .putString("download_phase",    "done")
                .putInt("download_percent",     0)
                .apply()
        }
    }
}
