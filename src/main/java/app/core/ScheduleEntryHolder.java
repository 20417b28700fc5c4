package app.core;

import kotlin.jvm.functions.Function1;

/** A schedule row's owner: onSelected receives the entry the user confirmed with OK/Enter. */
public final class ScheduleEntryHolder {
    /**
     * The result type is a wildcard, so any lambda taking a ScheduleEntry fits.
     */
    public final Function1<ScheduleEntry, ?> onSelected;

    public ScheduleEntryHolder(Function1<ScheduleEntry, ?> onSelected) {
        this.onSelected = onSelected;
    }
}
