package com.pribenia.flix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.CachedMeta;
import app.core.ClickAction;
import app.core.MovieItem;
import app.core.TaskRunnable3;
import kotlin.jvm.functions.Function0;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Movie details: title, metadata (local cache first, then the metadata host), poster and backdrop,
 * related titles of the same category, favourite toggle, Play and Live. Opened by the movies
 * screen and the unified home with the extras title, url, logo, movie_id, stream_id, movie_pos,
 * category and rating.
 */
public final class MovieDetailsActivity extends Activity {
    public Button btnPlay;
    public Button btnFavorite;
    public String title = "";
    public String url = "";
    public String logo = "";
    public String category = "";
    public String movieId = "";
    public int moviePosition = -1;
    public float rating;
    public CatalogDatabase repo;
    public View loadingMeta;
    public View metaBox;
    public LinearLayout relacionadosContainer;
    public TextView txtTitulo;
    public TextView txtMetaLine;
    public TextView txtDescription;
    public ImageView imgBackdrop;
    public ImageView imgPoster;
    public final Map<String, JSONObject> metaCache = new HashMap<>();
    public final Map<String, ArrayList> relatedCache = new HashMap<>();
    public final AtomicInteger requestCounter = new AtomicInteger();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newFixedThreadPool(2);
    public final OkHttpClient httpClient = MovieDetailsHttpFactory.INSTANCE.invoke();
    public String backdropUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_details);
        Intent intent = getIntent();
        title = orEmpty(intent.getStringExtra("title"));
        url = orEmpty(intent.getStringExtra("url"));
        logo = orEmpty(intent.getStringExtra("logo"));
        category = orEmpty(intent.getStringExtra("category"));
        movieId = orEmpty(intent.getStringExtra("movie_id"));
        if (movieId.isEmpty()) {
            movieId = orEmpty(intent.getStringExtra("stream_id"));
        }
        moviePosition = intent.getIntExtra("movie_pos", -1);
        rating = intent.getFloatExtra("rating", 0f);
        repo = new CatalogDatabase(this);

        btnPlay = findViewById(R.id.btnPlay);
        btnFavorite = findViewById(R.id.btnFavorite);
        loadingMeta = findViewById(R.id.loadingMeta);
        metaBox = findViewById(R.id.metaBox);
        relacionadosContainer = findViewById(R.id.relacionadosContainer);
        txtTitulo = findViewById(R.id.txtTitulo);
        txtMetaLine = findViewById(R.id.txtMetaLine);
        txtDescription = findViewById(R.id.txtDescription);
        imgBackdrop = findViewById(R.id.imgBackdrop);
        imgPoster = findViewById(R.id.imgPoster);

        btnPlay.setOnClickListener(new ClickAction(2, this));
        btnFavorite.setOnClickListener(new ClickAction(0, this));
        findViewById(R.id.btnDetailsBack).setOnClickListener(new ClickAction(1, this));
        findViewById(R.id.btnLive).setOnClickListener(new ClickAction(3, this));

        txtTitulo.setText(title);
        txtMetaLine.setText(rating > 0f ? String.format(Locale.US, "\u2605 %.1f", rating) : "");
        refreshFavoriteButton();
        loadImages();
        btnPlay.requestFocus();

        String key = metaKey();
        int requestId = requestCounter.incrementAndGet();
        JSONObject cached;
        synchronized (metaCache) {
            cached = metaCache.get(key);
        }
        if (cached == null) {
            try {
                File file = metaCacheFile(key);
                if (file.isFile()) {
                    cached = new JSONObject(kotlin.io.FilesKt.readText(file, kotlin.text.Charsets.UTF_8));
                }
            } catch (Exception ignored) {
            }
        }
        if (cached != null) {
            applyMeta(requestId, cached, true);
        }
        loadingMeta.setVisibility(View.VISIBLE);
        metaBox.setAlpha(0.6f);
        executor.execute(new BackgroundLoadTask(this, key, requestId, 1));

        ArrayList related;
        synchronized (relatedCache) {
            related = relatedCache.get(key);
        }
        if (related != null) {
            renderRelated(related);
        } else {
            executor.execute(new TaskRunnable(this, key, 3));
        }
    }

    @Override
    public void onBackPressed() {
        new ClickAction(1, this).onClick(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (repo != null) {
            refreshFavoriteButton();
        }
    }

    @Override
    protected void onDestroy() {
        executor.shutdownNow();
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private String metaKey() {
        return movieId.isEmpty() ? title : movieId;
    }

    /** Runs fn on the main thread, only while the screen is still alive. */
    public final void postToUi(Function0<?> fn) {
        mainHandler.post(new TaskRunnable3(this, fn));
    }

    public static void runIfAlive(MovieDetailsActivity activity, Function0<?> fn) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            fn.invoke();
        }
    }

    public final File metaCacheFile(String key) {
        File dir = new File(getCacheDir(), "movie_meta");
        dir.mkdirs();
        return new File(dir, key.replaceAll("[^A-Za-z0-9._-]", "_") + ".json");
    }

    /** Metadata known without the network: the TMDB cache table and the rating extra; null when nothing is known. */
    public final JSONObject buildQuickMeta() throws Exception {
        CachedMeta cached = null;
        if (!movieId.isEmpty()) {
            cached = repo.getTmdbMediaCache("movie", movieId);
        }
        if (cached == null) {
            cached = repo.getTmdbMediaCache("movie", title);
        }
        if (cached == null && rating <= 0f) {
            return null;
        }
        JSONObject meta = new JSONObject();
        if (cached != null) {
            meta.put("overview", cached.overview);
            meta.put("release_date", cached.releaseDate);
            meta.put("vote_average", (double) cached.voteAverage);
            meta.put("backdrop", cached.backdropPath);
        }
        if (rating > 0f && meta.optDouble("vote_average", 0.0) <= 0.0) {
            meta.put("vote_average", (double) rating);
        }
        return meta;
    }

    /** The stream URL: the extra, else the stored movie's URL for this title. */
    public final String resolvePlayUrl(String name) {
        if (!url.trim().isEmpty()) {
            return url;
        }
        try {
            MovieItem movie = repo.getMovieByName(name);
            if (movie != null && movie.url != null) {
                return movie.url;
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public final void ensurePlayUrl() {
        if (url.trim().isEmpty()) {
            url = resolvePlayUrl(title);
        }
    }

    /** Fetches fresh metadata from the metadata host (a setting, see MetadataHost) and applies it. */
    public final void refreshMetaInBackground(int requestId, String key) {
        try {
            String query = android.net.Uri.encode(title);
            String searchUrl = MetadataHost.apiUrl("https://api.themoviedb.org/3/search/movie?api_key=YOUR_TMDB_API_KEY&language=pt-BR&query=" + query);
            try (Response response = httpClient.newCall(new Request.Builder().url(searchUrl).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return;
                }
                JSONArray results = new JSONObject(body.string()).optJSONArray("results");
                if (results == null || results.length() == 0) {
                    return;
                }
                JSONObject first = results.getJSONObject(0);
                JSONObject meta = new JSONObject();
                meta.put("overview", first.optString("overview", ""));
                meta.put("release_date", first.optString("release_date", ""));
                meta.put("vote_average", first.optDouble("vote_average", 0.0));
                String backdropPath = first.optString("backdrop_path", "");
                meta.put("backdrop", backdropPath.isEmpty() || backdropPath.equals("null") ? "" : "https://image.tmdb.org/t/p/w1280" + backdropPath);
                synchronized (metaCache) {
                    metaCache.put(key, meta);
                }
                try {
                    kotlin.io.FilesKt.writeText(metaCacheFile(key), meta.toString(), kotlin.text.Charsets.UTF_8);
                } catch (Exception ignored) {
                }
                postToUi(new ApplyMetaLaterAction(this, requestId, meta));
            }
        } catch (Exception ignored) {
        } finally {
            postToUi(new ClearMetaLoadingAction(requestId, this));
        }
    }

    /** Shows the metadata of request requestId; an older request's answer is dropped. */
    public final void applyMeta(int requestId, JSONObject meta, boolean fromCache) {
        if (requestId != requestCounter.get()) {
            return;
        }
        String date = meta.optString("release_date", "");
        double vote = meta.optDouble("vote_average", 0.0);
        StringBuilder line = new StringBuilder();
        if (date.length() >= 4) {
            line.append(date.substring(0, 4));
        }
        if (vote > 0.0) {
            if (line.length() > 0) {
                line.append("  \u2022  ");
            }
            line.append(String.format(Locale.US, "\u2605 %.1f", vote));
        }
        if (!category.isEmpty()) {
            if (line.length() > 0) {
                line.append("  \u2022  ");
            }
            line.append(category);
        }
        txtMetaLine.setText(line.toString());
        String overview = meta.optString("overview", "");
        if (!overview.isEmpty()) {
            txtDescription.setText(overview);
        }
        String backdrop = meta.optString("backdrop", "");
        if (!backdrop.isEmpty() && !backdrop.equals(backdropUrl)) {
            backdropUrl = backdrop;
            mainHandler.post(new TaskRunnable3(this, new LoadImagesAction(this)));
        }
    }

    public final String currentBackdropUrl() {
        return backdropUrl.isEmpty() ? logo : backdropUrl;
    }

    public final void loadImages() {
        try {
            if (!logo.isEmpty()) {
                com.bumptech.glide.Glide.with(this).load(logo).into(imgPoster);
            }
            String backdrop = currentBackdropUrl();
            if (!backdrop.isEmpty()) {
                com.bumptech.glide.Glide.with(this).load(backdrop).into(imgBackdrop);
            }
        } catch (Exception ignored) {
        }
    }

    /** Up to 20 other movies of the same category. Runs on a worker thread. */
    public final ArrayList buildRecommendations() {
        ArrayList<MovieItem> out = new ArrayList<>();
        if (category.isEmpty()) {
            return out;
        }
        List<MovieItem> page = repo.getMoviesByCategory(0, 40, category);
        for (MovieItem item : page) {
            if (out.size() >= 20) {
                break;
            }
            if (item.name != null && !item.name.equals(title)) {
                out.add(item);
            }
        }
        return out;
    }

    public final void renderRelated(ArrayList items) {
        relacionadosContainer.removeAllViews();
        for (Object obj : items) {
            final MovieItem item = (MovieItem) obj;
            FrameLayout card = new FrameLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(110), dp(160));
            params.setMarginEnd(dp(10));
            card.setLayoutParams(params);
            card.setFocusable(true);
            card.setClickable(true);
            ImageView poster = new ImageView(this);
            poster.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
            poster.setContentDescription(item.name);
            card.addView(poster);
            card.setOnClickListener(v -> {
                Intent intent = new Intent(this, MovieDetailsActivity.class);
                intent.putExtra("title", orEmpty(item.name));
                intent.putExtra("url", orEmpty(item.url));
                intent.putExtra("logo", orEmpty(item.logo));
                intent.putExtra("movie_id", orEmpty(item.movieId));
                intent.putExtra("stream_id", orEmpty(item.movieId));
                intent.putExtra("movie_pos", moviePosition);
                intent.putExtra("category", orEmpty(item.category));
                startActivity(intent);
            });
            relacionadosContainer.addView(card);
            try {
                if (item.logo != null && !item.logo.isEmpty()) {
                    com.bumptech.glide.Glide.with(this).load(item.logo).into(poster);
                }
            } catch (Exception ignored) {
            }
        }
    }

    public final void refreshFavoriteButton() {
        boolean favorite = false;
        try {
            favorite = repo.isFavorite("movie", url.trim().isEmpty() ? title : url);
        } catch (Exception ignored) {
        }
        btnFavorite.setText(favorite ? "\u2665 Favorito" : "\u2661 Favoritar");
        btnFavorite.setSelected(favorite);
    }

    /** Play: disables the button, resolves the URL on a worker and opens the player (ActivityTask 1). */
    public static void openPlayer(MovieDetailsActivity activity) {
        activity.btnPlay.setEnabled(false);
        activity.executor.execute(new ActivityTask(activity, 1));
    }

    public final int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
