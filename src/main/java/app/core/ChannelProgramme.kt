package app.core

/** One row of the epg table: a channel's programme, times in milliseconds. */
data class ChannelProgramme(
    @JvmField val channelName: String,
    @JvmField val startTime: Long,
    @JvmField val endTime: Long,
    @JvmField val title: String
)
