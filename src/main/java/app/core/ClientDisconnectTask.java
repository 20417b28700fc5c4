/*
 * Removes one client's connection record from the service's connection map, using the client's
 * messenger binder as the key, and stops that record from receiving binder death notices. Mode 0
 * unlinks the record from the binder held in the record's own callbacks holder, while any other
 * mode unlinks it from the binder that was used as the key. Both holders are read only when the
 * task runs, so their values are cast at that point.
 */
package app.core;

import android.os.IBinder;
import android.os.Messenger;


public final class ClientDisconnectTask implements Runnable {
    /**
     * Chooses which binder the removed record is unlinked from: 0 uses the record's callbacks
     * binder, and any other value uses the lookup binder.
     */
    public final int mode;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                IBinder binder = ((Messenger) messenger.value).getBinder();
                // remove both looks up and detaches the record in one step, and it yields null
                // when this binder has no entry, so a second run finds nothing to unlink.
                ServiceConnectionRecord serviceConnectionRecord = (ServiceConnectionRecord) ((BrowserConnectionService) service.value).connections.remove(binder);
                if (serviceConnectionRecord != null) {
                    Messenger messenger = (Messenger) ((ValueHolder2) serviceConnectionRecord.callbacks).value;
                    messenger.getBinder().unlinkToDeath(serviceConnectionRecord, 0);
                }

                break;
            default:
                IBinder binder2 = ((Messenger) messenger.value).getBinder();
                ServiceConnectionRecord serviceConnectionRecord2 = (ServiceConnectionRecord) ((BrowserConnectionService) service.value).connections.remove(binder2);
                if (serviceConnectionRecord2 != null) {
                    // Flags 0 is the plain unlink call.
                    binder2.unlinkToDeath(serviceConnectionRecord2, 0);
                }
                break;
        }

    }

    public ClientDisconnectTask(ValueHolder2 streamHolder, ValueHolder2 streamHolder1, int btID) {
        this.mode = btID;
        this.service = streamHolder;
        this.messenger = streamHolder1;


    }

    public final ValueHolder2 service;
    public final ValueHolder2 messenger;
}
