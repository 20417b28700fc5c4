/*
 * Warms the app's home screen caches and images during the splash screen so they are ready when
 * the home opens. preloadStartupImages is the entry point. It initializes the base URL and content
 * store, then runs the TMDB trending, retro games and sports steps, refreshes four catalog hubs
 * and warms grid posters. A single start time and budget are checked through isTimedOut before
 * each step. Each fetch tries local sources (database shelf, ContentStore, cached JSON) before the
 * network, writes what it found back to those caches, and then downloads images to PosterDiskCache
 * or through a blocking Glide download. Most steps catch their own exceptions, so one failing
 * source usually leaves the others running.
 */
package com.pribenia.flix;

import android.content.Context;

import java.net.URLEncoder;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;
import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.SequencesKt;
import com.bumptech.glide.Glide;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.ValueHolder;
import app.core.MovieItem;
import kotlin.jvm.functions.Function0;
import app.core.PosterUrls;
import app.core.RetroHomeGameItem;
import app.core.IoUtils;
import app.core.HomeItem;
import app.core.ListUtils;
import app.core.StringExtensionsKt;
import app.core.ContentCache;
import app.core.DnsVpnPrefs;
import app.core.MathUtils;
import app.core.ContentStore;
import app.core.ThemeCache;
import app.core.SeriesItem;
import app.core.StringUtils;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class ImagePreloader {
    /** Lazy HTTP client used by the startup preloader. */
    public static final Lazy httpClient = LazyKt.lazy(StartupHttpClient.INSTANCE);

    /** Detecta titulos de anime pelo texto normalizado (sem acentos, minusculo). */
    public static final boolean isAnimeTitle(String str) {
        // NFD splits accented letters into a base letter plus combining marks, and the regex
        // deletes the marks, so "Animação Japonesa" becomes "animacao japonesa" before matching; a
        // null title is treated as "".
        String lower = StringUtils.replaceRegex("\\p{InCombiningDiacriticalMarks}+",
                Normalizer.normalize(str == null ? "" : str, Normalizer.Form.NFD), "").toLowerCase(Locale.ROOT);
        String trimmed = StringsKt.trim((CharSequence) lower).toString();
        // A title that is blank after trimming is never anime. The checks are plain substring
        // matches, so "Filmes Japoneses" matches "japones" and "One Piece Red" matches "one
        // piece".
        return !StringsKt.isBlank(trimmed) && (StringsKt.contains(trimmed, "anime", false)
                || StringsKt.contains(trimmed, "animes", false)
                || StringsKt.contains(trimmed, "animacao japonesa", false)
                || StringsKt.contains(trimmed, "japones", false)
                || StringsKt.contains(trimmed, "japanese", false)
                || StringsKt.contains(trimmed, "naruto", false)
                || StringsKt.contains(trimmed, "dragon ball", false)
                || StringsKt.contains(trimmed, "one piece", false));
    }

    /**
     * Carrega os jogos de futebol (ou o cache local) e aquece ate 3 escudos/logos.
     */
    public static boolean prefetchSportsLogos(Context appContext, CatalogDatabase database) {
        // Order of sources: the live football loader first, then the database's cached games if
        // the loader threw or returned null; only when both give null does the method return
        // false.
        String json = null;
        try {
            json = GameScheduleHelper.loadFootballCards(appContext, database, false);
        } catch (Exception ex) {
        }
        if (json == null) {
            try {
                json = database.getCachedFootballGames(true);
            } catch (Exception ex) {
            }
            if (json == null) {
                return false;
            }
        }
        // An insertion-ordered set drops repeated logo URLs while keeping JSON order, so the three
        // URLs taken below are the first distinct ones found.
        LinkedHashSet linkedSet = new LinkedHashSet<>();
        try {
            String trimmed = StringsKt.trim((CharSequence) json).toString();
            // The payload is either a bare array of games or an object whose games sit under
            // several possible keys; every key is tried, and missing ones give null, which
            // collectSportsImageUrls ignores.
            if (StringsKt.startsWith(trimmed, "[", false)) {
                collectSportsImageUrls(linkedSet, new JSONArray(trimmed));
            } else {
                JSONObject root = new JSONObject(trimmed);
                collectSportsImageUrls(linkedSet, root.optJSONArray("jogos"));
                collectSportsImageUrls(linkedSet, root.optJSONArray("data"));
                collectSportsImageUrls(linkedSet, root.optJSONArray("items"));
                collectSportsImageUrls(linkedSet, root.optJSONArray("ao_vivo"));
                // "hoje" and "amanha" are nested objects, each carrying its own "jogos" array.
                JSONObject hoje = root.optJSONObject("hoje");
                collectSportsImageUrls(linkedSet, hoje != null ? hoje.optJSONArray("jogos") : null);
                JSONObject amanha = root.optJSONObject("amanha");
                collectSportsImageUrls(linkedSet, amanha != null ? amanha.optJSONArray("jogos") : null);
            }
        } catch (Exception ex) {
        }
        // At most three URLs are downloaded, each one blocking until Glide finishes or fails. If
        // parsing failed partway, the URLs gathered before the failure are still used.
        Iterator iterator = CollectionsKt.take(CollectionsKt.toList(linkedSet), 3).iterator();
        while (iterator.hasNext()) {
            preloadImage(appContext, (String) iterator.next());
        }
        // The result reflects only whether JSON text was obtained, not whether any logo loaded;
        // for example "{}" returns true with nothing downloaded.
        return !StringsKt.isBlank(json);
    }

    /**
     * Busca o primeiro destaque do TMDB (cache local, ContentStore ou rede) e aquece seu poster.
     * Se nada vier, cria um unico destaque a partir do catalogo local.
     */
    public static boolean prefetchTmdbTrending(Context context, CatalogDatabase database, String contentCacheKey, String tmdbUrl, String mediaType) {
        // Resolution order for the single highlight item: the database TMDB shelf, then
        // ContentStore, then the TMDB HTTP call, then the first recent local movie or series with
        // a poster.
        HomeItem item = null;
        try {
            // Only a shelf item that has a poster or a backdrop is accepted; the first such item
            // ends the scan.
            Iterator iterator = CatalogDatabase.loadTmdbShelf(database, contentCacheKey).iterator();
            while (iterator.hasNext()) {
                HomeItem cached = (HomeItem) iterator.next();
                if (!StringsKt.isBlank(cached.posterUrl) || !StringsKt.isBlank(cached.backdropUrl)) {
                    item = cached;
                    break;
                }
            }
        } catch (Exception e) {
        }
        if (item == null) {
            try {
                // The ContentStore item is used as returned, without checking its images.
                item = ContentStore.instance.getItem(contentCacheKey);
            } catch (Exception e) {
            }
            if (item == null) {
                List loaded;
                try {
                    OkHttpClient client = (OkHttpClient) ImagePreloader.httpClient.getValue();
                    Request.Builder requestBuilder = new Request.Builder();
                    requestBuilder.url(MetadataHost.apiUrl(tmdbUrl));
                    // The response is closed on both paths: on a read failure closeSuppressed
                    // receives the throwable before it is rethrown, and after a successful read it
                    // is closed with null.
                    Response response = client.newCall(requestBuilder.build()).execute();
                    String bodyText;
                    try {
                        ResponseBody body = response.body();
                        bodyText = body != null ? body.string() : null;
                    } catch (Throwable th) {
                        IoUtils.closeSuppressed(response, th);
                        throw th;
                    }
                    // A null body becomes "", which makes the JSONObject constructor throw, so the
                    // outer catch yields an empty list.
                    String json = bodyText == null ? "" : bodyText;
                    IoUtils.closeSuppressed(response, null);
                    JSONArray results = new JSONObject(json).optJSONArray("results");
                    if (results == null) {
                        results = new JSONArray();
                    }
                    ArrayList items = new ArrayList<>();
                    loaded = items;
                    LinkedHashSet seen = new LinkedHashSet<>();
                    // Up to six items are built, but only the first one is used after the loop.
                    int count = results.length();
                    for (int i = 0; i < count; i++) {
                        JSONObject entry = results.optJSONObject(i);
                        if (entry == null) {
                            continue;
                        }
                        String type;
                        // Entries with a "first_air_date" or a "name" field are treated as TV. For
                        // example {"title":"X","release_date":"2020-01-01"} stays "movie".
                        if (!entry.has("first_air_date") && !entry.has("name")) {
                            type = "movie";
                        } else {
                            type = "tv";
                        }
                        // The title key follows the type, with "name" and then "title" as
                        // fallbacks. Entries still lacking a title, or lacking both image paths,
                        // are skipped below.
                        String title = entry.optString(type.equals("tv") ? "name" : "title");
                        if (StringsKt.isBlank(title)) {
                            title = entry.optString("name");
                        }
                        if (StringsKt.isBlank(title)) {
                            title = entry.optString("title");
                        }
                        String cleanTitle = StringsKt.trim((CharSequence) title).toString();
                        String posterPath = StringsKt.trim((CharSequence) entry.optString("poster_path")).toString();
                        String backdropPath = StringsKt.trim((CharSequence) entry.optString("backdrop_path")).toString();
                        if (StringsKt.isBlank(cleanTitle) || (StringsKt.isBlank(posterPath) && StringsKt.isBlank(backdropPath))) {
                            continue;
                        }
                        String lowerTitle = cleanTitle.toLowerCase(Locale.ROOT);
                        // The duplicate check uses type plus the lowercased title, so a movie and
                        // a series with the same title both survive, but two "Dune" movies do not.
                        if (!seen.add(type + "|" + lowerTitle)) {
                            continue;
                        }
                        String date = entry.optString(type.equals("tv") ? "first_air_date" : "release_date");
                        String posterUrl;
                        // Poster sizing: the poster path at w500, or else the backdrop at w780.
                        // Backdrop sizing: the backdrop at w1280, or else the poster at w780. With
                        // only poster_path "/a.jpg", posterUrl ends in w500/a.jpg and backdropUrl
                        // in w780/a.jpg.
                        if (!StringsKt.isBlank(posterPath)) {
                            posterUrl = "https://image.tmdb.org/t/p/w500" + posterPath;
                        } else if (StringsKt.isBlank(backdropPath)) {
                            posterUrl = "";
                        } else {
                            posterUrl = "https://image.tmdb.org/t/p/w780" + backdropPath;
                        }
                        String backdropUrl = !StringsKt.isBlank(backdropPath) ? "https://image.tmdb.org/t/p/w1280" + backdropPath
                                : !StringsKt.isBlank(posterPath) ? "https://image.tmdb.org/t/p/w780" + posterPath : "";
                        String overview = entry.optString("overview");
                        String section = type.equals("tv") ? "series" : "movies";
                        int id = entry.optInt("id", 0);
                        String label = type.equals("tv") ? "S\u00e9rie" : "Filme";
                        // The year is the first four characters of the date, so "2024-05-01" gives
                        // "2024"; a shorter or empty date gives null, stored as "".
                        String year = StringsKt.take(date, 4);
                        if (year.length() != 4) {
                            year = null;
                        }
                        // vote_average defaults to 0 and is clamped into 0..10.
                        float rating = MathUtils.clampFloat((float) entry.optDouble("vote_average", 0.0), 0.0F, 10.0F);
                        items.add(new HomeItem(cleanTitle, mediaType, posterUrl, backdropUrl, overview, type, section, id,
                                null, label, year == null ? "" : year, rating, 0L, 0L, 12544));
                        if (items.size() >= 6) {
                            break;
                        }
                    }
                } catch (Exception e) {
                    // Any network or parse failure leaves the list empty, which sends control to
                    // the local catalog fallback.
                    loaded = EmptyList.INSTANCE;
                }
                item = (HomeItem) CollectionsKt.firstOrNull(loaded);
                if (item == null) {
                    HomeItem fallback;
                    try {
                        // The fallback branch is chosen by mediaType: "series" scans up to 60
                        // recent series, and any other value scans movies. The first entry with a
                        // non-blank poster is taken.
                        if (mediaType.equals("series")) {
                            Iterator iterator = database.getRecentSeries(60).iterator();
                            SeriesItem series = null;
                            while (iterator.hasNext()) {
                                SeriesItem next = (SeriesItem) iterator.next();
                                if (!StringsKt.isBlank(next.posterUrl)) {
                                    series = next;
                                    break;
                                }
                            }
                            if (series == null) {
                                fallback = null;
                            } else {
                                String poster = series.posterUrl;
                                // A non-numeric catalog id becomes 0. The same expanded poster URL
                                // fills both the poster and the backdrop slots.
                                Integer id = StringsKt.toIntOrNull(series.id);
                                fallback = new HomeItem(series.title, mediaType, toPosterUrl(poster), toPosterUrl(poster), null,
                                        "tv", "series", id != null ? id.intValue() : 0, null, series.category, null, 0.0F,
                                        0L, 0L, 15632);
                            }
                        } else {
                            Iterator iterator = database.getRecentMovies(60).iterator();
                            MovieItem movie = null;
                            while (iterator.hasNext()) {
                                MovieItem next = (MovieItem) iterator.next();
                                if (!StringsKt.isBlank(next.posterUrl)) {
                                    movie = next;
                                    break;
                                }
                            }
                            if (movie == null) {
                                fallback = null;
                            } else {
                                String poster = movie.posterUrl;
                                Integer id = StringsKt.toIntOrNull(movie.id);
                                fallback = new HomeItem(movie.title, mediaType, toPosterUrl(poster), toPosterUrl(poster), null,
                                        "movie", "movies", id != null ? id.intValue() : 0, null, movie.category, null, 0.0F,
                                        0L, 0L, 15632);
                            }
                        }
                    } catch (Exception e) {
                        fallback = null;
                    }
                    if (fallback == null) {
                        // When no source produced an item, nothing is written to either cache.
                        return false;
                    }
                    item = fallback;
                }
            }
        }
        try {
            // The chosen item is written back as a one-element shelf under the same key, so the
            // first lookup in this method can find it on a later run; write failures are ignored.
            database.saveTmdbHomeShelf(contentCacheKey, ListUtils.singletonList(item));
        } catch (Exception e) {
        }
        try {
            ContentStore.instance.saveItems(context, MapsKt.mapOf(new Pair<>(contentCacheKey, item)));
        } catch (Exception e) {
        }
        // The poster is preferred for the cover, with the backdrop used when the poster is blank.
        String posterCoverUrl = item.posterUrl;
        if (StringsKt.isBlank(posterCoverUrl)) {
            posterCoverUrl = item.backdropUrl;
        }
        // The disk download keyed by homeCacheKey is tried first. Glide is used only if that
        // download reports failure and the URL is non-blank.
        if (!PosterDiskCache.downloadPoster(context, posterCoverUrl, homeCacheKey(item)) && !StringsKt.isBlank(posterCoverUrl)) {
            preloadImage(context, posterCoverUrl);
        }
        // True means a cover URL existed, not that any download succeeded.
        return !StringsKt.isBlank(posterCoverUrl);
    }

    /**
     * Aquece dados e imagens da Home no Splash, parando quando maxWait se esgota.
     */
    public static void preloadStartupImages(InitialSplashActivity activity, CatalogDatabase database, long maxWait) {
        Context applicationContext = activity.getApplicationContext();
        // One start time serves every timeout check, so maxWait bounds the whole warm-up rather
        // than each step. A step that has already started is not interrupted, so the total can run
        // past maxWait.
        long startTime = System.currentTimeMillis();
        try {
            BaseUrl.initialize(applicationContext);
        } catch (Exception ignored) {
        }
        try {
            ContentStore.instance.load(applicationContext);
        } catch (Exception ignored) {
        }
        try {
            if (!isTimedOut(startTime, maxWait)) {
                // mediaType must be "series" for the series call, because prefetchTmdbTrending
                // compares against that exact string when choosing its local fallback.
                prefetchTmdbTrending(applicationContext, database, "trending_movie",
                        "https://api.themoviedb.org/3/trending/movie/week?api_key=YOUR_TMDB_API_KEY&language=pt-BR&include_adult=false",
                        "movies");
            }
            if (!isTimedOut(startTime, maxWait)) {
                prefetchTmdbTrending(applicationContext, database, "trending_series",
                        "https://api.themoviedb.org/3/trending/tv/week?api_key=YOUR_TMDB_API_KEY&language=pt-BR&include_adult=false",
                        "series");
            }
            if (!isTimedOut(startTime, maxWait)) {
                prefetchRetroGames(applicationContext, database);
            }
            if (!isTimedOut(startTime, maxWait)) {
                prefetchSportsLogos(applicationContext, database);
            }
        } catch (Exception ignored) {
        }
        // Each hub is refreshed and then read back from its cache. Its posters go to disk under
        // keys built from the hub name, the item position and the item, and the budget is checked
        // before each hub.
        for (String targetCacheKey : (List<String>) ListUtils.listOf(new String[]{"MOVIES", "SERIES", "KIDS", "ANIME"})) {
            if (isTimedOut(startTime, maxWait)) {
                break;
            }
            try {
                Premium4CatalogHubCache.refreshHub(applicationContext, database, targetCacheKey);
                List targetKeys = Premium4CatalogHubCache.loadCachedHub(applicationContext, targetCacheKey);
                Iterator loop = targetKeys.iterator();
                boolean hasPoster = false;
                int itemIndex = 0;
                while (loop.hasNext()) {
                    Object newTarget = loop.next();
                    int nextIndex = itemIndex + 1;
                    if (itemIndex < 0) {
                        ListUtils.throwIndexOverflow();
                        throw null;
                    }
                    HubItem homeItem = (HubItem) newTarget;
                    String posterUrl = Premium4CatalogHubCache.imageOf(homeItem);
                    if (!StringsKt.isBlank(posterUrl)) {
                        if (PosterDiskCache.downloadPoster(applicationContext, posterUrl,
                                Premium4CatalogHubCache.cacheKey(targetCacheKey, itemIndex, homeItem))) {
                            hasPoster = true;
                        }
                    }
                    itemIndex = nextIndex;
                }
                if (!hasPoster && !targetKeys.isEmpty()) {
                    Iterator posterIterator = targetKeys.iterator();
                    while (posterIterator.hasNext() && StringsKt.isBlank(Premium4CatalogHubCache.imageOf((HubItem) posterIterator.next()))) {
                    }
                }
            } catch (Exception ignored) {
            }
        }
        try {
            // The callback built from the same start time and budget is polled by warmGridImages,
            // so grid warming can stop early.
            warmGridImages(applicationContext, database,
                    new WarmedGridImagesAction(startTime, maxWait));
        } catch (Exception ignored) {
        }
        try {
            // Home is marked ready even when earlier steps timed out or failed.
            ThemeCache.instance.markHomeReady("premium_4");
        } catch (Exception ignored) {
        }
    }

    public static final boolean isTimedOut(long startTime, long timeoutMs) {
        // True once elapsed milliseconds reach the limit; a zero or negative limit counts as timed
        // out immediately.
        return System.currentTimeMillis() - startTime >= timeoutMs;
    }

    /**
     * Carrega os jogos retro da Home (cache ou API) ja no Splash e inicia o
     * download da primeira capa.
     */
    public static boolean prefetchRetroGames(Context context, CatalogDatabase database) {
        // Any Throwable escaping the body, including the checked exception URLEncoder.encode
        // declares, is rethrown unchanged through sneakyThrow.
        try {
            List cachedGames;
            try {
                ArrayList loaded = new ArrayList<>();
                cachedGames = loaded;
                // Skip items without a cover so an all-blank cache falls back to the HTTP fetch.
                for (Object next : CatalogDatabase.loadHomeGames(database)) {
                    if (!StringsKt.isBlank(((RetroHomeGameItem) next).cover)) {
                        loaded.add(next);
                    }
                }
            } catch (Exception e) {
                cachedGames = EmptyList.INSTANCE;
            }
            // The network is hit only when the cache holds no game with a cover.
            if (cachedGames.isEmpty()) {
                String baseUrl = AppConfig.getBaseUrl(context);
                // The two platform names are tried in order, and the loop stops at the first one
                // that yields at least one parsed game; if neither does, the list ends empty and
                // the method returns false.
                Iterator platforms = ListUtils.listOf(new String[]{"SNES", "Super Nintendo"}).iterator();
                while (true) {
                    if (!platforms.hasNext()) {
                        cachedGames = EmptyList.INSTANCE;
                        break;
                    }
                    String platform = (String) platforms.next();
                    // URLEncoder turns the space into "+", so the second request ends with
                    // platform=Super+Nintendo.
                    String fullUrl = StringUtils.concat(baseUrl,
                            "/api-games?page=1&limit=18&sort=download_count&order=desc&platform=",
                            URLEncoder.encode(platform, "UTF-8"));
                    String raw;
                    try {
                        OkHttpClient client = (OkHttpClient) httpClient.getValue();
                        Request.Builder builder = new Request.Builder();
                        builder.url(fullUrl);
                        builder.header("User-Agent", "SampleApp-RetroGames/2.0");
                        Response httpResp = client.newCall(builder.build()).execute();
                        try {
                            // A non-2xx status, a null body or a transport error all become "",
                            // which moves on to the next platform.
                            if (httpResp.isSuccessful()) {
                                ResponseBody body = httpResp.body();
                                raw = body != null ? body.string() : null;
                                if (raw == null) {
                                    raw = "";
                                }
                            } else {
                                raw = "";
                            }
                        } catch (Throwable t) {
                            IoUtils.closeSuppressed(httpResp, t);
                            throw t;
                        }
                        IoUtils.closeSuppressed(httpResp, null);
                    } catch (Exception ignored) {
                        raw = "";
                    }
                    if (StringsKt.isBlank(raw)) {
                        continue;
                    }
                    JSONArray parsed;
                    try {
                        // Responses are a bare array, or an object holding the array under "data"
                        // or else "items"; anything else becomes an empty array.
                        if (StringsKt.startsWith(StringsKt.trimStart((CharSequence) raw).toString(), "[", false)) {
                            parsed = new JSONArray(raw);
                        } else {
                            parsed = new JSONObject(raw).optJSONArray("data");
                            if (parsed == null) {
                                parsed = new JSONObject(raw).optJSONArray("items");
                                if (parsed == null) {
                                    parsed = new JSONArray();
                                }
                            }
                        }
                    } catch (Exception ignored) {
                        parsed = new JSONArray();
                    }
                    ArrayList parsedGames = new ArrayList<>();
                    cachedGames = parsedGames;
                    int len = parsed.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject game = parsed.optJSONObject(i);
                        if (game == null) {
                            continue;
                        }
                        String title = StringUtils.optString(game, "title", "Jogo");
                        String slug = StringUtils.optString(game, "slug", "");
                        // "cover_image" is preferred, with "cover" as fallback. Unlike the cache
                        // path, games parsed here are kept even with a blank cover, as long as
                        // title and slug are non-blank.
                        String cover = StringsKt.trim((CharSequence) 
                                game.optString("cover_image", game.optString("cover", ""))
                        ).toString();
                        if (!StringsKt.isBlank(title) && !StringsKt.isBlank(slug)) {
                            String platformField = game.optString("platform", platform);
                            // A missing "platform" field falls back to the platform that was
                            // queried, and a blank value becomes "SNES". A rating that does not
                            // parse becomes 0.
                            String platformFinal = StringsKt.isBlank(platformField) ? "SNES" : platformField;
                            String genre = game.optString("genre", "");
                            String year = game.optString("release_year", game.optString("year", ""));
                            Float ratingF = StringExtensionsKt.parseFloat(game.optString("rating", "0"));
                            float rating = ratingF != null ? ratingF.floatValue() : 0.0f;
                            parsedGames.add(new RetroHomeGameItem(title, cover, platformFinal, slug, genre, year, rating));
                        }
                    }
                    if (!parsedGames.isEmpty()) {
                        break;
                    }
                }
            }
            if (!cachedGames.isEmpty()) {
                try {
                    // Up to 18 games are saved to the database and 12 to the in-memory cache;
                    // failures in either are ignored.
                    database.saveHomeGames(CollectionsKt.take(cachedGames, 18));
                } catch (Exception ignored) {
                }
                try {
                    ContentCache.setRetroHomeGames(CollectionsKt.take(cachedGames, 12));
                } catch (Exception ignored) {
                }
                // Only the first game with a cover is preloaded, as a blocking Glide download.
                RetroHomeGameItem withCover = null;
                Iterator iterator = cachedGames.iterator();
                while (iterator.hasNext()) {
                    RetroHomeGameItem next = (RetroHomeGameItem) iterator.next();
                    if (!StringsKt.isBlank(next.cover)) {
                        withCover = next;
                        break;
                    }
                }
                String coverUrl = withCover != null ? withCover.cover : null;
                if (coverUrl == null) {
                    coverUrl = "";
                }
                if (!StringsKt.isBlank(coverUrl)) {
                    preloadImage(context, coverUrl);
                }
                // When no game has a cover, success falls back to whether the first game has a
                // non-blank title.
                if (StringsKt.isBlank(coverUrl)) {
                    RetroHomeGameItem first = (RetroHomeGameItem) CollectionsKt.firstOrNull(cachedGames);
                    if (first == null) {
                        return false;
                    }
                    String gameTitle = first.title;
                    if (gameTitle == null || StringsKt.isBlank(gameTitle)) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so the throw keyword here only gives the method a
            // terminating statement.
            throw sneakyThrow(thrown);
        }
    }

    public static final void addImageUrl(LinkedHashSet urls, String url) {
        // A null URL is treated as "" and then normalized by PosterUrls.usableUrl. Blank results
        // are dropped, and the set ignores repeats.
        String usable = PosterUrls.usableUrl(url == null ? "" : url);
        if (!StringsKt.isBlank(usable)) {
            urls.add(usable);
        }
    }

    /** Junta escudos, logo da liga e imagem do primeiro canal, ate 4 URLs. */
    public static final void collectSportsImageUrls(LinkedHashSet urls, JSONArray games) {
        // A null array is ignored, so callers can pass optJSONArray results straight in.
        if (games == null) {
            return;
        }
        int count = games.length();
        for (int gameIndex = 0; gameIndex < count; gameIndex++) {
            JSONObject game = games.optJSONObject(gameIndex);
            if (game != null) {
                // Each image has a key fallback chain, snake_case first, then camelCase, then the
                // Portuguese field name; only the last default is "".
                addImageUrl(urls, game.optString("img_time1_url",
                        game.optString("imgTime1Url", game.optString("escudo_casa", ""))));
                addImageUrl(urls, game.optString("img_time2_url",
                        game.optString("imgTime2Url", game.optString("escudo_fora", ""))));
                addImageUrl(urls, game.optString("img_competicao_url", game.optString("logo_liga", "")));
                JSONArray channels = game.optJSONArray("canais");
                // Only the first channel contributes, using "img" or, when that is blank,
                // "imgUrl".
                if (channels != null && channels.length() > 0) {
                    JSONObject channel = channels.optJSONObject(0);
                    String channelImage = null;
                    if (channel != null) {
                        channelImage = channel.optString("img");
                        if (channelImage != null && StringsKt.isBlank(channelImage)) {
                            channelImage = channel.optString("imgUrl", "");
                        }
                    }
                    addImageUrl(urls, channelImage);
                }
                // The limit is checked after a whole game is processed, so one game can take the
                // set from 3 to 7. A later call on a set already at four still adds the first
                // game's URLs before returning.
                if (urls.size() >= 4) {
                    return;
                }
            }
        }
    }

    public static String homeCacheKey(HomeItem item) {
        String posterUrl = item.posterUrl;
        // The key combines the trimmed, lowercased title and image URL, with the backdrop used
        // when the poster is blank. Title " Dune " with poster ".../w500/Ab.jpg" gives
        // "premium4_home_dune_.../w500/ab.jpg".
        String image = StringsKt.trim((CharSequence) (StringsKt.isBlank(posterUrl) ? item.backdropUrl : posterUrl)).toString();
        Locale locale = Locale.ROOT;
        String imageKey = image.toLowerCase(locale);
        String titleKey = StringsKt.trim((CharSequence) item.title).toString().toLowerCase(locale);
        return "premium4_home_" + titleKey + "_" + imageKey;
    }

    /** Completa caminhos relativos do TMDB ("/...") com a URL base de imagens. */
    public static String toPosterUrl(String s) {
        String str;
        if (s != null) {
            str = StringsKt.trim((CharSequence) s).toString();
        } else {
            str = null;
        }
        // Null and blank input both return "".
        if (str == null) {
            str = "";
        }
        if (StringsKt.isBlank(str)) {
            return "";
        }
        return !StringsKt.startsWith(str, "http://", true) && !StringsKt.startsWith(str, "https://", true)
                && StringsKt.startsWith(str, "/", false) ? "https://image.tmdb.org/t/p/w780".concat(str) : str;
    }

    /**
     * Faz a preparacao dos grids no Splash: aquece ate 180 posters de Filmes,
     * Series, Kids e Anime. Retorna quantos posters foram aquecidos.
     */
    public static int warmGridImages(Context context, CatalogDatabase database, Function0 cancelled) {
        // Five sources feed one insertion-ordered set: 48 movies, 48 series, 28 movies, 28 kids
        // series and 48 filtered recent series, up to 200 before the cap. Each source has its own
        // try, so a failing query skips only that source.
        LinkedHashSet cacheItems = new LinkedHashSet<>();
        try {
            Iterator movIterator = database.loadMoviesPage(0, 48).iterator();
            while (movIterator.hasNext()) {
                addGridImage(cancelled, cacheItems, ((MovieItem) movIterator.next()).posterUrl);
            }
        } catch (Exception e) {
        }
        try {
            Iterator serIterator = database.loadSeriesPage(0, 48).iterator();
            while (serIterator.hasNext()) {
                addGridImage(cancelled, cacheItems, ((SeriesItem) serIterator.next()).posterUrl);
            }
        } catch (Exception e) {
        }
        try {
            Iterator movIterator2 = database.loadMovies(0, 28).iterator();
            while (movIterator2.hasNext()) {
                addGridImage(cancelled, cacheItems, ((MovieItem) movIterator2.next()).posterUrl);
            }
        } catch (Exception e) {
        }
        try {
            Iterator kidIterator = database.getKidsSeries(0, 28).iterator();
            while (kidIterator.hasNext()) {
                addGridImage(cancelled, cacheItems, ((SeriesItem) kidIterator.next()).posterUrl);
            }
        } catch (Exception e) {
        }
        try {
            // Up to 180 recent series pass through AnimeTitleFilter, and the first 48 that pass
            // are kept.
            Iterator localIterator = SequencesKt.toList(SequencesKt.take(SequencesKt.filter(
                    CollectionsKt.asSequence(database.getRecentSeries(180)),
                    (Function1) AnimeTitleFilter.INSTANCE), 48)).iterator();
            while (localIterator.hasNext()) {
                addGridImage(cancelled, cacheItems, ((SeriesItem) localIterator.next()).posterUrl);
            }
        } catch (Exception e) {
        }
        // At most 180 URLs are warmed, in collection order.
        Iterator iterator = CollectionsKt.take(cacheItems, 180).iterator();
        int index = 0;
        int warmed = 0;
        while (iterator.hasNext()) {
            int nextIndex = index + 1;
            String patchVal = (String) iterator.next();
            // Cancellation is polled before each download. A download already in progress runs to
            // completion, since both paths block.
            if ((Boolean) cancelled.invoke()) {
                break;
            }
            boolean onDisk = false;
            try {
                // Every URL is sent both to the disk cache, keyed by position and string hash, and
                // to Glide. It counts once toward the result if either succeeds.
                onDisk = PosterDiskCache.downloadPoster(context, patchVal, "premium4_grid_" + index + "_" + patchVal.hashCode());
            } catch (Exception ignored) {
            }
            boolean inMemory = false;
            try {
                inMemory = preloadImage(context, patchVal);
            } catch (Exception ignored) {
            }
            if (onDisk || inMemory) {
                warmed++;
            }
            index = nextIndex;
        }
        return warmed;
    }

    public static final void addGridImage(Function0 cancelled, LinkedHashSet urls, String url) {
        // Once cancelled, URLs are silently dropped, so the set stops growing as soon as the
        // budget is spent.
        if ((Boolean) cancelled.invoke()) {
            return;
        }
        // usableUrl normalizes the URL first, and toPosterUrl then expands TMDB-relative paths
        // before blank results are discarded.
        String posterUrl = toPosterUrl(PosterUrls.usableUrl(url == null ? "" : url));
        if (!StringsKt.isBlank(posterUrl)) {
            urls.add(posterUrl);
        }
    }

    /** Baixa a imagem pelo Glide de forma bloqueante; retorna true se carregou. */
    public static boolean preloadImage(Context context, String url) {
        // The URL is trimmed and normalized first; a blank result returns false without touching
        // Glide.
        String usable = PosterUrls.usableUrl(StringsKt.trim((CharSequence) url).toString());
        if (StringsKt.isBlank(usable)) {
            return false;
        }
        boolean loaded = false;
        try {
            // downloadOnly stores the file in Glide's cache under the application context. get()
            // blocks the calling thread until the download finishes or fails, and any exception,
            // interruption included, leaves the result false.
            Glide.with(context.getApplicationContext()).downloadOnly().load(usable).submit().get();
            loaded = true;
        } catch (Exception e) {
        }
        return loaded;
    }

    /**
     * The cast to T is erased at runtime, so the original Throwable, checked or not, is thrown
     * unchanged without being declared; the RuntimeException return type lets callers write "throw
     * sneakyThrow(t)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
