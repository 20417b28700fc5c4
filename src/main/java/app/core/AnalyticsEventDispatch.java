/*
 * Packs one media event and its arguments so that the same event can be replayed to each listener.
 * invoke delivers it to analytics listeners: a position discontinuity when kind is 0 and a load
 * start otherwise. accept delivers a load start to a media source event listener. The fields are
 * untyped and cast back at delivery, so each constructor's arguments must match the types that the
 * chosen branch casts to.
 */
package app.core;

import androidx.media3.common.Player;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

public final class AnalyticsEventDispatch implements ListenerSet.Event, Consumer {
    /**
     * The first constructor always sets 0, which selects the discontinuity branch in invoke; the
     * second takes any value, and anything other than 0 selects the load branch.
     */
    public final int kind;
    /**
     * Despite its name, this int is passed on as the discontinuity reason in kind 0 and as the
     * final int argument of every onLoadStarted call, including the one in accept.
     */
    public final int windowIndex;
    /**
     * In accept this holds a MediaSourceEventListener.EventDispatcher rather than an event time,
     * and its own window index and media period id are passed on.
     */
    public final Object eventTime;
    public final Object payloadA;
    public final Object payloadB;

    public AnalyticsEventDispatch(AnalyticsListener.EventTime eventTime, Player.PositionInfo positionInfo, Player.PositionInfo positionInfo2, int windowIndex) {
        this.kind = 0;
        this.eventTime = eventTime;
        this.windowIndex = windowIndex;
        this.payloadA = positionInfo;
        this.payloadB = positionInfo2;
    }

    public AnalyticsEventDispatch(Object eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int windowIndex, int i) {
        this.kind = i;
        this.eventTime = eventTime;
        this.payloadA = loadEventInfo;
        this.payloadB = mediaLoadData;
        this.windowIndex = windowIndex;
    }

    @Override // androidx.media3.common.util.Consumer
    public void accept(Object obj) {
        MediaSourceEventListener.EventDispatcher dispatcher = (MediaSourceEventListener.EventDispatcher) eventTime;
        ((MediaSourceEventListener) obj).onLoadStarted(dispatcher.windowIndex, dispatcher.mediaPeriodId, (LoadEventInfo) payloadA, (MediaLoadData) payloadB, windowIndex);
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public void invoke(Object obj) {
        switch (kind) {
            case 0:
                ((AnalyticsListener) obj).onPositionDiscontinuity((AnalyticsListener.EventTime) eventTime, windowIndex);
                ((AnalyticsListener) obj).onPositionDiscontinuity((AnalyticsListener.EventTime) eventTime, (Player.PositionInfo) payloadA, (Player.PositionInfo) payloadB, windowIndex);
                return;
            default:
                ((AnalyticsListener) obj).onLoadStarted((AnalyticsListener.EventTime) eventTime, (LoadEventInfo) payloadA, (MediaLoadData) payloadB);
                ((AnalyticsListener) obj).onLoadStarted((AnalyticsListener.EventTime) eventTime, (LoadEventInfo) payloadA, (MediaLoadData) payloadB, windowIndex);
                return;
        }
    }
}
