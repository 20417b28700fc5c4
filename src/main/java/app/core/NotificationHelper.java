/*
 * Static wrappers that add a person to, or set a category on, a Notification.Builder. Each returns
 * the builder, so calls can still be chained.
 */
package app.core;

import android.app.Notification;

public abstract class NotificationHelper {
    public static Notification.Builder withPerson(Notification.Builder builder, String str) {
        return builder.addPerson(str);
    }

    public static Notification.Builder withCategory(Notification.Builder builder, String str) {
        return builder.setCategory(str);
    }
}
