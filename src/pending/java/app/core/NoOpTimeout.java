package app.core;

import java.util.concurrent.TimeUnit;

/**
 * A timeout that never expires: settings are ignored and checkDeadline never throws.
 */
public final class NoOpTimeout extends IoTimeout {
    @Override // app.core.IoTimeout
    public final IoTimeout withTimeout(long j, TimeUnit timeUnit) {
        Checks.requireParam("unit", timeUnit);
        return this;
    }

    @Override // app.core.IoTimeout
    public final IoTimeout withDeadline(long j) {
        return this;
    }

    @Override // app.core.IoTimeout
    public final void checkDeadline() {
    }
}
