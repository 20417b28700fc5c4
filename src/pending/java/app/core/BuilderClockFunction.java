package app.core;

import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsCollector;

/**
 * kind picks the function: 0 calls ExoPlayer.Builder.r, any other value calls Builder.o. Both get
 * the collector and the Clock.
 */
public final class BuilderClockFunction implements MediaFactoryHost {
    public final int kind;
    public final AnalyticsCollector collector;

    public BuilderClockFunction(AnalyticsCollector analyticsCollector, int i) {
        this.kind = i;
        this.collector = analyticsCollector;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                // obj must be a Clock, or the cast throws.
                return ExoPlayer.Builder.r(this.collector, (Clock) obj);
            default:
                return ExoPlayer.Builder.o(this.collector, (Clock) obj);
        }
    }
}
