/*
 * Keeps at most one ExoPlayer prepared but paused for a single stream URL, so a later screen can
 * take it while it is already buffering. warm builds and prepares the player, takeWarmed hands it
 * over and forgets it, and releaseWarmed releases it and resets everything. All state lives in
 * static volatile fields. warm and takeWarmed hold the lock of the single instance, while the
 * static helpers run without it. Once taken, the player belongs to the caller, who must release
 * it.
 */
package app.core;

import android.content.Context;
import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

public final class PlayerWarmup {
    public static final PlayerWarmup instance = new PlayerWarmup();
    /**
     * True from the start of warm until clearPreparing, takeWarmed or releaseWarmed runs. While it
     * is set, a second warm for the same URL returns early.
     */
    private static volatile boolean isPreparing;
    private static volatile boolean warmedReady;
    private static volatile long warmedPosition;
    /**
     * Empty means nothing is warmed, and isWarmedFor treats a blank value as no match.
     */
    private static volatile String warmedUrl = "";
    private static volatile ExoPlayer warmedPlayer;

    public static final ExoPlayer getWarmedPlayer() {
        return warmedPlayer;
    }

    public static final void clearPreparing() {
        isPreparing = false;
    }

    public static final void setWarmedReady(boolean ready) {
        warmedReady = ready;
    }

    // MIME type from the URL's file extension, or null when the extension is not known.
    public static String mimeTypeFor(String str) {
        String lowerCase = str.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        if (kotlin.text.StringsKt.contains(lowerCase, ".m3u8", false)) return "application/x-mpegURL";
        if (kotlin.text.StringsKt.contains(lowerCase, ".mpd", false)) return "application/dash+xml";
        if (kotlin.text.StringsKt.contains(lowerCase, ".ism", false) || kotlin.text.StringsKt.contains(lowerCase, ".isml", false)) return "application/vnd.ms-sstr+xml";
        if (kotlin.text.StringsKt.contains(lowerCase, ".mp4", false) || kotlin.text.StringsKt.contains(lowerCase, ".m4v", false)) return "video/mp4";
        if (kotlin.text.StringsKt.contains(lowerCase, ".mkv", false)) return "video/x-matroska";
        if (kotlin.text.StringsKt.contains(lowerCase, ".webm", false)) return "video/webm";
        if (kotlin.text.StringsKt.contains(lowerCase, ".ts", false)) return "video/mp2t";
        if (kotlin.text.StringsKt.contains(lowerCase, ".mov", false)) return "video/quicktime";
        if (kotlin.text.StringsKt.contains(lowerCase, ".avi", false)) return "video/avi";
        if (kotlin.text.StringsKt.contains(lowerCase, ".flv", false)) return "video/x-flv";
        if (kotlin.text.StringsKt.contains(lowerCase, ".3gp", false)) return "video/3gpp";
        if (kotlin.text.StringsKt.contains(lowerCase, ".3g2", false)) return "video/3gpp2";
        if (kotlin.text.StringsKt.contains(lowerCase, ".wmv", false)) return "video/x-ms-wmv";
        return null;
    }

    public static boolean isWarmedFor(String url) {
        // Compares against the URL recorded when warming began, so this can be true before
        // preparation finishes or before any player is stored.
        return !kotlin.text.StringsKt.isBlank(warmedUrl) && Intrinsics.areEqual(warmedUrl, url);
    }

    public static void releaseWarmed() {
        try {
            ExoPlayer p = warmedPlayer;
            // Release failures are ignored so that the fields below are reset in every case.
            if (p != null) p.release();
        } catch (Exception e) {}
        warmedPlayer = null;
        warmedUrl = "";
        warmedReady = false;
        warmedPosition = 0L;
        isPreparing = false;
    }

    // Prepares a paused player for the URL, replacing any player warmed for another URL.
    public final void warm(Context context, String url, long positionMs) {
        // A blank URL returns at once and leaves the current warmed player untouched.
        if (kotlin.text.StringsKt.isBlank(url)) return;
        synchronized (this) {
            // A warm for the same URL that is still preparing, or that already holds a player, is
            // kept. Any other URL replaces it.
            if (isPreparing && Intrinsics.areEqual(warmedUrl, url)) return;
            if (warmedPlayer != null && Intrinsics.areEqual(warmedUrl, url)) return;
            releaseWarmed();
            isPreparing = true;
            warmedReady = false;
            warmedUrl = url;
            warmedPosition = positionMs;
            // The application context keeps the player from holding a reference to the calling
            // activity.
            Context appContext = context.getApplicationContext();
            DefaultLoadControl loadControl = PlayerComponents.INSTANCE.createLoadControl(appContext, false, false, true);
            DefaultTrackSelector trackSelector = PlayerComponents.INSTANCE.createLimitedTrackSelector(appContext, false, false);
            DefaultRenderersFactory renderersFactory = PlayerComponents.INSTANCE.createRenderersFactory(appContext);
            DefaultDataSource.Factory dataSourceFactory = DataSourceFactories.create(appContext, 25000, 60000);
            DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);
            ExoPlayer player = new ExoPlayer.Builder(appContext)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .setRenderersFactory(renderersFactory)
                .setMediaSourceFactory(mediaSourceFactory)
                .build();
            player.addListener(new WarmupListener(player));
            MediaItem.Builder builder = new MediaItem.Builder().setUri(Uri.parse(url));
            String mime = mimeTypeFor(url);
            if (mime != null) builder.setMimeType(mime);
            MediaItem mediaItem = builder.build();
            try {
                // setMediaItem with resetPosition true starts at zero, then seekTo applies a
                // positive saved position. playWhenReady false lets the player buffer without
                // starting playback.
                player.setMediaItem(mediaItem, true);
                if (positionMs > 0) player.seekTo(positionMs);
                player.setPlayWhenReady(false);
                player.prepare();
                // The field is set only after prepare succeeds. On failure the new player is
                // released and all warm state is cleared.
                warmedPlayer = player;
            } catch (Exception e) {
                try { player.release(); } catch (Exception e2) {}
                releaseWarmed();
            }
        }
    }

    public final ExoPlayer takeWarmed(String url) {
        synchronized (this) {
            // Returns null unless the URL matches and a player is stored. On a match every field
            // is cleared, so the next warm builds a new player.
            if (!Intrinsics.areEqual(warmedUrl, url)) return null;
            ExoPlayer p = warmedPlayer;
            if (p == null) return null;
            warmedPlayer = null;
            warmedReady = false;
            isPreparing = false;
            warmedUrl = "";
            warmedPosition = 0L;
            return p;
        }
    }
}
