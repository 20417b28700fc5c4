package app.core;

/**
 * Passes cancellation of the action on to the target signal.
 */
public final class CancelOnDisposeAction
extends BaseAction {
    public final CancelSignal target;

    public CancelOnDisposeAction(CancelSignal cancellationSignal) {
        this.target = cancellationSignal;
    }

    @Override
    public final void onCancelled() {
        this.target.cancel();
    }
}
