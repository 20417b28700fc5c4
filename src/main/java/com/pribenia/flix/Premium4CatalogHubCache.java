/*
 * Builds and caches the short row of featured cards shown for one catalog kind: MOVIES, SERIES,
 * KIDS or ANIME. refreshHub fills five slots in order. Up to three come from TMDB list endpoints,
 * each falling back to the local CatalogDatabase, then one continue-watching card and a final
 * empty slot. All slots share one seen-set, so a media type and title pair fills at most one slot.
 * Results are stored as a JSON array in SharedPreferences with a save time, and loadCachedHub
 * returns them for one day. Each chosen card's image is then handed to PosterDiskCache under a key
 * built from kind, slot, title and image.
 */
package com.pribenia.flix;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.LongRange;
import kotlin.text.StringsKt;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.pribenia.flix.HubItem;
import app.core.IoUtils;
import app.core.MathUtils;
import app.core.MovieItem;
import app.core.SeriesItem;
import app.core.StringUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Holds only static members; being abstract, it cannot be instantiated directly.
 */
public abstract class Premium4CatalogHubCache {
    /**
     * Shared OkHttpClient, built once by CatalogHubHttpClient.INSTANCE on the first getValue call
     * and reused by every request in fetchTmdbHub.
     */
    public static final Lazy http = LazyKt.lazy(CatalogHubHttpClient.INSTANCE);

    /**
     * Reverses itemToJson. Each missing key gets a default, so an entry with fewer fields still
     * loads: mediaType falls back to "movie", targetSection to "movies", numbers to zero and the
     * rest to empty text. voteAverage is read as a double and narrowed back to float.
     */
    public static HubItem itemFromJson(JSONObject json) {
        return new HubItem(json.optString("title", ""), json.optString("subtitle", ""), json.optString("posterUrl", ""), json.optString("backdropUrl", ""), json.optString("overview", ""), json.optString("mediaType", "movie"), json.optString("targetSection", "movies"), json.optInt("tmdbId", 0), json.optString("logoUrl", ""), json.optString("category", ""), json.optString("year", ""), (float) json.optDouble("voteAverage", 0.0d), json.optLong("continuePosition", 0L), json.optLong("continueDuration", 0L));
    }

    /**
     * Writes every HubItem field under the key itemFromJson reads. On Android's org.json a null
     * value removes the key instead of storing it, so null fields such as overview or logoUrl read
     * back as the defaults in itemFromJson.
     */
    public static JSONObject itemToJson(HubItem item) throws JSONException {
        return new JSONObject().put("title", item.title).put("subtitle", item.subtitle).put("posterUrl", item.posterUrl).put("backdropUrl", item.backdropUrl).put("overview", item.overview).put("mediaType", item.mediaType).put("targetSection", item.targetSection).put("tmdbId", item.tmdbId).put("logoUrl", item.logoUrl).put("category", item.category).put("year", item.year).put("voteAverage", (double) item.voteAverage).put("continuePosition", item.continuePosition).put("continueDuration", item.continueDuration);
    }

