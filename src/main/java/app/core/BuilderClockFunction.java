/*
 * Supplies one prebuilt AnalyticsCollector to code that expects a factory Function taking a Clock.
 */
package app.core;

import androidx.media3.common.util.Clock;
import com.google.common.base.Function;
import androidx.media3.exoplayer.analytics.AnalyticsCollector;

/**
 * kind picks the ExoPlayer.Builder clock function; both kinds take the Clock and hand back the
 * fixed collector.
 */
public final class BuilderClockFunction implements Function {
    public final int kind;
    public final AnalyticsCollector collector;

    public BuilderClockFunction(AnalyticsCollector analyticsCollector, int i) {
        this.kind = i;
        this.collector = analyticsCollector;
    }

    @Override
    public final Object apply(Object obj) {
        // The argument is cast to Clock, so a non-null argument of another type throws
        // ClassCastException; otherwise every call returns the same collector instance.
        switch (this.kind) {
            case 0:
            {
                Clock clock = (Clock) obj;
                return this.collector;
            }
            default:
            {
                Clock clock = (Clock) obj;
                return this.collector;
            }
        }
    }
}
