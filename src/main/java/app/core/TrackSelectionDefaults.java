/*
 * Static default implementations for ExoTrackSelection hooks: they never cancel a chunk load,
 * ignore enable, disable and play-when-ready changes, and return one fixed default duration.
 */
package app.core;

import androidx.media3.exoplayer.source.chunk.Chunk;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;

import java.util.List;

public abstract class TrackSelectionDefaults {
    public static boolean shouldCancelChunkLoad(ExoTrackSelection selection, long playbackPositionUs, Chunk loadingChunk, List queue) {
        return false;
    }

    public static void onDisable(ExoTrackSelection selection) {
    }

    public static void onPlayWhenReadyChanged(ExoTrackSelection selection, boolean playWhenReady) {
    }

    public static void onEnable(ExoTrackSelection selection) {
    }

    public static long getDefaultDurationMs(ExoTrackSelection selection) {
        return -2147483647L;
    }
}
