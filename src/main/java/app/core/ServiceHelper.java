package app.core;

import android.app.Service;

import androidx.core.app.ServiceCompat;

/**
 * Leaves the foreground state of a service and removes its notification.
 */
public final class ServiceHelper {
    private ServiceHelper() {
    }

    /** Service.stopForeground(STOP_FOREGROUND_REMOVE); callers check for API 24 first. */
    public static void removeForeground(Service service) {
        // This stopForeground(int) overload exists from API 24; on older levels the call throws
        // NoSuchMethodError.
        service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
    }

    /** The same on every API level, through ServiceCompat. */
    public static void stopForegroundCompat(Service service) {
        ServiceCompat.stopForeground(service, ServiceCompat.STOP_FOREGROUND_REMOVE);
    }
}
