package app.core;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

/**
 * Tracks the warmed player: ready once it reaches STATE_READY; an error ends the preparing state
 * without marking it ready.
 */
public final class WarmupListener implements Player.Listener {
    public final ExoPlayer player;

    public WarmupListener(ExoPlayer player) {
        this.player = player;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        if (playbackState == Player.STATE_READY) {
            PlayerWarmup.setWarmedReady(true);
            PlayerWarmup.clearPreparing();
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        PlayerWarmup.setWarmedReady(false);
        PlayerWarmup.clearPreparing();
    }
}
