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
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import com.bumptech.glide.Glide;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.DataSourceFactories;
import app.core.PlaybackReporter;
import app.core.PlayerActivityTask;
import app.core.PlayerClickListener3;
import app.core.PlayerComponents;
import app.core.PlayerTicker;
import app.core.PlayerTouchListener;
import app.core.PlayerWarmup;
import app.core.TaskRunnable3;
import app.core.UserDatabaseHelper;
import okhttp3.OkHttpClient;

/**
 * VOD movie player. Extras: url, title, logo, backdrop, use_prewarmed_player, isFullScreen.
 * Pausing and leaving save the position (prefs) and the continue-watching row (tipo movie).
 */
public final class PlayerActivity extends Activity {
    public static int zeroValue;
    private static final String PREFS = "movie_player_positions";

    public Player player;
    public PlayerView playerView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Handler hideHandler = new Handler(Looper.getMainLooper());
    public final Handler delayedUiHandler = new Handler(Looper.getMainLooper());
    public final Handler progressHandler = new Handler(Looper.getMainLooper());
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The client is created on first use only.
     */
    public final kotlin.Lazy<OkHttpClient> httpClient = kotlin.LazyKt.lazy(OkHttpClient::new);
    /**
     * One thread keeps the reports in send order. It is shut down in onDestroy.
     */
    private final ExecutorService reportExecutor = Executors.newSingleThreadExecutor();
    public CatalogDatabase iptvRepo;
    public boolean subtitlesEnabled = true;
    public boolean isFullScreen;
    public boolean destroyed;
    public boolean hasPendingSeek;
    public boolean progressTickerPosted;
    public long controlsHideAt;
    public Runnable hideControlsTask;
    public String videoTitle = "";
    public String logoUrl = "";
    public String streamUrl = "";
    public String backdropUrl = "";
    public ImageView btnFavorite;
    public View btnPlayPause;
    public View screenModeButton;
    public View controlBar;
    public ProgressBar seekBar;
    public TextView txtCurrentTime;
    public TextView txtTotalTime;
    private ImageView btnSubtitle;
    private ImageView imgBackdrop;
    private TextView txtTitle;
    private View[] controls = new View[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        String url = getIntent().getStringExtra("url");
        // Without a URL there is nothing to play: the screen closes.
        if (url == null || kotlin.text.StringsKt.isBlank(url)) {
            finish();
            return;
        }
        streamUrl = url;
        String title = getIntent().getStringExtra("title");
        videoTitle = title != null ? title : "";
        String logo = getIntent().getStringExtra("logo");
        logoUrl = logo != null ? logo : "";
        String backdrop = getIntent().getStringExtra("backdrop");
        backdropUrl = backdrop != null ? backdrop : "";
        isFullScreen = getIntent().getBooleanExtra("isFullScreen", false);
        iptvRepo = new CatalogDatabase(this);

        playerView = findViewById(R.id.playerView);
        controlBar = findViewById(R.id.barraPlayer);
        seekBar = findViewById(R.id.seekBar);
        txtCurrentTime = findViewById(R.id.txtCurrentTime);
        txtTotalTime = findViewById(R.id.txtTotalTime);
        txtTitle = findViewById(R.id.txtVideoTitle);
        imgBackdrop = findViewById(R.id.imgBackdrop);
        btnPlayPause = findViewById(R.id.btnPlayPause);
        screenModeButton = findViewById(R.id.btnScreenMode);
        btnFavorite = findViewById(R.id.btnFavorite);
        btnSubtitle = findViewById(R.id.btnSubtitle);
        View btnRewind = findViewById(R.id.btnRewind);
        View btnBack15 = findViewById(R.id.btnBack15);
        View btnForward15 = findViewById(R.id.btnForward15);
        View btnClose = findViewById(R.id.btnClose);
        controls = new View[]{btnRewind, btnBack15, btnPlayPause, btnForward15, btnSubtitle, screenModeButton, btnFavorite, btnClose};

        btnSubtitle.setOnClickListener(new PlayerClickListener3(this, 0));
        screenModeButton.setOnClickListener(new PlayerClickListener3(this, 1));
        btnClose.setOnClickListener(new PlayerClickListener3(this, 2));
        btnPlayPause.setOnClickListener(new PlayerClickListener3(this, 3));
        btnRewind.setOnClickListener(new PlayerClickListener3(this, 4));
        btnBack15.setOnClickListener(new PlayerClickListener3(this, 5));
        btnForward15.setOnClickListener(new PlayerClickListener3(this, 6));
        btnFavorite.setOnClickListener(new PlayerClickListener3(this, 7));
        playerView.setOnTouchListener(new PlayerTouchListener(this, 0));
        for (View control : controls) {
            control.setOnTouchListener(new PlayerTouchListener(this, 1));
            // Any focus change rescales every control, so only the focused one stays enlarged.
            control.setOnFocusChangeListener((v, hasFocus) -> updateControlFocusStyles());
        }

        txtTitle.setText(videoTitle);
        if (!kotlin.text.StringsKt.isBlank(backdropUrl)) {
            try {
                Glide.with(this).load(backdropUrl).into(imgBackdrop);
            } catch (Exception ignored) {
            }
        }
        try {
            // If the favourites lookup fails, the button keeps its layout icon.
            btnFavorite.setImageResource(iptvRepo.isFavorite("movie", streamUrl) ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        } catch (Exception ignored) {
        }

        initPlayer(getIntent().getBooleanExtra("use_prewarmed_player", false));
        updateScreenMode();
        updateSubtitleIcon();
        handler.post(new TaskRunnable3(26, txtTitle, this));
        hideHandler.postDelayed(new PlayerActivityTask(this, 0), 300L);
        delayedUiHandler.post(new PlayerActivityTask(this, 1));
        mainHandler.post(new PlayerTicker(this, 1));
        // The flag is cleared in onDestroy along with the posted tickers.
        progressTickerPosted = true;
        progressHandler.postDelayed(new PlayerTicker(this, 2), 1500L);
    }

    private void initPlayer(boolean usePrewarmed) {
        // takeWarmed can return null, and then a new player is built. The saved position is read
        // before either path.
        ExoPlayer exo = usePrewarmed ? PlayerWarmup.instance.takeWarmed(streamUrl) : null;
        long resumeAt = readSavedPosition();
        if (exo == null) {
            Context app = getApplicationContext();
            exo = new ExoPlayer.Builder(app)
                    .setTrackSelector(PlayerComponents.INSTANCE.createTrackSelector(app))
                    .setLoadControl(PlayerComponents.INSTANCE.createLoadControl(app, false, false, true))
                    .setRenderersFactory(PlayerComponents.INSTANCE.createRenderersFactory(app))
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(DataSourceFactories.create(app, 25000, 60000)))
                    .build();
            MediaItem.Builder builder = new MediaItem.Builder().setUri(Uri.parse(streamUrl));
            String mime = PlayerWarmup.mimeTypeFor(streamUrl);
            if (mime != null) builder.setMimeType(mime);
            exo.setMediaItem(builder.build());
            // Seeking before prepare makes loading start at the saved position, not at 0.
            if (resumeAt > 0) exo.seekTo(resumeAt);
            exo.prepare();
        } else if (resumeAt > 0 && exo.getCurrentPosition() < 1000) {
            exo.seekTo(resumeAt);
        }
        player = exo;
        playerView.setPlayer(exo);
        exo.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                updatePlayPauseIcon();
            }

