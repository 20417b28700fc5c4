/*
 * Refreshes a local catalogue of live channels, movies and series from an IPTV server inside a
 * foreground service. The companion throttles start requests and launches the service;
 * onStartCommand starts one worker thread per service instance, which runs runSync and then stops
 * the service. runSync resolves host and credentials, validates the account against candidate
 * hosts with retries, then downloads each list through player_api.php actions and streams
 * normalized entries into JSON files under filesDir, parsing an M3U playlist instead when every
 * list is empty. Progress and error codes go to the iptv preferences and a throttled notification;
 * success ends by starting M3UIndexForegroundService.
 */
package com.pribenia.flix

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.core.EmojiInitializer
import app.core.IptvHelper as IptvAccountHelper
import app.core.M3uFallbackResult
import app.core.SplashConfig
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.abs
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.buffer
import okio.sink
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the state of one sync run: the synthetic id counter, the worker guard, the lazily built
 * HTTP client and the notification throttle fields. A new service instance after stopSelf starts
 * with all of them fresh.
 */
class M3UCacheService : Service() {

    companion object {

        /**
         * Shared by startForeground and updateNotification, so each progress post replaces the
         * foreground notification instead of adding another.
         */
        private const val LOAD_MESSAGE_ID = 910

        /**
         * Elapsed-realtime of the last accepted start request; 0 until one is accepted.
         */
        @Volatile
        private var lastStartRequestAt = 0L

        /**
         * Starts the sync through startForegroundService. configure adds the caller's extras to
         * the intent. Unless force is set, a request within 3 s of the previous one is dropped, so
         * a double click starts one sync. Returns whether a start was requested.
         */
        @JvmStatic
        @JvmOverloads
        fun startCacheUpdate(
            context: Context,
            force: Boolean = false,
            configure: ((Intent) -> Unit)? = null
        ): Boolean {

            // elapsedRealtime is monotonic and counts deep sleep, so changing the device clock
            // neither opens nor closes the window.
            val now =
                SystemClock.elapsedRealtime()

            // Example: last accepted at 10000 ms, a call at 12500 ms gives 2500 < 3000 and is
            // dropped, while one at 13000 ms passes. force bypasses the check but still moves the
            // stamp below.
            if (
                !force &&
                lastStartRequestAt > 0L &&
                now - lastStartRequestAt < 3000L
            ) {
                return false
            }

            lastStartRequestAt =
                now

            val appContext =
                context.applicationContext

            val intent =
                Intent(
                    appContext,
                    M3UCacheService::class.java
                )

            // Extras set here are the ones runSync reads: saved_dns, saved_user, saved_pass and
            // skip_auth_validation. Without configure the intent has none and runSync falls back
            // to the stored credentials.
            configure?.invoke(
                intent
            )

            // From API 26 this is startForegroundService, which obliges the service to call
            // startForeground soon after; onCreate and onStartCommand both do so. Below 26 it is a
            // plain startService.
            ContextCompat.startForegroundService(
                appContext,
                intent
            )

            // true means a start was requested, not that a sync will run: while a worker is
            // already running in the instance, onStartCommand returns without starting another.
            return true

        }

        /**
         * Java-facing variant with a non-null configure; the Boolean result is dropped, so callers
         * cannot tell a throttled call from an accepted one.
         */
        @JvmStatic
        fun start(
            context: Context,
            force: Boolean,
            configure: (Intent) -> Unit
        ) {

            startCacheUpdate(
                context,
                force,
                configure
            )

        }

        /** The background auto update: callback fills the intent. */
        @JvmStatic
        fun startUpdate(
            context: Context,
            force: Boolean,
            callback: (Any?) -> Any?
        ): Boolean =
            startCacheUpdate(
                context,
                force
            ) {
                // The Intent reaches the callback typed as Any?, and whatever the callback returns
                // is discarded.
                callback.invoke(
                    it
                )
            }

    }

    /**
     * Source of synthetic ids for entries that arrive without one. Seeded from wall-clock
     * milliseconds when the instance is created and incremented before each use, so ids handed out
     * by one instance are distinct and increasing.
     */
    private val nextStreamId = AtomicLong(System.currentTimeMillis())


    /**
     * Worker guard: onStartCommand flips it from false to true once and nothing in this class sets
     * it back, so each service instance runs at most one sync.
     */
    @JvmField
    val workerStarted = AtomicBoolean(false)


    /**
     * Built on first access, which happens in httpGet on the worker thread in the normal flow, so
     * the client is never built when no list is fetched, for example when validation fails.
     */
    private val apiClient by lazy {

        val appContext = applicationContext

        OkHttpClient.Builder().apply {

            try {

                // The EmojiInitializer instance becomes the client's resolver when its
                // construction succeeds; if it throws, the builder keeps OkHttp's default system
                // resolver.
                dns(EmojiInitializer(appContext.applicationContext.applicationContext, 1))

            } catch (_: Exception) {
                // ignorado intencionalmente
            }

            connectTimeout(15, java.util.concurrent.TimeUnit.SECONDS)
            // readTimeout limits the silence between reads, not the whole download, so a large
            // list that keeps arriving may take longer than 180 s in total.
            readTimeout(180, java.util.concurrent.TimeUnit.SECONDS)
            writeTimeout(40, java.util.concurrent.TimeUnit.SECONDS)

            retryOnConnectionFailure(true)

            // At most 2 idle connections are kept, each for up to 2 minutes, so the sequential
            // requests of one sync can reuse the connection to the same host.
            connectionPool(
                ConnectionPool(
                    2,
                    2,
                    java.util.concurrent.TimeUnit.MINUTES
                )
            )
        }.build()

    }

    /**
     * Throttle state for updateNotification; with lastProgress -1 and lastPhase empty, the first
     * call always posts.
     */
    private var lastNotifyAt = 0L

    private var lastProgress = -1

    private var lastPhase = ""




    /**
     * Makes sure the channel exists on API 26+ and goes foreground at 0% immediately, before any
     * start command is handled, so the foreground requirement of startForegroundService is met
     * early.
     */
    override fun onCreate() {

        super.onCreate()

        ensureNotificationChannel()

        startForeground(
            LOAD_MESSAGE_ID,
            buildProgressNotification(
                0,
                "start"
            )
        )

    }

    /**
     * Answers every start request with startForeground on the same id, so a request arriving
     * during a running sync resets the notification to 0% until the next progress post. Only the
     * first request per instance starts the worker; START_NOT_STICKY keeps the system from
     * recreating a killed service.
     */
    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {

        ensureNotificationChannel()

        startForeground(
            LOAD_MESSAGE_ID,
            buildProgressNotification(
                0,
                "start"
            )
        )

        if (!workerStarted.compareAndSet(false, true)) {
            return START_NOT_STICKY
        }

        // runSync blocks on network calls and sleeps, so it runs on its own named thread and must
        // stay off the main thread.
        Thread(
            {

                try {

                    runSync(intent)

                } finally {

                    // The finally block runs on every exit of runSync, early returns, caught
                    // failures and thrown errors alike; true also removes the notification.
                    stopForeground(true)

                    // No start id is passed, so the service stops even if further start requests
                    // arrived while this sync was running.
                    stopSelf()

                }

            },
            "M3UCacheWorker"
        ).start()

        return START_NOT_STICKY

    }

    override fun onBind(
        intent: Intent?
    ): IBinder? = null


