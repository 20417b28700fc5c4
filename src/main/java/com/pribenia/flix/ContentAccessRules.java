/*
 * Keeps one in-memory copy of server-supplied content rules and answers TV allow/block checks and
 * list filters from it. Every decision goes through currentRules, which first calls
 * refreshIfStale. That method restores rules from stored JSON and, when they are missing, invalid
 * or old, queues a background POST without waiting for it. doFetch stores the response body and
 * its fetch time, replaces the cached rules, mirrors some of them into a second preferences file,
 * and clears the loading flag so later calls may fetch again. Until any rules are known, callers
 * get new AccessRules(false).
 */
package com.pribenia.flix;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.AccessRules;
import app.core.IoUtils;
import app.core.MovieItem;
import app.core.SeriesItem;
import kotlin.text.StringsKt;

/**
 * Gestisce le regole di accesso ai contenuti scaricate da get_access_rules.php
 * e applica il filtro sulle liste TV.
 *
 * Logica:
 *   - Regole non valide → nessun limite.
 *   - allow_all=1 oppure ci sono blocked → vale la lista blocked_*.
 *   - allow_all=0 e nessun blocked → nessun contenuto visibile.
 *
 * Le regole sono salvate nelle SharedPreferences "content_access_rules"; il refetch avviene dopo 15 secondi.
 */
public abstract class ContentAccessRules {

    private static final String PREFS_KEY = "content_access_rules";
    private static final String KEY_JSON  = "json";
    private static final String KEY_FETCH = "fetch_at";
    private static final long   VOD_LIVE_STALE_FORCE_MS = 15 * 1000L;

    /**
     * Six-second timeouts with no automatic retry keep a failed rules fetch from holding the
     * executor long; a later refreshIfStale retries instead.
     */
    public static final OkHttpClient HTTP;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(6L, TimeUnit.SECONDS);
        builder.readTimeout(6L, TimeUnit.SECONDS);
        builder.writeTimeout(6L, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(false);
        HTTP = builder.build();
    }

    /**
     * A single worker thread, so queued fetches run one at a time.
     */
    public static final ExecutorService EXEC = Executors.newSingleThreadExecutor();

    /**
     * Written by doFetch on the executor thread and read on callers' threads, hence volatile; null
     * means nothing parsed yet or just invalidated.
     */
    private static volatile AccessRules cached;
    /**
     * refreshIfStale starts no new fetch while this is true.
     */
    private static volatile boolean loading = false;
    /** Impostato da invalidate() per forzare un refetch client al prossimo refreshIfStale. */
    private static volatile boolean _pendingInvalidate = false;

    // ── Decisioni TV ──────────────────────────────────────────────────────────

    /** True se le regole sono valide e la TV non è consentita. */
    public static boolean isTvRestricted(Context activity) {
        // Invalid rules never restrict TV; only valid rules with allowTv false do.
        AccessRules r = currentRules(activity);
        return r.valid && !r.allowTv;
    }

    public static boolean isMovieAllowed(Context context, String movieCategory) {
        AccessRules r = currentRules(context);
        if (!r.valid) return true;
        if (!r.allowAllMovies && r.blockedMovieCategories.isEmpty()) return false;
        // Both sides go through normalizeKey, so a category "Action " matches a blocked entry
        // "action".
        return !r.blockedMovieCategories.contains(normalizeKey(movieCategory));
    }

    public static boolean isSeriesAllowed(Context context, String seriesCategory) {
        AccessRules r = currentRules(context);
        if (!r.valid) return true;
        if (!r.allowAllSeries && r.blockedSeriesCategories.isEmpty()) return false;
        return !r.blockedSeriesCategories.contains(normalizeKey(seriesCategory));
    }

    public static boolean isLiveAllowed(Context context, String liveCategoryName) {
        AccessRules r = currentRules(context);
        if (!r.valid) return true;
        if (!r.allowAllLive && r.blockedLiveCategories.isEmpty()) return false;
        return !r.blockedLiveCategories.contains(normalizeKey(liveCategoryName));
    }

    // ── Filtri liste ──────────────────────────────────────────────────────────

    public static List<MovieItem> filterAllowedMovies(Context context, List<MovieItem> movies) {
        // Steps in order: invalid rules return the input list object unchanged, a closed movies
        // tab returns an empty list, then each item is dropped if its category or its non-blank id
        // is in a blocked set.
        AccessRules r = currentRules(context);
        if (!r.valid) return movies;
        if (!r.allowTabMovies) return CollectionsKt.emptyList();
        if (!r.allowAllMovies && r.blockedMovieIds.isEmpty() && r.blockedMovieCategories.isEmpty()) return CollectionsKt.emptyList();
        ArrayList<MovieItem> out = new ArrayList<MovieItem>();
        for (MovieItem m : movies) {
            if (!r.allowAllMovies && r.blockedMovieIds.isEmpty() && r.blockedMovieCategories.isEmpty()) {
                continue;
            }
            if (r.blockedMovieCategories.contains(normalizeKey(m.category))) {
                continue;
            }
            // Items with a blank id are kept unless their category is blocked.
            if (!StringsKt.isBlank(m.id) && r.blockedMovieIds.contains(normalizeKey(m.id))) {
                continue;
            }
            out.add(m);
        }
        return out;
    }

