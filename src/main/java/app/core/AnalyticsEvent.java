/*
 * Carries one decoder-release notification so a ListenerSet can deliver it to each registered
 * listener: the constructor fixes the event time, decoder label and event type, and invoke, run
 * once per listener, casts the listener and calls the matching release callback with those same
 * values.
 */
package app.core;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEvent implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final int eventType;
    public final String label;

    public AnalyticsEvent(AnalyticsListener.EventTime eventTime, String label, int eventType) {
        this.eventType = eventType;
        this.eventTime = eventTime;
        this.label = label;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        String label = this.label;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        // Every object in the set must be an AnalyticsListener; any other type makes this cast
        // throw ClassCastException.
        AnalyticsListener analyticsListener = (AnalyticsListener) obj;
        // Only 0 selects the video decoder release; every other eventType value goes to the audio one.
        switch (this.eventType) {
            case 0:
                analyticsListener.onVideoDecoderReleased(eventTime, label);
                return;
            default:
                analyticsListener.onAudioDecoderReleased(eventTime, label);
                return;
        }
    }
}