    /**
     * Runs a whole sync on the calling thread. Validation happens before any cache file is
     * deleted, so a missing, failed or expired login leaves the previous files in place. Early
     * stops go through finishWithStatus; success writes no done status and leaves download_running
     * true at indexing, 95%.
     */
    fun runSync(
        intent: Intent?
    ) {

        val prefs =
            getSharedPreferences(
                "iptv",
                MODE_PRIVATE
            )

        // Stored credentials are read once; they fill any blank intent field below, and saved.host
        // is the reference for deciding whether credentials are saved again at the end.
        val saved =
            IptvAccountHelper
                .readIptvCredentials(
                    this
                )

        // The intent host is trimmed and every trailing slash removed, so URLs built as host plus
        // /player_api.php get exactly one slash. Example: host:8080// becomes host:8080. A missing
        // extra yields an empty string.
        var dns =
            (intent
                ?.getStringExtra(
                    "saved_dns"
                )
                ?.trim()
                ?.trimEnd('/')
                ?.ifBlank {
                    ""
                }
                ?: "")

        var user =
            intent
                ?.getStringExtra(
                    "saved_user"
                )
                ?.trim()
                ?: ""

        var pass =
            intent
                ?.getStringExtra(
                    "saved_pass"
                )
                ?.trim()
                ?: ""

        // Kept apart from dns because dns may hold the intent value; the save decision after
        // validation compares against the stored host.
        val primaryDnsForValidation =
            saved.host

        // Each blank field falls back to its stored value on its own, so an intent may override
        // just the host and keep the stored user and password.
        if (dns.isBlank()) {

            dns =
                primaryDnsForValidation

        }

        if (user.isBlank()) {

            user =
                saved.user

        }

        if (pass.isBlank()) {

            pass =
                saved.pass

        }

        // All three values are required; missing any ends the run with host_user_pass_required
        // before any network call or file change.
        if (
            dns.isBlank() ||
            user.isBlank() ||
            pass.isBlank()
        ) {

            finishWithStatus(
                prefs,
                "host_user_pass_required"
            )

            return

        }

        var selectedDns = dns

        var selectedStatus =
            SplashConfig(
                true,
                saved.expiration,
                8,
                null
            )

        // Skipping validation is honoured only together with a recent validation record, checked
        // in the condition below; a missing extra counts as false.
        val skipAuthValidation =

            intent
                ?.getBooleanExtra(
                    "skip_auth_validation",
                    false
                )
                ?: false

        // The recency window passed is 2 * 60 * 1000 = 120000 ms. When both conditions hold, the
        // resolved host is used as is, no checkAccount call is made and no retries happen.
        if (
            skipAuthValidation &&
            IptvAccountHelper
                .isRecentlyValidated(
                    this,
                    2 * 60 * 1000L
                )
        ) {

            selectedDns =
                dns

            selectedStatus =
                SplashConfig(
                    true,
                    saved.expiration,
                    8,
                    null
                )

        } else {

            // Candidate hosts, ordered and without duplicates: the resolved host first, then the
            // stored host, then each entry of the stored dnsList JSON array. Example: dns a,
            // stored host a and dnsList [b, a/] give the candidates a then b.
            val dnsCandidates =
                linkedSetOf<String>()

            // Normalizes each host like the intent host and drops blank or null entries, so a host
            // differing only by a trailing slash is not tried twice.
            fun addDns(
                rawDns: String?
            ) {

                val fixedDns =
                    rawDns
                        ?.trim()
                        ?.trimEnd('/')
                        ?: ""

                if (
                    fixedDns.isNotBlank()
                ) {

                    dnsCandidates
                        .add(
                            fixedDns
                        )

                }

            }

            addDns(
                dns
            )

            addDns(
                primaryDnsForValidation
            )

            // A blank or malformed dnsList becomes an empty array, so bad stored JSON only removes
            // the extra candidates instead of failing the run.
            saved
                .dnsList
                .let { rawJson ->

                    try {

                        JSONArray(
                            rawJson.ifBlank {
                                "[]"
                            }
                        )

                    } catch (_: Exception) {

                        JSONArray()

                    }

                }
                .let { arr ->

                    for (i in 0 until arr.length()) {

                        addDns(
                            arr
                                .optString(
                                    i
                                )
                        )

                    }

                }

            if (
                dnsCandidates.isEmpty()
            ) {

                selectedDns =
                    dns

                selectedStatus =
                    SplashConfig(
                        false,
                        null,
                        4,
                        "DNS ausente"
                    )

            } else {

                selectedDns =
                    dnsCandidates.first()

                selectedStatus =
                    SplashConfig(
                        false,
                        null,
                        4,
                        "Aguardando ativacao"
                    )

                // Remembers the host that last reported an expired account, so an expired answer
                // can be reported in place of a plain failure from a host tried later.
                var expiredAttempt: Pair<String, SplashConfig>? =
                    null

                var validated =
                    false

                // Up to 4 passes over all candidates. The waits before passes 1, 2 and 3 are 2500,
                // 4500 and 4500 ms, at most 11.5 s of sleeping on top of the checks.
                for (attempt in 0..3) {

                    if (attempt > 0) {

                        // auth_wait progress grows with the pass: 2, 4 and 6 percent for passes 1
                        // to 3; the clamp to 1..8 never changes these values.
                        reportProgress(
                            prefs,
                            true,
                            "auth_wait",
                            (
                                attempt * 2
                            ).coerceIn(
                                1,
                                8
                            ),
                            ""
                        )

                        // An interrupt only cuts the wait short; Thread.sleep clears the interrupt
                        // flag when it throws, and the loop continues with the next pass.
                        try {

                            Thread.sleep(
                                if (attempt == 1) {
                                    2500L
                                } else {
                                    4500L
                                }
                            )

                        } catch (_: InterruptedException) {
                            // ignorado intencionalmente
                        }

                    }

                    // Candidates are tried in insertion order within each pass; the first valid
                    // result ends both loops.
                    for (candidateDns in dnsCandidates) {

                        val result =
                            IptvAccountHelper
                                .checkAccount(
                                    this,
                                    candidateDns,
                                    user,
                                    pass
                                )

                        // Overwritten on every try, so with neither a valid nor an expired answer
                        // the run reports the result of the last host in the last pass.
                        selectedDns =
                            candidateDns

                        selectedStatus =
                            result

                        if (
                            result.valid
                        ) {

                            validated =
                                true

                            break

                        }

                        if (
                            result.expired
                        ) {

                            // A later expired answer replaces an earlier one, so the last expired
                            // host is the one kept.
                            expiredAttempt =
                                candidateDns to result

                        }

                    }

                    if (
                        validated
                    ) {

                        break

                    }

                }

                // Sem nenhuma DNS válida, prefere informar a conta expirada.
                if (
                    !validated
                ) {

                    // Applies only when no host validated; a valid host found after an expired one
                    // keeps the valid result.
                    expiredAttempt?.let {

                        selectedDns =
                            it.first

                        selectedStatus =
                            it.second

                    }

                }

            }

        }

        // An expired status clears the stored IPTV data through clearIptvPrefs and reports
        // account_expired; any other invalid status reports auth_validation_failed. Cache files
        // are untouched in both cases.
        if (
            !selectedStatus.valid
        ) {

            if (
                selectedStatus.expired
            ) {

                IptvAccountHelper
                    .clearIptvPrefs(
                        this
                    )

                finishWithStatus(
                    prefs,
                    "account_expired"
                )

            } else {

                finishWithStatus(
                    prefs,
                    "auth_validation_failed"
                )

            }

            return

        }

        // Credentials are saved again only when the chosen host differs from the stored one, for
        // instance when a later candidate validated or the intent supplied another host. The last
        // argument is selectedStatus.profiles, or saved.expiration when that is blank.
        if (
            selectedDns != primaryDnsForValidation
        ) {

            IptvAccountHelper
                .saveCredentials(
                    this,
                    selectedDns,
                    user,
                    pass,
                    saved.dnsList,
                    saved.clientName,
                    saved.whatsapp,
                    selectedStatus
                        .profiles
                        .ifBlank {
                            saved.expiration
                        }
                )

        }

        // Every progress write from here sets cache_pronto to false; nothing in this class sets it
        // back to true.
        reportProgress(
            prefs,
            true,
            "start",
            0,
            ""
        )

        try {

            // Adds a wall-clock stamp in last_auto_update_try and removes download_error, which
            // the progress write just above had set to an empty string.
            prefs
                .edit()
                .putLong(
                    "last_auto_update_try",
                    System.currentTimeMillis()
                )
                .putBoolean(
                    "cache_pronto",
                    false
                )
                .putBoolean(
                    "download_running",
                    true
                )
                .putString(
                    "download_phase",
                    "start"
                )
                .putInt(
                    "download_percent",
                    0
                )
                .remove(
                    "download_error"
                )
                .apply()

        } catch (_: Exception) {
            // ignorado intencionalmente
        }

        // One try covers everything from deleting the old files to starting the index service, so
        // any exception or OutOfMemoryError keeps whatever files were written so far and ends with
        // cache_exception or cache_oom.
        try {

            // Old files go first, so when a later step fails, the lists not yet fetched have no
            // file rather than one left from an earlier run.
            deleteCacheFiles()

            reportProgress(
                prefs,
                true,
                "download_jsons",
                5,
                ""
            )

            // Each list tries its actions in order until one yields entries, so the cat_id=0 form
            // is requested only when the plain action yields nothing. Progress is 5 before the
            // first fetch, then 15, 28, 38, 50 and 60 after each of the first five fetches.
            var liveSize =
                fetchStreams(
                    selectedDns,
                    user,
                    pass,
                    listOf(
                        "get_live_streams",
                        "get_live_streams&cat_id=0"
                    ),
                    "live",
                    "cache_live.json"
                )

            reportProgress(
                prefs,
                true,
                "download_jsons",
                15,
                ""
            )

            var liveCatSize =
                fetchCategories(
                    selectedDns,
                    user,
                    pass,
                    listOf(
                        "get_live_categories"
                    ),
                    "cache_live_cat.json"
                )

            reportProgress(
                prefs,
                true,
                "download_jsons",
                28,
                ""
            )

            var vodSize =
                fetchStreams(
                    selectedDns,
                    user,
                    pass,
                    listOf(
                        "get_vod_streams",
                        "get_vod_streams&cat_id=0"
                    ),
                    "vod",
                    "cache_vod.json"
                )

            reportProgress(
                prefs,
                true,
                "download_jsons",
                38,
                ""
            )

            var vodCatSize =
                fetchCategories(
                    selectedDns,
                    user,
                    pass,
                    listOf(
                        "get_vod_categories"
                    ),
                    "cache_vod_cat.json"
                )

            reportProgress(
                prefs,
                true,
                "download_jsons",
                50,
                ""
            )

            val seriesSizeRaw =
                fetchStreams(
                    selectedDns,
                    user,
                    pass,
                    listOf(
                        "get_series"
                    ),
                    "series",
                    "cache_series.json"
                )

            reportProgress(
                prefs,
                true,
                "download_jsons",
                60,
                ""
            )

            var seriesCatSize =
                fetchCategories(
                    selectedDns,
                    user,
                    pass,
                    listOf(
                        "get_series_categories"
                    ),
                    "cache_series_cat.json"
                )

            var seriesSize =
                seriesSizeRaw

            // The per-category recovery runs only when get_series yielded nothing but series
            // categories exist; it rewrites cache_series.json on its own.
            if (
                seriesSize <= 0 &&
                seriesCatSize > 0
            ) {

                seriesSize =
                    fetchSeriesFromCategories(
                        selectedDns,
                        user,
                        pass
                    )

            }

            // The M3U fallback runs only when all three lists are empty after the series recovery.
            // It rewrites all six files, with both series files empty.
            if (
                liveSize <= 0 &&
                vodSize <= 0 &&
                seriesSize <= 0
            ) {

                reportProgress(
                    prefs,
                    true,
                    "fallback_m3u",
                    70,
                    ""
                )

                val m3uResult =
                    loadM3uFallback(
                        selectedDns,
                        user,
                        pass
                    )

                liveSize =
                    m3uResult
                        .liveCount

                vodSize =
                    m3uResult
                        .vodCount

                liveCatSize =
                    m3uResult
                        .liveCatCount

                vodCatSize =
                    m3uResult
                        .vodCatCount

                // Series never come from M3U, so live and vod decide: both 0 ends the run with
                // empty_content, leaving the empty files in place.
                if (
                    liveSize <= 0 &&
                    vodSize <= 0
                ) {

                    finishWithStatus(
                        prefs,
                        "empty_content"
                    )

                    return

                }

                // Zeroed to match the empty series files the fallback just wrote, even if the API
                // had returned series categories.
                seriesSize =
                    0

                seriesCatSize =
                    0

            }

            saveCacheState(
                prefs,
                liveSize,
                vodSize,
                seriesSize,
                liveCatSize,
                vodCatSize,
                seriesCatSize
            )

            reportProgress(
                prefs,
                true,
                "start_index_db",
                82,
                ""
            )

            // The index service starts only after the files and their paths are recorded. From API
            // 26 it has to be a foreground start; a start the system rejects ends the run with
            // start_index_failed.
            try {

                val indexIntent =
                    Intent(
                        this,
                        M3UIndexForegroundService::class.java
                    )

                if (
                    Build.VERSION.SDK_INT >=
                    Build.VERSION_CODES.O
                ) {

                    startForegroundService(
                        indexIntent
                    )

                } else {

                    startService(
                        indexIntent
                    )

                }

            } catch (_: Exception) {

                finishWithStatus(
                    prefs,
                    "start_index_failed"
                )

                return

            }

            // Last write of a successful run, still with download_running true; the worker's
            // finally block then removes the notification and stops this service.
            reportProgress(
                prefs,
                true,
                "indexing",
                95,
                ""
            )

        } catch (_: OutOfMemoryError) {

            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch; httpGet
            // reads each body fully into a String, so a very large list can reach this path.
            finishWithStatus(
                prefs,
                "cache_oom"
            )

        } catch (_: Exception) {

            finishWithStatus(
                prefs,
                "cache_exception"
            )

        }

    }

