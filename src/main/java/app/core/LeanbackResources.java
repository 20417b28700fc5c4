/*
 * Groups int constants named after leanback browse, card, details, guided-step, onboarding,
 * playback and search settings, plus two slide-edge names. The fields are public, static and not
 * final, so any code can reassign them and later readers see the new value. Nothing in this class
 * reads them.
 */
package app.core;

public abstract class LeanbackResources {
    /**
     * Browse header, row and card animation entries.
     */
    public static int lb_browse_headers_transition_delay = 2131492870;
    public static int lb_browse_headers_transition_duration = 2131492871;
    public static int lb_browse_rows_anim_duration = 2131492872;
    public static int lb_card_activated_animation_duration = 2131492873;
    public static int lb_card_selected_animation_delay = 2131492874;
    public static int lb_card_selected_animation_duration = 2131492875;
    /**
     * Line-count limits for details text, error messages and guided-action items.
     */
    public static int lb_details_description_body_max_lines = 2131492876;
    public static int lb_details_description_body_min_lines = 2131492877;
    public static int lb_details_description_subtitle_max_lines = 2131492878;
    public static int lb_details_description_title_max_lines = 2131492879;
    public static int lb_error_message_max_lines = 2131492880;
    public static int lb_guidedactions_item_animation_duration = 2131492881;
    public static int lb_guidedactions_item_description_min_lines = 2131492882;
    public static int lb_guidedactions_item_title_max_lines = 2131492883;
    public static int lb_guidedactions_item_title_min_lines = 2131492884;
    /**
     * Guided-step, onboarding and playback timing entries follow; the values run consecutively in
     * declaration order.
     */
    public static int lb_guidedstep_activity_background_fade_duration_ms = 2131492885;
    public static int lb_onboarding_header_description_delay = 2131492886;
    public static int lb_onboarding_header_title_delay = 2131492887;
    public static int lb_playback_bg_fade_in_ms = 2131492888;
    public static int lb_playback_bg_fade_out_ms = 2131492889;
    public static int lb_playback_controls_fade_in_ms = 2131492890;
    public static int lb_playback_controls_fade_out_ms = 2131492891;
    public static int lb_playback_controls_show_time_ms = 2131492892;
    public static int lb_playback_controls_tickle_timeout_ms = 2131492893;
    public static int lb_playback_description_fade_in_ms = 2131492894;
    public static int lb_playback_description_fade_out_ms = 2131492895;
    public static int lb_playback_rows_fade_delay_ms = 2131492896;
    public static int lb_playback_rows_fade_in_ms = 2131492897;
    public static int lb_playback_rows_fade_out_ms = 2131492898;
    /**
     * Search bar alpha and search orb animation entries.
     */
    public static int lb_search_bar_speech_mode_background_alpha = 2131492899;
    public static int lb_search_bar_text_mode_background_alpha = 2131492900;
    public static int lb_search_orb_pulse_duration_ms = 2131492901;
    public static int lb_search_orb_scale_duration_ms = 2131492902;
    /**
     * These last two names lack the lb_ prefix the others share.
     */
    public static int slideEdgeEnd = 2131492903;
    public static int slideEdgeStart = 2131492904;

}
