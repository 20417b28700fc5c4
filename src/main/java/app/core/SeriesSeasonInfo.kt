package app.core

/**
 * One episode's TMDB details as cached in tmdb_episode_cache: still image path, name, overview,
 * rating and air date, with the time the row was stored.
 */
data class SeriesSeasonInfo(
    @JvmField val seriesKey: String,
    @JvmField val season: Int,
    @JvmField val episode: Int,
    @JvmField val stillPath: String,
    @JvmField val name: String,
    @JvmField val overview: String,
    @JvmField val voteAverage: Float,
    @JvmField val airDate: String,
    @JvmField val updatedAt: Long
)
