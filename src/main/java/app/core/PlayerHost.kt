package app.core

/** The screen that shows SharedPlayerManager's playback state (the live player activity). */
interface PlayerHost {
    /**
     * PlayerEventListener passes SharedPlayerManager buffering, ready, ended, idle or error.
     */
    fun onPlaybackState(status: String)
    fun clearPlaybackStatus()
}
