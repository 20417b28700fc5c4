/*
 * Runs one AnalyticsListener callback, chosen by kind, with a stored EventTime; ListenerSet calls
 * invoke once per registered listener, so one instance delivers the same event to all of them.
 * Kinds 0 to 4 map to DRM session released, DRM keys loaded, player released, seek started and DRM
 * keys restored.
 */
package app.core;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class EventInvoker implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;

    public EventInvoker(AnalyticsListener.EventTime eventTime, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
    }

    @Override
    public final void invoke(Object listener) {
        int kind = this.kind;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        // Any kind outside 0 to 4, negatives included, ends up in onDrmKeysRemoved rather than
        // being rejected.
        switch (kind) {
            case 0:
                ((AnalyticsListener) listener).onDrmSessionReleased(eventTime);
                return;
            case 1:
                ((AnalyticsListener) listener).onDrmKeysLoaded(eventTime);
                return;
            case 2:
                ((AnalyticsListener) listener).onPlayerReleased(eventTime);
                return;
            case 3:
                ((AnalyticsListener) listener).onSeekStarted(eventTime);
                return;
            case 4:
                ((AnalyticsListener) listener).onDrmKeysRestored(eventTime);
                return;
            default:
                ((AnalyticsListener) listener).onDrmKeysRemoved(eventTime);
                return;
        }
    }
}