    /**
     * Fetches one TMDB list endpoint and turns its "results" array into at most eight cards
     * carrying the given subtitle. execute() blocks, so this must run off the main thread. A blank
     * body gives an empty list, and a missing "results" array counts as empty. Network and parse
     * errors are not caught here; they leave through sneakyThrow, so callers must catch Exception
     * themselves, as refreshHub does.
     */
    public static List fetchTmdbHub(String url, String subtitle) {
        JSONArray optJSONArray;
        try {
            // The URL passes through MetadataHost.apiUrl before the request is built, and the call
            // runs on the current thread.
            Response response = ((OkHttpClient) http.getValue()).newCall(new Request.Builder().url(MetadataHost.apiUrl(url)).build()).execute();
            String result;
            try {
                // The body is read fully into a string while the response is still open; a null
                // body becomes an empty string below.
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    result = responseBody.string();
                } else {
                    result = null;
                }
            } catch (Throwable e) {
                // On a read failure the response is closed first and the original error is
                // rethrown.
                IoUtils.closeSuppressed(response, e);
                throw e;
            }
            if (result == null) {
                result = "";
            }
            // Normal path: the response is closed once the body text is in hand, before any JSON
            // parsing.
            IoUtils.closeSuppressed(response, null);
            if (StringsKt.isBlank(result)) {
                return CollectionsKt.emptyList();
            }
            // new JSONObject throws on a body that is not a JSON object, and that error leaves via
            // sneakyThrow.
            JSONArray results = (optJSONArray = new JSONObject(result).optJSONArray("results")) == null ? new JSONArray() : optJSONArray;
            ArrayList cards = new ArrayList();
            int length = results.length();
            for (int i = 0; i < length; i++) {
                JSONObject obj = results.optJSONObject(i);
                if (obj != null) {
                    // An entry counts as a series when it has first_air_date or name, so "name" is
                    // tried first for those and "title" for the rest. The two fallbacks cover
                    // entries with only the other field. For example {"title":"Dune"} reads
                    // "Dune", and {"name":"","title":"X"} falls through to "X".
                    String title = obj.optString(obj.has("first_air_date") || obj.has("name") ? "name" : "title");
                    if (StringsKt.isBlank(title)) {
                        title = obj.optString("title");
                    }
                    if (StringsKt.isBlank(title)) {
                        title = obj.optString("name");
                    }
                    String title2 = StringsKt.trim(title).toString();
                    String posterPath = StringUtils.optStringValue("poster_path", obj);
                    String backdropPath = StringUtils.optStringValue("backdrop_path", obj);
                    // Entries are kept only with a non-blank title and at least one of poster_path
                    // or backdrop_path. Skipped entries do not count toward the limit of eight.
                    if (!StringsKt.isBlank(title2) && (!StringsKt.isBlank(posterPath) || !StringsKt.isBlank(backdropPath))) {
                        // Same test as the title choice: either series field marks the card as
                        // "tv".
                        String mediaType = (obj.has("first_air_date") || obj.has("name")) ? "tv" : "movie";
                        // Year is the first four characters of the date. For example, "2023-05-10"
                        // gives "2023". Shorter dates give "".
                        String year = StringsKt.take(obj.optString(mediaType.equals("tv") ? "first_air_date" : "release_date"), 4);
                        if (year.length() != 4) {
                            year = "";
                        }
                        // Only the first genre id picks the label; with no ids the label stays the
                        // generic Série or Filme.
                        JSONArray ids = obj.optJSONArray("genre_ids");
                        String categoryLabel = mediaType.equals("tv") ? "Série" : "Filme";
                        if (ids != null && ids.length() != 0) {
                            int genreId = ids.optInt(0, 0);
                            Map movieGenres = MapsKt.mapOf(TuplesKt.to(28, "Ação"), TuplesKt.to(12, "Aventura"), TuplesKt.to(16, "Animação"), TuplesKt.to(35, "Comédia"), TuplesKt.to(80, "Crime"), TuplesKt.to(99, "Documentário"), TuplesKt.to(18, "Drama"), TuplesKt.to(10751, "Família"), TuplesKt.to(14, "Fantasia"), TuplesKt.to(36, "História"), TuplesKt.to(27, "Terror"), TuplesKt.to(10402, "Música"), TuplesKt.to(9648, "Mistério"), TuplesKt.to(10749, "Romance"), TuplesKt.to(878, "Ficção científica"), TuplesKt.to(10770, "TV Movie"), TuplesKt.to(53, "Suspense"), TuplesKt.to(10752, "Guerra"), TuplesKt.to(37, "Faroeste"));
                            Map tvGenres = MapsKt.mapOf(TuplesKt.to(10759, "Ação e aventura"), TuplesKt.to(16, "Animação"), TuplesKt.to(35, "Comédia"), TuplesKt.to(80, "Crime"), TuplesKt.to(99, "Documentário"), TuplesKt.to(18, "Drama"), TuplesKt.to(10751, "Família"), TuplesKt.to(10762, "Kids"), TuplesKt.to(9648, "Mistério"), TuplesKt.to(10763, "Notícias"), TuplesKt.to(10764, "Reality"), TuplesKt.to(10765, "Sci-Fi e fantasia"), TuplesKt.to(10766, "Novela"), TuplesKt.to(10767, "Talk"), TuplesKt.to(10768, "Guerra e política"), TuplesKt.to(37, "Faroeste"));
                            // Movies and series use separate tables, because some ids exist in
                            // only one: 10759 and 10762 are series-only and 28 is movie-only. An
                            // id missing from the relevant table falls back to Série or Filme.
                            // Example: a series with genre_ids [16, 35] gets "Animação".
                            String mappedGenre = mediaType.equals("tv") ? (String) tvGenres.get(Integer.valueOf(genreId)) : (String) movieGenres.get(Integer.valueOf(genreId));
                            if (mappedGenre == null) {
                                mappedGenre = mediaType.equals("tv") ? "Série" : "Filme";
                            }
                            categoryLabel = mappedGenre;
                        }
                        // The score is clamped into 0..10, and a missing score becomes 0.
                        float voteAverage = MathUtils.clamp((float) obj.optDouble("vote_average", 0.0d), 0.0f, 10.0f);
                        // The poster uses the w500 size. The backdrop uses w1280 from
                        // backdrop_path or, without one, a w780 copy of the poster, so every kept
                        // card has a backdrop. Example: poster "/p.jpg" with no backdrop gives a
                        // w780 backdrop of "/p.jpg".
                        String posterUrl = StringsKt.isBlank(posterPath) ? "" : "https://image.tmdb.org/t/p/w500".concat(posterPath);
                        String backdropUrl = !StringsKt.isBlank(backdropPath) ? "https://image.tmdb.org/t/p/w1280".concat(backdropPath) : (!StringsKt.isBlank(posterPath) ? "https://image.tmdb.org/t/p/w780".concat(posterPath) : "");
                        int tmdbId = obj.optInt("id", 0);
                        String overview = obj.optString("overview");
                        // The subtitle doubles as a section switch: "kids" routes every card to
                        // the kids section whatever its media type. Otherwise series go to
                        // "series" and movies to "movies".
                        String targetSection = Intrinsics.areEqual(subtitle, "kids") ? "kids" : mediaType.equals("tv") ? "series" : "movies";
                        // logoUrl stays null and both continue fields are zero; the subtitle
                        // argument is stored on the card as given.
                        cards.add(new HubItem(title2, subtitle, posterUrl, backdropUrl, overview, mediaType, targetSection, tmdbId, (String) null, categoryLabel, year, voteAverage, 0L, 0L, 12544));
                        // Stops after eight kept cards; refreshHub takes at most one of them per
                        // slot.
                        if (cards.size() >= 8) {
                            break;
                        }
                    }
                }
            }
            return cards;
        } catch (Throwable thrown) {
            // Checked IOException or JSONException pass out unchanged and undeclared, so the
            // signature needs no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the cached cards for a kind, or an empty list when the entry is missing, older than
     * one day or unparsable, or has no title in its first four slots. Null slots written by
     * saveHubCache come back as null entries, so every card stays at its saved index.
     */
    public static List loadCachedHub(Context context, String key) {
        try {
            // The kind is normalized exactly as saveHubCache does, so "movies" and " MOVIES " read
            // the same keys.
            String safeKey = normalizeHubKind(key);
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("premium4_catalog_hub_cache_v3", 0);
            // The save time is stored in epoch milliseconds under kind + "_at", and 0 means never
            // saved. The age window is 0..86400000 ms inclusive, so a save time in the future, for
            // example after a clock change, also counts as stale.
            long savedAt = prefs.getLong(safeKey + "_at", 0L);
            // Cached entries stay valid for one day.
            boolean fresh = savedAt > 0 && new LongRange(0L, 86400000L).contains(System.currentTimeMillis() - savedAt);
            if (!fresh) {
                return CollectionsKt.emptyList();
            }
            // Cards are stored as one JSON array string under kind + "_items".
            String raw = prefs.getString(safeKey + "_items", "");
            if (raw == null) {
                raw = "";
            }
            if (StringsKt.isBlank(raw)) {
                return CollectionsKt.emptyList();
            }
            // A corrupt string makes the JSONArray constructor throw, and the outer catch turns
            // that into an empty list.
            JSONArray array = new JSONArray(raw);
            ArrayList out = new ArrayList();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject obj = array.optJSONObject(i);
                // optJSONObject returns null for the JSONObject.NULL markers written by
                // saveHubCache, which keeps empty slots in place.
                if (obj == null) {
                    out.add((Object) null);
                } else {
                    out.add(itemFromJson(obj));
                }
            }
            List items = out;
            // The cache is usable if any of the first four slots has a title.
            List firstItems = CollectionsKt.take(items, 4);
            if (!(firstItems instanceof Collection) || !firstItems.isEmpty()) {
                Iterator it = firstItems.iterator();
                while (it.hasNext()) {
                    HubItem item = (HubItem) it.next();
                    if (item != null && !StringsKt.isBlank(item.title)) {
                        return items;
                    }
                }
            }
            // When all of the first four slots are empty or untitled, the entry is treated as
            // missing, so refreshHub rebuilds it.
            return CollectionsKt.emptyList();
        } catch (Exception e) {
            return CollectionsKt.emptyList();
        }
    }

