/*
 * Wraps the platform Notification.CallStyle factories and setters, plus
 * Action.Builder.setAuthenticationRequired, as static one-line helpers. Each helper passes its
 * arguments through unchanged and returns the platform's result. A caller builds a call style from
 * one of the three factories and then chains the setters on the object it gets back.
 */
package app.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Person;
import android.graphics.drawable.Icon;

public abstract class CallNotifications {
    public static Notification.CallStyle forIncomingCall(Person person, PendingIntent declineIntent, PendingIntent answerIntent) {
        return Notification.CallStyle.forIncomingCall(person, declineIntent, answerIntent);
    }

    /**
     * The ongoing-call style has only a hang-up action, so unlike the other two factories it takes
     * no answer intent.
     */
    public static Notification.CallStyle forOngoingCall(Person person, PendingIntent hangUpIntent) {
        return Notification.CallStyle.forOngoingCall(person, hangUpIntent);
    }

    public static Notification.CallStyle forScreeningCall(Person person, PendingIntent hangUpIntent, PendingIntent answerIntent) {
        return Notification.CallStyle.forScreeningCall(person, hangUpIntent, answerIntent);
    }

    public static Notification.CallStyle setAnswerButtonColor(Notification.CallStyle callStyle, int color) {
        return callStyle.setAnswerButtonColorHint(color);
    }

    /**
     * Works on an action builder rather than on a call style, so it is applied to an action before
     * that action is built and attached.
     */
    public static Notification.Action.Builder setAuthenticationRequired(Notification.Action.Builder builder, boolean required) {
        return builder.setAuthenticationRequired(required);
    }

    public static Notification.CallStyle setDeclineButtonColor(Notification.CallStyle callStyle, int color) {
        return callStyle.setDeclineButtonColorHint(color);
    }

    public static Notification.CallStyle setVideo(Notification.CallStyle callStyle, boolean isVideo) {
        return callStyle.setIsVideo(isVideo);
    }

    public static Notification.CallStyle setVerificationIcon(Notification.CallStyle callStyle, Icon icon) {
        return callStyle.setVerificationIcon(icon);
    }

    public static Notification.CallStyle setVerificationText(Notification.CallStyle callStyle, CharSequence text) {
        return callStyle.setVerificationText(text);
    }
}
