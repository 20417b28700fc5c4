/*
 * Runnable that handles a media browser client connection on the service, chosen by mode. Both
 * modes first remove any record stored under the client Messenger's binder in the service's
 * connections map. Mode 0 then calls onGetRoot with the client's package and uid and sends the
 * client a message with what and arg1 set to 2 and no data. The default mode stores a new
 * ServiceConnectionRecord under that binder and links it to the binder's death.
 */
package app.core;

import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.media.MediaBrowserServiceCompat;

import java.util.HashMap;

public final class ServiceConnectionTask implements Runnable {
    public final int mode;
    public final ValueHolder2 browser;
    public final ValueHolder2 connection;
    public final String clientId;
    public final int uid;
    public final int pid;

    /**
     * browser receives the first holder, whose value is used as the service. connection receives
     * the callbacks holder, whose value is the client Messenger.
     */
    public ServiceConnectionTask(ValueHolder2 connection2, ValueHolder2 callbacks, String pkg, int uid, int pid, Bundle rootHints, int mode) {
        this.mode = mode;
        this.browser = connection2;
        this.connection = callbacks;
        this.clientId = pkg;
        this.uid = uid;
        this.pid = pid;
    }

    public final void run() {
        switch (this.mode) {
            case 0:
                Messenger messenger = (Messenger) this.connection.value;
                IBinder binder = messenger.getBinder();
                ValueHolder2 connection2 = this.browser;
                ((BrowserConnectionService) connection2.value).connections.remove(binder);
                HashMap hashMap = new HashMap();
                if (Build.VERSION.SDK_INT >= 28) {
                    ImageDecoderUtils.createRemoteUserInfo(pid, uid, clientId);
                }
                MediaBrowserServiceCompat mediaBrowserServiceCompat = (MediaBrowserServiceCompat) connection2.value;
                mediaBrowserServiceCompat.getClass();
                mediaBrowserServiceCompat.onGetRoot(this.clientId, this.uid, null);
                mediaBrowserServiceCompat.getClass();
                try {
                    Message message = Message.obtain();
                    message.what = 2;
                    message.arg1 = 2;
                    message.setData(null);
                    // A RemoteException from send is swallowed, so a client that cannot be reached
                    // does not end the task with an exception.
                    messenger.send(message);
                } catch (RemoteException e) {
                }
                return;
            default:
                IBinder binder2 = ((Messenger) this.connection.value).getBinder();
                ValueHolder2 connection3 = this.browser;
                ((BrowserConnectionService) connection3.value).connections.remove(binder2);
                int uid = this.uid;
                int pid = this.pid;
                // The record carries the service, client id, uid, pid and callbacks holder, which
                // is everything needed to act for this client later.
                ServiceConnectionRecord serviceConnectionRecord = new ServiceConnectionRecord((MediaBrowserServiceCompat) connection3.value, this.clientId, uid, pid, this.connection);
                ((BrowserConnectionService) connection3.value).connections.put(binder2, serviceConnectionRecord);
                try {
                    // The record is registered as the binder's death recipient. If the binder is
                    // already dead, linkToDeath throws a RemoteException, which is swallowed and
                    // leaves the record in the map.
                    binder2.linkToDeath(serviceConnectionRecord, 0);
                } catch (RemoteException e) {
                }
                return;
        }
    }
}
