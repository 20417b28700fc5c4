/*
 * Cancels the wrapped OkHttp RealCall when this okio AsyncTimeout fires, by forwarding timedOut to
 * the call's cancel method.
 */
package app.core;

public final class CancelOnDisposeAction
extends okio.AsyncTimeout {
    public final okhttp3.internal.connection.RealCall target;

    public CancelOnDisposeAction(okhttp3.internal.connection.RealCall cancellationSignal) {
        this.target = cancellationSignal;
    }

    @Override
    public final void timedOut() {
        this.target.cancel();
    }
}
