/*
 * Maps string resource names to the int ids taken by getString, getText and TextView.setText(int).
 * The text behind an id is resolved from the current configuration's locale each time it is read.
 * Wording fetched before a language switch stays in the old language until it is fetched again,
 * and a locale without its own entry falls back to the default text. Fields are mutable statics
 * holding 0x7f12 values, and the private constructor blocks instances.
 */
package com.pribenia.flix;

/**
 * TextView.setText(int) treats its argument as a string id. Passing a plain count such as 5 makes
 * it look up resource 5 and throw Resources.NotFoundException, so numbers must be turned into a
 * String first.
 */
public final class R$string {
  /**
   * adult and the five adult_ fields after it are six ids, 0x7f12001b to 0x7f120020. Sharing a
   * prefix does not link them, so each one needs its own translation.
   */
  public static int adult = 0x7f12001b;

  public static int adult_active = 0x7f12001c;

  public static int adult_block_pin = 0x7f12001d;

  public static int adult_disabled = 0x7f12001e;

  public static int adult_locked = 0x7f12001f;

  public static int adult_unlocked = 0x7f120020;

  public static int app_name = 0x7f120022;

  public static int appearance = 0x7f120023;

  public static int appearance_region = 0x7f120024;

  public static int automatic = 0x7f120025;

  /**
   * autoplay (0x7f120026) and cfg_autoplay (0x7f120036) are different ids, as are fullscreen
   * (0x7f1200a3) and cfg_fullscreen (0x7f120039). Editing the text of one leaves the other as it
   * was.
   */
  public static int autoplay = 0x7f120026;

  public static int back = 0x7f120027;

  public static int block_live_categories = 0x7f120028;

  public static int block_movie_categories = 0x7f120029;

  public static int block_series_categories = 0x7f12002a;

  public static int blocks_saved = 0x7f12002b;

  /**
   * The step from blocks_saved, 0x7f12002b, to cancel, 0x7f120033, is 8, so string ids cannot be
   * counted through by adding 1.
   */
  public static int cancel = 0x7f120033;

  public static int cfg_adult_block = 0x7f120034;

  public static int cfg_appearance_region = 0x7f120035;

  public static int cfg_autoplay = 0x7f120036;

  public static int cfg_back = 0x7f120037;

  public static int cfg_change_pin = 0x7f120038;

  public static int cfg_fullscreen = 0x7f120039;

  /**
   * cfg_language_en, language_en_button and language_english are three ids (0x7f12003a,
   * 0x7f1200be, 0x7f1200bf), and the es and pt fields split the same way. Code showing a language
   * choice must use the field its screen expects.
   */
  public static int cfg_language_en = 0x7f12003a;

  public static int cfg_language_es = 0x7f12003b;

  public static int cfg_language_ptbr = 0x7f12003c;

  public static int cfg_live_tv = 0x7f12003d;

  public static int cfg_menu_adult = 0x7f12003e;

  public static int cfg_menu_appearance = 0x7f12003f;

  public static int cfg_menu_player = 0x7f120040;

  public static int cfg_menu_profile = 0x7f120041;

  public static int cfg_name = 0x7f120042;

  public static int cfg_name_hint = 0x7f120043;

  public static int cfg_player_title = 0x7f120044;

  public static int cfg_profile_title = 0x7f120045;

  public static int cfg_save = 0x7f120046;

  public static int cfg_show_quality = 0x7f120047;

  public static int cfg_subtitle = 0x7f120048;

  public static int cfg_support = 0x7f120049;

  public static int cfg_theme_auto = 0x7f12004a;

  public static int cfg_theme_classic = 0x7f12004b;

  public static int cfg_theme_premium = 0x7f12004c;

  public static int cfg_theme_premium_2 = 0x7f12004d;

  public static int cfg_theme_web = 0x7f12004e;

  public static int cfg_timezone_london = 0x7f12004f;

  public static int cfg_timezone_madrid = 0x7f120050;

  public static int cfg_timezone_mexico = 0x7f120051;

  public static int cfg_timezone_newyork = 0x7f120052;

  /**
   * The london, madrid, mexico and newyork fields each appear three times, as cfg_timezone_x,
   * timezone_x and timezone_x_button, with unrelated values. sp appears only as cfg_timezone_sp
   * and timezone_sp_button, and timezone_brasilia stands alone.
   */
  public static int cfg_timezone_sp = 0x7f120053;

  public static int cfg_title = 0x7f120054;

  public static int cfg_user_placeholder = 0x7f120055;

  public static int cfg_validity_placeholder = 0x7f120056;

  public static int cfg_whatsapp = 0x7f120057;

  public static int cfg_whatsapp_hint = 0x7f120058;

  public static int change_language = 0x7f120059;

  public static int change_pin = 0x7f12005a;

  public static int change_theme = 0x7f12005b;

  public static int change_timezone = 0x7f12005c;

  public static int choose_language = 0x7f12005d;

  public static int choose_theme = 0x7f12005e;

  public static int choose_timezone = 0x7f12005f;

  public static int classic = 0x7f120060;

  public static int config_subtitle = 0x7f120061;

  public static int config_title = 0x7f120062;

  public static int current_password = 0x7f120063;

  public static int define_adult_pin = 0x7f120064;

  public static int dialog_confirm = 0x7f120065;

  public static int dialog_confirm_logout_to_login = 0x7f120066;

  public static int downloading_progress = 0x7f120067;

  public static int enter_pin = 0x7f120068;

  public static int error_open_channel = 0x7f120069;

  public static int error_open_live_game = 0x7f12006a;

