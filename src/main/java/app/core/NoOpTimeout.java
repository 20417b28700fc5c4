/*
 * An okio Timeout that accepts any timeout or deadline without recording it and whose check never
 * throws, so work under it has no time limit.
 */
package app.core;

import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;

public final class NoOpTimeout extends okio.Timeout {
    @Override // okio.Timeout
    public final okio.Timeout timeout(long j, TimeUnit timeUnit) {
        Intrinsics.checkNotNullParameter(timeUnit, "unit");
        return this;
    }

    @Override // okio.Timeout
    public final okio.Timeout deadlineNanoTime(long j) {
        return this;
    }

    @Override // okio.Timeout
    public final void throwIfReached() {
    }
}