    public static List<SeriesItem> filterAllowedSeries(Context context, List<SeriesItem> series) {
        // Same steps as filterAllowedMovies, using the series flags and sets.
        AccessRules r = currentRules(context);
        if (!r.valid) return series;
        if (!r.allowTabSeries) return CollectionsKt.emptyList();
        if (!r.allowAllSeries && r.blockedSeriesIds.isEmpty() && r.blockedSeriesCategories.isEmpty()) return CollectionsKt.emptyList();
        ArrayList<SeriesItem> out = new ArrayList<SeriesItem>();
        for (SeriesItem s : series) {
            if (!r.allowAllSeries && r.blockedSeriesIds.isEmpty() && r.blockedSeriesCategories.isEmpty()) {
                continue;
            }
            if (r.blockedSeriesCategories.contains(normalizeKey(s.category))) {
                continue;
            }
            if (!StringsKt.isBlank(s.id) && r.blockedSeriesIds.contains(normalizeKey(s.id))) {
                continue;
            }
            out.add(s);
        }
        return out;
    }

    // ── Fetch e cache ─────────────────────────────────────────────────────────

    /**
     * Controlla la freschezza della cache e fetcha se necessario.
     * Ritorna immediatamente.
     */
    public static void refreshIfStale(Context context) {
        Context app = context.getApplicationContext();
        SharedPreferences prefs = app.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);

        // Dropping the memory copy and zeroing the fetch time makes the age below very large, so
        // this call fetches.
        if (_pendingInvalidate) {
            _pendingInvalidate = false;
            ContentAccessRules.cached = null;
            prefs.edit().putLong(KEY_FETCH, 0L).apply();
        }

        String json = prefs.getString(KEY_JSON, "");
        if (json == null) {
            json = "";
        }
        AccessRules mem = ContentAccessRules.cached;
        // Stored JSON is parsed only when memory holds nothing usable, so after a restart or
        // invalidate the last saved rules apply while a new fetch runs.
        if (mem == null || !mem.valid) {
            if (!StringsKt.isBlank(json)) {
                ContentAccessRules.cached = parseRules(json);
            }
        }

        // Rules just restored from storage stay in place even though no fetch is started here.
        if (loading) return;

        long age = System.currentTimeMillis() - prefs.getLong(KEY_FETCH, 0L);
        AccessRules cached = ContentAccessRules.cached;
        // Example: last fetch at 10000 ms and now 22000 ms gives age 12000, under 15000, so no
        // fetch; at 26000 ms it refetches. Missing or invalid rules fetch regardless of age.
        if (cached != null && cached.valid && age < VOD_LIVE_STALE_FORCE_MS) {
            return;
        }

        String mac = "";
        try {
            mac = GameScheduleHelper.normalizedMac(app);
        } catch (Exception ignored) {}
        // Without a MAC no request is made and loading stays false, so the next call tries again.
        if (StringsKt.isBlank(mac)) return;

