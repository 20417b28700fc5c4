/*
 * Fetches short programme guide data for each stream from a player API over HTTP and parses it
 * into listings and a current program. Both are cached per stream id for ten minutes.
 * fetchInternal answers from the cache, joins a fetch already running for the same stream, or
 * queues the request. drainQueue starts at most four calls at a time, and completeRequest stores
 * each result, notifies every waiter and drains the queue again. The caches, queue, in-flight
 * marks, waiter lists and active count are read and changed only under one lock, and callbacks
 * reach callers through runOnMain.
 */
package com.pribenia.flix

import android.os.Handler
import android.os.Looper
import android.util.Base64
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import app.core.Channel
import app.core.EpgProgram
import app.core.EpgResult
import app.core.GuideData
import app.core.ListingsCacheEntry
import app.core.PendingRequest
import app.core.ProgramCacheEntry
import app.core.StringUtils
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

object EpgManager {

    /**
     * Ten minutes in milliseconds (600,000); isFresh accepts an entry whose age is at most this
     * value.
     */
    private const val CACHE_TTL_MS = 10 * 60 * 1000L
    /**
     * drainQueue never lets activeRequests reach more than this, so further requests wait in
     * pendingQueue.
     */
    private const val MAX_CONCURRENT_REQUESTS = 4

    /**
     * runOnMain posts to this handler when it is called off the main looper.
     */
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Six-second connect and read timeouts with no automatic retry make a failed call reach
     * onFailure quickly, which frees its slot through completeRequest.
     */
    private val httpClient = OkHttpClient.Builder().apply {
        connectTimeout(6, TimeUnit.SECONDS)
        readTimeout(6, TimeUnit.SECONDS)
        retryOnConnectionFailure(false)
    }.build()

    // Access-ordered maps: iteration starts with the least recently used entry
    private val programCache = LinkedHashMap<Int, ProgramCacheEntry>(180, 0.75f, true)
    /**
     * Keyed by stream id; entries expire only when a read finds them older than the TTL.
     */
    private val listingsCache = LinkedHashMap<Int, ListingsCacheEntry>(180, 0.75f, true)
    /**
     * FIFO of requests that missed the cache and had no fetch in flight. It can hold several
     * entries for one stream, and drainQueue turns the later ones into waiters of the first one it
     * starts.
     */
    private val pendingQueue = ArrayDeque<PendingRequest>()
    /**
     * Only the presence of a key is checked, to mark a stream as being fetched; the Boolean value
     * is never read.
     */
    private val inFlight = LinkedHashMap<Int, Boolean>()
    /**
     * Callbacks to run when a stream's fetch completes, including the callback of the request that
     * started it.
     */
    private val waiters = LinkedHashMap<Int, ArrayList<(EpgResult?) -> Unit>>()

    private val lock = Any()
    /**
     * Calls started and not yet completed; completeRequest decrements it, clamped at zero.
     */
    private var activeRequests = 0

    /**
     * Returns the fraction of the program already aired, from 0 to 1. With start 1000, stop 4600
     * and now 1900, elapsed is 900 of 3600, giving 0.25. A null program gives 0, and a span of
     * zero or less counts as one second.
     */
    @JvmStatic
    fun currentProgress(program: EpgProgram?): Float {
        val p = program ?: return 0f
        val duration = max(1L, p.stopSec - p.startSec)
        val now = System.currentTimeMillis() / 1000
        val elapsed = min(max(now - p.startSec, 0), duration)
        return (elapsed.toFloat() / duration.toFloat()).coerceIn(0f, 1f)
    }

    /**
     * Returns the cached program only while it is fresh and removes a stale entry as a side
     * effect. Stream ids of zero or less always give null.
     */
    @JvmStatic
    fun getFreshProgram(streamId: Int): EpgProgram? {
        if (streamId <= 0) return null
        synchronized(lock) {
            programCache[streamId]?.let { entry ->
                return if (isFresh(entry.savedAt)) entry.program else {
                    programCache.remove(streamId)
                    null
                }
            }
        }
        return null
    }

