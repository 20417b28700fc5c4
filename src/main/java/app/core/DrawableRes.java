/*
 * Drawable resource ids kept as public static int fields named for call-answer, call-decline and
 * notification drawables. The fields are not final, so any code can reassign them at runtime, and
 * every reader then sees the new value.
 */
package app.core;

public abstract class DrawableRes {
    public static int ic_call_answer = 2131231207;
    public static int ic_call_answer_low = 2131231208;
    public static int ic_call_answer_video = 2131231209;
    public static int ic_call_answer_video_low = 2131231210;
    public static int ic_call_decline = 2131231211;
    public static int ic_call_decline_low = 2131231212;
    public static int notification_action_background = 2131231371;
    public static int notification_bg = 2131231372;
    public static int notification_bg_low = 2131231373;
    public static int notification_bg_low_normal = 2131231374;
    public static int notification_bg_low_pressed = 2131231375;
    public static int notification_bg_normal = 2131231376;
    public static int notification_bg_normal_pressed = 2131231377;
    public static int notification_icon_background = 2131231378;
    public static int notification_oversize_large_icon_bg = 2131231379;
    public static int notification_template_icon_bg = 2131231380;
    public static int notification_template_icon_low_bg = 2131231381;
    public static int notification_tile_bg = 2131231382;
    public static int notify_panel_notification_icon_bg = 2131231383;

}
