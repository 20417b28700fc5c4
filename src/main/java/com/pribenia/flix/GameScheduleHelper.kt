/*
 * Stores game-alarm schedules as a JSON array in SharedPreferences, fetches and merges football
 * game cards from several feed routes, and drives the home cache auto-update. To schedule a game,
 * the code writes a GameSchedule list through saveSchedules and registers an AlarmManager
 * broadcast built by createAlarmIntent; removeSchedule rebuilds the same PendingIntent to cancel
 * it. loadFootballCards serves the database cache unless forced; otherwise fetchFootballCardsJson
 * queries routes in a fixed order, sharing one seen-key set so a game found earlier is not
 * repeated later. refreshHomeIfStale and startHomeAutoUpdate coordinate through flags in the
 * "iptv" preferences, and the remaining helpers fill the EPG guide, retry list focus and derive a
 * MAC-style device id.
 */
package com.pribenia.flix

import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AlarmScheduler
import app.core.AutoScrollRunnable
import app.core.CustomDns
import app.core.ClassificacaoData
import app.core.EmojiInitializer
import app.core.DrawableUtils
import app.core.EpgGuideAdapter
import app.core.GameSchedule
import app.core.GuideData
import app.core.IptvHelper
import app.core.PlatformCompat
import app.core.ResizableItem
import app.core.SportGameItem
import app.core.UserDatabaseHelper
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

object GameScheduleHelper {

    fun loadSchedules(context: Context): List<GameSchedule> {
        // With no stored value this parses "[]" and returns an empty list; if parsing throws, the
        // catch returns whatever entries were read before the failure.
        val sp = context.getSharedPreferences("game_schedules", Context.MODE_PRIVATE)
        val raw = sp.getString("schedules_json", "[]") ?: "[]"
        val list = mutableListOf<GameSchedule>()
        try {
            val arr = JSONArray(raw)
            for (i in 0 until arr.length()) {
                // Non-object elements are skipped rather than failing the whole list.
                val obj = arr.optJSONObject(i) ?: continue
                list += GameSchedule(
                    id = obj.optString("id"),
                    competition = obj.optString("competicao"),
                    team1 = obj.optString("time1"),
                    team2 = obj.optString("time2"),
                    gameDate = obj.optString("dataJogo"),
                    startTime = obj.optString("horario"),
                    startMs = obj.optLong("inicioMs", 0L),
                    channelName = obj.optString("canalNome"),
                    channelUrl = obj.optString("canalUrl"),
                    channelLogo = obj.optString("canalLogo")
                )
            }
        } catch (_: Exception) {
        }
        return list
    }

    fun saveSchedules(context: Context, schedules: List<GameSchedule>) {
        // The keys written here must match the ones loadSchedules reads, or saved fields come back
        // empty or as 0.
        val arr = JSONArray()
        schedules.forEach {
            arr.put(
                JSONObject().apply {
                    put("id", it.id)
                    put("competicao", it.competition)
                    put("time1", it.team1)
                    put("time2", it.team2)
                    put("dataJogo", it.gameDate)
                    put("horario", it.startTime)
                    put("inicioMs", it.startMs)
                    put("canalNome", it.channelName)
                    put("canalUrl", it.channelUrl)
                    put("canalLogo", it.channelLogo)
                }
            )
        }
        context.getSharedPreferences("game_schedules", Context.MODE_PRIVATE)
            .edit()
            .putString("schedules_json", arr.toString())
            .apply()
    }

    /**
     * Used as the schedule id, so scheduling the same competition, teams and date again replaces
     * the earlier entry; for example competition "Copa" with teams "A" and "B" gives "Copa|A|B|"
     * followed by the game date.
     */
    fun buildScheduleKey(game: SportGameItem): String {
        return game.competicao + "|" + game.time1 + "|" + game.time2 + "|" + game.dataJogo
    }

    fun removeSchedule(context: Context, id: String) {
        val list = loadSchedules(context).toMutableList()
        // The entry is looked up before removal because its channel and team data are needed to
        // rebuild the PendingIntent.
        val item = list.find { it.id == id }
        list.removeAll { it.id == id }
        saveSchedules(context, list)
        if (item != null) {
            val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // The rebuilt intent has the same target and request code (id.hashCode()), and
            // PendingIntent matching ignores extras, so this cancels the alarm registered by
            // scheduleGameAlarm.
            am.cancel(createAlarmIntent(context, item))
        }
    }

