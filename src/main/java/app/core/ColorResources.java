/*
 * Holds color resource ids as static int fields. They are not final, so they are not compile-time
 * constants: reads go through the field and can be reassigned at run time.
 */
package app.core;

/**
 * Color resource ids.
 */
public abstract class ColorResources {
  public static int androidx_core_ripple_material_light = 2131099675;

  public static int androidx_core_secondary_text_default_material_light = 2131099676;


    public static int call_notification_answer_color = 2131099691;
    public static int call_notification_decline_color = 2131099692;
    public static int notification_action_color_filter = 2131099778;
    public static int notification_icon_bg_color = 2131099779;

}
