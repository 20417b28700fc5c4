/*
 * Playlist request hook for an HLS playlist tracker that does nothing with the tracker or the URL.
 */
package app.core;

import android.net.Uri;

import androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker;

public abstract class NoOpPlaylistHelper {
    public static void onPlaylistRequest(HlsPlaylistTracker HlsPlaylistTracker, Uri url) {
    }
}
