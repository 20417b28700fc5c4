package app.core

/**
 * A football game the user asked to be reminded of, as GameScheduleHelper stores it in the
 * "game_schedules" preferences; id is the schedule key (competition|team1|team2|date).
 */
data class GameSchedule(
    val id: String,
    val competition: String,
    val team1: String,
    val team2: String,
    val gameDate: String,
    val startTime: String,
    val startMs: Long,
    val channelName: String,
    val channelUrl: String,
    val channelLogo: String
)