            @Override
            public void onPlaybackStateChanged(int state) {
                // READY clears the pending-seek flag set by rewindPlayback.
                if (state == Player.STATE_READY) hasPendingSeek = false;
                if (state == Player.STATE_ENDED) {
                    // On STATE_ENDED, savePositionPrefs removes pos_<url>, so the next opening
                    // starts from the beginning; the watch-history row is still written.
                    savePositionPrefs();
                    saveWatchHistory(null);
                    showControls(true);
                }
            }

            @Override
            public void onRenderedFirstFrame() {
                imgBackdrop.setVisibility(View.GONE);
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                showControls(true);
            }
        });
        applyTrackSelection();
        exo.setPlayWhenReady(true);
    }

    private SharedPreferences positionPrefs() {
        return getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private long readSavedPosition() {
        try {
            // Key is "pos_" + stream URL; 0 (also on a read failure) means no resume.
            return positionPrefs().getLong("pos_" + streamUrl, 0L);
        } catch (Exception e) {
            return 0L;
        }
    }

    public static String formatTime(PlayerActivity activity, long ms) {
        // Negative times count as 0. Example: 3,725,000 ms gives "1:02:05"; 65,000 ms gives
        // "01:05".
        long totalSeconds = Math.max(ms, 0L) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        return hours > 0
                ? String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.ROOT, "%02d:%02d", minutes, seconds);
    }

    /** Saves the position of the running movie; a position under 1 s is not worth resuming. */
    public static void savePlaybackPosition(PlayerActivity activity, long position, long duration) {
        if (position < 1000) return;
        activity.positionPrefs().edit()
                .putLong("pos_" + activity.streamUrl, position)
                .putLong("dur_" + activity.streamUrl, duration)
                .apply();
    }

    public void savePositionPrefs() {
        Player p = player;
        if (p == null) return;
        try {
            // When playback has ended only pos_ is removed; dur_ stays.
            if (p.getPlaybackState() == Player.STATE_ENDED) {
                positionPrefs().edit().remove("pos_" + streamUrl).apply();
                return;
            }
            // getDuration is C.TIME_UNSET (negative) while unknown, so it is clamped to 0 before
            // saving.
            savePlaybackPosition(this, Math.max(p.getCurrentPosition(), 0L), Math.max(p.getDuration(), 0L));
        } catch (Exception ignored) {
        }
    }

    /** Writes the continue-watching row; a null position means the player's current one. */
    public void saveWatchHistory(Long position) {
        Player p = player;
        if (p == null || iptvRepo == null) return;
        try {
            long pos = position != null ? position : Math.max(p.getCurrentPosition(), 0L);
            iptvRepo.saveContinueWatching("movie", videoTitle, logoUrl, streamUrl, "", pos, Math.max(p.getDuration(), 0L));
        } catch (Exception ignored) {
        }
    }

    /** Retries a player that stopped on an error; keeps the play/pause icon in step. */
    public static void checkPlaybackHealth(PlayerActivity activity) {
        Player p = activity.player;
        if (p == null) return;
        // A retry happens only when an error has left the player idle; prepare() reloads the same
        // media item.
        if (p.getPlayerError() != null && p.getPlaybackState() == Player.STATE_IDLE) {
            p.prepare();
            p.play();
        }
        activity.updatePlayPauseIcon();
    }

    public void sendStatusReport(boolean stopped) {
        Player p = player;
        if (p == null) return;
        long position;
        long duration;
        String playing;
        try {
            // The player may only be read on its own looper thread, so the values are captured
            // here and the worker gets copies.
            position = Math.max(p.getCurrentPosition(), 0L);
            duration = Math.max(p.getDuration(), 0L);
            playing = (!stopped && p.isPlaying()) ? "1" : "0";
        } catch (Exception e) {
            return;
        }
        Context app = getApplicationContext();
        try {
            // execute throws RejectedExecutionException after onDestroy's shutdown; that exception
            // is caught and the report is dropped.
            reportExecutor.execute(() -> {
                String mac = "";
                try {
                    Map<String, String> user = UserDatabaseHelper.getInstance(app).getUser();
                    String m = user != null ? user.get("mac") : null;
                    mac = m != null ? m.trim() : "";
                } catch (Exception ignored) {
                }
                // Nothing is reported without a stored MAC.
                if (!kotlin.text.StringsKt.isBlank(mac)) {
                    new PlaybackReporter(mac, this, position, duration, playing).run();
                }
            });
        } catch (Exception ignored) {
        }
    }

    public void applyTrackSelection() {
        Player p = player;
        if (p == null) return;
        try {
            p.setTrackSelectionParameters(p.getTrackSelectionParameters().buildUpon()
                    .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !subtitlesEnabled)
                    .build());
        } catch (Exception ignored) {
        }
    }

    public void updateSubtitleIcon() {
        if (btnSubtitle != null) btnSubtitle.setAlpha(subtitlesEnabled ? 1f : 0.45f);
    }

    public void updatePlayPauseIcon() {
        Player p = player;
        // Only an ImageView play/pause button gets the icons.
        if (p == null || !(btnPlayPause instanceof ImageView)) return;
        ((ImageView) btnPlayPause).setImageResource(p.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public void updateScreenMode() {
        if (playerView == null) return;
        // ZOOM fills the screen and crops; FIT shows the whole picture with borders.
        playerView.setResizeMode(isFullScreen ? AspectRatioFrameLayout.RESIZE_MODE_ZOOM : AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    /** Restarts the movie from the beginning. */
    public void rewindPlayback() {
        Player p = player;
        if (p == null) return;
        try {
            hasPendingSeek = true;
            p.seekTo(0L);
            savePositionPrefs();
        } catch (Exception ignored) {
        }
    }

    /** Pushes the hide deadline to at least ms from now. */
    public void extendControlsTimeout(long ms) {
        controlsHideAt = Math.max(controlsHideAt, SystemClock.uptimeMillis() + ms);
    }

    public void showControlBar(boolean visible) {
        if (controlBar == null) return;
        // cancel() also drops a running fade's withEndAction, so the hide step cannot run on a bar
        // that was just shown; alpha is reset because the fade may have left it at 0.
        controlBar.animate().cancel();
        controlBar.setAlpha(1f);
        controlBar.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /** Shows the bar; resetTimer restarts the 5 s hide deadline, otherwise only extends it. */
    public void showControls(boolean resetTimer) {
        showControlBar(true);
        long deadline = SystemClock.uptimeMillis() + 5000L;
        // Example: with the current deadline 8 s away, resetTimer=false keeps 8 s and
        // resetTimer=true cuts it to 5 s.
        controlsHideAt = resetTimer ? deadline : Math.max(controlsHideAt, deadline);
        // Only one hide task stays pending; the delay is clamped at 0 for a deadline already past.
        if (hideControlsTask != null) hideHandler.removeCallbacks(hideControlsTask);
        hideControlsTask = new PlayerActivityTask(this, 4);
        hideHandler.postDelayed(hideControlsTask, Math.max(controlsHideAt - SystemClock.uptimeMillis(), 0L));
        updateControlFocusStyles();
    }

    /** Fades the bar out, then the hide step makes it invisible and gives focus to the video. */
    public void hideControlBar() {
        if (controlBar == null) return;
        controlBar.animate().alpha(0f).setDuration(250L).withEndAction(new PlayerActivityTask(this, 2)).start();
    }

    public void updateControlFocusStyles() {
        for (View control : controls) {
            if (control == null) continue;
            float scale = control.isFocused() ? 1.15f : 1f;
            control.setScaleX(scale);
            control.setScaleY(scale);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the bar is hidden, the first non-BACK key only reveals it and focuses play/pause.
        // It is consumed, so it does not also trigger a control. BACK passes through.
        if (controlBar != null && controlBar.getVisibility() != View.VISIBLE
                && keyCode != KeyEvent.KEYCODE_BACK) {
            showControls(true);
            if (btnPlayPause != null) btnPlayPause.requestFocus();
            return true;
        }
        // With the bar visible, keys restart the 5 s deadline and still get default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) showControls(true);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving happens in onPause because onDestroy is not guaranteed to run.
        savePositionPrefs();
        saveWatchHistory(null);
        Player p = player;
        if (p != null) p.pause();
    }

    @Override
    protected void onDestroy() {
        // Every handler is cleared before release, so no posted tick reaches a released player.
        // The final report is sent with stopped=true ("0") while the player still exists.
        destroyed = true;
        progressTickerPosted = false;
        hideHandler.removeCallbacksAndMessages(null);
        delayedUiHandler.removeCallbacksAndMessages(null);
        progressHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            sendStatusReport(true);
            try {
                player.release();
            } catch (Exception ignored) {
            }
            player = null;
        }
        // shutdown lets a queued report finish but refuses new ones.
        reportExecutor.shutdown();
        super.onDestroy();
    }
}