    /**
     * Returns the count of the first action whose response parses to at least one object, with the
     * file already written by parseAndWrite. A later action overwrites an earlier empty result;
     * when none yields entries the file ends as [] and 0 is returned.
     */
    private fun fetchStreams(
        dns: String,
        user: String,
        pass: String,
        actions: List<String>,
        type: String,
        fileName: String
    ): Int {

        for (action in actions) {

            // User and password are percent-encoded, while dns and action are appended raw; an
            // action such as get_live_streams&cat_id=0 relies on that to carry a second parameter.
            val url =
                buildString {

                    append(
                        dns
                    )

                    append(
                        "/player_api.php?username="
                    )

                    append(
                        Uri.encode(user)
                    )

                    append(
                        "&password="
                    )

                    append(
                        Uri.encode(pass)
                    )

                    append(
                        "&action="
                    )

                    append(
                        action
                    )

                }

            val body =
                httpGet(
                    url
                )

            // A blank body also stands for a failed request, since httpGet returns an empty string
            // on any error; isEmptyResponse filters payloads with no entries before any file is
            // written.
            if (
                body.isNotBlank() &&
                !isEmptyResponse(
                    body
                )
            ) {

                val parsedCount =
                    parseAndWrite(
                        body,
                        type,
                        fileName
                    )

                if (
                    parsedCount > 0
                ) {

                    return parsedCount

                }

            }

        }

        writeEmptyJson(
            fileName
        )

        return 0

    }

