/*
 * Wraps android.media.metrics builder setters in static helpers. Most take a
 * PlaybackMetrics.Builder, and three take a TrackChangeEvent.Builder. Each helper makes one setter
 * call, and most ignore the builder the setter returns. applyPlayerName and applyPlayerVersion
 * instead return it, so callers can chain further setters. The two name and version helpers take
 * no argument and always write fixed strings.
 */
package app.core;

import android.media.metrics.PlaybackMetrics;
import android.media.metrics.TrackChangeEvent;

public abstract class PlaybackMetricsBuilders {
    public static void applyAudioUnderrunCount(PlaybackMetrics.Builder builder, int value) {
        builder.setAudioUnderrunCount(value);
    }

    public static void applyVideoFramesDropped(PlaybackMetrics.Builder builder, int value) {
        builder.setVideoFramesDropped(value);
    }

    public static void applyVideoFramesPlayed(PlaybackMetrics.Builder builder, int value) {
        builder.setVideoFramesPlayed(value);
    }

    public static void applyStreamSource(PlaybackMetrics.Builder builder, int value) {
        builder.setStreamSource(value);
    }

    /**
     * Writes the same player name into every builder passed in.
     */
    public static PlaybackMetrics.Builder applyPlayerName(PlaybackMetrics.Builder builder) {
        return builder.setPlayerName("AndroidXMedia3");
    }

    public static void applyStreamType(PlaybackMetrics.Builder builder, int value) {
        builder.setStreamType(value);
    }

    /**
     * Durations and byte counts are passed as long, while frame and underrun counts are int.
     */
    public static void applyMediaDurationMillis(PlaybackMetrics.Builder builder, long value) {
        builder.setMediaDurationMillis(value);
    }

    /**
     * Channel count, language and sample rate go onto track-change events, not onto the playback
     * summary.
     */
    public static void applyChannelCount(TrackChangeEvent.Builder builder, int value) {
        builder.setChannelCount(value);
    }

    public static void applyLanguage(TrackChangeEvent.Builder builder, String language) {
        builder.setLanguage(language);
    }

    /**
     * Writes a fixed version string into every builder, whatever player is actually running.
     */
    public static PlaybackMetrics.Builder applyPlayerVersion(PlaybackMetrics.Builder builder) {
        return builder.setPlayerVersion("1.6.1");
    }

    public static void applyPlaybackType(PlaybackMetrics.Builder builder, int value) {
        builder.setPlaybackType(value);
    }

    public static void applyNetworkTransferDurationMillis(PlaybackMetrics.Builder builder, long value) {
        builder.setNetworkTransferDurationMillis(value);
    }

    public static void applyAudioSampleRate(TrackChangeEvent.Builder builder, int value) {
        builder.setAudioSampleRate(value);
    }

    public static void applyDrmType(PlaybackMetrics.Builder builder, int value) {
        builder.setDrmType(value);
    }

    public static void applyNetworkBytesRead(PlaybackMetrics.Builder builder, long value) {
        builder.setNetworkBytesRead(value);
    }
}