    /**
     * Substring match after normalizeSearchText, so case and accents do not matter and any text
     * containing one of the words matches. For example "Animes Japoneses" and "Japanese" match,
     * the second through "japan". "Animação" normalizes to "animacao" and does not match.
     */
    public static boolean isAnimeGenre(String genre) {
        String safe = normalizeSearchText(genre);
        return StringsKt.contains(safe, "anime", false) || StringsKt.contains(safe, "animes", false) || StringsKt.contains(safe, "crunchyroll", false) || StringsKt.contains(safe, "japan", false);
    }

    /**
     * Same matching rules as isAnimeGenre: "Asiático" normalizes to "asiatico" and matches, as
     * does "K-Drama" through "k-drama".
     */
    public static boolean isNovelaGenre(String genre) {
        String safe = normalizeSearchText(genre);
        return StringsKt.contains(safe, "novela", false) || StringsKt.contains(safe, "novelas", false) || StringsKt.contains(safe, "dorama", false) || StringsKt.contains(safe, "doramas", false) || StringsKt.contains(safe, "k drama", false) || StringsKt.contains(safe, "k-drama", false) || StringsKt.contains(safe, "kdrama", false) || StringsKt.contains(safe, "coreano", false) || StringsKt.contains(safe, "asiatico", false);
    }

    /**
     * Same matching rules: "Animação" becomes "animacao" and so counts as kids, and "Criança"
     * matches through "crianca".
     */
    public static boolean isKidsGenre(String genre) {
        String safe = normalizeSearchText(genre);
        return StringsKt.contains(safe, "kids", false) || StringsKt.contains(safe, "infantil", false) || StringsKt.contains(safe, "crianca", false) || StringsKt.contains(safe, "desenho", false) || StringsKt.contains(safe, "animacao", false);
    }

    /**
     * Gathers anime series in a fixed order: search results for "anime", then for "animes", then
     * series from getRecentSeries(160) whose category or title passes isAnimeGenre. Each source
     * has its own try, so a failing query skips only that source. Duplicates by trimmed,
     * lowercased title keep their first occurrence.
     */
    public static ArrayList collectAnimeSeries(CatalogDatabase db) {
        ArrayList results = new ArrayList();
        LinkedHashSet seen = new LinkedHashSet();
        try {
            Iterator it = db.searchSeries("anime").iterator();
            while (it.hasNext()) {
                addUniqueSeries(seen, results, (SeriesItem) it.next());
            }
        } catch (Exception e) {
        }
        try {
            Iterator it2 = db.searchSeries("animes").iterator();
            while (it2.hasNext()) {
                addUniqueSeries(seen, results, (SeriesItem) it2.next());
            }
        } catch (Exception e2) {
        }
        try {
            Iterator it3 = db.getRecentSeries(160).iterator();
            while (it3.hasNext()) {
                SeriesItem item = (SeriesItem) it3.next();
                if (isAnimeGenre(item.category) || isAnimeGenre(item.title)) {
                    addUniqueSeries(seen, results, item);
                }
            }
        } catch (Exception e3) {
        }
        return results;
    }

