/*
 * Static wrappers that create a platform Notification.MessagingStyle, add a message and set the
 * conversation title. Each wrapper returns the style so calls can be chained.
 */
package app.core;

import android.app.Notification;

public abstract class MessagingStyleUtils2 {
    public static Notification.MessagingStyle addMessage(Notification.MessagingStyle messagingStyle, Notification.MessagingStyle.Message message) {
        return messagingStyle.addMessage(message);
    }

    public static Notification.MessagingStyle create(CharSequence charSequence) {
        return new Notification.MessagingStyle(charSequence);
    }

    public static Notification.MessagingStyle withConversationTitle(Notification.MessagingStyle messagingStyle, CharSequence charSequence) {
        return messagingStyle.setConversationTitle(charSequence);
    }
}