    /**
     * Same first-success loop as fetchStreams, for category lists: a bare array, or an object
     * holding the array under one of the listed keys, is normalized through writeCategories and
     * its count returned.
     */
    private fun fetchCategories(
        dns: String,
        user: String,
        pass: String,
        actions: List<String>,
        fileName: String
    ): Int {

        for (action in actions) {

            val url =
                buildString {

                    append(
                        dns
                    )

                    append(
                        "/player_api.php?username="
                    )

                    append(
                        Uri.encode(user)
                    )

                    append(
                        "&password="
                    )

                    append(
                        Uri.encode(pass)
                    )

                    append(
                        "&action="
                    )

                    append(
                        action
                    )

                }

            val body =
                httpGet(
                    url
                )

            // Blank and empty payloads are skipped without writing, so the file is written only by
            // a parse attempt or by the final empty write.
            if (
                body.isBlank() ||
                isEmptyResponse(
                    body
                )
            ) {

                continue

            }

            val categoryCount =
                if (
                    body.isBlank()
                ) {

                    writeEmptyJson(
                        fileName
                    )

                    0

                } else {

                    try {

                        val trimmedBody =
                            body.trim()

                        // Dispatches on the first character after trimming: [ is a bare list, { an
                        // object wrapping one, and anything else, such as an HTML error page,
                        // counts as no categories.
                        if (
                            trimmedBody.startsWith(
                                "["
                            )
                        ) {

                            writeCategories(
                                JSONArray(
                                    trimmedBody
                                ),
                                fileName
                            )

                        } else if (
                            trimmedBody.startsWith(
                                "{"
                            )
                        ) {

                            val root =
                                JSONObject(
                                    trimmedBody
                                )

                            // Keys are tried in this order and the first array found wins.
                            // Example: an object with both data and categories arrays uses
                            // categories.
                            val categoryArray =
                                root
                                    .optJSONArray(
                                        "categories"
                                    )
                                    ?: root
                                        .optJSONArray(
                                            "results"
                                        )
                                    ?: root
                                        .optJSONArray(
                                            "data"
                                        )
                                    ?: root
                                        .optJSONArray(
                                            "items"
                                        )
                                    ?: root
                                        .optJSONArray(
                                            "records"
                                        )
                                    ?: root
                                        .optJSONArray(
                                            "live_categories"
                                        )
                                    ?: root
                                        .optJSONArray(
                                            "vod_categories"
                                        )
                                    ?: root
                                        .optJSONArray(
                                            "series_categories"
                                        )
                                    ?: JSONArray()

                            writeCategories(
                                categoryArray,
                                fileName
                            )

                        } else {

                            writeEmptyJson(
                                fileName
                            )

                            0

                        }

                    } catch (_: Exception) {

                        // A parse or write error rewrites the file as [], replacing any partial
                        // output, and yields 0 so the loop moves on.
                        writeEmptyJson(
                            fileName
                        )

                        0

                    }

                }

            if (
                categoryCount > 0
            ) {

                return categoryCount

            }

        }

        writeEmptyJson(
            fileName
        )

        return 0

    }

    /**
     * Rebuilds the series list from per-category requests for at most the first 80 categories,
     * merging without duplicates and writing through parseAndWrite; the category list is fetched
     * again, not read from cache_series_cat.json. Any exception, such as a body that is not a JSON
     * array, returns 0 and discards series already merged.
     */
    private fun fetchSeriesFromCategories(
        dns: String,
        user: String,
        pass: String
    ): Int {

        try {

            val categoryUrl =
                buildString {

                    append(
                        dns
                    )

                    append(
                        "/player_api.php?username="
                    )

                    append(
                        Uri.encode(user)
                    )

                    append(
                        "&password="
                    )

                    append(
                        Uri.encode(pass)
                    )

                    append(
                        "&action=get_series_categories"
                    )

                }

            val categoriesJson =
                httpGet(
                    categoryUrl
                )

            val categories =
                JSONArray(
                    categoriesJson
                )

            val seriesCombined =
                JSONArray()

            val uniqueSeriesKeys =
                HashSet<String>()

            // Caps the per-category requests at 80; a list of 120 categories uses only indexes 0
            // to 79.
            val limit =
                categories.length().coerceAtMost(
                    80
                )

            for (categoryIndex in 0 until limit) {

                val category =
                    categories.optJSONObject(
                        categoryIndex
                    )
                        ?: continue

                // Accepts category_id or id; a category with neither is skipped, since no request
                // could name it.
                val categoryId =
                    category
                        .optStringField(
                            "category_id"
                        )
                        .ifBlank {

                            category
                                .optStringField(
                                    "id"
                                )

                        }

                if (
                    categoryId.isBlank()
                ) {

                    continue

                }

                val seriesUrl =
                    buildString {

                        append(
                            dns
                        )

                        append(
                            "/player_api.php?username="
                        )

                        append(
                            Uri.encode(user)
                        )

                        append(
                            "&password="
                        )

                        append(
                            Uri.encode(pass)
                        )

                        append(
                            "&action=get_series&category_id="
                        )

                        append(
                            categoryId
                        )

                    }

                val seriesJson =
                    httpGet(
                        seriesUrl
                    )

                // Empty categories are skipped; a non-empty body that is not an array still
                // reaches JSONArray and throws.
                if (
                    seriesJson.isBlank() ||
                    isEmptyResponse(
                        seriesJson
                    )
                ) {

                    continue

                }

                val seriesArray =
                    JSONArray(
                        seriesJson
                    )

                for (seriesIndex in 0 until seriesArray.length()) {

                    val serie =
                        seriesArray.optJSONObject(
                            seriesIndex
                        )
                            ?: continue

                    // Series are de-duplicated across categories by series_id, or by lower-cased
                    // name when no id is present. Example: series_id 42 listed under two
                    // categories is kept only at its first occurrence.
                    val dedupeKey =
                        serie
                            .optStringField(
                                "series_id"
                            )
                            .ifBlank {

                                serie
                                    .optStringField(
                                        "name"
                                    )
                                    .lowercase(
                                        Locale.ROOT
                                    )

                            }

                    if (
                        dedupeKey.isBlank() ||
                        !uniqueSeriesKeys.add(
                            dedupeKey
                        )
                    ) {

                        continue

                    }

                    // An entry that already names a category keeps it; otherwise it is tagged with
                    // the category it was fetched from, so convertStream still finds a
                    // category_id.
                    if (
                        !serie.has(
                            "category_id"
                        )
                    ) {

                        serie.put(
                            "category_id",
                            categoryId
                        )

                    }

                    // The merged array is turned back into text and re-parsed by parseAndWrite, so
                    // these series go through the same normalization as a direct get_series list.
                    seriesCombined.put(
                        JSONObject(
                            serie.toString()
                        )
                    )

                }

            }

            if (
                seriesCombined.length() >
                0
            ) {

                return parseAndWrite(
                    seriesCombined.toString(),
                    "series",
                    "cache_series.json"
                )

            }

        } catch (_: Exception) {

            return 0

        }

        return 0

    }

