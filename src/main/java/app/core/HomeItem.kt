package app.core

/** One card of a home shelf (TMDB trending, saved or continue-watching). */
data class HomeItem @JvmOverloads constructor(
    @JvmField val title: String,
    @JvmField val subtitle: String = "",
    @JvmField val posterUrl: String = "",
    @JvmField val backdropUrl: String = "",
    @JvmField val overview: String = "",
    @JvmField val mediaType: String = "",
    @JvmField val targetSection: String = "",
    @JvmField val tmdbId: Int = 0,
    @JvmField val logoUrl: String = "",
    @JvmField val category: String = "",
    @JvmField val year: String = "",
    @JvmField val voteAverage: Float = 0f,
    @JvmField val position: Long = 0L,
    @JvmField val duration: Long = 0L
) {
    // Names the screens read for the same values.
    @JvmField val name: String = title
    /**
     * These body properties mirror the fields above and stay out of equals, hashCode and toString.
     */
    @JvmField val section: String = targetSection
    /**
     * For the masked constructor below, mask 6 (bits 1 and 2) blanks subtitle and posterUrl. A
     * null string becomes empty in every case, so no String field is null.
     */
    @JvmField val categoryId: String = category

    /** Kotlin-style default mask: bit n replaces argument n (from 0) with its default. */
    constructor(
        title: String?, subtitle: String?, posterUrl: String?, backdropUrl: String?, overview: String?,
        mediaType: String?, targetSection: String?, tmdbId: Int, logoUrl: String?, category: String?,
        year: String?, voteAverage: Float, position: Long, duration: Long, mask: Int
    ) : this(
        if ((mask and 1) != 0) "" else title.orEmpty(),
        if ((mask and 2) != 0) "" else subtitle.orEmpty(),
        if ((mask and 4) != 0) "" else posterUrl.orEmpty(),
        if ((mask and 8) != 0) "" else backdropUrl.orEmpty(),
        if ((mask and 16) != 0) "" else overview.orEmpty(),
        if ((mask and 32) != 0) "" else mediaType.orEmpty(),
        if ((mask and 64) != 0) "" else targetSection.orEmpty(),
        if ((mask and 128) != 0) 0 else tmdbId,
        if ((mask and 256) != 0) "" else logoUrl.orEmpty(),
        if ((mask and 512) != 0) "" else category.orEmpty(),
        if ((mask and 1024) != 0) "" else year.orEmpty(),
        if ((mask and 2048) != 0) 0f else voteAverage,
        if ((mask and 4096) != 0) 0L else position,
        if ((mask and 8192) != 0) 0L else duration
    )
}
