package com.pribenia.flix;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.ui.PlayerView;

import app.core.DataSourceFactories;
import app.core.KidsPlayerRunnable;
import app.core.PlayerComponents;
import app.core.PlayerWarmup;

/**
 * Full-screen live channel for the kids area. Extras: url, title. The title shows for a few
 * seconds (KidsPlayerRunnable 0 hides it); a playback error replays the URL (KidsPlayerRunnable 1).
 */
public final class KidsLivePlayerActivity extends Activity {
    public boolean titleVisible = true;
    public TextView txtTitle;
    public String url = "";
    public ExoPlayer player;
    public PlayerView playerView;
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kids_live_player);
        String extraUrl = getIntent().getStringExtra("url");
        // A missing or blank url finishes the screen before the player is built; player stays
        // null, which playUrl, onStop, onRestart and onDestroy all check.
        if (extraUrl == null || kotlin.text.StringsKt.isBlank(extraUrl)) {
            finish();
            return;
        }
        url = extraUrl;
        String title = getIntent().getStringExtra("title");
        txtTitle = findViewById(R.id.txtKidsLiveTitle);
        txtTitle.setText(title != null ? title : "");
        playerView = findViewById(R.id.playerKidsLive);
        Context app = getApplicationContext();
        player = new ExoPlayer.Builder(app)
                .setLoadControl(PlayerComponents.INSTANCE.createLoadControl(app, false, false, false))
                .setRenderersFactory(PlayerComponents.INSTANCE.createRenderersFactory(app))
                .setMediaSourceFactory(new DefaultMediaSourceFactory(DataSourceFactories.create(app, 25000, 60000)))
                .build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(PlaybackException error) {
                // This clears every pending runnable on the handler, the title hide included, so
                // however many errors arrive only one replay is queued, 3 s after the last.
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new KidsPlayerRunnable(KidsLivePlayerActivity.this, 1), 3000L);
            }
        });
        playerView.setPlayer(player);
        playUrl(url);
        showTitle();
    }

    /** Shows the title, hidden again after 4 s. */
    public void showTitle() {
        titleVisible = true;
        txtTitle.setVisibility(View.VISIBLE);
        handler.postDelayed(new KidsPlayerRunnable(this, 0), 4000L);
    }

    public void playUrl(String streamUrl) {
        if (player == null || streamUrl == null || kotlin.text.StringsKt.isBlank(streamUrl)) return;
        MediaItem.Builder builder = new MediaItem.Builder().setUri(Uri.parse(streamUrl));
        String mime = PlayerWarmup.mimeTypeFor(streamUrl);
        // Without a MIME hint, the media source factory infers the type from the URI.
        if (mime != null) builder.setMimeType(mime);
        player.setMediaItem(builder.build());
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            // OK and Enter are consumed even while the title is showing.
            if (!titleVisible) showTitle();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) player.pause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart follows only an onStop, so this resumes what onStop paused; the first start
        // relies on setPlayWhenReady in playUrl.
        if (player != null) player.play();
    }

    @Override
    protected void onDestroy() {
        // After this, player is null, and any replay that was still queued finds it null in
        // playUrl.
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
