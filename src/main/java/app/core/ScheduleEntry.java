package app.core;

/** One card of the schedules list: an EPG reminder or a game. */
public abstract class ScheduleEntry {
}
