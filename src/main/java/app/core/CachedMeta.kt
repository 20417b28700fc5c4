package app.core

/** TMDB details cached in tmdb_media_cache for one title. */
data class CachedMeta(
    @JvmField val overview: String,
    @JvmField val releaseDate: String,
    @JvmField val rating: Float,
    @JvmField val tmdbId: Int,
    @JvmField val logoUrl: String,
    @JvmField val backdropUrl: String,
    @JvmField val updatedAt: Long
) {
    // Names the details screens read for the same values.
    @JvmField val voteAverage: Float = rating
    /**
     * backdropPath carries backdropUrl's value unchanged, so readers get exactly the cached value.
     */
    @JvmField val backdropPath: String = backdropUrl
    /** The cache keeps no genres. */
    @JvmField val genres: String = ""
}
