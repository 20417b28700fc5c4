package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The connectivity state a NetworkChangeReceiver keeps: connected is the last state seen, handle
 * restarts the requests when the network comes back.
 */
public final class NetworkMonitor {
    public boolean connected;
    public final ConnectivityHandle handle;

    public NetworkMonitor(Context context, ConnectivityHandle handle) {
        this.handle = handle;
        // connected starts from the state at construction and is not refreshed here.
        this.connected = isConnected(context);
    }

    /**
     * True when the active network is connected; a connectivity service that throws counts as
     * connected, so requests are not held back by it.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info;
        try {
            info = manager.getActiveNetworkInfo();
        } catch (RuntimeException e) {
            return true;
        }
        // No active network (null info) counts as disconnected.
        return info != null && info.isConnected();
    }
}
