/*
 * Collects named integer ids as static fields of an abstract class. The class cannot be
 * instantiated directly, and every value is read by name.
 */
package app.core;

/**
 * Has no instance members; every field is reached through the class name, for example
 * ResourceIds.title.
 */
public abstract class ResourceIds {

    /**
     * The fields are static but not final, so any code can reassign one at runtime and later
     * readers see the new value. Because they are not compile-time constants, they cannot serve as
     * switch case labels.
     */
    public static int accessibility_action_clickable_span = 0x7f0b000b;
    /**
     * Entries follow the string order of their names, and the values rise in that same order.
     * accessibility_custom_action_1 is followed by _10 through _19 and then _2, and each value is
     * one above the one before it.
     */
    public static int accessibility_custom_action_0 = 0x7f0b000c;
    public static int accessibility_custom_action_1 = 0x7f0b000d;
    public static int accessibility_custom_action_10 = 0x7f0b000e;
    public static int accessibility_custom_action_11 = 0x7f0b000f;
    public static int accessibility_custom_action_12 = 0x7f0b0010;
    public static int accessibility_custom_action_13 = 0x7f0b0011;
    public static int accessibility_custom_action_14 = 0x7f0b0012;
    public static int accessibility_custom_action_15 = 0x7f0b0013;
    public static int accessibility_custom_action_16 = 0x7f0b0014;
    public static int accessibility_custom_action_17 = 0x7f0b0015;
    public static int accessibility_custom_action_18 = 0x7f0b0016;
    public static int accessibility_custom_action_19 = 0x7f0b0017;
    public static int accessibility_custom_action_2 = 0x7f0b0018;
    public static int accessibility_custom_action_20 = 0x7f0b0019;
    public static int accessibility_custom_action_21 = 0x7f0b001a;
    public static int accessibility_custom_action_22 = 0x7f0b001b;
    public static int accessibility_custom_action_23 = 0x7f0b001c;
    public static int accessibility_custom_action_24 = 0x7f0b001d;
    public static int accessibility_custom_action_25 = 0x7f0b001e;
    public static int accessibility_custom_action_26 = 0x7f0b001f;
    public static int accessibility_custom_action_27 = 0x7f0b0020;
    public static int accessibility_custom_action_28 = 0x7f0b0021;
    public static int accessibility_custom_action_29 = 0x7f0b0022;
    public static int accessibility_custom_action_3 = 0x7f0b0023;
    public static int accessibility_custom_action_30 = 0x7f0b0024;
    public static int accessibility_custom_action_31 = 0x7f0b0025;
    public static int accessibility_custom_action_4 = 0x7f0b0026;
    public static int accessibility_custom_action_5 = 0x7f0b0027;
    public static int accessibility_custom_action_6 = 0x7f0b0028;
    public static int accessibility_custom_action_7 = 0x7f0b0029;
    public static int accessibility_custom_action_8 = 0x7f0b002a;
    public static int accessibility_custom_action_9 = 0x7f0b002b;
    /**
     * From here on the values still rise down the list but skip numbers, for example 0x7f0b002b is
     * followed by 0x7f0b0035, so neighboring entries are not always one apart.
     */
    public static int action_container = 0x7f0b0035;
    public static int action_divider = 0x7f0b0037;
    public static int action_image = 0x7f0b003b;
    public static int action_text = 0x7f0b0041;
    public static int actions = 0x7f0b0042;
    public static int async = 0x7f0b004a;
    public static int blocking = 0x7f0b0065;
    public static int chronometer = 0x7f0b00ff;
    public static int dialog_button = 0x7f0b0125;
    public static int edit_text_id = 0x7f0b012e;
    public static int forever = 0x7f0b0181;
    public static int hide_ime_id = 0x7f0b01b3;
    public static int icon = 0x7f0b01bb;
    public static int icon_group = 0x7f0b01bc;
    public static int info = 0x7f0b01f6;
    public static int italic = 0x7f0b0208;
    public static int line1 = 0x7f0b023a;
    public static int line3 = 0x7f0b023b;
    public static int normal = 0x7f0b0277;
    public static int notification_background = 0x7f0b0279;
    public static int notification_main_column = 0x7f0b027a;
    public static int notification_main_column_container = 0x7f0b027b;
    public static int right_icon = 0x7f0b02e9;
    public static int right_side = 0x7f0b02ea;
    /**
     * The tag_ entries form one consecutive run from 0x7f0b0343 to 0x7f0b034f, followed directly
     * by text and text2.
     */
    public static int tag_accessibility_actions = 0x7f0b0343;
    public static int tag_accessibility_clickable_spans = 0x7f0b0344;
    public static int tag_accessibility_heading = 0x7f0b0345;
    public static int tag_accessibility_pane_title = 0x7f0b0346;
    public static int tag_on_apply_window_listener = 0x7f0b0347;
    public static int tag_on_receive_content_listener = 0x7f0b0348;
    public static int tag_on_receive_content_mime_types = 0x7f0b0349;
    public static int tag_screen_reader_focusable = 0x7f0b034a;
    public static int tag_state_description = 0x7f0b034b;
    public static int tag_transition_group = 0x7f0b034c;
    public static int tag_unhandled_key_event_manager = 0x7f0b034d;
    public static int tag_unhandled_key_listeners = 0x7f0b034e;
    public static int tag_window_insets_animation_callback = 0x7f0b034f;
    public static int text = 0x7f0b0350;
    public static int text2 = 0x7f0b0351;
    /**
     * time and title are also one apart, and they are the two highest values in the list.
     */
    public static int time = 0x7f0b0359;
    public static int title = 0x7f0b035a;
}
