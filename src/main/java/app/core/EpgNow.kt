package app.core

/** The shared player's "now playing" EPG line. */
data class EpgNow(
    @JvmField val channelName: String = "",
    @JvmField val programTitle: String = "",
    @JvmField val nowText: String = "",
    @JvmField val startMs: Long = 0L,
    @JvmField val endMs: Long = 0L,
    @JvmField val loadedAtMs: Long = 0L
)
