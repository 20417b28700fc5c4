package app.core

/** What an EPG lookup gives its callback: the program on air (or null) and the channel's listings. */
data class EpgResult(
    @JvmField val program: EpgProgram?,
    @JvmField val listings: List<GuideData>
)
