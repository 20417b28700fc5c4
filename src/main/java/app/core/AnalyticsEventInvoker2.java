package app.core;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.audio.AudioSink;

/**
 * ListenerSet event that hands one audio track config event to each listener. Kind 0 reports the
 * audio track initialized, and any other kind reports it released.
 */
public final class AnalyticsEventInvoker2 implements ListenerSet.Event {
    public final int kind;
    public final AudioSink.AudioTrackConfig audioConfig;
    public final AnalyticsListener.EventTime eventTime;

    @Override
    public final void invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ((AnalyticsListener) obj).onAudioTrackInitialized(this.eventTime, this.audioConfig);
                return;
            default:
                ((AnalyticsListener) obj).onAudioTrackReleased(this.eventTime, this.audioConfig);
                return;
        }
    }

    public AnalyticsEventInvoker2(AnalyticsListener.EventTime eventTime, AudioSink.AudioTrackConfig audioTrackConfig, int i) {
        this.kind = i;
        this.eventTime = eventTime;
        this.audioConfig = audioTrackConfig;
    }
}
