/*
 * Cancellation flag with one listener, guarded by its own monitor. cancel() sets the flag once and
 * runs the listener outside the lock while notifying is set; setListener waits until notifying
 * clears, so a listener is not swapped mid-callback, and if already cancelled it calls the new
 * listener at once.
 */
package app.core;

public final class CancellationSignal {
    public boolean cancelled;
    public androidx.core.os.CancellationSignal.OnCancelListener listener;
    public boolean notifying;

    public final void cancel() {
        androidx.core.os.CancellationSignal.OnCancelListener cancelListener;
        synchronized (this) {
            if (this.cancelled) {
                // A second cancel returns here without calling the listener again.
                return;
            }
            this.cancelled = true;
            this.notifying = true;
            cancelListener = this.listener;
        }
        if (cancelListener != null) {
            try {
                cancelListener.onCancel();
            } catch (Throwable throwable) {
                // Even when the listener throws, notifying is cleared and waiters are woken before
                // rethrowing, so setListener does not wait forever.
                synchronized (this) {
                    this.notifying = false;
                    this.notifyAll();
                }
                throw throwable;
            }
        }
        synchronized (this) {
            this.notifying = false;
            this.notifyAll();
        }
    }

    public final void setListener(androidx.core.os.CancellationSignal.OnCancelListener cancelListener) {
        synchronized (this) {
            while (this.notifying) {
                try {
                    this.wait();
                } catch (InterruptedException interruptedException) {
                }
            }
            if (this.listener == cancelListener) {
                return;
            }
            this.listener = cancelListener;
            if (!this.cancelled || cancelListener == null) {
                return;
            }
        }
        cancelListener.onCancel();
    }
}
