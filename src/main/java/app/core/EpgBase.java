package app.core;

/** The schedules-list entry kind that EPG reminders (EpgValue) share. */
public abstract class EpgBase extends ScheduleEntry {
}