    fun startHomeAutoUpdate(context: Context, reason: String) {
        // This is only read after the first try completes without returning, which guarantees it
        // was assigned.
        val appContext: Context
        try {
            appContext = context.applicationContext
            val prefs = appContext.getSharedPreferences("iptv", Context.MODE_PRIVATE)
            val now = System.currentTimeMillis()
            val credentials = IptvHelper.readIptvCredentials(appContext)
            if (credentials.isValid()) {
                // Marks the update as running and resets download progress before the service
                // starts, so refreshHomeIfStale sees it in progress and does not start a second
                // one.
                prefs.edit()
                    .putBoolean("auto_home_update_running", true)
                    .putLong("auto_home_update_started_at", now)
                    .putLong("last_auto_home_update_try_at", now)
                    .putString("last_auto_home_update_reason", reason)
                    .putBoolean("cache_pronto", false)
                    .putBoolean("download_running", true)
                    .putBoolean("download_just_finished", false)
                    .putInt("download_percent", 0)
                    .putString("download_phase", "download")
                    .apply()

                M3UCacheService.startUpdate(
                    appContext,
                    true,
                    AutoUpdateIntentConfigurator(reason, credentials)
                )
                return
            }
        } catch (_: Exception) {
            // An exception here returns without clearing the running flag; refreshHomeIfStale
            // clears it once it is older than two hours.
            return
        }
        // No usable credentials: clear the running flag.
        try {
            appContext.applicationContext
                .getSharedPreferences("iptv", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("auto_home_update_running", false)
                .putLong("auto_home_update_started_at", 0L)
                .apply()
        } catch (_: Exception) {
        }
    }

    fun refreshHomeIfStale(context: Context) {
        try {
            val appContext = context.applicationContext
            val prefs = appContext.getSharedPreferences("iptv", Context.MODE_PRIVATE)
            val now = System.currentTimeMillis()
            // This timestamp is only read here; refreshHomeIfStale itself never writes it.
            val last = prefs.getLong("last_auto_home_update_at", 0L)
            val running = prefs.getBoolean("auto_home_update_running", false)
            val startedAt = prefs.getLong("auto_home_update_started_at", 0L)
            val credentials = IptvHelper.readIptvCredentials(appContext)
            if (!credentials.isValid()) return
            // A running flag without a start time or older than two hours is treated as stale.
            if (running && (startedAt <= 0L || now - startedAt > 2 * 60 * 60 * 1000L)) {
                prefs.edit().putBoolean("auto_home_update_running", false).putLong("auto_home_update_started_at", 0L).apply()
            }
            // Re-read after the stale check so a just-cleared flag no longer blocks the update.
            if (prefs.getBoolean("auto_home_update_running", false)) return
            // Skips when the last update was under 86,400,000 ms (24 hours) ago; a value of 0
            // means it never ran, so an update starts.
            if (last > 0 && now - last < 24 * 60 * 60 * 1000L) return
            startHomeAutoUpdate(appContext, "scheduled_24h")
        } catch (_: Exception) {
        }
    }

    @JvmStatic
    fun loadFootballCards(context: Context, database: CatalogDatabase, forceRefresh: Boolean): String? {
        if (!forceRefresh) {
            try {
                // Any cached value is returned without touching the network or the refresh
                // timestamps.
                database.getCachedFootballGames(false)?.let { return it }
            } catch (_: Exception) {
            }
        }
        val appContext = context.applicationContext
        val prefs = appContext.getSharedPreferences("football_cards_refresh", Context.MODE_PRIVATE)
        val now = System.currentTimeMillis()
        // The attempt time is recorded before the fetch, so it is set even when the fetch fails.
        prefs.edit()
            .putLong("last_attempt_at", now)
            .apply()
        val remote = try {
            // A malformed feed body makes parseAndAppendGames throw out of fetchFootballCardsJson;
            // this catch turns that into an empty result.
            fetchFootballCardsJson(appContext)
        } catch (_: Exception) {
            ""
        }
        if (remote.isNotBlank()) {
            try {
                database.saveFootballHomeCards(remote)
            } catch (_: Exception) {
            }
            prefs.edit().putLong("last_success_at", System.currentTimeMillis()).apply()
            try {
                // The next alarm is only scheduled after a successful fetch.
                AlarmScheduler.scheduleNext(appContext)
            } catch (_: Exception) {
            }
            return remote
        }
        // When the fetch yields nothing, the cache is read again with true instead of false, and
        // null is returned if that also fails.
        return try {
            database.getCachedFootballGames(true)
        } catch (_: Exception) {
            null
        }
    }

    fun fetchFootballCardsJson(context: Context): String {
        // Every route below appends into this array and shares this key set, so a game already
        // taken from an earlier route is skipped in later ones.
        val merged = JSONArray()
        val seen = HashSet<String>()
        val builder = OkHttpClient.Builder()
        try {
            // Reading the shared registry makes sure it is initialized before the cache is attached.
            CustomDns.cache
            // Installed as the client's DNS resolver; if setup throws, the client keeps its
            // default resolver.
            builder.dns(EmojiInitializer(context.applicationContext.applicationContext, 1))
        } catch (_: Exception) {
        }
        builder.connectTimeout(6L, TimeUnit.SECONDS)
        builder.readTimeout(8L, TimeUnit.SECONDS)
        builder.writeTimeout(8L, TimeUnit.SECONDS)
        builder.retryOnConnectionFailure(true)
        val client = builder.build()
        // The first two routes are always fetched; their parsed games are tagged "jogos" and
        // "ao_vivo" unless they already carry a route tag.
        val firstBody = fetchBody(client, DrawableUtils.buildFeedUrl(context, "2f6a6f676f73"))
        parseAndAppendGames(merged, seen, firstBody, "jogos", false)
        val secondBody = fetchBody(client, DrawableUtils.buildFeedUrl(context, "2f616f2d7669766f"))
        val addedAoVivo = parseAndAppendGames(merged, seen, secondBody, "ao_vivo", true)
        // A third route is fetched when nothing was merged or the live route added no new game.
        if (merged.length() == 0 || addedAoVivo <= 0) {
            val fallbackBody = fetchBody(client, DrawableUtils.buildFeedUrl(context, "2f6a6f676f732d616d616e6861"))
            parseAndAppendGames(merged, seen, fallbackBody, "amanha", false)
        }
        // The fourth route is only a last resort when the first three produced no games at all.
        if (merged.length() == 0) {
            val lastBody = fetchBody(client, DrawableUtils.buildFeedUrl(context, "2f6a6f676f732d686f6a65"))
            parseAndAppendGames(merged, seen, lastBody, "hoje", false)
        }
        // Returns an empty string, not an empty wrapper object, so callers can treat blank as
        // failure.
        return if (merged.length() > 0) JSONObject().put("jogos", merged).toString() else ""
    }

    fun fetchBody(client: OkHttpClient, url: String): String {
        return try {
            val req = Request.Builder().apply { url(url) }.build()
            // The return inside use leaves fetchBody directly and closes the response; non-2xx
            // responses and a missing body both give an empty string.
            client.newCall(req).execute().use { return if (it.isSuccessful) it.body?.string().orEmpty() else "" }
        } catch (_: Exception) {
            ""
        }
    }

    /**
     * Returns how many games this call added to dest after de-duplication, not how many the body
     * held.
     */
    fun parseAndAppendGames(
        dest: JSONArray,
        seen: HashSet<String>,
        raw: String,
        sourceRoute: String,
        liveIsAuthoritative: Boolean
    ): Int {
        val before = dest.length()
        val text = raw.trim()
        if (text.isBlank()) return 0
        // A top-level array is taken as the game list and every entry is tagged with sourceRoute.
        if (text.startsWith("[")) {
            appendUniqueGames(dest, seen, JSONArray(text), sourceRoute)
            return dest.length() - before
        }
        val root = JSONObject(text)
        // In live mode only the "ao_vivo" array and the root list are read, and both are tagged
        // "ao_vivo" whatever sourceRoute says.
        if (liveIsAuthoritative) {
            val jogosAoVivo = root.optJSONArray("ao_vivo")
            if (jogosAoVivo != null) appendUniqueGames(dest, seen, jogosAoVivo, "ao_vivo")
            // The first present array among "jogos", "data", "items" and "partidas" is used; later
            // names are ignored once one matches.
            val jogosRaiz = root.optJSONArray("jogos") ?: root.optJSONArray("data") ?: root.optJSONArray("items") ?: root.optJSONArray("partidas")
            if (jogosRaiz != null) appendUniqueGames(dest, seen, jogosRaiz, "ao_vivo")
            return dest.length() - before
        }
        // Order matters: because the key set keeps the first copy, a game found under "hoje" keeps
        // that tag even if it also appears under "amanha" or "ao_vivo".
        val hojeObj = root.optJSONObject("hoje")
        if (hojeObj != null) {
            val jogosHoje = hojeObj.optJSONArray("jogos")
            if (jogosHoje != null) appendUniqueGames(dest, seen, jogosHoje, "hoje")
        }
        val amanhaObj = root.optJSONObject("amanha")
        if (amanhaObj != null) {
            val jogosAmanha = amanhaObj.optJSONArray("jogos")
            if (jogosAmanha != null) appendUniqueGames(dest, seen, jogosAmanha, "amanha")
        }
        val jogosAoVivo = root.optJSONArray("ao_vivo")
        if (jogosAoVivo != null) appendUniqueGames(dest, seen, jogosAoVivo, "ao_vivo")
        val jogosRaiz = root.optJSONArray("jogos") ?: root.optJSONArray("data") ?: root.optJSONArray("items") ?: root.optJSONArray("partidas")
        if (jogosRaiz != null) appendUniqueGames(dest, seen, jogosRaiz, sourceRoute)
        return dest.length() - before
    }

    fun appendUniqueGames(dest: JSONArray, seen: HashSet<String>, items: JSONArray, sourceRoute: String) {
        val before = dest.length()
        for (i in 0 until items.length()) {
            val original = items.optJSONObject(i) ?: continue
            // Copies through toString so tagging does not change the caller's JSONArray.
            val obj = JSONObject(original.toString())
            // An existing "rota_origem" is kept; only blank ones get sourceRoute.
            if (obj.optString("rota_origem").isBlank()) obj.put("rota_origem", sourceRoute)
            val campeonato = obj.optString("liga").ifBlank { obj.optString("competicao") }
            val data = obj.optString("data").ifBlank { obj.optString("data_jogo") }
            val horario = obj.optString("hora").ifBlank { obj.optString("horario") }
            val time1 = obj.optString("time_casa").ifBlank { obj.optString("time1") }
            val time2 = obj.optString("time_fora").ifBlank { obj.optString("time2") }
            // Each field prefers its first name and falls back to the second; for example liga
            // "Serie A", hora "20:00", time_casa " Time X " and time_fora "Y", with data_jogo "d",
            // give "serie a#d#20:00#time x#y".
            val key = listOf(
                campeonato,
                data,
                horario,
                time1,
                time2
            ).joinToString("#") { it.lowercase().replace("#", "").trim() }
            // An entry with all five fields blank gives "####", which is skipped instead of being
            // de-duplicated against other empty entries.
            if (key.replace("#", "").isBlank()) continue
            // seen.add returns false for a key already present, so only the first occurrence
            // across all routes is kept.
            if (!seen.add(key)) continue
            dest.put(obj)
        }
        val added = dest.length() - before
    }

    fun populateEpgGuide(
        headerText: TextView,
        emptyText: TextView,
        list: RecyclerView,
        layoutManager: LinearLayoutManager,
        popup: Dialog,
        onChannelSelected: (Any?) -> Any?,
        items: List<GuideData>
    ) {
        if (items.isEmpty()) {
            headerText.text = ""
            list.visibility = View.GONE
            emptyText.visibility = View.VISIBLE
            emptyText.text = "Sem programação disponível"
            emptyText.requestFocus()
        } else {
            headerText.text = ""
            emptyText.visibility = View.GONE
            list.visibility = View.VISIBLE
            val nowSec = System.currentTimeMillis() / 1000L
            // Finds the programme whose [startSec, stopSec) range holds the current second; for
            // example startSec 100 and stopSec 200 match at 199 but not at 200; with no match,
            // index 0 is used.
            val currentIdx = items.indexOfFirst { nowSec in it.startSec until it.stopSec }.takeIf { it >= 0 } ?: 0
            list.adapter = EpgGuideAdapter(
                items,
                nowSec,
                GuideBinder(popup) { onChannelSelected.invoke(it) }
            )
            // Jumps the list to the current programme now; the posted runnable then keeps trying
            // after layout, using its own fresh attempt counter.
            layoutManager.scrollToPositionWithOffset(currentIdx, 0)
            val handler = Handler(Looper.getMainLooper())
            val attempts = Ref.IntRef()
            list.post(AutoScrollRunnable(currentIdx, handler, list, attempts))
        }
    }

    @JvmStatic
    fun normalizedMac(context: Context): String {
        val saved = try {
            (UserDatabaseHelper.getInstance(context).readUser()?.get("mac") as? String ?: "").trim()
        } catch (_: Exception) {
            ""
        }
        val normalizedSaved = normalizeMac(saved)
        if (normalizedSaved.isNotBlank()) return normalizedSaved

        // Falls back to the hardware address of wlan0/eth0, then to ANDROID_ID.
        val interfaceMac = try {
            // Only interfaces named wlan0 or eth0 count; their address bytes are formatted as
            // uppercase hex pairs joined by colons.
            java.net.NetworkInterface.getNetworkInterfaces().toList()
                .firstNotNullOfOrNull { nif ->
                    if (!(nif.name?.lowercase(Locale.US) ?: "").let { it == "wlan0" || it == "eth0" }) null
                    else nif.hardwareAddress?.takeIf { it.isNotEmpty() }?.joinToString(":") { b -> "%02X".format(b) }
                }
        } catch (_: Exception) { null }.orEmpty()

        return normalizeMac(interfaceMac).ifBlank {
            // Android's ANDROID_ID is a hex string, so if it has 12 or more hex digits the first
            // 12 come back in the same colon form.
            normalizeMac(Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
        }
    }

    fun normalizeMac(value: String?): String {
        // Strips every non-hex character and uppercases; for example "aa-bb-cc-dd-ee-ff" becomes
        // "AA:BB:CC:DD:EE:FF", while "abc" has fewer than 12 digits and is returned as "ABC" with
        // no colons; null gives "".
        val raw = (value?.trim() ?: "").replace(Regex("[^A-Fa-f0-9]"), "").uppercase(Locale.US)
        return if (raw.length >= 12) raw.take(12).chunked(2).joinToString(":") else raw
    }

    fun scheduleGameAlarm(context: Context, game: SportGameItem, channelData: ClassificacaoData, startAt: Long) {
        val key = buildScheduleKey(game)
        // The channel's own non-blank value wins; a null channel or blank field falls back to the
        // fallback value.
        val channelName = channelData.channel?.name.orIfBlaFallback(channelData.fallbackName)
        val channelUrl = channelData.channel?.url.orIfBlaFallback(channelData.fallbackUrl)
        val channelLogo = channelData.channel?.logo.orIfBlaFallback(channelData.fallbackLogo)
        val schedule = GameSchedule(
            id = key,
            competition = game.competicao,
            team1 = game.time1,
            team2 = game.time2,
            gameDate = game.dataJogo,
            startTime = game.horario,
            startMs = startAt,
            channelName = channelName,
            channelUrl = channelUrl,
            channelLogo = channelLogo
        )

        // Replace-then-append keeps one entry per key, with a rescheduled game moved to the end of
        // the list.
        val next = ArrayList(loadSchedules(context))
        next.removeAll { it.id == schedule.id }
        next += schedule
        saveSchedules(context, next)

        // A start time that has already passed is still saved, but no alarm is registered.
        if (startAt <= System.currentTimeMillis()) return
        val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pi = createAlarmIntent(context, schedule)
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S && am.canScheduleExactAlarms()) {
                PlatformCompat.setExactAlarm(am, startAt, pi)
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                PlatformCompat.setExactAlarm(am, startAt, pi)
            } else {
                am.setExact(AlarmManager.RTC_WAKEUP, startAt, pi)
            }
        } catch (_: Exception) {
            // If setting an exact alarm throws, an inexact RTC_WAKEUP alarm for the same time is
            // set instead.
            am.set(AlarmManager.RTC_WAKEUP, startAt, pi)
        }
    }

