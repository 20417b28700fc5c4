/*
 * Holds one scheduled program on a channel as an immutable value: the channel's id, name, logo and
 * URL, the program title, start and end as both text and long timestamps, and a scheduledAt value.
 * equals, hashCode and toString each cover all ten fields. Two events are equal only when every
 * field matches, strings compared null-safely.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ScheduledEvent {
    public final int channelId;
    public final String channelName;
    public final String channelLogo;
    public final String programTitle;
    public final String startTime;
    public final String endTime;
    public final long startTimestamp;
    public final long scheduledAt;
    public final String channelUrl;
    public final long endTimestamp;

    public ScheduledEvent(int channelId, String channelName, String channelLogo, String programTitle, String startTime, String endTime, long startTimestamp, long scheduledAt, String channelUrl, long endTimestamp) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.channelLogo = channelLogo;
        this.programTitle = programTitle;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startTimestamp = startTimestamp;
        this.scheduledAt = scheduledAt;
        this.channelUrl = channelUrl;
        this.endTimestamp = endTimestamp;
    }

    /**
     * Strings are compared through Intrinsics.areEqual and numbers directly; every field must match.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ScheduledEvent)) return false;
        ScheduledEvent event = (ScheduledEvent) o;
        if (channelId != event.channelId) return false;
        if (!Intrinsics.areEqual(channelName, event.channelName)) return false;
        if (!Intrinsics.areEqual(channelLogo, event.channelLogo)) return false;
        if (!Intrinsics.areEqual(programTitle, event.programTitle)) return false;
        if (!Intrinsics.areEqual(startTime, event.startTime)) return false;
        if (!Intrinsics.areEqual(endTime, event.endTime)) return false;
        if (startTimestamp != event.startTimestamp) return false;
        if (scheduledAt != event.scheduledAt) return false;
        if (!Intrinsics.areEqual(channelUrl, event.channelUrl)) return false;
        return endTimestamp == event.endTimestamp;
    }

    /**
     * Folds each long into an int with (int)(v ^ v >>> 32), as Long.hashCode does; for v =
     * 0x100000002 that gives 1 XOR 0x100000002, cast to 3. Equal events always get equal hashes,
     * since only field values feed in.
     */
    @Override
    public final int hashCode() {
        int result = channelId;
        int hash = StringUtils.combineHash(result * 31, 31, channelName);
        hash = StringUtils.combineHash(hash, 31, channelLogo);
        hash = StringUtils.combineHash(hash, 31, programTitle);
        hash = StringUtils.combineHash(hash, 31, startTime);
        hash = StringUtils.combineHash(hash, 31, endTime);
        long startTs = startTimestamp;
        hash = hash + (int) (startTs ^ startTs >>> 32);
        long schedTs = scheduledAt;
        hash = hash * 31 + (int) (schedTs ^ schedTs >>> 32);
        hash = StringUtils.combineHash(hash * 31, 31, channelUrl);
        long endTs = endTimestamp;
        return hash + (int) (endTs ^ endTs >>> 32);
    }

    @Override
    public final String toString() {
        // The printed label is ScheduledProgram, not the class name, so search logs for that
        // prefix.
        StringBuilder sb = new StringBuilder("ScheduledProgram(channelId=");
        sb.append(channelId);
        sb.append(", channelName=");
        sb.append(channelName);
        sb.append(", channelLogo=");
        sb.append(channelLogo);
        sb.append(", programTitle=");
        sb.append(programTitle);
        sb.append(", startTime=");
        sb.append(startTime);
        sb.append(", endTime=");
        sb.append(endTime);
        sb.append(", startTimestamp=");
        sb.append(startTimestamp);
        sb.append(", scheduledAt=");
        sb.append(scheduledAt);
        sb.append(", channelUrl=");
        sb.append(channelUrl);
        sb.append(", endTimestamp=");
        return StringUtils.appendValueAndClose(sb, endTimestamp, ")");
    }
}
