/*
 * Notification helpers: one builds a MessagingStyle message from text, timestamp and a Person, the
 * other returns a Person typed as Parcelable.
 */
package app.core;

import android.app.Notification;
import android.app.Person;
import android.os.Parcelable;

public abstract class MessagingStyleUtils {
    public static Notification.MessagingStyle.Message createMessage(CharSequence text, long timestamp, Person person) {
        return new Notification.MessagingStyle.Message(text, timestamp, person);
    }

    public static Parcelable personToParcelable(Person person) {
        return person;
    }
}
