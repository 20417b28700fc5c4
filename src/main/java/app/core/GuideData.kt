package app.core

/** One listing of a channel's guide (short EPG), times in epoch seconds. */
data class GuideData(
    @JvmField val startSec: Long,
    @JvmField val stopSec: Long,
    @JvmField val id: String?,
    @JvmField val epgId: String?,
    @JvmField val title: String?,
    @JvmField val start: String?,
    @JvmField val stop: String?,
    @JvmField val description: String?
) {
    /** Listings sort by their start. */
    @JvmField val sortIndex: Long = startSec
}
