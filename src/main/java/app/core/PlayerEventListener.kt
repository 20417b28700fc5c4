package app.core

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import com.pribenia.flix.SharedPlayerManager

/** The shared player's listener: passes its state changes to SharedPlayerManager.onPlaybackState. */
class PlayerEventListener : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        // STATE_IDLE and any other value are reported as idle.
        when (playbackState) {
            Player.STATE_BUFFERING -> SharedPlayerManager.onPlaybackState("buffering")
            Player.STATE_READY -> SharedPlayerManager.onPlaybackState("ready")
            Player.STATE_ENDED -> SharedPlayerManager.onPlaybackState("ended")
            else -> SharedPlayerManager.onPlaybackState("idle")
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // Errors are reported as error, apart from the playback state changes.
        SharedPlayerManager.onPlaybackState("error")
    }
}