    /**
     * Returns the receiver unless it is null or blank, in which case value is used.
     */
    private fun String?.orIfBlaFallback(value: String): String = this?.takeIf { it.isNotBlank() } ?: value

    fun createAlarmIntent(context: Context, item: GameSchedule): PendingIntent {
        val intent = Intent(context, GameAlarmReceiver::class.java).apply {
            putExtra("canal_nome", item.channelName)
            putExtra("canal_url", item.channelUrl)
            putExtra("canal_logo", item.channelLogo)
            putExtra("time1", item.team1)
            putExtra("time2", item.team2)
            putExtra("competicao", item.competition)
        }
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so
        // rescheduling updates the channel data; FLAG_IMMUTABLE is added from API 23.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or
            (
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    PendingIntent.FLAG_IMMUTABLE
                } else 0
                )
        return PendingIntent.getBroadcast(context, item.id.hashCode(), intent, flags)
    }

    /**
     * attempts is shared across retries, so with eight retries 40 ms apart this gives up after
     * about 320 ms.
     */
    fun focusItemWithRetry(position: Int, handler: Handler, view: RecyclerView, attempts: Ref.IntRef) {
        val item = view.findViewHolderForAdapterPosition(position)
        // A bound holder means the row is laid out, so its content view takes focus and the
        // retries stop.
        if (item is ResizableItem) {
            item.content.requestFocus()
            return
        }
        // After eight retries focus goes to the RecyclerView itself, so focus does not stay on
        // nothing.
        if (attempts.element >= 8) {
            view.requestFocus()
            return
        }
        attempts.element++
        view.scrollToPosition(position)
        // Scrolls toward the row and retries after 40 ms, giving layout time to bind the holder.
        handler.postDelayed(AutoScrollRunnable(view, position, attempts, handler, 1), 40L)
    }
}
