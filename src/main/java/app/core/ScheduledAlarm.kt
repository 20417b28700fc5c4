package app.core

/** One EPG reminder row of epg_agendamentos. */
data class ScheduledAlarm(
    @JvmField val id: Long,
    @JvmField val canalNome: String,
    @JvmField val canalLogo: String,
    @JvmField val canalUrl: String,
    @JvmField val epgTitle: String,
    @JvmField val epgStart: Long,
    @JvmField val epgEnd: Long,
    @JvmField val status: String
) {
    // Names the schedule list and its sorting read for the same values.
    @JvmField val title: String = epgTitle
    @JvmField val channelName: String = canalNome
    @JvmField val startTime: Long = epgStart
    @JvmField val endTime: Long = epgEnd
    /**
     * The reminder fires at the programme's start, so triggerTime equals startTime.
     */
    @JvmField val triggerTime: Long = epgStart
}
