package app.core

/** EpgManager's cached current program for a stream, with the time it was stored. */
class ProgramCacheEntry(val program: EpgProgram, val savedAt: Long)

/** EpgManager's cached listings for a stream, with the time they were stored. */
class ListingsCacheEntry(val listings: List<GuideData>, val savedAt: Long)

/** An EPG lookup waiting in EpgManager's queue; the stream id is the channel's. */
class PendingRequest(
    val channel: Channel,
    val baseUrl: String,
    val username: String,
    val password: String,
    val callback: (EpgResult?) -> Unit
) {
    val streamId: Int
        get() = channel.streamId()
}
