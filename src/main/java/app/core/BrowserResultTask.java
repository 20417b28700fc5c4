/*
 * Runs a reply to a caller's request for a browser service through a ParcelableCallback. The task
 * looks up the caller's Messenger binder in the host service's connections map and replies only
 * while a record for that binder is present. If no record is found, nothing is sent. The
 * constructor chosen fixes the mode: the four-argument one gives mode 0 and the five-argument one
 * gives mode 1.
 */
package app.core;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;

import androidx.media.MediaBrowserServiceCompat;

public final class BrowserResultTask implements Runnable {
    public final ValueHolder2 host;
    public final ValueHolder2 caller;
    public final int mode;
    public final ParcelableCallback result;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ValueHolder2 callerHolder = this.caller;
                // The map key is the Messenger's binder, not the Messenger wrapper, so the lookup
                // matches however the caller's Messenger was obtained.
                IBinder binder = ((Messenger) callerHolder.value).getBinder();
                ValueHolder2 hostHolder = this.host;
                ServiceConnectionRecord connectionRecord = (ServiceConnectionRecord) ((BrowserConnectionService) hostHolder.value).connections.get(binder);
                // A null record means the caller is not registered in connections; the task then
                // returns without ever calling result.
                if (connectionRecord != null) {
                    ((MediaBrowserServiceCompat) hostHolder.value).getClass();
                    ParcelableCallback result = this.result;
                    if ((2 & 2) != 0) {
                        // The reply here is result code -1 with a null bundle.
                        result.sendResult(-1, null);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("media_item", null);
                        result.sendResult(0, bundle);
                    }
                    return;
                }
                return;
            default:
                ValueHolder2 callerHolder2 = this.caller;
                IBinder binder2 = ((Messenger) callerHolder2.value).getBinder();
                ValueHolder2 hostHolder2 = this.host;
                ServiceConnectionRecord connectionRecord2 = (ServiceConnectionRecord) ((BrowserConnectionService) hostHolder2.value).connections.get(binder2);
                if (connectionRecord2 != null) {
                    ((MediaBrowserServiceCompat) hostHolder2.value).getClass();
                    // Mode 1 sends the same reply as mode 0: code -1 and no bundle.
                    this.result.sendResult(-1, null);
                    return;
                }
                return;
        }
    }

    /**
     * str and bundle are accepted but not stored; only the mode value sets this constructor apart
     * from the other.
     */
    public BrowserResultTask(ValueHolder2 host, ValueHolder2 caller, String str, Bundle bundle, ParcelableCallback parcelableCallback) {
        this.mode = 1;
        this.host = host;
        this.caller = caller;
        this.result = parcelableCallback;
    }

    public BrowserResultTask(ValueHolder2 host, ValueHolder2 caller, String str, ParcelableCallback parcelableCallback) {
        this.mode = 0;
        this.host = host;
        this.caller = caller;
        this.result = parcelableCallback;
    }
}
