/*
 * Supplies static notification-cancelled and notification-posted callbacks for a
 * PlayerNotificationManager listener; both ignore their arguments and do nothing.
 */
package app.core;

import android.app.Notification;

import androidx.media3.ui.PlayerNotificationManager;

public abstract class NotificationCallbacks {
   public static void onNotificationCancelled(PlayerNotificationManager.NotificationListener listener, int notificationId, boolean dismissedByUser) {
   }

   public static void onNotificationPosted(PlayerNotificationManager.NotificationListener listener, int notificationId, Notification notification, boolean ongoing) {
   }
}