    // Caller must hold the lock
    private fun peekProgram(streamId: Int): EpgProgram? {
        // Applies the same expiry rule as getFreshProgram without taking the lock, so it can run
        // inside the locked blocks of fetchInternal and drainQueue.
        val entry = programCache[streamId] ?: return null
        if (!isFresh(entry.savedAt)) {
            programCache.remove(streamId)
            return null
        }
        return entry.program
    }

    fun getFreshListings(streamId: Int): List<GuideData>? {
        if (streamId <= 0) return null
        synchronized(lock) {
            listingsCache[streamId]?.let { entry ->
                return if (isFresh(entry.savedAt)) entry.listings else {
                    listingsCache.remove(streamId)
                    null
                }
            }
        }
        return null
    }

    // Caller must hold the lock
    private fun peekListings(streamId: Int): List<GuideData>? {
        val entry = listingsCache[streamId] ?: return null
        if (!isFresh(entry.savedAt)) {
            listingsCache.remove(streamId)
            return null
        }
        return entry.listings
    }

    /**
     * Answers a fresh cached program at once with empty listings. A fetched result that has no
     * program is reported to the callback as null.
     */
    @JvmStatic
    fun fetchEpgAsync(
        channel: Channel,
        baseUrl: String,
        username: String,
        password: String,
        callback: (EpgResult?) -> Unit
    ) {
        getFreshProgram(channel.streamId())?.let { cached ->
            runOnMain { callback(EpgResult(cached, emptyList())) }
            return
        }
        // fetchInternal can answer from cached listings alone, so this check also turns a
        // listings-only result into null.
        fetchInternal(channel, baseUrl, username, password) { result ->
            callback(if (result?.program != null) result else null)
        }
    }

    fun fetchInternal(
        channel: Channel,
        baseUrl: String,
        username: String,
        password: String,
        callback: (EpgResult?) -> Unit
    ) {
        val streamId = channel.streamId()
        // A missing stream id or missing credentials fail with null before any shared state is
        // touched.
        if (streamId <= 0 || baseUrl.isBlank() || username.isBlank() || password.isBlank()) {
            runOnMain { callback(null) }
            return
        }

        synchronized(lock) {
            val cachedProgram = peekProgram(streamId)
            val cachedListings = peekListings(streamId)
            // A hit in either cache is enough, so the result may carry a null program or empty
            // listings.
            if (cachedProgram != null || cachedListings != null) {
                runOnMain { callback(EpgResult(cachedProgram, cachedListings.orEmpty())) }
                return
            }
            // Adding the callback to the waiter list avoids a second HTTP call for a stream that
            // is already being fetched.
            if (inFlight.containsKey(streamId)) {
                waiters.getOrPut(streamId) { ArrayList() }.add(callback)
                return
            }
            // The base URL and credentials are trimmed here, so the URL built later uses the
            // trimmed values.
            pendingQueue.addLast(
                PendingRequest(
                    channel = channel,
                    baseUrl = baseUrl.trim(),
                    username = username.trim(),
                    password = password.trim(),
                    callback = callback
                )
            )
        }

        drainQueue()
    }