        // Set before queuing, so calls arriving while the fetch waits or runs do not queue more.
        loading = true;
        final String fetchMac = mac;
        EXEC.execute(() -> doFetch(fetchMac, prefs, app));
    }

    /** Forza un eager refetch al prossimo refreshIfStale. */
    public static void invalidate() {
        // Stored JSON is kept, so the next refreshIfStale re-parses it as interim rules while the
        // refetch runs.
        cached = null;
        _pendingInvalidate = true;
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    public static AccessRules currentRules(Context context) {
        // Each decision triggers a freshness check, but it never waits for the network, so the
        // answer reflects the rules known at this moment.
        refreshIfStale(context.getApplicationContext());
        AccessRules r = cached;
        return r != null ? r : new AccessRules(false);
    }

    public static String normalizeKey(String raw) {
        // Null becomes an empty key; lowercasing with Locale.US keeps matching independent of the
        // device language, e.g. " Sport " becomes "sport".
        String k = raw != null ? StringsKt.trim(raw).toString() : "";
        return k.toLowerCase(java.util.Locale.US);
    }

    /**
     * Runs on EXEC. Every failure is swallowed, and then neither the stored JSON nor the fetch
     * time changes, so the rules stay stale and the next refreshIfStale retries.
     */
    public static void doFetch(String mac, SharedPreferences prefs, Context context) {
        try {
            FormBody.Builder fb = new FormBody.Builder();
            fb.add("mac", mac);
            fb.add("device_type", "tv");
            FormBody body = fb.build();

            Request.Builder reqBuilder = new Request.Builder();
            reqBuilder.url(BaseUrl.buildRouteUrl(
                    BaseUrl.NativeConfig.INSTANCE.getFileOrDefault(19, "get_access_rules.php")));
            reqBuilder.method("POST", body);
            Request request = reqBuilder.build();

            try {
                Response response = HTTP.newCall(request).execute();
                Throwable failure = null;
                try {
                    ResponseBody rb = response.body();
                    String json = rb != null ? rb.string() : null;
                    if (json == null) {
                        json = "";
                    }
                    // Only a successful response with a non-blank body is stored; the time saved
                    // here is what refreshIfStale measures age against.
                    if (response.isSuccessful() && !StringsKt.isBlank(json)) {
                        prefs.edit()
                                .putString(KEY_JSON, json)
                                .putLong(KEY_FETCH, System.currentTimeMillis())
                                .apply();
                        // parseRules returns a non-null object on every path, so saveRules runs
                        // after every stored response.
                        cached = parseRules(json);
                        AccessRules rules = cached;
                        if (rules != null) {
                            saveRules(context, rules);
                        }
                    }
                } catch (Throwable t) {
                    failure = t;
                    throw t;
                } finally {
                    // Closes the response whether or not reading threw, with any thrown error
                    // passed in.
                    IoUtils.closeSuppressed(response, failure);
                }
            } catch (Exception ignored) {}
        } catch (Exception ignored) {}
        finally {
            // Cleared even after an exception, so a failed fetch does not block later ones.
            loading = false;
        }
    }

    public static AccessRules parseRules(String json) {
        try {
            JSONObject o = new JSONObject(json);
            // Status is compared ignoring case; any other or missing status gives
            // AccessRules(true) instead of the parsed flags.
            if (!StringsKt.equals(o.optString("status"), "ok", true)) {
                return new AccessRules(true);
            }
            // Missing flags default to true, and allow_tab_movies and allow_tab_series fall back
            // to allow_all_movies and allow_all_series before that default.
            return new AccessRules(
                    o.optBoolean("allow_all_movies", true),
                    o.optBoolean("allow_all_series", true),
                    o.optBoolean("allow_all_live", true),
                    o.optBoolean("allow_tab_movies", o.optBoolean("allow_all_movies", true)),
                    o.optBoolean("allow_tab_series", o.optBoolean("allow_all_series", true)),
                    o.optBoolean("allow_tab_kids", true),
                    o.optBoolean("allow_tab_anime", true),
                    o.optBoolean("allow_tv", true),
                    o.optBoolean("allow_mobile", true),
                    parseIdSet(o.optJSONArray("blocked_movie_ids")),
                    parseIdSet(o.optJSONArray("blocked_series_ids")),
                    parseIdSet(o.optJSONArray("blocked_live_ids")),
                    parseIdSet(o.optJSONArray("blocked_movie_categories")),
                    parseIdSet(o.optJSONArray("blocked_series_categories")),
                    parseIdSet(o.optJSONArray("blocked_live_categories")),
                    true);
        } catch (Exception ignored) {
            // Unparseable JSON yields AccessRules(false).
            return new AccessRules(false);
        }
    }

    public static Set<String> parseIdSet(JSONArray arr) {
        // A missing array gives an empty set; entries are normalized, blanks dropped and
        // duplicates collapsed in first-seen order, so [" A", "a", ""] becomes {"a"}.
        if (arr == null) return SetsKt.emptySet();
        Set<String> out = new LinkedHashSet<String>();
        int len = arr.length();
        for (int i = 0; i < len; i++) {
            String v = arr.optString(i, "");
            String key = normalizeKey(v);
            if (!StringsKt.isBlank(key)) out.add(key);
        }
        return out;
    }

    public static void saveRules(Context context, AccessRules rules) {
        // Copies only the category sets and the three allow-all flags into the "iptv" preferences;
        // ids and the tab, TV and mobile flags are not copied.
        SharedPreferences sp = context.getSharedPreferences("iptv", Context.MODE_PRIVATE);
        sp.edit()
                .putStringSet("blocked_movie_cats",  rules.blockedMovieCategories)
                .putStringSet("blocked_series_cats", rules.blockedSeriesCategories)
                .putStringSet("blocked_live_cats",   rules.blockedLiveCategories)
                .putBoolean("allow_movies", rules.allowAllMovies)
                .putBoolean("allow_series", rules.allowAllSeries)
                .putBoolean("allow_live",   rules.allowAllLive)
                .apply();
    }
}