    /**
     * Adds the item only when its trimmed, lowercased title is non-blank and not yet in seen.
     * "Naruto " and "naruto" count as one, and the first one added wins.
     */
    public static final void addUniqueSeries(LinkedHashSet seen, ArrayList results, SeriesItem item) {
        String lowerCase = StringsKt.trim(item.title).toString().toLowerCase(Locale.ROOT);
        String key = lowerCase;
        if (!StringsKt.isBlank(key) && seen.add(key)) {
            results.add(item);
        }
    }

    /**
     * Builds the novela list from searches for "novela", "novelas" and "dorama", then recent
     * series that match isNovelaGenre. In every source, anything whose category or title also
     * looks like anime is left out. Each source is guarded separately, and duplicates by
     * normalized title keep the first.
     */
    public static ArrayList collectNovelaSeries(CatalogDatabase db) {
        ArrayList results = new ArrayList();
        LinkedHashSet seen = new LinkedHashSet();
        try {
            Iterator it = db.searchSeries("novela").iterator();
            while (it.hasNext()) {
                Object next = it.next();
                SeriesItem it2 = (SeriesItem) next;
                if (!isAnimeGenre(it2.category) && !isAnimeGenre(it2.title)) {
                    addUniqueNovela(seen, results, (SeriesItem) next);
                }
            }
        } catch (Exception e) {
        }
        try {
            Iterator it3 = db.searchSeries("novelas").iterator();
            while (it3.hasNext()) {
                Object next2 = it3.next();
                SeriesItem it4 = (SeriesItem) next2;
                if (!isAnimeGenre(it4.category) && !isAnimeGenre(it4.title)) {
                    addUniqueNovela(seen, results, (SeriesItem) next2);
                }
            }
        } catch (Exception e2) {
        }
        try {
            Iterator it5 = db.searchSeries("dorama").iterator();
            while (it5.hasNext()) {
                Object next3 = it5.next();
                SeriesItem it6 = (SeriesItem) next3;
                if (!isAnimeGenre(it6.category) && !isAnimeGenre(it6.title)) {
                    addUniqueNovela(seen, results, (SeriesItem) next3);
                }
            }
        } catch (Exception e3) {
        }
        try {
            // Recent matches are collected first and added afterwards, so an exception while
            // reading the recent list adds none of them.
            ArrayList safeRecent = new ArrayList();
            Iterator it7 = db.getRecentSeries(160).iterator();
            while (it7.hasNext()) {
                Object next4 = it7.next();
                SeriesItem it8 = (SeriesItem) next4;
                if (isNovelaGenre(it8.category) || isNovelaGenre(it8.title)) {
                    if (!isAnimeGenre(it8.category) && !isAnimeGenre(it8.title)) {
                        safeRecent.add(next4);
                    }
                }
            }
            Iterator it9 = safeRecent.iterator();
            while (it9.hasNext()) {
                addUniqueNovela(seen, results, (SeriesItem) it9.next());
            }
        } catch (Exception e4) {
        }
        return results;
    }

    /**
     * Same rule as addUniqueSeries: a non-blank trimmed, lowercased title, with the first one
     * kept.
     */
    public static final void addUniqueNovela(LinkedHashSet seen, ArrayList results, SeriesItem item) {
        String lowerCase = StringsKt.trim(item.title).toString().toLowerCase(Locale.ROOT);
        String key = lowerCase;
        if (!StringsKt.isBlank(key) && seen.add(key)) {
            results.add(item);
        }
    }

    /**
     * Returns the first movie with a non-blank title whose movie|title key is not yet in seen,
     * converted with subtitle "movies", or null when every movie is already used. The check
     * records the key in seen as a side effect, so later slots and the continue-watching card skip
     * that movie.
     */
    public static final HubItem firstUnseenMovie(LinkedHashSet seen, List movies) {
        MovieItem movieItem;
        Iterator it = movies.iterator();
        while (true) {
            if (!it.hasNext()) {
                movieItem = null;
                break;
            }
            MovieItem it2 = (MovieItem) it.next();
            if (!StringsKt.isBlank(it2.title) && addIfUnseen(seen, movieToHub(it2, "movies"))) {
                movieItem = it2;
                break;
            }
        }
        MovieItem item = movieItem;
        if (item != null) {
            // The card is rebuilt from the chosen movie and matches the one registered above.
            return movieToHub(item, "movies");
        }
        return null;
    }

    /**
     * Series counterpart of firstUnseenMovie: the key is tv|title, and the given subtitle goes on
     * the returned card.
     */
    public static final HubItem firstUnseenSeries(LinkedHashSet seen, List series, String subtitle) {
        SeriesItem seriesItem;
        Iterator it = series.iterator();
        while (true) {
            if (!it.hasNext()) {
                seriesItem = null;
                break;
            }
            SeriesItem it2 = (SeriesItem) it.next();
            if (!StringsKt.isBlank(it2.title) && addIfUnseen(seen, seriesToHub(it2, subtitle))) {
                seriesItem = it2;
                break;
            }
        }
        SeriesItem item = seriesItem;
        if (item != null) {
            return seriesToHub(item, subtitle);
        }
        return null;
    }

