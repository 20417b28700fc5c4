package com.pribenia.flix;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.Account;
import app.core.DeferredLayoutUpdate;
import app.core.DispatchRunnable;
import app.core.EpisodeListTask;
import app.core.IptvHelper;
import app.core.ListUtils;
import app.core.MultiTaskRunnable;
import app.core.ScrollToChildTask;
import app.core.SeriesDetailsTask;
import app.core.SeriesEpisodeInfo;
import app.core.SeriesImageLoader;
import app.core.SeriesItem;
import app.core.SeriesSeasonInfo;
import kotlin.Unit;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Series details: poster, backdrop and metadata (TMDB cache, then the metadata host), seasons and
 * their episodes (the provider's get_series_info, stored in table episodes and the episode cache),
 * watched / resume marks, favourite, and Play on an episode (SeriesPlayerActivity with the season's
 * playlist). Opened with the extras serie, poster, category, series_id and rating.
 */
public final class SeriesDetailsActivity extends Activity {
    public static int stableFlags;
    public static final int DEFAULT_VALUE = 0;

    public String seriesName = "";
    public String posterUrl = "";
    public String category = "";
    public String seriesId = "";
    public int tmdbId;
    public float rating;
    public CatalogDatabase repo;
    public SharedPreferences prefs;

    public ImageView imgBackdrop;
    public ImageView imgSeriePoster;
    public TextView txtSerieTitle;
    public TextView txtSerieMetaLine;
    public TextView txtSerieOverview;
    public RatingBar ratingBar;
    public View btnFavHeartSerie;
    public View btnTmdbExtra;
    public View loadingMeta;
    public LinearLayout seasonContainer;
    public HorizontalScrollView seasonScroll;
    public LinearLayout episodesContainer;
    public HorizontalScrollView episodesScroll;
    public View lastSeasonButton;

    public final RequestOptions backdropOptions = new RequestOptions().centerCrop();
    public final RequestOptions posterOptions = new RequestOptions().centerCrop();
    public final RequestOptions thumbnailOptions = new RequestOptions().centerCrop();

    /**
     * selectedSeason is the season picked and loadedSeason the one drawn; -1 means none yet.
     */
    public int selectedSeason = -1;
    public int loadedSeason = -1;
    public volatile boolean episodesLoading;
    public boolean episodesLoaded;
    public boolean loadingFlag;
    /**
     * Season numbers in the same order as seasonContainer's children; selectSeason matches them by
     * index.
     */
    public final ArrayList<Integer> pendingItems = new ArrayList<>();
    /** Episodes per season, filled by loadSeasons on a worker. */
    public final Map<Integer, ArrayList<SeriesEpisodeInfo>> episodesBySeason = Collections.synchronizedMap(new TreeMap<>());
    /** Cached episode details (tmdb_episode_cache) per "season:episode". */
    public final Map<String, SeriesSeasonInfo> episodeInfo = Collections.synchronizedMap(new HashMap<>());
    /**
     * showEpisodes replaces this list on the main thread; playEpisode's position indexes it.
     */
    public ArrayList<SeriesEpisodeInfo> currentEpisodes = new ArrayList<>();

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newFixedThreadPool(2);
    public final OkHttpClient httpClient = MovieDetailsHttpFactory.INSTANCE.invoke();
    private SeriesEpisodesLoader pendingLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_details);
        Intent intent = getIntent();
        // Missing extras become "", and later checks test isEmpty rather than null.
        seriesName = orEmpty(intent.getStringExtra("serie"));
        posterUrl = orEmpty(intent.getStringExtra("poster"));
        category = orEmpty(intent.getStringExtra("category"));
        seriesId = orEmpty(intent.getStringExtra("series_id"));
        rating = intent.getFloatExtra("rating", 0f);
        repo = new CatalogDatabase(this);
        prefs = getSharedPreferences("series_cache", 0);

        imgBackdrop = findViewById(R.id.imgBackdrop);
        imgSeriePoster = findViewById(R.id.imgSeriePoster);
        txtSerieTitle = findViewById(R.id.txtSerieTitle);
        txtSerieMetaLine = findViewById(R.id.txtSerieMetaLine);
        txtSerieOverview = findViewById(R.id.txtSerieOverview);
        ratingBar = findViewById(R.id.ratingBar);
        btnFavHeartSerie = findViewById(R.id.btnFavHeartSerie);
        loadingMeta = findViewById(R.id.loadingMeta);
        seasonContainer = findViewById(R.id.seasonContainer);
        seasonScroll = findViewById(R.id.seasonScroll);
        episodesContainer = findViewById(R.id.episodesContainer);
        episodesScroll = findViewById(R.id.episodesScroll);

        txtSerieTitle.setText(seriesName);
        txtSerieMetaLine.setText(category);
        // A rating of 0 means none was given; the bar then waits for the TMDB vote.
        if (rating > 0f) {
            mainHandler.post(new DeferredLayoutUpdate(this, rating, 1));
        }
        if (!posterUrl.isEmpty()) {
            // Mode 0 also receives the TMDB backdrop later, so the poster fills that target until
            // one arrives.
            mainHandler.post(new SeriesImageLoader(this, posterUrl, 1));
            mainHandler.post(new SeriesImageLoader(this, posterUrl, 0));
        }
        btnFavHeartSerie.setOnClickListener(v -> {
            // A failed toggle is ignored; the button then shows whatever isFavorite reports.
            try {
                repo.toggleFavorite("series", seriesName, posterUrl, seriesName, category);
            } catch (Exception ignored) {
            }
            refreshFavoriteButton();
        });
        refreshFavoriteButton();
        btnFavHeartSerie.requestFocus();
        // TMDB cache first, then fresh details and the seasons (ActivityTask's series branch; it
        // shows loadingMeta, so it runs on the main thread and starts its own workers).
        mainHandler.post(new ActivityTask(this, 4));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the player: watched / resume marks of the shown season are redrawn.
        if (loadedSeason > 0 && !currentEpisodes.isEmpty() && !episodesLoaded) {
            // This is set before posting, so a second resume does not queue another redraw.
            episodesLoaded = true;
            mainHandler.post(new EpisodeListTask(this, new ArrayList<>(currentEpisodes), 0, false, loadedSeason));
        }
    }

    @Override
    protected void onDestroy() {
        // Workers may still post after this; the posted blocks check isFinishing/isDestroyed for
        // that.
        executor.shutdownNow();
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public final int dp(int value) {
        // At density 2.625, 10 dp gives 26.25 + 0.5, truncated to 26.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public final void refreshFavoriteButton() {
        boolean favorite = false;
        try {
            favorite = repo.isFavorite("series", seriesName);
        } catch (Exception ignored) {
        }
        btnFavHeartSerie.setSelected(favorite);
        if (btnFavHeartSerie instanceof TextView) {
            ((TextView) btnFavHeartSerie).setText(favorite ? "\u2665" : "\u2661");
        }
    }

    public final String seriesKey() {
        // Pref keys ignore case and surrounding spaces, so " Dark " and "dark" share them.
        // Locale.ROOT keeps the lowercasing the same in every locale.
        return seriesName.trim().toLowerCase(Locale.ROOT);
    }

    public final String lastSeasonKey() {
        return "series_season_" + seriesKey();
    }

    public static String lastEpisodeKey(SeriesDetailsActivity activity, int season) {
        return "series_last_ep_" + activity.seriesKey() + "_" + season;
    }

    public static String stripQuery(SeriesDetailsActivity activity, String value) {
        String s = value == null ? "" : value.trim();
        int q = s.indexOf('?');
        return q >= 0 ? s.substring(0, q) : s;
    }

    public final String normalizeUrl(String url) {
        return stripQuery(this, url);
    }

    public final boolean isWatched(SeriesEpisodeInfo episode) {
        try {
            if (repo.isEpisodeWatched(episode.season, episode.episode, seriesName)) {
                return true;
            }
        } catch (Exception ignored) {
        }
        // This fallback flag is keyed by the full URL, query included.
        return prefs.getBoolean("series_done_" + episode.url, false);
    }

    /** Percent watched from the player's saved position and duration; 0 when unknown. */
    public static int watchProgress(SeriesDetailsActivity activity, SeriesEpisodeInfo episode) {
        long position = activity.prefs.getLong("series_pos_" + episode.url, 0L);
        long duration = activity.prefs.getLong("series_dur_" + episode.url, 0L);
        // A missing position or duration (0) means no progress.
        if (duration <= 0L || position <= 0L) {
            return 0;
        }
        // A position of 30000 and a duration of 120000 give 25. The long math keeps 100 × position
        // from overflowing an int.
        return (int) ((100L * position) / duration);
    }

    public static String thumbnailUrl(SeriesDetailsActivity activity, SeriesEpisodeInfo episode) {
        // An empty or null logo falls back to the series poster.
        return episode.logo == null || episode.logo.isEmpty() ? activity.posterUrl : episode.logo;
    }

    public static String episodeTitle(SeriesEpisodeInfo episode, SeriesSeasonInfo info) {
        String name = info != null && !info.name.isEmpty() ? info.name : episode.title;
        // Episode 3 gives "E03", or "E03 - Pilot" with a name; with no name only the label is
        // shown.
        String label = String.format(Locale.ROOT, "E%02d", episode.episode);
        return name == null || name.isEmpty() ? label : label + " - " + name;
    }

    public static Drawable badgeBackground(SeriesDetailsActivity activity, boolean watched) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(activity.dp(10));
        drawable.setColor(watched ? 0xFF7CFC9A : 0xFFE50914);
        return drawable;
    }

    /** Shows the episode's cached details, reading the cache on a worker when not yet known. */
    public static void bindEpisodeInfo(SeriesDetailsActivity activity, SeriesEpisodeInfo episode, SafeImageView thumbnail, TextView title, TextView subtitle) {
        // The "season:episode" key, e.g. "2:5", must match the format used in warmEpisodeInfo,
        // bindEpisodeInfo and playEpisode.
        SeriesSeasonInfo info = activity.episodeInfo.get(episode.season + ":" + episode.episode);
        if (info != null) {
            activity.bindEpisodeView(episode, info, thumbnail, title, subtitle);
            return;
        }
        // On a cache miss the database is read off the main thread. When no row exists nothing is
        // posted, and the card keeps its initial text.
        activity.executor.execute(() -> {
            try {
                SeriesSeasonInfo cached = activity.repo.getCachedEpisode(episode.season, episode.episode, activity.seriesName);
                if (cached != null) {
                    activity.episodeInfo.put(episode.season + ":" + episode.episode, cached);
                    activity.mainHandler.post(new MultiTaskRunnable(activity, episode, cached, thumbnail, title, subtitle, 5));
                }
            } catch (Exception ignored) {
            }
        });
    }

    public final void bindEpisodeView(SeriesEpisodeInfo episode, SeriesSeasonInfo info, SafeImageView thumbnail, TextView title, TextView subtitle) {
        // The worker's post may run after the screen has gone.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        title.setText(episodeTitle(episode, info));
        if (!info.overview.isEmpty()) {
            subtitle.setText(info.overview);
        }
        // A provider still (the episode logo) wins: the TMDB still is loaded only when the episode
        // has no logo.
        if (!info.stillPath.isEmpty() && (episode.logo == null || episode.logo.isEmpty())) {
            String still = info.stillPath.startsWith("http") ? info.stillPath : "https://image.tmdb.org/t/p/w300" + info.stillPath;
            try {
                com.bumptech.glide.Glide.with(this).load(still).apply(thumbnailOptions).into(thumbnail);
            } catch (Exception ignored) {
            }
        }
    }

    /** Reads the season's cached episode details ahead of drawing the cards (ActivityTask mode 2). */
    public static void warmEpisodeInfo(SeriesDetailsActivity activity, ArrayList list, String seriesName, int season) {
        for (Object obj : list) {
            // Elements must be SeriesEpisodeInfo; this cast sits outside the try.
            SeriesEpisodeInfo episode = (SeriesEpisodeInfo) obj;
            try {
                // Both the lookup and the key use the season argument, not episode.season.
                SeriesSeasonInfo cached = activity.repo.getCachedEpisode(season, episode.episode, seriesName);
                if (cached != null) {
                    activity.episodeInfo.put(season + ":" + episode.episode, cached);
                }
            } catch (Exception ignored) {
            }
        }
        // The flag is read now, so the latest loadEpisodes call decides focus even when it was
        // made for another season.
        activity.showEpisodes(list, season, activity.pendingFocusFirst);
    }

    /**
     * This is volatile because loadEpisodes writes it on the main thread and warmEpisodeInfo reads
     * it on a worker.
     */
    private volatile boolean pendingFocusFirst;

    private void showEpisodes(ArrayList list, int season, boolean focusFirst) {
        mainHandler.post(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            episodesLoading = false;
            // A result for a season the user has since moved away from is dropped. episodesLoading
            // is cleared before this check, so it is cleared even then.
            if (season != selectedSeason) {
                return;
            }
            loadedSeason = season;
            currentEpisodes = new ArrayList<SeriesEpisodeInfo>(list);
            int target = 0;
            String last = prefs.getString(lastEpisodeKey(this, season), "");
            for (int i = 0; i < currentEpisodes.size(); i++) {
                // Saved URLs are stored without their query, so a changed token still matches the
                // last episode. With no match, focus goes to the first card.
                if (normalizeUrl(currentEpisodes.get(i).url).equals(last)) {
                    target = i;
                    break;
                }
            }
            episodesLoaded = true;
            new EpisodeListTask(this, currentEpisodes, target, focusFirst, season).run();
        });
    }

    /** Loads a season's episode cards (delayed for focus, directly for a click). */
    public final void loadEpisodes(int season, boolean focusFirst) {
        ArrayList<SeriesEpisodeInfo> list = episodesBySeason.get(season);
        pendingFocusFirst = focusFirst;
        // A season with no entry still goes through showEpisodes with an empty list, so
        // episodesLoading is cleared.
        executor.execute(new app.core.ActivityTask(this, list == null ? new ArrayList<>() : list, seriesName, season));
    }

    public final void selectSeason(int season, boolean focusFirst) {
        selectedSeason = season;
        // Buttons and pendingItems are matched by index; the loop stops at the shorter of the two.
        for (int i = 0; i < seasonContainer.getChildCount() && i < pendingItems.size(); i++) {
            View button = seasonContainer.getChildAt(i);
            // One side is an int, so the Integer is unboxed and the values are compared, not the
            // references.
            boolean selected = pendingItems.get(i) == season;
            button.setSelected(selected);
            if (selected) {
                lastSeasonButton = button;
                mainHandler.post(new ScrollToChildTask(button, this, 0));
            }
        }
        // A click saves the season and loads at once, even when that season is already shown,
        // after cancelling any delayed load still pending.
        if (focusFirst) {
            prefs.edit().putInt("series_last_season_" + seriesKey(), season).apply();
            mainHandler.removeCallbacks(pendingLoader);
            episodesLoading = true;
            loadEpisodes(season, true);
            return;
        }
        // Refocusing the season already shown does nothing.
        if (season == loadedSeason) {
            return;
        }
        mainHandler.removeCallbacks(pendingLoader);
        pendingLoader = new SeriesEpisodesLoader(this, season);
        // This debounces focus travel across the season buttons: only the season rested on for 350
        // ms loads, and each new selection cancels the previous pending load.
        mainHandler.postDelayed(pendingLoader, 350L);
    }

    public final void scrollToEpisode(View child) {
        mainHandler.post(new ScrollToChildTask(child, this, 1));
    }

    /** Plays episode position of the shown season with the season as playlist. */
    public final void playEpisode(int position) {
        // An out-of-range position is ignored.
        if (position < 0 || position >= currentEpisodes.size()) {
            return;
        }
        SeriesEpisodeInfo episode = currentEpisodes.get(position);
        String normalized = normalizeUrl(episode.url);
        // This is saved before the player starts, so a later visit resumes at this episode. Both
        // season keys get the same value.
        prefs.edit()
                .putString(lastEpisodeKey(this, episode.season), normalized)
                .putString("series_last_url_" + seriesKey(), normalized)
                .putInt(lastSeasonKey(), episode.season)
                .putInt("series_last_season_" + seriesKey(), episode.season)
                .apply();
        ArrayList<String> playlist = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        // Playlist and titles are index-aligned with currentEpisodes, so "index" = position names
        // the tapped episode.
        for (SeriesEpisodeInfo e : currentEpisodes) {
            playlist.add(e.url);
            titles.add(episodeTitle(e, episodeInfo.get(e.season + ":" + e.episode)));
        }
        Intent intent = new Intent(this, SeriesPlayerActivity.class);
        intent.putStringArrayListExtra("playlist", playlist);
        intent.putStringArrayListExtra("titles", titles);
        intent.putExtra("index", position);
        intent.putExtra("url", episode.url);
        intent.putExtra("serie", seriesName);
        intent.putExtra("cover", posterUrl);
        intent.putExtra("season", episode.season);
        intent.putExtra("episode", episode.episode);
        startActivity(intent);
    }

    /** Shows TMDB details (cached or fresh); posterPath may be blank. */
    public final void applyTmdbDetails(String overview, String genres, String releaseDate, float voteAverage, String backdropPath, String posterPath) {
        // This is called from workers (fetchTmdbDetails); on the main thread it runs at once.
        runOnUiThread(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (overview != null && !overview.isEmpty()) {
                txtSerieOverview.setText(overview);
            }
            StringBuilder line = new StringBuilder();
            // "2019-03-01" gives "2019". The line then reads e.g. "2019  •  Drama  •  Kids".
            if (releaseDate != null && releaseDate.length() >= 4) {
                line.append(releaseDate.substring(0, 4));
            }
            if (genres != null && !genres.isEmpty()) {
                line.append(line.length() > 0 ? "  \u2022  " : "").append(genres);
            }
            if (!category.isEmpty()) {
                line.append(line.length() > 0 ? "  \u2022  " : "").append(category);
            }
            txtSerieMetaLine.setText(line.toString());
            if (voteAverage > 0f) {
                new DeferredLayoutUpdate(this, voteAverage, 1).run();
            }
            if (backdropPath != null && !backdropPath.isEmpty()) {
                String url = backdropPath.startsWith("http") ? backdropPath : "https://image.tmdb.org/t/p/w1280" + backdropPath;
                new SeriesImageLoader(this, url, 0).run();
            }
            // The TMDB poster is used only when neither the intent nor the catalog row gave one.
            if (posterPath != null && !posterPath.isEmpty() && posterUrl.isEmpty()) {
                new SeriesImageLoader(this, posterPath).run();
            }
        });
    }

    /** Fresh details from the metadata host (a setting, see MetadataHost); hides the spinner at the end. */
    public final void fetchTmdbDetails(String name) {
        try {
            String searchUrl = MetadataHost.apiUrl("https://api.themoviedb.org/3/search/tv?api_key=YOUR_TMDB_API_KEY&language=pt-BR&query=" + android.net.Uri.encode(name));
            try (Response response = httpClient.newCall(new Request.Builder().url(searchUrl).build()).execute()) {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    JSONArray results = new JSONObject(body.string()).optJSONArray("results");
                    // Only the first search result is used; its id becomes tmdbId.
                    if (results != null && results.length() > 0) {
                        JSONObject first = results.getJSONObject(0);
                        int id = first.optInt("id", 0);
                        if (id > 0) {
                            tmdbId = id;
                        }
                        applyTmdbDetails(first.optString("overview", ""), "", first.optString("first_air_date", ""),
                                (float) first.optDouble("vote_average", 0.0), nullToEmpty(first.optString("backdrop_path", "")),
                                nullToEmpty(first.optString("poster_path", "")));
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            // This is in the finally block, so it runs whether the request failed or not.
            mainHandler.post(new SeriesDetailsTask(this, 1));
        }
    }

    private static String nullToEmpty(String s) {
        // org.json's optString returns the text "null" for a JSON null, so that text counts as
        // empty too.
        return s == null || s.equals("null") ? "" : s;
    }

    /**
     * The seasons: the provider's get_series_info (when an account and series_id are known) is
     * stored in table episodes and the episode cache; the table is then read back.
     */
    public final void loadSeasons() {
        try {
            // A failed fetch is ignored; the table left from an earlier visit is still read.
            fetchSeriesInfo();
        } catch (Exception ignored) {
        }
        Map<Integer, ArrayList<SeriesEpisodeInfo>> bySeason = new TreeMap<>();
        try {
            SQLiteDatabase db = repo.dbHelper.getReadableDatabase();
            // Rows come ordered by season and episode, so each list is in play order; the TreeMap
            // keeps seasons ascending.
            try (Cursor c = db.query("episodes", new String[]{"id", "season", "episode", "logo", "url"}, "serie=?",
                    new String[]{seriesName}, null, null, "season ASC, episode ASC")) {
                while (c.moveToNext()) {
                    int season = c.getInt(1);
                    int number = c.getInt(2);
                    ArrayList<SeriesEpisodeInfo> list = bySeason.get(season);
                    if (list == null) {
                        list = new ArrayList<>();
                        bySeason.put(season, list);
                    }
                    SeriesSeasonInfo cached = repo.getCachedEpisode(season, number, seriesName);
                    String title = cached != null ? cached.name : "";
                    list.add(new SeriesEpisodeInfo(String.valueOf(c.getLong(0)), season, number, title, orEmpty(c.getString(4)), orEmpty(c.getString(3))));
                }
            }
        } catch (Exception ignored) {
        }
        // The map is replaced wholesale, so seasons no longer stored disappear.
        episodesBySeason.clear();
        episodesBySeason.putAll(bySeason);
        ArrayList<Integer> seasons = new ArrayList<>(bySeason.keySet());
        if (seasons.isEmpty()) {
            mainHandler.post(new SeriesDetailsTask(this, 2));
            return;
        }
        runOnUiThread(() -> {
            if (!isFinishing() && !isDestroyed()) {
                new DispatchRunnable(15, this, seasons).run();
            }
        });
    }

    /** get_series_info of the saved account: rows into table episodes, details into the episode cache. */
    private void fetchSeriesInfo() throws Exception {
        Account account = IptvHelper.readIptvCredentials(this);
        // The provider pages pass only serie and category: the catalog's row gives the id and poster.
        SeriesItem found = seriesId.isEmpty() ? repo.findSeriesByName(seriesName) : null;
        if (found != null) {
            seriesId = found.seriesId;
            if (posterUrl.isEmpty() && !found.poster.isEmpty()) {
                posterUrl = found.poster;
                mainHandler.post(new SeriesImageLoader(this, posterUrl, 1));
                mainHandler.post(new SeriesImageLoader(this, posterUrl, 0));
            }
        }
        // Host, user, pass and series id are all required; otherwise only the stored table is
        // shown.
        if (seriesId.isEmpty() || account.host.isEmpty() || account.user.isEmpty() || account.pass.isEmpty()) {
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("username", account.user);
        params.put("password", account.pass);
        params.put("action", "get_series_info");
        params.put("series_id", seriesId);
        String apiUrl = BaseUrl.buildPlayerApiUrl(account.host, params);
        JSONObject root;
        try (Response response = httpClient.newCall(new Request.Builder().url(apiUrl).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return;
            }
            root = new JSONObject(body.string());
        }
        JSONObject episodes = root.optJSONObject("episodes");
        if (episodes == null) {
            return;
        }
        SQLiteDatabase db = repo.dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Delete and inserts share one transaction: if parsing throws midway, endTransaction
            // runs without success, the deletes roll back and the rows from an earlier visit stay.
            db.delete("episodes", "serie=?", new String[]{seriesName});
            Iterator<String> keys = episodes.keys();
            while (keys.hasNext()) {
                String seasonKey = keys.next();
                JSONArray list = episodes.optJSONArray(seasonKey);
                if (list == null) {
                    continue;
                }
                for (int i = 0; i < list.length(); i++) {
                    JSONObject ep = list.getJSONObject(i);
                    // The season comes from the episode's own field, then from the map key ("2"
                    // gives 2), then 0. The episode number falls back to the 1-based position in
                    // the array.
                    int season = ep.optInt("season", parseIntOr(seasonKey, 0));
                    int number = ep.optInt("episode_num", i + 1);
                    JSONObject info = ep.optJSONObject("info");
                    String still = info != null ? nullToEmpty(info.optString("movie_image", "")) : "";
                    String extension = ep.optString("container_extension", "mp4");
                    // The stream URL has the form host/series/user/pass/id.ext, e.g. id 1234 with
                    // "mkv" gives .../series/u/p/1234.mkv. The extension defaults to mp4.
                    String streamUrl = BaseUrl.joinPath(account.host, "series", account.user, account.pass, ep.optString("id", "") + "." + extension);
                    ContentValues values = new ContentValues();
                    values.put("serie", seriesName);
                    values.put("season", season);
                    values.put("episode", number);
                    values.put("logo", still);
                    values.put("url", streamUrl);
                    values.put("category", category);
                    db.insert("episodes", null, values);
                    // releasedate is preferred, with air_date as the fallback.
                    repo.saveEpisodeCache(seriesName, season, number, still, ep.optString("title", ""),
                            info != null ? info.optString("plot", "") : "", info != null ? (float) info.optDouble("rating", 0.0) : 0f,
                            info != null ? info.optString("releasedate", info.optString("air_date", "")) : "");
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Surrounding spaces are trimmed. Null or non-numeric text gives the fallback.
     */
    private static int parseIntOr(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return fallback;
        }
    }
}
