/*
 * Holds Android string resource ids for the notification overflow label and for call notification
 * actions and texts.
 */
package app.core;

public abstract class NotificationStringIds {
    /**
     * These are plain non-final statics, so any code can reassign them at runtime.
     */
    public static int status_bar_notification_info_overflow = 2131886337;
    public static int call_notification_answer_action = 2131886124;
    public static int call_notification_answer_video_action = 2131886125;
    public static int call_notification_decline_action = 2131886126;
    public static int call_notification_hang_up_action = 2131886127;
    public static int call_notification_incoming_text = 2131886128;
    public static int call_notification_ongoing_text = 2131886129;
    public static int call_notification_screening_text = 2131886130;
}
