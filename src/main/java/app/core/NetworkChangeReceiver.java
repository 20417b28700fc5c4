/*
 * Broadcast receiver with two behaviours picked by kind: kind 0 just tells a BroadcastCallback
 * that a broadcast arrived, while any other kind refreshes a NetworkMonitor's connected flag and,
 * on a change to connected, restarts Glide requests through the monitor's handle.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestTracker;

public final class NetworkChangeReceiver extends BroadcastReceiver {
    public final Object target;
    public final int kind;

    public NetworkChangeReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                ((BroadcastCallback) this.target).onNetworkChange();
                return;
            default:
                NetworkMonitor monitor = (NetworkMonitor) this.target;
                boolean wasConnected = monitor.connected;
                // The old value is kept first so the new reading can be compared; broadcasts that
                // bring no change return early.
                monitor.connected = NetworkMonitor.isConnected(context);
                if (wasConnected == ((NetworkMonitor) this.target).connected) {
                    return;
                }
                if (Log.isLoggable("ConnectivityMonitor", 3)) {
                    boolean connectedNow = ((NetworkMonitor) this.target).connected;
                }
                NetworkMonitor currentMonitor = (NetworkMonitor) this.target;
                ConnectivityHandle handle = currentMonitor.handle;
                if (currentMonitor.connected) {
                    // The request manager serves as the lock around the tracker restart.
                    synchronized (((RequestManager) handle.lock)) {
                        RequestTracker tracker = (RequestTracker) handle.tracker;
                        // Clears and restarts every request that is neither complete nor cleared;
                        // a paused tracker queues them instead of starting them now.
                        tracker.restartRequests();
                    }
                    return;
                }
                // Losing connectivity triggers nothing here beyond a null check on the handle.
                handle.getClass();
                return;
        }
    }
}