    /**
     * Downloads the whole M3U playlist and splits it into live channels and movies, writing both
     * lists in one pass plus category files built from the group titles; series files are written
     * empty. Returns live, vod, live category and vod category counts, all 0 when no playlist
     * could be fetched.
     */
    private fun loadM3uFallback(
        dns: String,
        user: String,
        pass: String
    ): M3uFallbackResult {

        // get.php variants are tried in this order, from m3u_plus with several output values down
        // to the bare request with no type; the first one that returns a playlist wins.
        val candidateUrls =
            listOf(
                dns + "/get.php?username=" + Uri.encode(user) + "&password=" + Uri.encode(pass) + "&type=m3u_plus&output=mpegts",
                dns + "/get.php?username=" + Uri.encode(user) + "&password=" + Uri.encode(pass) + "&type=m3u_plus&output=ts",
                dns + "/get.php?username=" + Uri.encode(user) + "&password=" + Uri.encode(pass) + "&type=m3u_plus&output=m3u8",
                dns + "/get.php?username=" + Uri.encode(user) + "&password=" + Uri.encode(pass) + "&type=m3u&output=ts",
                dns + "/get.php?username=" + Uri.encode(user) + "&password=" + Uri.encode(pass) + "&type=m3u&output=mpegts",
                dns + "/get.php?username=" + Uri.encode(user) + "&password=" + Uri.encode(pass)
            )

        var m3uBody =
            ""

        for (url in candidateUrls) {

            val body =
                httpGet(
                    url
                )

            // A body counts as a playlist when it contains #EXTM3U anywhere, in any case, not only
            // on its first line.
            if (
                body.isNotBlank() &&
                body.contains(
                    "#EXTM3U",
                    true
                )
            ) {

                m3uBody =
                    body

                break

            }

        }

        // Without a playlist all six cache files are reset to [], so each one exists and is empty
        // for the empty_content outcome.
        if (
            m3uBody.isBlank() ||
            !m3uBody.contains(
                "#EXTM3U",
                true
            )
        ) {

            writeEmptyJson(
                "cache_live.json"
            )

            writeEmptyJson(
                "cache_vod.json"
            )

            writeEmptyJson(
                "cache_series.json"
            )

            writeEmptyJson(
                "cache_live_cat.json"
            )

            writeEmptyJson(
                "cache_vod_cat.json"
            )

            writeEmptyJson(
                "cache_series_cat.json"
            )

            return M3uFallbackResult(
                0,
                0,
                0,
                0
            )

        }

        // LinkedHashSet keeps group titles in first-seen order and drops repeats, which sets both
        // the order of the category files and the category counts.
        val liveCats =
            LinkedHashSet<String>()

        val vodCats =
            LinkedHashSet<String>()

        var liveCount = 0
        var vodCount = 0

        // Canais e filmes são gravados numa única passada, cada um no seu arquivo.
        File(filesDir, "cache_live.json")
            .sink()
            .buffer()
            .use { liveOut ->

                File(filesDir, "cache_vod.json")
                    .sink()
                    .buffer()
                    .use { vodOut ->

                        liveOut.writeUtf8("[")
                        // Both files are opened as JSON arrays before any line is read; firstLive
                        // and firstVod decide where commas go, and both arrays are closed after
                        // the loop.
                        vodOut.writeUtf8("[")

                        // Metadata from the latest #EXTINF line. It applies to every URL line that
                        // follows until the next #EXTINF, and stays empty for URLs that come
                        // before any #EXTINF.
                        var pendingTitle =
                            ""

                        var pendingLogo =
                            ""

                        var pendingGroup =
                            ""

                        var firstLive = true
                        var firstVod = true

                        // Splitting on newlines and trimming each line also removes a trailing
                        // carriage return, so CRLF playlists parse the same way.
                        for (
                            rawLine in m3uBody.split('\n')
                        ) {

                            val line =
                                rawLine.trim()

                            if (
                                line.isBlank()
                            ) {

                                continue

                            }

                            if (
                                line.startsWith(
                                    "#EXTINF",
                                    true
                                )
                            ) {

                                // The title is everything after the first comma. Example:
                                // #EXTINF:-1 tvg-logo="logo.png" group-title="News",Channel One
                                // gives title Channel One, logo logo.png and group News.
                                pendingTitle =
                                    line.substringAfter(
                                        ',',
                                        ""
                                    ).trim()

                                if (
                                    pendingTitle.isBlank()
                                ) {

                                    pendingTitle =
                                        "Canal"

                                }

                                pendingLogo =
                                    extractAttribute(
                                        line,
                                        "tvg-logo"
                                    )

                                pendingGroup =
                                    extractAttribute(
                                        line,
                                        "group-title"
                                    ).ifBlank {

                                        "Outros"

                                    }

                                continue

                            }

                            // Only lines starting with http, in any case, so https too, become
                            // entries; other directives and stray text are skipped without
                            // touching the pending metadata.
                            if (
                                !line.startsWith(
                                    "http",
                                    true
                                )
                            ) {

                                continue

                            }

                            val lowerUrl =
                                line.lowercase(
                                    Locale.ROOT
                                )

                            // A movie is recognized by a /movie/ path segment or a file extension
                            // at the very end of the URL; everything else, .ts and .m3u8 included,
                            // goes to the live list. Example: a URL ending /movie/u/p/12.mkv is
                            // vod, one ending /live/u/p/7.ts is live.
                            val isMovieUrl =
                                "/movie/" in lowerUrl ||
                                    lowerUrl.endsWith(
                                        ".mp4"
                                    ) ||
                                    lowerUrl.endsWith(
                                        ".mkv"
                                    ) ||
                                    lowerUrl.endsWith(
                                        ".avi"
                                    ) ||
                                    lowerUrl.endsWith(
                                        ".mov"
                                    )

                            val item =
                                JSONObject()

                            // Playlist entries carry no server ids, so each gets the next counter
                            // value.
                            item.put(
                                "stream_id",
                                nextStreamId.incrementAndGet()
                            )

                            // This fallback only applies before the first #EXTINF, because an
                            // #EXTINF without title already sets Canal.
                            item.put(
                                "name",
                                pendingTitle.ifBlank {

                                    if (
                                        isMovieUrl
                                    ) {
                                        "Filme"
                                    } else {
                                        "Canal"
                                    }

                                }
                            )

                            item.put(
                                "stream_icon",
                                pendingLogo
                            )

                            // The group title stands in for both category id and name, matching
                            // writeCategoryFile, which writes the same text into both fields of
                            // each category.
                            item.put(
                                "category_id",
                                pendingGroup
                            )

                            item.put(
                                "category_name",
                                pendingGroup
                            )

                            item.put(
                                "direct_source",
                                line
                            )

                            if (
                                isMovieUrl
                            ) {

                                // The extension comes from the URL with query and fragment
                                // removed; a /movie/ URL without a known extension gets mp4.
                                item.put(
                                    "container_extension",
                                    containerExtensionOf(
                                        line
                                    )
                                )

                                if (
                                    !firstVod
                                ) {

                                    vodOut.writeUtf8(",")

                                }

                                vodOut.writeUtf8(
                                    item.toString()
                                )

                                vodCount++

                                if (
                                    pendingGroup
                                        .isNotBlank()
                                ) {

                                    vodCats.add(
                                        pendingGroup
                                    )

                                }

                                firstVod = false

                                continue

                            }

                            item.put(
                                "stream_type",
                                "live"
                            )

                            if (
                                !firstLive
                            ) {

                                liveOut.writeUtf8(",")

                            }

                            liveOut.writeUtf8(
                                item.toString()
                            )

                            liveCount++

                            if (
                                pendingGroup
                                    .isNotBlank()
                            ) {

                                liveCats.add(
                                    pendingGroup
                                )

                            }

                            firstLive = false

                        }

                        // Closing both arrays here, before use closes the sinks, keeps each file a
                        // complete JSON array, [] when no entry of that kind was found.
                        liveOut.writeUtf8("]")
                        vodOut.writeUtf8("]")

                    }

            }

        // Series never come from a playlist, so both series files are written empty.
        writeEmptyJson(
            "cache_series.json"
        )

        writeCategoryFile(
            "cache_live_cat.json",
            liveCats.toList()
        )

        writeCategoryFile(
            "cache_vod_cat.json",
            vodCats.toList()
        )

        writeEmptyJson(
            "cache_series_cat.json"
        )

        return M3uFallbackResult(
            liveCount,
            vodCount,
            liveCats.size,
            vodCats.size
        )

    }

    /**
     * Returns the trimmed value of name="..." in an #EXTINF line, or an empty string when the
     * attribute is absent. The lazy group stops at the next quote: in tvg-logo="a.png"
     * group-title="News", asking for tvg-logo gives a.png.
     */
    private fun extractAttribute(
        line: String,
        name: String
    ): String =

        try {

            val regex =
                Regex(
                    name +
                        "=\"(.*?)\""
                )

            regex
                .find(
                    line
                )
                ?.groupValues
                ?.getOrNull(
                    1
                )
                ?.trim()
                .orEmpty()

        } catch (_: Exception) {

            ""

        }

