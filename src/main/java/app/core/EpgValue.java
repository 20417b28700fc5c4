/*
 * Value type that wraps one ScheduledAlarm as an EpgBase variant. Equality, hash code and string
 * form are all derived from that alarm.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class EpgValue extends EpgBase {
    public final ScheduledAlarm alarm;

    public EpgValue(ScheduledAlarm scheduledAlarm) {
        this.alarm = scheduledAlarm;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EpgValue)) {
            return false;
        }
        // Two instances are equal exactly when their alarms are equal. Because hashCode delegates
        // to the same alarm, the equals/hashCode contract holds.
        if (!Intrinsics.areEqual(this.alarm, ((EpgValue) obj).alarm)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.alarm.hashCode();
    }

    @Override
    public final String toString() {
        return "Epg(s=" + this.alarm + ")";
    }
}