  public static int error_open_player = 0x7f12006b;

  public static int error_start_update = 0x7f12006c;

  public static int exit_app_confirm = 0x7f12006d;

  public static int exit_title = 0x7f12006e;

  public static int fullscreen = 0x7f1200a3;

  public static int game_channel_not_found = 0x7f1200a4;

  public static int home_choose_streaming = 0x7f1200a5;

  public static int home_expiration_placeholder = 0x7f1200a6;

  public static int home_expires_in_hours = 0x7f1200a7;

  public static int home_expires_in_minutes = 0x7f1200a8;

  public static int home_expires_on_days = 0x7f1200a9;

  public static int home_featured_channels = 0x7f1200aa;

  public static int home_games_of_day = 0x7f1200ab;

  public static int home_kids = 0x7f1200ac;

  public static int home_kids_space = 0x7f1200ad;

  public static int home_live = 0x7f1200ae;

  public static int home_logout = 0x7f1200af;

  public static int home_movies = 0x7f1200b0;

  public static int home_no_expiration = 0x7f1200b1;

  public static int home_plan_expired = 0x7f1200b2;

  public static int home_plan_expired_on = 0x7f1200b3;

  public static int home_renew = 0x7f1200b4;

  public static int home_series = 0x7f1200b5;

  public static int home_settings = 0x7f1200b6;

  public static int home_streamings = 0x7f1200b7;

  public static int home_top_movies = 0x7f1200b8;

  public static int home_top_series = 0x7f1200b9;

  public static int home_update = 0x7f1200ba;

  public static int home_use_arrows = 0x7f1200bb;

  public static int install_permission_denied = 0x7f1200bc;

  public static int language_changed = 0x7f1200bd;

  public static int language_en_button = 0x7f1200be;

  public static int language_english = 0x7f1200bf;

  public static int language_es_button = 0x7f1200c0;

  public static int language_portuguese = 0x7f1200c1;

  public static int language_pt_br_button = 0x7f1200c2;

  public static int language_spanish = 0x7f1200c3;

  public static int language_title = 0x7f1200c4;

  /**
   * language_title is 0x7f1200c4 and the next field, list_updated, is 0x7f1200eb, a step of 39.
   */
  public static int list_updated = 0x7f1200eb;

  public static int live_tv = 0x7f1200ec;

  public static int movies = 0x7f1200ed;

  public static int name = 0x7f1200ee;

  public static int no = 0x7f1200ef;

  public static int no_valid_channel_found = 0x7f1200f0;

  public static int pin_digits_hint = 0x7f1200f2;

  public static int pin_incorrect = 0x7f1200f3;

  public static int pin_invalid = 0x7f1200f4;

  public static int pin_saved = 0x7f1200f5;

  public static int player = 0x7f1200f6;

  public static int premium = 0x7f1200f7;

  public static int premium_2 = 0x7f1200f8;

  public static int profile = 0x7f1200f9;

  public static int save = 0x7f1200fa;

  public static int scan_support = 0x7f1200fb;

  public static int series = 0x7f1200fd;

  public static int server_profile_saved = 0x7f1200fe;

  public static int settings_saved = 0x7f1200ff;

  public static int show_quality = 0x7f120100;

  public static int support = 0x7f120102;

  public static int theme = 0x7f120103;

  public static int theme_already_selected = 0x7f120104;

  public static int theme_auto = 0x7f120105;

  public static int theme_changed = 0x7f120106;

  public static int theme_classic = 0x7f120107;

  /**
   * theme_premium and theme_premium_2 (0x7f120108, 0x7f120109) are separate ids. So are premium
   * and premium_2 (0x7f1200f7, 0x7f1200f8), and cfg_theme_premium and cfg_theme_premium_2
   * (0x7f12004c, 0x7f12004d): six ids in all.
   */
  public static int theme_premium = 0x7f120108;

  public static int theme_premium_2 = 0x7f120109;

  public static int theme_web = 0x7f12010a;

  public static int timezone_brasilia = 0x7f12010b;

  public static int timezone_changed = 0x7f12010c;

  public static int timezone_london = 0x7f12010d;

  public static int timezone_london_button = 0x7f12010e;

  public static int timezone_madrid = 0x7f12010f;

  public static int timezone_madrid_button = 0x7f120110;

  public static int timezone_mexico = 0x7f120111;

  public static int timezone_mexico_button = 0x7f120112;

  public static int timezone_newyork = 0x7f120113;

  public static int timezone_newyork_button = 0x7f120114;

  public static int timezone_sp_button = 0x7f120115;

  public static int timezone_title = 0x7f120116;

  public static int unlock = 0x7f120117;

  public static int unlock_adult_area = 0x7f120118;

  public static int unlock_session_info = 0x7f120119;

  public static int update_download_desc = 0x7f12011a;

  public static int update_download_failed = 0x7f12011b;

  public static int update_download_title = 0x7f12011c;

  public static int update_install_error = 0x7f12011d;

  public static int update_ready = 0x7f12011e;

  public static int update_ready_install = 0x7f12011f;

  public static int updating_list = 0x7f120120;

  public static int user_label = 0x7f120121;

  public static int validity_label = 0x7f120122;

  public static int web = 0x7f120123;

  public static int whatsapp = 0x7f120124;

  /**
   * yes (0x7f120125) and no (0x7f1200ef) are far apart in value, so a two-choice prompt must name
   * both fields rather than derive one from the other.
   */
  public static int yes = 0x7f120125;

  public static int your_name = 0x7f120126;

  private R$string() {}
}
