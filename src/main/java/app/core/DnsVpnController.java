package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Handler;
import android.os.Looper;

import com.pribenia.flix.DnsVpnService;

import java.util.concurrent.CopyOnWriteArraySet;
import kotlin.jvm.functions.Function1;

/**
 * State of the DNS "VPN" (DnsVpnService) and its status listeners. The switches and the chosen
 * profile live in DnsVpnPrefs.prefs: vpn_enabled, auto_reconnect and selected_profile (by name).
 */
public final class DnsVpnController {

    public enum Status {
        DISCONNECTED,
        CONNECTING,
        CONNECTED
    }

    /** Request code of the system VPN consent screen. */
    public static final int REQUEST_VPN_CONSENT = 9231;

    public static final CopyOnWriteArraySet<Function1<Object, Object>> listeners = new CopyOnWriteArraySet<>();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static volatile Status status = Status.DISCONNECTED;

    private DnsVpnController() {
    }

    public static void addListener(Function1<Object, Object> listener) {
        listeners.add(listener);
    }

    public static boolean isConnected() {
        return status == Status.CONNECTED;
    }

    public static Status status() {
        return status;
    }

    /** Stores the new status and posts it to every listener on the main thread. */
    public static void setStatus(Status newStatus) {
        status = newStatus;
        for (Function1<Object, Object> listener : listeners) {
            mainHandler.post(new DispatchRunnable2(12, listener, newStatus));
        }
    }

    /**
     * Saves the profile and turns the DNS VPN on. When the system has not yet granted the VPN
     * consent, its consent screen is opened instead and the status stays as it was; choosing the
     * profile again after the consent connects.
     */
    public static void connect(Activity activity, DnsVpnProfile profile) {
        final Context context = activity.getApplicationContext();
        DnsVpnPrefs.prefs(context).edit()
                .putBoolean("vpn_enabled", true)
                .putString("selected_profile", profile.name)
                .apply();
        final Intent consent = VpnService.prepare(activity);
        if (consent != null) {
            activity.startActivityForResult(consent, REQUEST_VPN_CONSENT);
            return;
        }
        setStatus(Status.CONNECTING);
        context.startService(new Intent(context, DnsVpnService.class));
    }
}
