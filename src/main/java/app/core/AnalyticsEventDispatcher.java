/*
 * Packs an analytics callback selector, a long value and an object into one instance that serves
 * either as a listener event or as a bandwidth sample eviction function. The three-argument
 * constructor stores an EventTime and a caller-chosen mode, and invoke casts each listener to
 * AnalyticsListener and routes the EventTime and long value to one callback by mode. The
 * two-argument constructor fixes mode 4 and stores a Clock. shouldEvictSample uses the long value
 * as the maximum sample age.
 */
package app.core;

import androidx.media3.common.util.Clock;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic;

import java.util.Deque;

public final class AnalyticsEventDispatcher implements ListenerSet.Event, SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction {
    /**
     * Picks the callback: 0 max seek-to-previous position, 1 seek-forward increment, 2 seek-back
     * increment, any other value audio position advancing.
     */
    public final int mode;
    /**
     * Passed as the callback's second argument, or used as the maximum sample age in milliseconds
     * by shouldEvictSample.
     */
    public final long longValue;
    /**
     * Holds the EventTime or the Clock, depending on which constructor built the instance.
     */
    public final Object value;

    public AnalyticsEventDispatcher(long longValue, Clock clock) {
        this.mode = 4;
        this.longValue = longValue;
        this.value = clock;
    }

    @Override
    public void invoke(Object listener) {
        long longValue = this.longValue;
        Object value = this.value;
        AnalyticsListener analyticsListener = (AnalyticsListener) listener;
        switch (this.mode) {
            case 0:
                analyticsListener.onMaxSeekToPreviousPositionChanged((AnalyticsListener.EventTime) value, longValue);
                return;
            case 1:
                analyticsListener.onSeekForwardIncrementChanged((AnalyticsListener.EventTime) value, longValue);
                return;
            case 2:
                analyticsListener.onSeekBackIncrementChanged((AnalyticsListener.EventTime) value, longValue);
                return;
            default:
                analyticsListener.onAudioPositionAdvancing((AnalyticsListener.EventTime) value, longValue);
                return;
        }
    }

    @Override
    public boolean shouldEvictSample(Deque deque) {
        // Valid only for the Clock constructor; an EventTime-built instance fails the cast here. The
        // public age-based eviction function measures age against the default clock.
        Clock clock = (Clock) this.value;
        // A new age-based function is built on each call, with longValue as its age limit.
        return SlidingWeightedAverageBandwidthStatistic.getAgeBasedEvictionFunction(this.longValue).shouldEvictSample(deque);
    }

    public AnalyticsEventDispatcher(AnalyticsListener.EventTime eventTime, long longValue, int mode) {
        this.mode = mode;
        this.value = eventTime;
        this.longValue = longValue;
    }
}
