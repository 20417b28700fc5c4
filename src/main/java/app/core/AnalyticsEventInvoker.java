/*
 * Holds the arguments of a decoder-initialized event so that a ListenerSet can deliver it to each
 * AnalyticsListener. The three values after eventTime go, in order, into the listener's decoder
 * name, initialized timestamp and initialization duration parameters.
 */
package app.core;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

// Invoca métodos de AnalyticsListener via ListenerSet.
public final class AnalyticsEventInvoker implements ListenerSet.Event {
    public final int kind;
    public final AnalyticsListener.EventTime eventTime;
    public final String sessionId;
    public final long positionMs;
    public final long durationMs;

    public AnalyticsEventInvoker(AnalyticsListener.EventTime eventTime, String sessionId, long positionMs, long durationMs, int kind) {
        this.kind = kind;
        this.eventTime = eventTime;
        this.sessionId = sessionId;
        this.positionMs = positionMs;
        this.durationMs = durationMs;
    }

    @Override
    public final void invoke(Object listener) {
        // Kind 0 reports an audio decoder, and every other kind, not only 1, reports a video
        // decoder.
        switch (kind) {
            case 0:
                ((AnalyticsListener) listener).onAudioDecoderInitialized(eventTime, sessionId, positionMs, durationMs);
                break;
            default:
                ((AnalyticsListener) listener).onVideoDecoderInitialized(eventTime, sessionId, positionMs, durationMs);
                break;
        }
    }
}
