/*
 * Static pass-throughs to NotificationManager: whether the app's notifications are enabled, and
 * the value returned by getImportance.
 */
package app.core;

import android.app.NotificationManager;

public abstract class NotificationHelper2 {
    public static boolean areNotificationsEnabled(NotificationManager notificationManager) {
        return notificationManager.areNotificationsEnabled();
    }

    public static int getChannelImportance(NotificationManager notificationManager) {
        return notificationManager.getImportance();
    }
}