    /**
     * Converts a catalog movie to a card. The poster doubles as the backdrop after
     * toAbsoluteImageUrl, and type and section are always "movie" and "movies" whatever the
     * subtitle. The TMDB id is parsed from its text form, so one that does not parse as an int
     * becomes 0. Rating is 0, overview, logo and year are null, and the resume position and
     * duration are carried over.
     */
    public static HubItem movieToHub(MovieItem item, String subtitle) {
        String posterUrl = toAbsoluteImageUrl(item.posterUrl);
        String str = item.title;
        Integer intOrNull = StringsKt.toIntOrNull(String.valueOf(item.tmdbId));
        return new HubItem(str, subtitle, posterUrl, posterUrl, (String) null, "movie", "movies", intOrNull != null ? intOrNull.intValue() : 0, (String) null, item.category, (String) null, 0.0f, item.continuePosition, item.continueDuration, 3344);
    }

    /**
     * Series counterpart of movieToHub, with type "tv" and section "series"; the series tmdbId
     * text is parsed directly, and non-numeric text gives 0.
     */
    public static HubItem seriesToHub(SeriesItem item, String subtitle) {
        String posterUrl = toAbsoluteImageUrl(item.posterUrl);
        String str = item.title;
        Integer intOrNull = StringsKt.toIntOrNull(item.tmdbId);
        return new HubItem(str, subtitle, posterUrl, posterUrl, (String) null, "tv", "series", intOrNull != null ? intOrNull.intValue() : 0, (String) null, item.category, (String) null, 0.0f, item.continuePosition, item.continueDuration, 3344);
    }

    /**
     * Makes text comparable for the genre checks. NFD splits accented letters into a base letter
     * plus combining marks, the marks are removed, and the text is lowercased with the root locale
     * and trimmed. Example: " Animação " becomes "animacao"; null becomes "".
     */
    public static String normalizeSearchText(String value) {
        String safe = value == null ? "" : value;
        String normalized = Normalizer.normalize(safe, Normalizer.Form.NFD);
        String replaceAll = StringUtils.replaceAll("\\p{InCombiningDiacriticalMarks}+", normalized, "");
        String lowerCase = replaceAll.toLowerCase(Locale.ROOT);
        return StringsKt.trim(lowerCase).toString();
    }

    public static String toAbsoluteImageUrl(String url) {
        String value = url == null ? null : StringsKt.trim(url).toString();
        if (value == null) {
            value = "";
        }
        if (StringsKt.isBlank(value)) {
            return "";
        }
        if (StringsKt.startsWith(value, "http://", true) || StringsKt.startsWith(value, "https://", true)) {
            return value;
        }
        if (!StringsKt.startsWith(value, "/", false)) {
            return value;
        }
        return "https://image.tmdb.org/t/p/w780".concat(value);
    }