    /**
     * Derives a container extension by dropping any query and fragment, lower-casing and matching
     * a known suffix; anything else, an empty string included, gives mp4. Example:
     * movie/9.MKV?token=1 becomes movie/9.mkv and returns mkv.
     */
    private fun containerExtensionOf(
        raw: String
    ): String {

        val clean =
            raw
                .substringBefore(
                    "?"
                )
                .substringBefore(
                    "#"
                )
                .lowercase(
                    Locale.ROOT
                )

        return when {

            clean.endsWith(
                ".m3u8"
            ) ->

                "m3u8"

            clean.endsWith(
                ".mkv"
            ) ->

                "mkv"

            clean.endsWith(
                ".avi"
            ) ->

                "avi"

            clean.endsWith(
                ".mov"
            ) ->

                "mov"

            clean.endsWith(
                ".ts"
            ) ->

                "ts"

            clean.endsWith(
                ".mp4"
            ) ->

                "mp4"

            else ->

                "mp4"

        }

    }

    /**
     * Streams each object element of arr into outputFileName as a category with string
     * category_id, category_name and parent_id, skipping non-objects, and returns the number
     * written. Example: {"id":7,"title":"Drama"} becomes category_id 7, category_name Drama,
     * parent_id 0.
     */
    private fun writeCategories(
        arr: JSONArray,
        outputFileName: String
    ): Int {
        val writer = java.io.File(filesDir, outputFileName)
            .sink()
            .buffer()
        var count = 0

        return writer.use { out ->
            out.writeUtf8("[")

            var first = true

            for (i in 0 until arr.length()) {
                val item = arr.optJSONObject(i) ?: continue

                val category = JSONObject().apply {
                    put(
                        "category_id",
                        (
                            item.optStringField("category_id")
                                .ifBlank {
                                    item.optStringField("id")
                                }
                                .ifBlank {
                                    item.optStringField("categoryId")
                                }
                                .ifBlank {
                                    item.optStringField("slug")
                                }
                                .ifBlank {
                                    // The last resort id is the element's position in the source
                                    // array, counted including skipped non-object elements.
                                    i.toString()
                                }
                            )
                    )

                    put(
                        "category_name",
                        (
                            item.optStringField("category_name")
                                .ifBlank {
                                    item.optStringField("name")
                                }
                                .ifBlank {
                                    item.optStringField("title")
                                }
                                .ifBlank {
                                    "Outros"
                                }
                            )
                    )

                    put(
                        "parent_id",
                        (
                            item.optStringField("parent_id")
                                .ifBlank {
                                    "0"
                                }
                            )
                    )
                }

                if (
                    !first
                ) {

                    out.writeUtf8(
                        ","
                    )

                }

                first =
                    false

                out.writeUtf8(
                    category.toString()
                )

                count++

            }

            out.writeUtf8(
                "]"
            )

            count

        }

    }

    /**
     * Overwrites the file with an empty JSON array, the form this class writes whenever a list has
     * no entries.
     */
    private fun writeEmptyJson(
        outputFileName: String
    ) {

        File(
            filesDir,
            outputFileName
        ).writeText(
            "[]"
        )

    }

    /**
     * Writes plain group titles as category objects whose id and name are the same trimmed text,
     * with parent_id 0; a blank title becomes Outros. The caller's list order is kept.
     */
    private fun writeCategoryFile(
        outputFileName: String,
        categories: List<String>
    ) {
        val writer = java.io.File(filesDir, outputFileName)
            .sink()
            .buffer()

        writer.use { out ->
            out.writeUtf8("[")
            var first = true

            categories.forEach { category ->
                val clean = category.trim().ifBlank {
                    "Outros"
                }

                val item = JSONObject().apply {
                    put("category_id", clean)
                    put("category_name", clean)
                    put("parent_id", "0")
                }

                if (!first) {
                    out.writeUtf8(",")
                }

                first = false
                out.writeUtf8(item.toString())
            }

            out.writeUtf8("]")
        }
    }

    /**
     * Parses a list body into cache entries: a bare array directly, an object through the key
     * lookup in arrayForType, anything else as empty. Returns the number of entries written; any
     * parse or write exception rewrites the file as [] and returns 0, so no partial file remains.
     */
    private fun parseAndWrite(
        body: String,
        type: String,
        outputFileName: String
    ): Int {
        if (body.isBlank()) {
            writeEmptyJson(outputFileName)
            return 0
        }

        return try {
            val trimmed = body.trim()

            if (trimmed.startsWith("[")) {
                writeStreams(JSONArray(trimmed), type, outputFileName)
            } else if (trimmed.startsWith("{")) {
                val root = JSONObject(trimmed)
                val arr = arrayForType(type, root) ?: JSONArray()
                writeStreams(arr, type, outputFileName)
            } else {
                writeEmptyJson(outputFileName)
                0
            }
        } catch (_: Exception) {
            writeEmptyJson(outputFileName)
            0
        }
    }

    /**
     * Finds the entry array inside an object response, trying type-specific keys first and generic
     * ones after; returns null when none holds an array. Example: a vod response with a movies
     * array and no vod_streams is found by the second key.
     */
    private fun arrayForType(
        type: String,
        root: JSONObject
    ): JSONArray? =

        when (type) {

            "live" ->

                root.optJSONArray(
                    "live_streams"
                ) ?:

                root.optJSONArray(
                    "channels"
                ) ?:

                root.optJSONArray(
                    "streams"
                ) ?:

                root.optJSONArray(
                    "results"
                ) ?:

                root.optJSONArray(
                    "data"
                ) ?:

                root.optJSONArray(
                    "items"
                ) ?:

                root.optJSONArray(
                    "records"
                )

            "vod" ->

                root.optJSONArray(
                    "vod_streams"
                ) ?:

                root.optJSONArray(
                    "movies"
                ) ?:

                root.optJSONArray(
                    "streams"
                ) ?:

                root.optJSONArray(
                    "results"
                ) ?:

                root.optJSONArray(
                    "data"
                ) ?:

                root.optJSONArray(
                    "items"
                ) ?:

                root.optJSONArray(
                    "records"
                )

            "series" ->

                root.optJSONArray(
                    "series"
                ) ?:

                root.optJSONArray(
                    "streams"
                ) ?:

                root.optJSONArray(
                    "results"
                ) ?:

                root.optJSONArray(
                    "data"
                ) ?:

                root.optJSONArray(
                    "items"
                ) ?:

                root.optJSONArray(
                    "records"
                )

            else ->

                root.optJSONArray(
                    "results"
                ) ?:

                root.optJSONArray(
                    "data"
                ) ?:

                root.optJSONArray(
                    "items"
                ) ?:

                root.optJSONArray(
                    "streams"
                ) ?:

                root.optJSONArray(
                    "records"
                )

        }

    /**
     * Converts each object element with convertStream and writes it into one JSON array;
     * non-object elements are skipped but still advance the index used for fallback names. Returns
     * how many entries were written.
     */
    private fun writeStreams(
        arr: JSONArray,
        type: String,
        outputFileName: String
    ): Int {
        val writer = java.io.File(filesDir, outputFileName)
            .sink()
            .buffer()
        var count = 0

        return writer.use { out ->
            out.writeUtf8("[")

            var first = true

            for (i in 0 until arr.length()) {
                val src = arr.optJSONObject(i) ?: continue
                val item = convertStream(src, type, i)

                if (!first) {
                    out.writeUtf8(",")
                }

                first = false
                out.writeUtf8(item.toString())
                count++
            }

            out.writeUtf8("]")
            count
        }
    }

