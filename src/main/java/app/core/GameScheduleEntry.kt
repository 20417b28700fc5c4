package app.core

/** A saved match alert as the schedules list shows it; id is GameSchedule.id. */
class GameInfo(
    @JvmField val id: String,
    @JvmField val homeTeam: String,
    @JvmField val awayTeam: String,
    @JvmField val competition: String,
    @JvmField val startTime: Long,
    @JvmField val channel: String
)

/** Match card of the schedules list. */
class GameScheduleEntry(@JvmField val game: GameInfo) : ScheduleEntry()

/** EPG reminder card of the schedules list. */
class EpgScheduleEntry(@JvmField val alarm: ScheduledAlarm) : ScheduleEntry()
