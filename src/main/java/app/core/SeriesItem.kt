package app.core

/** One series of the catalog (a poster card): name, poster, category and the provider's series id. */
data class SeriesItem @JvmOverloads constructor(
    @JvmField val name: String,
    @JvmField val poster: String,
    @JvmField val category: String = "",
    @JvmField val seriesId: String = "",
    @JvmField val lastEpisodeUrl: String = "",
    @JvmField val position: Long = 0L,
    @JvmField val duration: Long = 0L,
    @JvmField val rating: Float? = null,
    @JvmField val tmdbId: String = "",
    @JvmField val genre: String = ""
) {
    // Names the screens read for the same values.
    @JvmField val serie: String = name
    @JvmField val title: String = name
    @JvmField val posterUrl: String = poster
    /** Where the series last played from, the kids grid's cache key reads it. */
    @JvmField val source: String = lastEpisodeUrl
    @JvmField val id: String = seriesId
    /**
     * A blank seriesId falls back to name, e.g. seriesId "" and name "Lost" give "Lost".
     */
    @JvmField val key: String = seriesId.ifBlank { name }
    @JvmField val continuePosition: Long = position
    @JvmField val continueDuration: Long = duration
}