    /**
     * Maps one source entry, whose field names differ between servers, onto the fixed fields the
     * cache files use: each output field takes the first non-blank of several candidate keys.
     * Extra fields depend on type: epg_channel_id and stream_type for live, container_extension
     * for vod, series_id and cover for series.
     */
    private fun convertStream(
        src: JSONObject,
        type: String,
        index: Int
    ): JSONObject {
        val out = JSONObject()

        val streamId =
            firstNonBlank(
                src.optStringField("stream_id"),
                src.optStringField("series_id"),
                src.optStringField("movie_id"),
                src.optStringField("id"),
                src.optStringField("num")
            )

        // The position-based default means every entry gets a name. Example: the fourth element of
        // a vod list with no name fields, index 3, gets Filme 3.
        val rawName =
            firstNonBlank(
                src.optStringField("name"),
                src.optStringField("title"),
                src.optStringField("stream_name"),
                src.optStringField("stream_display_name"),
                src.optStringField("series_name"),
                when (type) {
                    "live" -> "Canal $index"
                    "vod" -> "Filme $index"
                    "series" -> "Série $index"
                    else -> "Canal $index"
                }
            )

        val name =
            if (
                type ==
                    "series"
            ) {
                // Series names lose any four-digit year in parentheses and a number repeated right
                // after itself. Example: Show (2019) becomes Show, and Part 3 3 becomes Part 3.
                rawName
                    .replace(
                        Regex(
                            "\\s*\\(\\d{4}\\)"
                        ),
                        ""
                    )
                    .replace(
                        Regex(
                            "(\\b\\d+)\\s+\\1\\b"
                        ),
                        "$1"
                    )
            } else {
                rawName.trim()
            }

        val icon =
            firstNonBlank(
                src.optStringField(
                    "stream_icon"
                ),
                src.optStringField(
                    "cover"
                ),
                src.optStringField(
                    "movie_image"
                ),
                src.optStringField(
                    "poster"
                ),
                src.optStringField(
                    "logo"
                ),
                src.optStringField(
                    "icon"
                ),
                src.optStringField(
                    "thumbnail"
                )
            )

        // category_ids contributes only its first element. Example: category_ids [12, 14] gives
        // 12.
        val categoryId =
            firstNonBlank(
                src.optStringField(
                    "category_id"
                ),
                src.optStringField(
                    "categoryId"
                ),
                src.optStringField(
                    "genre_id"
                ),
                src.optStringField(
                    "group_id"
                ),
                src.optJSONArray(
                    "category_ids"
                )?.let {
                    arr ->

                    if (arr.length() > 0) {
                        arr.opt(0).toTrimmedString()
                    } else {
                        ""
                    }

                }.orEmpty()
            )

        val categoryName =
            firstNonBlank(
                src.optStringField("category_name"),
                src.optStringField("group"),
                src.optStringField("group-title")
            )

        val directSource =
            firstNonBlank(
                src.optStringField("direct_source"),
                src.optStringField("source"),
                src.optStringField("stream_url"),
                src.optStringField("url"),
                src.optStringField("playlist_url")
            )

        out.put("stream_id", if (streamId.isNotBlank()) streamId else nextStreamId.incrementAndGet().toString())
        out.put("name", name)
        out.put("stream_icon", icon)
        out.put("category_id", categoryId)
        out.put("category_name", categoryName)
        out.put("direct_source", directSource)

        if (type == "live") {
            try {
                // epg_channel_id is copied with its original JSON type, not converted to text, and
                // only when present and not JSON null.
                if (src.has("epg_channel_id") && !src.isNull("epg_channel_id")) {
                    out.put("epg_channel_id", src.get("epg_channel_id"))
                }
            } catch (_: Exception) {
                // ignorado intencionalmente
            }
            out.put("stream_type", firstNonBlank(src.optStringField("stream_type"), "live"))
        }

        if (type == "vod") {
            // The last candidate, derived from directSource, is never blank, so every vod entry
            // gets an extension.
            out.put(
                "container_extension",
                firstNonBlank(
                    src.optStringField("container_extension"),
                    src.optStringField("containerExtension"),
                    src.optStringField("extension"),
                    containerExtensionOf(directSource)
                )
            )
        }

        if (type == "series") {
            // With a source id, stream_id and series_id are equal; without one, each takes its own
            // counter value, so the two differ.
            out.put("series_id", if (streamId.isNotBlank()) streamId else nextStreamId.incrementAndGet().toString())
            out.put("cover", icon)
        }

        return out
    }

    /**
     * Reads a field as trimmed text whatever its JSON type: a number 7 becomes the text 7 and
     * booleans their toString. Missing keys, JSON null and read errors give an empty string.
     */
    private fun JSONObject.optStringField(
        name: String
    ): String =

        try {

            if (
                has(
                    name
                ) &&
                !isNull(
                    name
                )
            ) {

                get(
                    name
                )
                    .toTrimmedString()

            } else {

                ""

            }

        } catch (_: Exception) {

            ""

        }

    /**
     * Returns the first argument that is non-blank after trimming, in trimmed form, or an empty
     * string when none is; later arguments are ordered fallbacks.
     */
    private fun firstNonBlank(
        vararg values: String?
    ): String =

        values.firstNotNullOfOrNull {

            value ->

            value
                ?.trim()
                ?.takeIf {

                    it.isNotBlank()

                }

        }.orEmpty()

    private fun Any?.toTrimmedString(): String =

        when (this) {

            null ->
                ""

            is String ->
                trim()

            else ->
                toString().trim()

        }

    /**
     * Decides whether a response carries no entries: blank, [], {}, null, an array of length 0, or
     * an object where the first array found under the listed keys is missing or empty. Unparseable
     * text returns false, so callers go on and let their own parsers reject it. Example:
     * {"user_info":{}} counts as empty, {"data":[{}]} does not.
     */
    private fun isEmptyResponse(
        body: String
    ): Boolean {

        val trimmed =
            body
                .trim()

        if (
            trimmed.isBlank()
        ) {

            return true

        }

        if (
            trimmed ==
            "[]"
        ) {

            return true

        }

        if (
            trimmed ==
            "{}"
        ) {

            return true

        }

        if (
            trimmed.equals(
                "null",
                ignoreCase = true
            )
        ) {

            return true

        }

        return try {

            when {

                trimmed.startsWith(
                    "["
                ) ->

                    JSONArray(
                        trimmed
                    ).length() ==
                        0

                trimmed.startsWith(
                    "{"
                ) -> {

                    val root =
                        JSONObject(
                            trimmed
                        )

                    val resultsArray =

                        root.optJSONArray(
                            "results"
                        ) ?:

                        root.optJSONArray(
                            "data"
                        ) ?:

                        root.optJSONArray(
                            "items"
                        ) ?:

                        root.optJSONArray(
                            "streams"
                        ) ?:

                        root.optJSONArray(
                            "series"
                        ) ?:

                        root.optJSONArray(
                            "movies"
                        ) ?:

                        root.optJSONArray(
                            "channels"
                        ) ?:

                        root.optJSONArray(
                            "live_streams"
                        ) ?:

                        root.optJSONArray(
                            "vod_streams"
                        ) ?:

                        root.optJSONArray(
                            "categories"
                        ) ?:

                        root.optJSONArray(
                            "records"
                        ) ?:

                        root.optJSONArray(
                            "live_categories"
                        ) ?:

                        root.optJSONArray(
                            "vod_categories"
                        ) ?:

                        root.optJSONArray(
                            "series_categories"
                        )

                    resultsArray == null ||

                        resultsArray
                            .length() ==
                        0

                }

                else ->
                    false

            }

        } catch (_: Exception) {

            false

        }

    }

    /**
     * Performs a blocking GET with fixed headers and returns the whole body as a string. A non-2xx
     * status, a missing body and any exception, such as a malformed URL or a timeout, all return
     * an empty string, so callers treat failure and emptiness alike.
     */
    private fun httpGet(
        url: String
    ): String =

        try {

            apiClient.newCall(
                Request.Builder().apply {

                    url(
                        url
                    )

                    get()

                    header(
                        "User-Agent",
                        "IPTV/AndroidTV"
                    )

                    header(
                        "Accept",
                        "*/*"
                    )

                    header(
                        "Connection",
                        "Keep-Alive"
                    )

                }.build()
            ).execute().use {

                val body =
                    it.body

                if (
                    !it.isSuccessful ||

                    body ==
                    null
                ) {

                    ""

                } else {

                    body.string()

                }

            }

        } catch (_: Exception) {

            ""

        }