    // Starts queued requests up to the concurrency limit; callbacks run outside the lock
    private fun drainQueue() {
        // Work is collected under the lock, and callbacks and network calls are made only after
        // the lock is released.
        val callbacksToResolve = ArrayList<Pair<(EpgResult?) -> Unit, EpgResult?>>()
        val toSend = ArrayList<PendingRequest>()

        synchronized(lock) {
            // Stops when four calls are active or the queue is empty. Requests left in the queue
            // start on a later drain triggered by completeRequest.
            while (activeRequests < MAX_CONCURRENT_REQUESTS && pendingQueue.isNotEmpty()) {
                val next = pendingQueue.removeFirst()
                val streamId = next.streamId
                // A request with an invalid id is answered with null instead of being sent.
                if (streamId <= 0) {
                    callbacksToResolve.add(next.callback to null)
                    continue
                }
                // A duplicate whose stream was started by an earlier queued entry becomes a waiter
                // of that fetch.
                if (inFlight.containsKey(streamId)) {
                    waiters.getOrPut(streamId) { ArrayList() }.add(next.callback)
                    continue
                }

                // The cache is checked again because a fetch may have completed since this request
                // was queued.
                val cachedProgram = peekProgram(streamId)
                val cachedListings = peekListings(streamId)
                if (cachedProgram != null || cachedListings != null) {
                    callbacksToResolve.add(
                        next.callback to EpgResult(cachedProgram, cachedListings.orEmpty())
                    )
                } else {
                    // The in-flight mark, the slot count and the starter's own waiter entry are
                    // set in one locked step. This lets completeRequest find the callback and lets
                    // later duplicates join it.
                    inFlight[streamId] = true
                    activeRequests += 1
                    waiters.getOrPut(streamId) { ArrayList() }.add(next.callback)
                    toSend.add(next)
                }
            }
        }

        // Cached and invalid results are delivered before any new call is sent.
        callbacksToResolve.forEach { (callback, result) -> runOnMain { callback(result) } }
        // Each request asks for the short EPG, passing the stream id and credentials as query
        // parameters.
        toSend.forEach { request ->
            val requestUrl = BaseUrl.buildPlayerApiUrl(
                base = request.baseUrl,
                queryParams = mapOf(
                    "username" to request.username,
                    "password" to request.password,
                    "action" to "get_short_epg",
                    "stream_id" to request.streamId.toString()
                )
            )

            val httpRequest = Request.Builder().apply {
                url(requestUrl)
                header("Accept", "application/json")
                get()
            }.build()

            // OkHttp runs these callbacks off the main thread, and every path through them ends in
            // completeRequest so the slot is released.
            httpClient.newCall(httpRequest).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    completeRequest(request.streamId, null)
                }

                override fun onResponse(call: Call, response: Response) {
                    // The body is read fully before the response is closed; a read error
                    // completes the request for this stream with no result.
                    val body = try {
                        response.body?.string().orEmpty()
                    } catch (e: IOException) {
                        completeRequest(request.streamId, null)
                        return
                    } finally {
                        response.close()
                    }
                    completeRequest(request.streamId, parseResponse(body))
                }
            })
        }
    }

    /**
     * Each started request ends here. It clears the in-flight mark, frees the slot, caches any
     * program and any non-empty listings, then passes the same result to every waiter of that
     * stream.
     */
    @JvmStatic
    fun completeRequest(streamId: Int, result: EpgResult?) {
        val callbacks = synchronized(lock) {
            inFlight.remove(streamId)
            activeRequests = (activeRequests - 1).coerceAtLeast(0)

            // The program entry is stamped with program.fetchedAt, which currentProgram sets to
            // the time of parsing.
            result?.program?.let { program ->
                programCache[streamId] = ProgramCacheEntry(program, program.fetchedAt)
            }

            // Empty listings are not cached, so a later call fetches again unless a program was
            // stored.
            result?.listings?.let { listings ->
                if (listings.isNotEmpty()) {
                    listingsCache[streamId] = ListingsCacheEntry(listings, System.currentTimeMillis())
                }
            }

            // Removing the list means each waiter is called for this completion only; the next
            // fetch of the stream builds a new list.
            waiters.remove(streamId).orEmpty()
        }

        // All waiters run in registration order inside one main-thread task.
        if (callbacks.isNotEmpty()) {
            runOnMain {
                callbacks.forEach { callback -> callback(result) }
            }
        }

        // Starts any queued request that was waiting for a free slot.
        drainQueue()
    }

    /**
     * Accepts a JSON object holding the listings array under one of four keys, or a bare array.
     * Malformed JSON yields empty listings instead of an exception. Returns null when there are no
     * valid listings and no current program.
     */
    @JvmStatic
    fun parseResponse(rawJson: String): EpgResult? {
        if (rawJson.isBlank()) return null

        val trimmed = rawJson.trim()
        val listings = (try {
            when {
                trimmed.isBlank() -> emptyList<GuideData>()
                trimmed.startsWith("{") -> {
                    val json = JSONObject(trimmed)
                    val listingsArray =
                        json.optJSONArray("epg_listings")
                            ?: json.optJSONArray("epgListings")
                            ?: json.optJSONArray("listings")
                            ?: json.optJSONArray("data")
                            ?: JSONArray()
                    parseListings(listingsArray)
                }
                trimmed.startsWith("[") -> parseListings(JSONArray(trimmed))
                else -> emptyList()
            }
        } catch (e: Exception) {
            emptyList<GuideData>()
        })
            .orEmpty()
            .filter { it.stopSec > it.startSec }
            .sortedBy { it.startSec }

        val program = currentProgram(listings)
        if (listings.isEmpty() && program == null) return null
        return EpgResult(program = program, listings = listings)
    }

    // Picks the program airing now, or else the one closest in time
    private fun currentProgram(programs: List<GuideData>): EpgProgram? {
        // Entries of zero length or with stop before start are dropped before a program is chosen.
        val listings = programs.filter { it.stopSec > it.startSec }.sortedBy { it.startSec }
        if (listings.isEmpty()) return null

        val nowSec = System.currentTimeMillis() / 1000
        val currentIndex = listings.indexOfFirst { program ->
            nowSec < program.stopSec && program.startSec <= nowSec
        }

        val selectedIndex = if (currentIndex >= 0) {
            currentIndex
        } else {
            // Scores each program by its distance from now to its nearest edge. With now 1000, a
            // program at 200–500 scores 500 and one at 1300–1600 scores 300, so the later one is
            // chosen. On a tie the earlier index is kept.
            listings.indices.minByOrNull { index ->
                val program = listings[index]
                when {
                    nowSec < program.startSec -> program.startSec - nowSec
                    nowSec > program.stopSec -> nowSec - program.stopSec
                    else -> 0L
                }
            } ?: return null
        }

        val program = listings[selectedIndex]
        // The next program is the first listing that starts strictly after the chosen one, so an
        // entry with the same start is skipped.
        val nextProgram = listings.firstOrNull { it.startSec > program.startSec }

        return EpgProgram(
            title = decodeMaybeBase64(program.title),
            nextTitle = decodeMaybeBase64(nextProgram?.title),
            startLabel = formatTime(program.startSec),
            endLabel = formatTime(program.stopSec),
            startSec = program.startSec,
            stopSec = program.stopSec,
            fetchedAt = System.currentTimeMillis()
        )
    }

    // Uses the Base64-decoded text only when at least 80% of it is printable
    fun decodeMaybeBase64(value: String?): String? {
        val raw = value?.orEmpty()?.trim().orEmpty()
        if (raw.isBlank()) return null

        val sanitized = raw.replace("\n", "").replace("\r", "")
        // Decoding is tried only for text of at least 8 characters, with a length that is a
        // multiple of 4, made only of Base64 characters. Any other text goes straight to the raw
        // fallback.
        val decoded = if (
            sanitized.length >= 8 &&
            sanitized.length % 4 == 0 &&
            sanitized.matches(Regex("^[A-Za-z0-9+/=]+$"))
        ) {
            try {
                String(Base64.decode(sanitized, Base64.DEFAULT), Charsets.UTF_8).trim()
            } catch (e: Exception) {
                ""
            }
        } else {
            ""
        }

        if (decoded.isNotBlank()) {
            val readableCount = decoded.count {
                it != '\uFFFD' &&
                    (it == '\n' || it == '\r' || it == '\t' || !Character.isISOControl(it))
            }
            // A decoded string of 20 characters needs at least 16 readable ones. Replacement
            // characters from invalid UTF-8 count as unreadable, so text that decodes to binary
            // falls back to the raw value.
            if (readableCount >= decoded.length * 0.8f) {
                return decoded.trim()
            }
        }

        return raw.trim().ifBlank { null }
    }

    // Returns epoch seconds from the first usable value; millisecond values are scaled down
    private fun parseTimestamp(vararg values: Any?): Long {
        // For each string value the patterns are tried in order, read in the device time zone, and
        // the first one that parses to a positive time wins.
        val candidates = arrayOf(
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ssX",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm",
            "dd/MM/yyyy HH:mm:ss",
            "dd/MM/yyyy HH:mm"
        )

        for (value in values) {
            if (value == null) continue
            if (value is Number) {
                val numeric = value.toLong()
                // Values above 9,999,999,999 are treated as milliseconds, so 1,700,000,000,000
                // becomes 1,700,000,000 seconds. Zero or negative results are skipped and the next
                // value is tried.
                val seconds = if (numeric > 9_999_999_999L) numeric / 1000 else numeric
                if (seconds > 0) return seconds
                continue
            }

            val raw = value.toString().trim()
            if (raw.isBlank()) continue

            val numeric = raw.toLongOrNull()
            if (numeric != null) {
                val seconds = if (numeric > 9_999_999_999L) numeric / 1000 else numeric
                if (seconds > 0) return seconds
                continue
            }

            // A new formatter is built for each attempt. Lenient parsing can accept text that does
            // not match a pattern exactly, and a parse failure just moves on to the next pattern.
            for (pattern in candidates) {
                try {
                    val formatter = SimpleDateFormat(pattern, Locale.getDefault()).apply {
                        timeZone = TimeZone.getDefault()
                        isLenient = true
                    }
                    val millis = formatter.parse(raw)?.time ?: 0L
                    if (millis > 0L) return millis / 1000
                } catch (e: Exception) {
                }
            }
        }

        // Zero means no usable timestamp, and parseListings drops such items.
        return 0L
    }

    /**
     * Formats as hours and minutes in the device time zone; input of zero or less gives an empty
     * string.
     */
    fun formatTime(epochSeconds: Long): String {
        if (epochSeconds <= 0) return ""
        return try {
            SimpleDateFormat("HH:mm", Locale.getDefault()).apply {
                timeZone = TimeZone.getDefault()
            }.format(epochSeconds * 1000)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Returns the first non-blank value among the keys, skipping keys that are missing or hold
     * JSON null. StringUtils.optString is tried first, with the raw value's text as the fallback.
     */
    private fun firstString(json: JSONObject, vararg keys: String): String? {
        for (key in keys) {
            if (!json.has(key) || json.isNull(key)) continue
            val direct = StringUtils.optString(key, json)
            if (direct.isNotBlank()) return direct
            val fallback = json.opt(key)?.toString()?.trim().orEmpty()
            if (fallback.isNotBlank()) return fallback
        }
        return null
    }

    // Deduplicates listings by start, stop and decoded title
    private fun parseListings(array: JSONArray): List<GuideData> {
        // A later item with the same key replaces the earlier one, and the result is sorted by
        // start.
        val map = LinkedHashMap<String, GuideData>()

        for (index in 0 until array.length()) {
            val item = array.optJSONObject(index) ?: continue
            val startSec = parseTimestamp(
                item.opt("start_timestamp"),
                item.opt("startTimestamp"),
                item.opt("start")
            )
            val stopSec = parseTimestamp(
                item.opt("stop_timestamp"),
                item.opt("stopTimestamp"),
                item.opt("end")
            )
            // Drops items without a positive start or whose stop is not after the start.
            if (startSec <= 0L || stopSec <= startSec) continue

            val title = firstString(item, "title", "name", "program")
            val listing = GuideData(
                startSec = startSec,
                stopSec = stopSec,
                id = firstString(item, "id", "listing_id"),
                epgId = firstString(item, "epg_id", "epgId"),
                title = title,
                start = firstString(item, "start", "start_time"),
                stop = firstString(item, "end", "stop", "stop_time"),
                description = firstString(item, "description", "desc", "plot")
            )
            // The key uses the decoded title, so a Base64 title and its plain form in the same
            // slot count as one listing.
            map["$startSec|$stopSec|${decodeMaybeBase64(title).orEmpty()}"] = listing
        }

        return map.values.sortedBy { it.startSec }
    }

    /**
     * A timestamp of zero or less is never fresh.
     */
    private fun isFresh(cachedAtMs: Long): Boolean {
        if (cachedAtMs <= 0L) return false
        return (System.currentTimeMillis() - cachedAtMs) <= CACHE_TTL_MS
    }

    /**
     * Runs the action at once when already on the main thread and posts it otherwise, so a
     * callback may run before or after the caller's call returns.
     */
    private fun runOnMain(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            mainHandler.post(action)
        }
    }
}
