/*
 * Connects a Media3 player to SeriesPlayerActivity: playback-state, first-frame and is-playing
 * callbacks drive the activity's controls, cover splash, paused flag and episode advance, while
 * every other callback forwards to the Player.Listener default body, which does nothing.
 * onPlaybackStarted followed by setPaused(false) is reached from three callbacks, so one start can
 * run it up to three times and the activity must tolerate repeats. The listener holds only the
 * activity; all state it changes lives there.
 */
package app.core;

import android.view.View;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;

import com.pribenia.flix.SeriesPlayerActivity;

import java.util.List;

/**
 * Listener do ExoPlayer para SeriesPlayerActivity.
 * Lida com transições de estado de reprodução: ready, play, pause, ended.
 */
public final class SeriesPlayerListener implements Player.Listener {

    public final SeriesPlayerActivity activity;

    public SeriesPlayerListener(SeriesPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        SeriesPlayerActivity a = activity;
        // READY is also re-entered after buffering, so this block can run several times during one
        // episode, reapplying track settings each time.
        if (state == Player.STATE_READY) {
            a.applyTrackSettings();
            a.btnPlayPause.setImageResource(android.R.drawable.ic_media_pause);
            a.showControlsAndSchedule(false);
            SeriesPlayerActivity.onPlaybackStarted(a);
            a.setPaused(false);
            a.resumePlayback(false);
        }
        // markEpisodeDone runs after the paused flag is set and before playNext changes episode.
        if (state == Player.STATE_ENDED) {
            a.setPaused(true);
            a.markEpisodeDone();
            a.playNext();
        }
    }

    /**
     * Dispara quando a PRIMEIRA MOLDURA DE VÍDEO realmente chega ao surface.
     * É o sinal confiável para esconder o cover splash — vídeo já renderizado.
     */
    @Override
    public void onRenderedFirstFrame() {
        SeriesPlayerActivity a = activity;
        // The flag is set before any view work, so it holds even when the guarded steps below
        // throw.
        a.videoFrameRendered = true;
        // Cancel any pending Glide load and clear imgCoverSplash before hiding it.
        try { a.imgCoverSplash.animate().cancel(); } catch (Exception ignored) {}
        try { com.bumptech.glide.Glide.with(a).clear(a.imgCoverSplash); } catch (Exception ignored) {}
        // Unlike the two single-call guards above, this block shares one try, so if
        // setImageDrawable throws, the splash and spinner both stay visible.
        try {
            a.imgCoverSplash.setImageDrawable(null);
            a.imgCoverSplash.setVisibility(View.GONE);
            a.playerLoadingSpinner.setVisibility(View.GONE);
        } catch (Exception ignored) {}
        SeriesPlayerActivity.onPlaybackStarted(a);
        a.setPaused(false);
    }

    @Override
    public void onIsPlayingChanged(boolean playing) {
        SeriesPlayerActivity a = activity;
        // A false value, which also comes with buffering or the end of media, only sets the paused
        // flag; only true runs the start hook.
        if (playing) {
            SeriesPlayerActivity.onPlaybackStarted(a);
            a.setPaused(false);
        } else {
            a.setPaused(true);
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // Delegates to the empty default, so an error causes no change in this listener.
        Player.Listener.super.onPlayerError(error);
    }

    @Override
    public void onAudioAttributesChanged(AudioAttributes attributes) {
        Player.Listener.super.onAudioAttributesChanged(attributes);
    }

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {
        Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands commands) {
        Player.Listener.super.onAvailableCommandsChanged(commands);
    }

    @Override
    public void onCues(CueGroup group) {
        Player.Listener.super.onCues(group);
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo info) {
        Player.Listener.super.onDeviceInfoChanged(info);
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
        Player.Listener.super.onDeviceVolumeChanged(volume, muted);
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        // onEvents follows the individual callbacks of a batch and is forwarded unchanged, so no
        // combined handling happens here.
        Player.Listener.super.onEvents(player, events);
    }

    @Override
    public void onIsLoadingChanged(boolean loading) {
        Player.Listener.super.onIsLoadingChanged(loading);
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        Player.Listener.super.onLoadingChanged(loading);
    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(long positionMs) {
        Player.Listener.super.onMaxSeekToPreviousPositionChanged(positionMs);
    }

    @Override
    public void onMediaItemTransition(MediaItem item, int reason) {
        // Item changes are not observed here; moving to another episode goes through playNext on
        // STATE_ENDED instead.
        Player.Listener.super.onMediaItemTransition(item, reason);
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata metadata) {
        Player.Listener.super.onMediaMetadataChanged(metadata);
    }

    @Override
    public void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
        Player.Listener.super.onPlaybackParametersChanged(parameters);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int reason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(reason);
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {
        Player.Listener.super.onPlayerErrorChanged(error);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        // The two-argument state callback is forwarded; state handling lives only in
        // onPlaybackStateChanged above.
        Player.Listener.super.onPlayerStateChanged(playWhenReady, state);
    }

    @Override
    public void onPlaylistMetadataChanged(MediaMetadata metadata) {
        Player.Listener.super.onPlaylistMetadataChanged(metadata);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.Listener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.Listener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onSeekBackIncrementChanged(long incrementMs) {
        Player.Listener.super.onSeekBackIncrementChanged(incrementMs);
    }

    @Override
    public void onSeekForwardIncrementChanged(long incrementMs) {
        Player.Listener.super.onSeekForwardIncrementChanged(incrementMs);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean enabled) {
        Player.Listener.super.onShuffleModeEnabledChanged(enabled);
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean enabled) {
        Player.Listener.super.onSkipSilenceEnabledChanged(enabled);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.Listener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        Player.Listener.super.onTrackSelectionParametersChanged(parameters);
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        // Track changes are not observed; track settings are applied only when the player becomes
        // READY.
        Player.Listener.super.onTracksChanged(tracks);
    }

    @Override
    public void onVideoSizeChanged(VideoSize size) {
        Player.Listener.super.onVideoSizeChanged(size);
    }

    @Override
    public void onVolumeChanged(float volume) {
        Player.Listener.super.onVolumeChanged(volume);
    }

    @Override
    public void onCues(List cues) {
        // The list-based onCues overload is forwarded too, like the CueGroup one, so subtitles get
        // no handling in this listener.
        Player.Listener.super.onCues(cues);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        // Both onPositionDiscontinuity overloads forward to defaults, so seeks and automatic
        // transitions change nothing here.
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }
}