    /**
     * Rebuilds and stores the hub for one kind, then downloads its images; it does network and
     * database work, so it must run off the main thread. If a fresh cache entry already has an
     * image among its first four cards, only those images are downloaded again. Otherwise it fills
     * five slots: three picks, one continue-watching card and a trailing null. The cache is
     * written only when one of the first four slots has a title.
     */
    public static void refreshHub(Context context, CatalogDatabase db, String kind) {
        String safeKind = normalizeHubKind(kind);
        boolean hasCachedImage = false;
        try {
            // Same one-day rule as loadCachedHub; a stale or untitled entry leads to a full
            // rebuild.
            String key = normalizeHubKind(safeKind);
            SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("premium4_catalog_hub_cache_v3", 0);
            long savedAt = prefs.getLong(key + "_at", 0L);
            boolean fresh = savedAt > 0 && new LongRange(0L, 86400000L).contains(System.currentTimeMillis() - savedAt);
            if (fresh) {
                List cached = CollectionsKt.take(loadCachedHub(context, key), 4);
                if (!(cached instanceof Collection) || !cached.isEmpty()) {
                    Iterator it = cached.iterator();
                    while (it.hasNext()) {
                        // An image is the backdrop or, failing that, the poster; a fresh entry
                        // with no image in its first four cards is rebuilt.
                        if (!StringsKt.isBlank(imageOf((HubItem) it.next()))) {
                            hasCachedImage = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        if (hasCachedImage) {
            int index = 0;
            // Cached null slots keep their indexes, so each image is downloaded again under the
            // same cacheKey it was first saved with.
            for (Object next : loadCachedHub(context, safeKind)) {
                int itemIndex = index + 1;
                // Overflow guard from indexed iteration; saveHubCache writes at most five entries.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                HubItem item = (HubItem) next;
                String url = imageOf(item);
                if (!StringsKt.isBlank(url)) {
                    PosterDiskCache.downloadPoster(context, url, cacheKey(safeKind, index, item));
                }
                index = itemIndex;
            }
            return;
        }
        // Slots 0 to 2 hold feed or catalog picks, slot 3 the continue-watching card, and slot 4
        // stays null. Null slots keep positions stable for cacheKey and the cache.
        ArrayList results = new ArrayList(5);
        // One seen-set for all slots, keyed by mediaType|title, so the same media type and title
        // never fills two slots, whether it comes from TMDB, the catalog or continue watching.
        LinkedHashSet posterSeen = new LinkedHashSet();
        List tmdbUrls = CollectionsKt.emptyList();
        // String switch: the hash picks a case and equals confirms the kind. Any other kind keeps
        // the empty list, so every slot goes to the local fallback.
        switch (normalizeHubKind(safeKind).hashCode()) {
            case -2014930109:
                if (!normalizeHubKind(safeKind).equals("MOVIES")) {
                    tmdbUrls = CollectionsKt.emptyList();
                    break;
                } else {
                    // Each pair is an endpoint and the subtitle passed to fetchTmdbHub; slot n
                    // uses the nth pair.
                    tmdbUrls = CollectionsKt.listOf(TuplesKt.to("https://api.themoviedb.org/3/trending/movie/week?api_key=YOUR_TMDB_API_KEY&language=pt-BR&include_adult=false", "movies"), TuplesKt.to("https://api.themoviedb.org/3/movie/now_playing?api_key=YOUR_TMDB_API_KEY&language=pt-BR&region=BR&include_adult=false", "movies"), TuplesKt.to("https://api.themoviedb.org/3/movie/popular?api_key=YOUR_TMDB_API_KEY&language=pt-BR&region=BR&include_adult=false", "movies"));
                    break;
                }
            case -1852509577:
                if (!normalizeHubKind(safeKind).equals("SERIES")) {
                    tmdbUrls = CollectionsKt.emptyList();
                    break;
                } else {
                    // For SERIES the third endpoint searches "novela", which fits the novela
                    // fallback used for slot 2.
                    tmdbUrls = CollectionsKt.listOf(TuplesKt.to("https://api.themoviedb.org/3/trending/tv/week?api_key=YOUR_TMDB_API_KEY&language=pt-BR", "series"), TuplesKt.to("https://api.themoviedb.org/3/tv/on_the_air?api_key=YOUR_TMDB_API_KEY&language=pt-BR", "series"), TuplesKt.to("https://api.themoviedb.org/3/search/tv?api_key=YOUR_TMDB_API_KEY&language=pt-BR&query=novela", "series"));
                    break;
                }
            case 2306669:
                if (!normalizeHubKind(safeKind).equals("KIDS")) {
                    tmdbUrls = CollectionsKt.emptyList();
                    break;
                } else {
                    // KIDS endpoints carry the "kids" subtitle, which makes fetchTmdbHub route
                    // their cards to the kids section.
                    tmdbUrls = CollectionsKt.listOf(TuplesKt.to("https://api.themoviedb.org/3/discover/movie?api_key=YOUR_TMDB_API_KEY&language=pt-BR&region=BR&include_adult=false&with_genres=10751&sort_by=popularity.desc", "kids"), TuplesKt.to("https://api.themoviedb.org/3/discover/movie?api_key=YOUR_TMDB_API_KEY&language=pt-BR&region=BR&include_adult=false&with_genres=16,10751&sort_by=primary_release_date.desc", "kids"), TuplesKt.to("https://api.themoviedb.org/3/discover/tv?api_key=YOUR_TMDB_API_KEY&language=pt-BR&with_genres=10762,16&sort_by=popularity.desc", "kids"));
                    break;
                }
            case 62425172:
                if (!normalizeHubKind(safeKind).equals("ANIME")) {
                    tmdbUrls = CollectionsKt.emptyList();
                    break;
                } else {
                    // ANIME endpoints use the "series" subtitle, so their cards go to the series
                    // section.
                    tmdbUrls = CollectionsKt.listOf(TuplesKt.to("https://api.themoviedb.org/3/search/tv?api_key=YOUR_TMDB_API_KEY&language=pt-BR&query=anime", "series"), TuplesKt.to("https://api.themoviedb.org/3/discover/tv?api_key=YOUR_TMDB_API_KEY&language=pt-BR&with_keywords=210024&sort_by=first_air_date.desc", "series"), TuplesKt.to("https://api.themoviedb.org/3/discover/tv?api_key=YOUR_TMDB_API_KEY&language=pt-BR&with_keywords=210024&sort_by=popularity.desc", "series"));
                    break;
                }
        }
        for (int slot = 0; slot < 3; slot++) {
            // getOrNull gives null past the end of the list, which sends that slot straight to the
            // catalog fallback.
            Pair<String, String> source = (Pair) CollectionsKt.getOrNull(tmdbUrls, slot);
            HubItem tmdbHub = null;
            if (source != null) {
                try {
                    // Takes the first fetched card not yet used by an earlier slot; a failed fetch
                    // behaves like an empty one.
                    List candidates = fetchTmdbHub((String) source.getFirst(), (String) source.getSecond());
                    Iterator it2 = candidates.iterator();
                    while (it2.hasNext()) {
                        HubItem next2 = (HubItem) it2.next();
                        if (addIfUnseen(posterSeen, next2)) {
                            tmdbHub = next2;
                            break;
                        }
                    }
                } catch (Exception e2) {
                    tmdbHub = null;
                }
            }
            if (tmdbHub != null) {
                results.add(tmdbHub);
            } else {
                // Fall back to the local catalog when TMDB gives nothing new for this slot.
                HubItem localHub = null;
                try {
                    switch (normalizeHubKind(safeKind).hashCode()) {
                        case -2014930109:
                            if (normalizeHubKind(safeKind).equals("MOVIES")) {
                                // Each slot first skips as many entries as its index, so slot 1
                                // starts at the second movie of getRecentMovies(80). Together with
                                // the seen-set, this spreads the picks across the list.
                                localHub = firstUnseenMovie(posterSeen, CollectionsKt.drop(db.getRecentMovies(80), slot));
                            }
                            break;
                        case -1852509577:
                            if (normalizeHubKind(safeKind).equals("SERIES")) {
                                // Slots 0 and 1 take regular series from getRecentSeries(120),
                                // leaving out novela and anime matches; slot 2 takes the first
                                // unused novela.
                                if (slot != 2) {
                                    List safeShuffle = new ArrayList();
                                    Iterator it3 = db.getRecentSeries(120).iterator();
                                    while (it3.hasNext()) {
                                        Object next3 = it3.next();
                                        SeriesItem it4 = (SeriesItem) next3;
                                        if (!isNovelaGenre(it4.category) && !isNovelaGenre(it4.title) && !isAnimeGenre(it4.category)) {
                                            if (!isAnimeGenre(it4.title)) {
                                                safeShuffle.add(next3);
                                            }
                                        }
                                    }
                                    localHub = firstUnseenSeries(posterSeen, CollectionsKt.drop(safeShuffle, slot), "series");
                                } else {
                                    localHub = firstUnseenSeries(posterSeen, collectNovelaSeries(db), "series");
                                }
                            }
                            break;
                        case 2306669:
                            if (normalizeHubKind(safeKind).equals("KIDS")) {
                                // KIDS tries the catalog's kids movies first and only then its
                                // kids series. The result is always re-labelled as kids, whichever
                                // list it came from.
                                HubItem kidsHub = firstUnseenMovie(posterSeen, CollectionsKt.drop(db.listKidsMoviesPaged(0, 120), slot));
                                if (kidsHub == null) {
                                    kidsHub = firstUnseenSeries(posterSeen, CollectionsKt.drop(db.listKidsSeriesPaged(0, 120), slot), "kids");
                                }
                                if (kidsHub != null) {
                                    // Copies the item with subtitle and target section set to "kids".
                                    localHub = HubItem.copy(kidsHub, "kids", null, "kids", null, 16317);
                                }
                            }
                            break;
                        case 62425172:
                            if (normalizeHubKind(safeKind).equals("ANIME")) {
                                // The anime fallback skips as many entries of collectAnimeSeries
                                // as the slot index and labels the card "anime".
                                localHub = firstUnseenSeries(posterSeen, CollectionsKt.drop(collectAnimeSeries(db), slot), "anime");
                            }
                            break;
                    }
                } catch (Exception e3) {
                    localHub = null;
                }
                // A null pick is still added so later slots keep their index.
                results.add(localHub);
            }
        }
        // Continue-watching card for slot 3, taken from the database's continue lists and labelled
        // "Continuar".
        HubItem continueHub = null;
        try {
            switch (normalizeHubKind(safeKind).hashCode()) {
                case -2014930109:
                    if (normalizeHubKind(safeKind).equals("MOVIES")) {
                        MovieItem movie = null;
                        Iterator it5 = db.getContinueWatchingMovies().iterator();
                        while (it5.hasNext()) {
                            MovieItem next4 = (MovieItem) it5.next();
                            // First continue-watching movie not already shown in slots 0 to 2.
                            if (addIfUnseen(posterSeen, movieToHub(next4, "Continuar"))) {
                                movie = next4;
                                break;
                            }
                        }
                        if (movie != null) {
                            continueHub = movieToHub(movie, "Continuar");
                        }
                    }
                    break;
                case -1852509577:
                    if (normalizeHubKind(safeKind).equals("SERIES")) {
                        SeriesItem series = null;
                        Iterator it6 = db.getContinueWatchingSeries().iterator();
                        while (it6.hasNext()) {
                            SeriesItem next5 = (SeriesItem) it6.next();
                            if (addIfUnseen(posterSeen, seriesToHub(next5, "Continuar"))) {
                                series = next5;
                                break;
                            }
                        }
                        if (series != null) {
                            continueHub = seriesToHub(series, "Continuar");
                        }
                    }
                    break;
                case 2306669:
                    if (normalizeHubKind(safeKind).equals("KIDS")) {
                        MovieItem movie2 = null;
                        Iterator it7 = db.getContinueWatchingMovies().iterator();
                        while (it7.hasNext()) {
                            MovieItem next6 = (MovieItem) it7.next();
                            // Only items whose category passes isKidsGenre count. Both lists are
                            // scanned and each match is registered in the seen-set, but a movie
                            // wins over a series when both are found.
                            if (isKidsGenre(next6.category) && addIfUnseen(posterSeen, movieToHub(next6, "Continuar"))) {
                                movie2 = next6;
                                break;
                            }
                        }
                        SeriesItem kidsSeries = null;
                        Iterator it8 = db.getContinueWatchingSeries().iterator();
                        while (it8.hasNext()) {
                            SeriesItem next7 = (SeriesItem) it8.next();
                            if (isKidsGenre(next7.category) && addIfUnseen(posterSeen, seriesToHub(next7, "Continuar"))) {
                                kidsSeries = next7;
                                break;
                            }
                        }
                        SeriesItem series2 = kidsSeries;
                        if (movie2 != null) {
                            continueHub = movieToHub(movie2, "Continuar");
                        } else if (series2 != null) {
                            continueHub = seriesToHub(series2, "Continuar");
                        }
                    }
                    break;
                case 62425172:
                    if (normalizeHubKind(safeKind).equals("ANIME")) {
                        SeriesItem series3 = null;
                        Iterator it9 = db.getContinueWatchingSeries().iterator();
                        while (it9.hasNext()) {
                            SeriesItem it10 = (SeriesItem) it9.next();
                            // A series counts as anime by either its category or its title.
                            if ((isAnimeGenre(it10.category) || isAnimeGenre(it10.title)) && addIfUnseen(posterSeen, seriesToHub(it10, "Continuar"))) {
                                series3 = it10;
                                break;
                            }
                        }
                        if (series3 != null) {
                            continueHub = seriesToHub(series3, "Continuar");
                        }
                    }
                    break;
            }
        } catch (Exception e4) {
            // Any database failure leaves this slot empty instead of aborting the refresh.
            continueHub = null;
        }
        results.add(continueHub);
        // Slot 4 is always empty.
        results.add(null);
        List firstResults = CollectionsKt.take(results, 4);
        boolean hasTitle = false;
        // Same test as loadCachedHub, so a saved result is one that loadCachedHub accepts while it
        // is fresh.
        if (!(firstResults instanceof Collection) || !firstResults.isEmpty()) {
            Iterator it11 = firstResults.iterator();
            while (it11.hasNext()) {
                HubItem item = (HubItem) it11.next();
                if (item != null && !StringsKt.isBlank(item.title)) {
                    hasTitle = true;
                    break;
                }
            }
        }
        if (hasTitle) {
            // The list is saved first; downloads then run for each slot with an image, keyed by
            // its slot index.
            saveHubCache(context, safeKind, results);
            int index2 = 0;
            for (Object next9 : results) {
                int itemIndex2 = index2 + 1;
                if (index2 < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                HubItem item2 = (HubItem) next9;
                String url2 = imageOf(item2);
                if (!StringsKt.isBlank(url2)) {
                    PosterDiskCache.downloadPoster(context, url2, cacheKey(safeKind, index2, item2));
                }
                index2 = itemIndex2;
            }
        }
    }

    /**
     * Stores at most five cards as a JSON array under kind + "_items", writing null slots as
     * JSONObject.NULL to keep their places, and stores the current time under kind + "_at". Both
     * keys go through one editor and are written asynchronously by apply(). A failure before
     * apply() writes nothing, leaving the previous entry in place.
     */
    public static void saveHubCache(Context context, String key, List items) {
        try {
            String safeKey = normalizeHubKind(key);
            JSONArray array = new JSONArray();
            Iterator it = CollectionsKt.take(items, 5).iterator();
            while (it.hasNext()) {
                HubItem item = (HubItem) it.next();
                array.put(item == null ? JSONObject.NULL : itemToJson(item));
            }
            context.getApplicationContext().getSharedPreferences("premium4_catalog_hub_cache_v3", 0).edit().putString(safeKey + "_items", array.toString()).putLong(safeKey + "_at", System.currentTimeMillis()).apply();
        } catch (Exception e) {
        }
    }

    /**
     * Key for one downloaded image: kind, slot, then the trimmed, lowercased title and image URL,
     * so a changed title or image gives a new key. Example: kind "movies", slot 1, title " Dune ",
     * image "/P.JPG" give "premium4_hub_MOVIES_1_dune_/p.jpg". A null item gives empty title and
     * image parts.
     */
    public static String cacheKey(String kind, int slot, HubItem item) {
        String itemTitle = item != null ? item.title : null;
        String lowerCase = StringsKt.trim(itemTitle == null ? "" : itemTitle).toString().toLowerCase(Locale.ROOT);
        String title = lowerCase;
        String lowerCase2 = StringsKt.trim(imageOf(item)).toString().toLowerCase(Locale.ROOT);
        return "premium4_hub_" + normalizeHubKind(kind) + "_" + slot + "_" + title + "_" + lowerCase2;
    }

    /**
     * Chooses the image used for downloads and freshness checks: the backdrop unless blank, else
     * the poster, trimmed; a null item gives "".
     */
    public static String imageOf(HubItem item) {
        if (item == null) {
            return "";
        }
        String str = item.backdropUrl;
        String candidate = StringsKt.isBlank(str) ? item.posterUrl : str;
        return StringsKt.trim(candidate).toString();
    }

    /**
     * Tests and records in one step: it builds "mediaType|title", trims and lowercases it, and
     * returns true only if the key was new. Keys under four characters are rejected without being
     * recorded. Example: movie "Dune" gives "movie|dune", so a second movie titled "DUNE " returns
     * false, while a tv "Dune" has its own key.
     */
    public static boolean addIfUnseen(LinkedHashSet seen, HubItem item) {
        if (item == null) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(item.mediaType);
        sb.append('|');
        sb.append(item.title);
        String lowerCase = StringsKt.trim(sb.toString()).toString().toLowerCase(Locale.ROOT);
        if (lowerCase.length() < 4) {
            return false;
        }
        return seen.add(lowerCase);
    }

    /**
     * Canonical form for cache keys and switches: trimmed and uppercased with the root locale,
     * with blank becoming "MOVIES". Applying it twice changes nothing.
     */
    public static String normalizeHubKind(String value) {
        String upperCase = StringsKt.trim(value).toString().toUpperCase(Locale.ROOT);
        return StringsKt.isBlank(upperCase) ? "MOVIES" : upperCase;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased at run time, so the original throwable is
        // thrown as is; the method never returns normally.
        throw (T) thrown;
    }
}
