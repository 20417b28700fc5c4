/*
 * Delivers one DRM session event to a listener when run, with the kind fixed at construction
 * choosing the callback: 0 for session released, 1 for keys loaded, 2 for keys removed and any
 * other value for keys restored.
 */
package app.core;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;

public final class DrmEventRunnable implements Runnable {
    public final DrmSessionEventListener listener;
    public final DrmSessionEventListener.EventDispatcher dispatcher;
    public final int kind;

    public DrmEventRunnable(DrmSessionEventListener.EventDispatcher eventDispatcher, DrmSessionEventListener drmSessionEventListener, int kind) {
        this.kind = kind;
        this.dispatcher = eventDispatcher;
        this.listener = drmSessionEventListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                // The window index and media period id are read from the dispatcher when run
                // executes, not when the runnable was built.
                this.listener.onDrmSessionReleased(this.dispatcher.windowIndex, this.dispatcher.mediaPeriodId);
                return;
            case 1:
                this.listener.onDrmKeysLoaded(this.dispatcher.windowIndex, this.dispatcher.mediaPeriodId);
                return;
            case 2:
                this.listener.onDrmKeysRemoved(this.dispatcher.windowIndex, this.dispatcher.mediaPeriodId);
                return;
            default:
                this.listener.onDrmKeysRestored(this.dispatcher.windowIndex, this.dispatcher.mediaPeriodId);
                return;
        }
    }
}
