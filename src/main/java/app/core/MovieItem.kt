package app.core

/**
 * Data class: equals, hashCode and copy cover only the constructor fields, and the aliases below
 * are derived from them.
 */
data class MovieItem @JvmOverloads constructor(
    @JvmField val name: String,
    @JvmField val logo: String,
    @JvmField val url: String,
    @JvmField val category: String,
    @JvmField val movieId: String = "",
    @JvmField val tmdbId: Int = 0,
    @JvmField val tmdbRating: Float? = null,
    @JvmField val continuePosition: Long = 0L,
    @JvmField val continueDuration: Long = 0L
) {
    // Names the screens read for the same values.
    @JvmField val nome: String = name
    /**
     * The aliases are fixed at construction, and copy() recomputes them from the new values.
     */
    @JvmField val title: String = name
    @JvmField val poster: String = logo
    @JvmField val posterUrl: String = logo
    @JvmField val streamUrl: String = url
    /** Where the item plays from, the kids grid's cache key reads it. */
    @JvmField val source: String = url
    /**
     * Built with mask bit 16, both id and streamId are "".
     */
    @JvmField val id: String = movieId
    @JvmField val streamId: String = movieId

    /**
     * Kotlin-style default mask: bits 16, 32, 64, 128 and 256 replace movieId, tmdbId, tmdbRating,
     * continuePosition and continueDuration with "", 0, null, 0 and 0.
     */
    constructor(nome: String, logo: String, url: String, category: String, movieId: String, tmdbId: Int, tmdbRating: Float?, continuePosition: Long, continueDuration: Long, mask: Int) : this(
        nome, logo, url, category,
        if ((mask and 16) != 0) "" else movieId,
        if ((mask and 32) != 0) 0 else tmdbId,
        if ((mask and 64) != 0) null else tmdbRating,
        if ((mask and 128) != 0) 0L else continuePosition,
        if ((mask and 256) != 0) 0L else continueDuration
    )

    /**
     * Prints the rating as tmdb_rating, unlike the field name.
     */
    override fun toString(): String {
        // Labels name as "nome" and tmdbRating as "tmdb_rating", and leaves out the alias fields.
        return "MovieItem(nome=" + name + ", logo=" + logo + ", url=" + url + ", category=" + category +
            ", movieId=" + movieId + ", tmdbId=" + tmdbId + ", tmdb_rating=" + tmdbRating +
            ", continuePosition=" + continuePosition + ", continueDuration=" + continueDuration + ")"
    }
}