    /**
     * Publishes the finished files: the absolute path and entry count of each of the six,
     * cache_storage_files set to true and the cache_*_json and cache_*_cat keys removed in the
     * same edit. apply writes asynchronously and errors are ignored.
     */
    private fun saveCacheState(
        prefs: SharedPreferences,
        live: Int,
        vod: Int,
        series: Int,
        liveCat: Int,
        vodCat: Int,
        seriesCat: Int
    ) {

        try {

            prefs
                .edit()
                .putString(
                    "cache_live_path",
                    java.io.File(filesDir, "cache_live.json").absolutePath
                )
                .putString(
                    "cache_vod_path",
                    java.io.File(filesDir, "cache_vod.json").absolutePath
                )
                .putString(
                    "cache_series_path",
                    java.io.File(filesDir, "cache_series.json").absolutePath
                )
                .putString(
                    "cache_live_cat_path",
                    java.io.File(filesDir, "cache_live_cat.json").absolutePath
                )
                .putString(
                    "cache_vod_cat_path",
                    java.io.File(filesDir, "cache_vod_cat.json").absolutePath
                )
                .putString(
                    "cache_series_cat_path",
                    java.io.File(filesDir, "cache_series_cat.json").absolutePath
                )
                .putInt(
                    "cache_live_size",
                    live
                )
                .putInt(
                    "cache_vod_size",
                    vod
                )
                .putInt(
                    "cache_series_size",
                    series
                )
                .putInt(
                    "cache_live_cat_size",
                    liveCat
                )
                .putInt(
                    "cache_vod_cat_size",
                    vodCat
                )
                .putInt(
                    "cache_series_cat_size",
                    seriesCat
                )
                .putBoolean(
                    "cache_storage_files",
                    true
                )
                .remove(
                    "cache_live_json"
                )
                .remove(
                    "cache_vod_json"
                )
                .remove(
                    "cache_series_json"
                )
                .remove(
                    "cache_live_cat"
                )
                .remove(
                    "cache_vod_cat"
                )
                .remove(
                    "cache_series_cat"
                )
                .apply()

        } catch (_: Exception) {
            // ignorado intencionalmente
        }

    }

    private fun deleteCacheFiles() {

        listOf(
            "cache_live.json",
            "cache_vod.json",
            "cache_series.json",
            "cache_live_cat.json",
            "cache_vod_cat.json",
            "cache_series_cat.json"
        ).forEach { name ->
            try {
                val file = java.io.File(filesDir, name)
                if (file.exists()) {
                    file.delete()
                }
            } catch (_: Exception) {
                // ignorado intencionalmente
            }
        }

    }

    /**
     * Writes the running flag, phase, percent clamped to 0..100 and error text, with cache_pronto
     * forced to false, then hands the same phase and percent to the notification throttle.
     * Exceptions are ignored, so progress reporting never ends a sync.
     */
    private fun reportProgress(
        prefs: SharedPreferences,
        running: Boolean,
        phase: String,
        percent: Int,
        error: String
    ) {

        try {

            prefs
                .edit()
                .putBoolean(
                    "cache_pronto",
                    false
                )
                .putBoolean(
                    "download_running",
                    running
                )
                .putString(
                    "download_phase",
                    phase
                )
                .putInt(
                    "download_percent",
                    percent.coerceIn(
                        0,
                        100
                    )
                )
                .putString(
                    "download_error",
                    error
                )
                .apply()

            updateNotification(
                percent,
                phase
            )

        } catch (_: Exception) {
            // ignorado intencionalmente
        }

    }

    /**
     * Ends a run with an error code: writes phase done, percent 0 and running false, clears
     * auto_home_update_running and its start time, then calls IptvHelpers.forceDbAutoUpdate. Each
     * step ignores its own exceptions, so later steps still run after an earlier one fails.
     */
    private fun finishWithStatus(
        prefs: SharedPreferences,
        error: String
    ) {

        reportProgress(
            prefs,
            false,
            "done",
            0,
            error
        )

        try {

            applicationContext
                .getSharedPreferences(
                    "iptv",
                    MODE_PRIVATE
                )
                .edit()
                .putBoolean(
                    "auto_home_update_running",
                    false
                )
                .putLong(
                    "auto_home_update_started_at",
                    0L
                )
                .apply()

        } catch (_: Exception) {
            // ignorado intencionalmente
        }

        try {

            IptvHelpers.forceDbAutoUpdate(
                this
            )

        } catch (_: Exception) {
            // ignorado intencionalmente
        }

    }

    /**
     * Throttles posts: one happens when the phase changes, the percent moved by 4 or more, or 800
     * ms passed since the last post. Example: download_jsons 5 then 7 within 300 ms is skipped; 5
     * then 15 posts at once.
     */
    private fun updateNotification(
        percent: Int,
        phase: String
    ) {

        val now =
            SystemClock.elapsedRealtime()

        val samePhase =
            phase == lastPhase

        val enoughProgress =
            abs(
                percent -
                    lastProgress
            ) >= 4

        val enoughTime =
            now -
                lastNotifyAt >= 800L

        if (
            !samePhase ||
            enoughProgress ||
            enoughTime
        ) {

            lastPhase =
                phase

            lastProgress =
                percent

            lastNotifyAt =
                now

            try {

                val manager =
                    getSystemService(
                        NOTIFICATION_SERVICE
                    ) as NotificationManager

                manager.notify(
                    LOAD_MESSAGE_ID,
                    buildProgressNotification(
                        percent,
                        phase
                    )
                )

            } catch (_: Exception) {
                // ignorado intencionalmente
            }

        }

    }

    /**
     * Builds the notification on channel m3u_cache, which ensureNotificationChannel creates;
     * phases such as start, auth_wait and done share the generic text. The bar is determinate out
     * of 100, ongoing and alerting once, and FOREGROUND_SERVICE_IMMEDIATE asks the system not to
     * defer showing it.
     */
    private fun buildProgressNotification(
        percent: Int,
        phase: String
    ): Notification {

        val safePercent =
            percent.coerceIn(
                0,
                100
            )

        val text =
            when (phase) {

                "download_jsons" ->
                    "Baixando listas... $safePercent%"

                "indexing" ->
                    "Indexando banco local... $safePercent%"

                "fallback_m3u" ->
                    "Processando fallback M3U... $safePercent%"

                "start_index_db" ->
                    "Iniciando indexação... $safePercent%"

                else ->
                    "Preparando atualização... $safePercent%"

            }

        val builder =
            NotificationCompat.Builder(
                this,
                "m3u_cache"
            )

        return builder
            .apply {

                setSmallIcon(
                    android.R.drawable.stat_sys_download
                )

                setContentTitle(
                    "Vista Play"
                )

                setContentText(
                    text
                )

                setProgress(
                    100,
                    safePercent,
                    false
                )

                setOngoing(
                    true
                )

                setOnlyAlertOnce(
                    true
                )

                setForegroundServiceBehavior(
                    NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE
                )

            }
            .build()
    }

    /**
     * Channels exist only from API 26, so older versions return at once. The channel is low
     * importance with sound, vibration, lights and badge off; recreating an existing id keeps
     * settings the user changed, so calling this on every start is allowed.
     */
    private fun ensureNotificationChannel() {

        if (
            Build.VERSION.SDK_INT <
            Build.VERSION_CODES.O
        ) {

            return

        }

        val manager =
            getSystemService(
                NOTIFICATION_SERVICE
            ) as NotificationManager

        NotificationChannel(
            "m3u_cache",
            "Atualização de listas TV",
            NotificationManager.IMPORTANCE_LOW
        )
            .apply {

                setSound(
                    null,
                    null
                )

                enableVibration(
                    false
                )

                enableLights(
                    false
                )

                setShowBadge(
                    false
                )

            }
            .also {

                manager.createNotificationChannel(
                    it
                )

            }

    }

}
