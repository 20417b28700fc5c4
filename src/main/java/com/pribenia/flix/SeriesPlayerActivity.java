package com.pribenia.flix;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.DataSourceFactories;
import app.core.DispatchRunnable;
import app.core.PlayerComponents;
import app.core.PlayerWarmup;
import app.core.SeriesControlListener;
import app.core.SeriesPlayerListener;
import app.core.SeriesPlayerTask;
import app.core.SeriesProgressTask;
import app.core.TaskRunnable2;
import app.core.UserDatabaseHelper;
import kotlin.io.CloseableKt;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Series episode player. Extras from SeriesDetailsActivity.playEpisode: playlist, titles (the
 * season's episode URLs and titles), index, url, serie, cover, season, episode. Positions live in
 * prefs "series_cache" under series_pos_/series_dur_/series_done_ + episode URL.
 */
public final class SeriesPlayerActivity extends Activity {
    public static int INITIAL_STATE;

    public ExoPlayer player;
    public PlayerView playerView;
    public ArrayList<String> playlist;
    public ArrayList<String> titles;
    public int currentIndex;
    public int episode;
    public int season;
    public String serieName = "";
    public String serieCover = "";
    public CatalogDatabase iptvRepo;
    public SharedPreferences prefs;
    public ImageView btnPlayPause;
    public ImageView btnFavorite;
    public ImageView btnSubtitle;
    public View btnScreenMode;
    public View controlBar;
    public ProgressBar seekBar;
    public TextView txtCurrentTime;
    public TextView txtTotalTime;
    public TextView txtEpisodeTitle;
    public ImageView imgCoverSplash;
    public View playerLoadingSpinner;
    public final Handler hideHandler = new Handler(Looper.getMainLooper());
    public final Handler delayHandler = new Handler(Looper.getMainLooper());
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler resumeHandler = new Handler(Looper.getMainLooper());
    public SeriesPlayerTask hideControlsTask;
    public boolean controlsVisible;
    public long controlsLockUntil;
    public boolean pendingRestore;
    public boolean resumeScheduled;
    public long resumeTarget;
    public long lastSavedPosition;
    public long lastSeekPosition = -1L;
    public boolean subtitlesEnabled = true;
    public boolean fitScreen = true;
    public boolean videoFrameRendered;
    public boolean playbackLoopsStarted;
    public long scheduledSeekTarget = -1L;
    /**
     * A single worker sends heartbeats one at a time, in the order they were queued.
     */
    private final ExecutorService heartbeatExecutor = Executors.newSingleThreadExecutor();
    /**
     * The HTTP client is created only on the first heartbeat.
     */
    private final kotlin.Lazy<OkHttpClient> httpClient = kotlin.LazyKt.lazy(OkHttpClient::new);
    private View[] controls = new View[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_player);
        prefs = getSharedPreferences("series_cache", 0);
        iptvRepo = new CatalogDatabase(this);
        ArrayList<String> list = getIntent().getStringArrayListExtra("playlist");
        ArrayList<String> names = getIntent().getStringArrayListExtra("titles");
        playlist = list != null ? list : new ArrayList<>();
        titles = names != null ? names : new ArrayList<>();
        currentIndex = getIntent().getIntExtra("index", 0);
        String url = getIntent().getStringExtra("url");
        // A lone URL without a playlist plays as a one-episode playlist.
        if (playlist.isEmpty() && url != null && !kotlin.text.StringsKt.isBlank(url)) {
            playlist.add(url);
            currentIndex = 0;
        }
        // Everything after this assumes currentIndex is a valid playlist index, so a bad index or
        // an empty list closes the screen before any view or player exists.
        if (playlist.isEmpty() || currentIndex < 0 || currentIndex >= playlist.size()) {
            finish();
            return;
        }
        String serie = getIntent().getStringExtra("serie");
        serieName = serie != null ? serie : "";
        String cover = getIntent().getStringExtra("cover");
        serieCover = cover != null ? cover : "";
        season = getIntent().getIntExtra("season", 0);
        episode = getIntent().getIntExtra("episode", 0);

        playerView = findViewById(R.id.playerView);
        controlBar = findViewById(R.id.barraPlayer);
        seekBar = findViewById(R.id.seekBar);
        txtCurrentTime = findViewById(R.id.txtCurrentTime);
        txtTotalTime = findViewById(R.id.txtTotalTime);
        txtEpisodeTitle = findViewById(R.id.txtVideoTitle);
        imgCoverSplash = findViewById(R.id.imgCoverSplash);
        playerLoadingSpinner = findViewById(R.id.playerLoadingSpinner);
        btnPlayPause = findViewById(R.id.btnPlayPause);
        btnFavorite = findViewById(R.id.btnFavorite);
        btnSubtitle = findViewById(R.id.btnSubtitle);
        btnScreenMode = findViewById(R.id.btnScreenMode);
        View btnClose = findViewById(R.id.btnClose);
        View btnRewind = findViewById(R.id.btnBack15);
        View btnForward = findViewById(R.id.btnForward15);
        View btnPrevious = findViewById(R.id.btnPrevious);
        View btnNext = findViewById(R.id.btnNext);
        // This array drives the focus checks and focus scaling, so every focusable control belongs
        // in it.
        controls = new View[]{btnPrevious, btnRewind, btnPlayPause, btnForward, btnNext, btnSubtitle, btnScreenMode, btnFavorite, btnClose};
        btnClose.setOnClickListener(new SeriesControlListener(this, 0));
        btnPlayPause.setOnClickListener(new SeriesControlListener(this, 1));
        btnRewind.setOnClickListener(new SeriesControlListener(this, 2));
        btnForward.setOnClickListener(new SeriesControlListener(this, 3));
        btnPrevious.setOnClickListener(new SeriesControlListener(this, 4));
        btnNext.setOnClickListener(new SeriesControlListener(this, 5));
        btnFavorite.setOnClickListener(new SeriesControlListener(this, 6));
        btnSubtitle.setOnClickListener(new SeriesControlListener(this, 7));
        btnScreenMode.setOnClickListener(new SeriesControlListener(this, 8));
        for (View control : controls) {
            control.setOnFocusChangeListener((v, hasFocus) -> updateControlFocus());
        }

        Context app = getApplicationContext();
        player = new ExoPlayer.Builder(app)
                .setTrackSelector(PlayerComponents.INSTANCE.createTrackSelector(app))
                .setLoadControl(PlayerComponents.INSTANCE.createLoadControl(app, false, false, true))
                .setRenderersFactory(PlayerComponents.INSTANCE.createRenderersFactory(app))
                .setMediaSourceFactory(new DefaultMediaSourceFactory(DataSourceFactories.create(app, 25000, 60000)))
                .build();
        player.addListener(new SeriesPlayerListener(this));
        playerView.setPlayer(player);
        updateScreenMode();
        btnSubtitle.setImageResource(subtitlesEnabled ? android.R.drawable.presence_online : android.R.drawable.presence_invisible);
        loadEpisode();
    }

    public static String formatTime(SeriesPlayerActivity activity, long ms) {
        // Negative input shows as zero. For example, 3725000 ms gives "1:02:05" and 65000 gives
        // "01:05". Locale.ROOT keeps the digits ASCII.
        long totalSeconds = Math.max(ms, 0L) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        return hours > 0
                ? String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.ROOT, "%02d:%02d", minutes, seconds);
    }

    public String currentUrl() {
        return playlist.get(currentIndex);
    }

    /** Plays playlist[currentIndex], restoring its saved position unless it was watched to the end. */
    public void loadEpisode() {
        String url = currentUrl();
        videoFrameRendered = false;
        playerLoadingSpinner.setVisibility(View.VISIBLE);
        imgCoverSplash.setVisibility(View.VISIBLE);
        if (!kotlin.text.StringsKt.isBlank(serieCover)) {
            try {
                Glide.with(this).load(serieCover).into(imgCoverSplash);
            } catch (Exception ignored) {
            }
        }
        // getOrNull is used because titles may be shorter than playlist; a missing title falls
        // back to the series name.
        String title = kotlin.collections.CollectionsKt.getOrNull(titles, currentIndex);
        txtEpisodeTitle.setText(title != null ? title : serieName);
        txtEpisodeTitle.setAlpha(0f);
        hideHandler.post(new DispatchRunnable(16, txtEpisodeTitle, this));
        try {
            btnFavorite.setImageResource(iptvRepo.isFavorite("series", url) ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        } catch (Exception ignored) {
        }

        // A finished episode starts over from 0; otherwise playback resumes at the saved position,
        // and 0 means none was saved.
        long position = prefs.getBoolean("series_done_" + url, false) ? 0L : prefs.getLong("series_pos_" + url, 0L);
        MediaItem.Builder builder = new MediaItem.Builder().setUri(Uri.parse(url));
        String mime = PlayerWarmup.mimeTypeFor(url);
        if (mime != null) builder.setMimeType(mime);
        player.setMediaItem(builder.build());
        // pendingRestore blocks savePosition until the seek completes, because the player may
        // report 0 while it is still getting there, and saving then would wipe the stored
        // position. Seeking before prepare() lets loading begin at the saved spot.
        pendingRestore = position > 0;
        resumeTarget = position;
        if (pendingRestore) player.seekTo(position);
        player.prepare();
        player.setPlayWhenReady(true);
        saveLastUrl(url);
        if (pendingRestore) {
            resumeScheduled = true;
            // This drops a resume check left over from the previous episode, so only one is ever
            // pending.
            resumeHandler.removeCallbacksAndMessages(null);
            resumeHandler.postDelayed(new SeriesProgressTask(this, 2), 1500L);
        }
        showControlsAndSchedule(true);
    }

    /** The first frame or the playing state: the loops of progress and heartbeat start once. */
    public static void onPlaybackStarted(SeriesPlayerActivity activity) {
        try {
            activity.playerLoadingSpinner.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
        // The loops start once per activity, not per episode. playNext never resets this flag.
        if (activity.playbackLoopsStarted) return;
        activity.playbackLoopsStarted = true;
        activity.mainHandler.post(new SeriesProgressTask(activity, 1));
        activity.delayHandler.post(new SeriesProgressTask(activity, 0));
    }

    /** Ends a pending restore once the player sits at (or past) the saved position. */
    public static void pollPlaybackState(SeriesPlayerActivity activity) {
        ExoPlayer p = activity.player;
        if (p == null) return;
        // A 2 s tolerance counts near misses as arrived. With resumeTarget 60000, READY at 58000
        // ends the restore.
        if (p.getPlaybackState() == Player.STATE_READY && p.getCurrentPosition() >= activity.resumeTarget - 2000L) {
            activity.resumePlayback(false);
        }
    }

    /** Finishes a pending restore; force also starts playback when nothing was pending. */
    public void resumePlayback(boolean force) {
        // Without force, this does nothing unless a restore is pending.
        if (!pendingRestore && !force) return;
        pendingRestore = false;
        resumeScheduled = false;
        if (player != null) player.play();
    }

    public void setPaused(boolean paused) {
        btnPlayPause.setImageResource(paused ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause);
        if (paused) savePosition();
    }

    public void savePosition() {
        ExoPlayer p = player;
        // While a restore is pending, nothing is saved, so the stored position survives until the
        // player reaches it.
        if (p == null || pendingRestore) return;
        String url = currentUrl();
        // Once an episode is marked done, its position is never saved again and no progress is
        // reported for it, so it keeps restarting from 0.
        if (prefs.getBoolean("series_done_" + url, false)) return;
        long position = Math.max(p.getCurrentPosition(), 0L);
        long duration = Math.max(p.getDuration(), 0L);
        prefs.edit().putLong("series_pos_" + url, position).putLong("series_dur_" + url, duration).apply();
        reportProgress(position, duration, true);
    }

    public void saveLastUrl(String url) {
        // The key is trimmed and lowercased, so the same series name in different casing shares
        // one entry.
        String key = serieName.trim().toLowerCase(Locale.ROOT);
        prefs.edit().putString("series_last_url_" + key, url).putInt("series_last_season_" + key, season).apply();
    }

    /** Continue-watching row of the series, pointing at the current episode. */
    public void reportProgress(long position, long duration, boolean force) {
        // Unforced reports under 1 s are skipped; savePosition always forces.
        if (!force && position < 1000) return;
        try {
            String name = kotlin.text.StringsKt.isBlank(serieName) ? kotlin.collections.CollectionsKt.getOrNull(titles, currentIndex) : serieName;
            iptvRepo.saveContinueWatching("series", name != null ? name : currentUrl(), serieCover, currentUrl(), "Séries", position, duration);
        } catch (Exception ignored) {
        }
    }

    /** The episode counts as watched: its position is cleared and it is marked done. */
    public void markEpisodeDone() {
        String url = currentUrl();
        // The position is cleared along with the done flag, so no stale resume point remains.
        prefs.edit().putBoolean("series_done_" + url, true).putLong("series_pos_" + url, 0L).apply();
        try {
            iptvRepo.markEpisodeWatched(season, episode, serieName);
        } catch (Exception ignored) {
        }
    }

    /** Next episode of the playlist; after the last one the screen closes. */
    public void playNext() {
        // On the last episode, nothing is saved here; onPause saves when the activity finishes.
        if (currentIndex + 1 >= playlist.size()) {
            finish();
            return;
        }
        // This save must come before currentIndex changes, because savePosition keys by
        // currentUrl().
        savePosition();
        currentIndex++;
        // Episode numbers are assumed to follow playlist order one by one.
        episode++;
        lastSeekPosition = -1L;
        lastSavedPosition = 0L;
        loadEpisode();
    }

    public void rewind() {
        if (player == null) return;
        // Rewinding clamps at 0.
        player.seekTo(Math.max(player.getCurrentPosition() - 15000L, 0L));
        savePosition();
    }

    public void fastForward() {
        if (player == null) return;
        long duration = player.getDuration();
        long target = player.getCurrentPosition() + 15000L;
        // The target is capped 800 ms before the end so the jump doesn't land past it. With
        // duration 100000 and position 90000, it seeks to 99200. An unknown duration, which is not
        // positive, leaves the target uncapped.
        player.seekTo(duration > 0 ? Math.min(target, Math.max(duration - 800L, 0L)) : target);
        savePosition();
    }

    public void sendHeartbeat(boolean stopped) {
        ExoPlayer p = player;
        if (p == null) return;
        long position = Math.max(p.getCurrentPosition(), 0L);
        long duration = Math.max(p.getDuration(), 0L);
        // stopped forces "0", so the final heartbeat from onDestroy reports not playing.
        String playing = (!stopped && p.isPlaying()) ? "1" : "0";
        // Player and field values are read here on the main thread, since ExoPlayer must be used
        // from its application thread. Only the copies go to the worker.
        String title = kotlin.collections.CollectionsKt.getOrNull(titles, currentIndex);
        String contentTitle = kotlin.text.StringsKt.isBlank(serieName) ? (title != null ? title : "Série") : serieName;
        String url = currentUrl();
        Context app = getApplicationContext();
        try {
            heartbeatExecutor.execute(() -> {
                try {
                    Map<String, String> user = UserDatabaseHelper.getInstance(app).getUser();
                    String mac = user != null && user.get("mac") != null ? user.get("mac").trim() : "";
                    // Without a stored MAC, no heartbeat is sent.
                    if (kotlin.text.StringsKt.isBlank(mac)) return;
                    String version;
                    try {
                        version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                        if (version == null) version = "1.0";
                    } catch (Exception e) {
                        version = "1.0";
                    }
                    FormBody.Builder form = new FormBody.Builder();
                    form.add("mac", mac);
                    form.add("device_type", "tv");
                    form.add("content_type", "series");
                    form.add("content_title", contentTitle);
                    form.add("content_logo", serieCover);
                    form.add("content_url", url);
                    form.add("position_ms", String.valueOf(position));
                    form.add("duration_ms", String.valueOf(duration));
                    form.add("is_playing", playing);
                    form.add("app_screen", "SeriesPlayerActivity");
                    form.add("app_version", version);
                    Request.Builder request = new Request.Builder();
                    request.url(ApiUrls.heartbeatUrl());
                    request.method("POST", form.build());
                    // The response is closed so its connection is released; the body is never
                    // read.
                    CloseableKt.closeFinally(httpClient.getValue().newCall(request.build()).execute(), null);
                } catch (Exception ignored) {
                }
            });
        } catch (Exception ignored) {
        }
    }

    public void applyTrackSettings() {
        ExoPlayer p = player;
        if (p == null) return;
        try {
            p.setTrackSelectionParameters(p.getTrackSelectionParameters().buildUpon()
                    .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !subtitlesEnabled)
                    .build());
        } catch (Exception ignored) {
        }
    }

    public void updateScreenMode() {
        playerView.setResizeMode(fitScreen ? AspectRatioFrameLayout.RESIZE_MODE_FIT : AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
    }

    /** Shows the bar and (re)schedules the hide check; focusPlay moves focus to play/pause. */
    public void showControlsAndSchedule(boolean focusPlay) {
        controlBar.setVisibility(View.VISIBLE);
        controlsVisible = true;
        // The lock is only ever extended, never shortened.
        controlsLockUntil = Math.max(controlsLockUntil, SystemClock.elapsedRealtime() + 4000L);
        // Removing the old hide task keeps only one pending, so each show restarts the 4 s
        // countdown.
        if (hideControlsTask != null) hideHandler.removeCallbacks(hideControlsTask);
        hideControlsTask = new SeriesPlayerTask(this, 0);
        hideHandler.postDelayed(hideControlsTask, 4000L);
        hideHandler.post(new TaskRunnable2(5, this, focusPlay));
    }

    public void extendControlsLock() {
        controlsLockUntil = Math.max(controlsLockUntil, SystemClock.elapsedRealtime() + 1200L);
    }

    public boolean isControlFocused() {
        View focus = getCurrentFocus();
        if (focus == null) return false;
        for (View control : controls) {
            if (control == focus) return true;
        }
        return false;
    }

    public boolean isButtonFocused() {
        return isControlFocused();
    }

    public void updateControlFocus() {
        for (View control : controls) {
            if (control == null) continue;
            float scale = control.isFocused() ? 1.15f : 1f;
            control.setScaleX(scale);
            control.setScaleY(scale);
        }
    }

    public void resetControlFocus() {
        for (View control : controls) {
            if (control == null) continue;
            control.setScaleX(1f);
            control.setScaleY(1f);
        }
    }

    public void onControlsHidden() {
        if (hideControlsTask != null) hideHandler.removeCallbacks(hideControlsTask);
    }

    /** Runs the seek that the arrow keys gathered while the controls were hidden. */
    public void runScheduledAction() {
        long target = scheduledSeekTarget;
        // The target is cleared before use, so a gathered seek runs at most once.
        scheduledSeekTarget = -1L;
        if (target < 0 || player == null) return;
        player.seekTo(target);
        savePosition();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the controls are hidden, left and right presses add up 15 s steps on
        // scheduledSeekTarget instead of seeking at once. From 60000, three right presses give
        // 105000, and left presses stop at 0. Only the time label changes until the seek runs.
        if (!controlsVisible && player != null
                && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            long base = scheduledSeekTarget >= 0 ? scheduledSeekTarget : player.getCurrentPosition();
            scheduledSeekTarget = Math.max(base + (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -15000L : 15000L), 0L);
            txtCurrentTime.setText(formatTime(this, scheduledSeekTarget));
            hideHandler.postDelayed(new SeriesPlayerTask(this, 1), 600L);
            return true;
        }
        // The first key other than back only reveals the controls and is consumed.
        if (!controlsVisible && keyCode != KeyEvent.KEYCODE_BACK) {
            showControlsAndSchedule(true);
            return true;
        }
        // Back passes through without re-showing the controls, so the activity can close.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            showControlsAndSchedule(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The position is saved before pausing, while the player still reports where playback is.
        super.onPause();
        if (player != null) {
            savePosition();
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Posted tasks are removed before release so none of them touches a released player.
        hideHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        resumeHandler.removeCallbacksAndMessages(null);
        resumeScheduled = false;
        if (player != null) {
            // The heartbeat must go before release because it reads the player's position.
            sendHeartbeat(true);
            try {
                player.release();
            } catch (Exception ignored) {
            }
            // With player null, the methods that check for null return early from here on.
            player = null;
        }
        // shutdown still runs the heartbeat queued just above but accepts no new ones.
        heartbeatExecutor.shutdown();
        super.onDestroy();
    }
}
