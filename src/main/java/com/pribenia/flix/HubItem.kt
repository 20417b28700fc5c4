package com.pribenia.flix

/** One card of the catalog hub (TMDB lists, local titles, continue watching). */
data class HubItem @JvmOverloads constructor(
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
    @JvmField val continuePosition: Long = 0L,
    @JvmField val continueDuration: Long = 0L
) {
    /** Kotlin-style default mask: bit n replaces argument n (from 0) with its default. */
    constructor(
        title: String?, subtitle: String?, posterUrl: String?, backdropUrl: String?, overview: String?,
        mediaType: String?, targetSection: String?, tmdbId: Int, logoUrl: String?, category: String?,
        year: String?, voteAverage: Float, continuePosition: Long, continueDuration: Long, mask: Int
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
        if ((mask and 4096) != 0) 0L else continuePosition,
        if ((mask and 8192) != 0) 0L else continueDuration
    )

    /**
     * Every field except subtitle and targetSection is kept, and a null argument becomes "". With
     * mask 2 and targetSection "series", the subtitle is kept and targetSection becomes "series".
     * With mask 66 both bits are set, so the result equals the item. The two unused arguments are
     * never read.
     */
    companion object {
        /** Copy with a new subtitle and target section; a set mask bit (2, 64) keeps the original value. */
        @JvmStatic
        fun copy(item: HubItem, subtitle: String?, unused: Any?, targetSection: String?, unused2: Any?, mask: Int): HubItem =
            item.copy(
                subtitle = if ((mask and 2) != 0) item.subtitle else subtitle.orEmpty(),
                targetSection = if ((mask and 64) != 0) item.targetSection else targetSection.orEmpty()
            )
    }
}
