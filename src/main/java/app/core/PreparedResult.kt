package app.core

/**
 * Progress of a ROM download: bytes read so far, total bytes (0 when unknown) and the percent
 * shown to the user.
 */
data class PreparedResult(
    @JvmField val downloaded: Long,
    @JvmField val total: Long,
    @JvmField val percent: Int
)
