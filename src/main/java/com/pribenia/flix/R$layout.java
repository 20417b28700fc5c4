/*
 * Maps each layout resource name to the int id that setContentView or LayoutInflater.inflate
 * takes. The fields are public, static and not final, so each use reads the field at run time
 * rather than a copied constant, and the private constructor blocks instances. Every value starts
 * with 0x7f0e. That prefix keeps a layout id such as item_epg apart from a drawable or view id
 * with the same name.
 */
package com.pribenia.flix;

public final class R$layout {
  public static int activity_account_expired = 0x7f0e001c;

  public static int activity_adult_content = 0x7f0e001d;

  public static int activity_channels = 0x7f0e001e;

  public static int activity_classificacao = 0x7f0e001f;

  public static int activity_config = 0x7f0e0020;

  public static int activity_device_blocked = 0x7f0e0021;

  public static int activity_epg_debug = 0x7f0e0022;

  public static int activity_epg_viewer = 0x7f0e0023;

  public static int activity_full_screen_player = 0x7f0e0024;

  public static int activity_games = 0x7f0e0025;

  public static int activity_google_tv_search = 0x7f0e0026;

  public static int activity_home = 0x7f0e0027;

  public static int activity_home_classic = 0x7f0e0028;

  public static int activity_home_premium = 0x7f0e0029;

  public static int activity_home_premium_2 = 0x7f0e002a;

  public static int activity_home_premium_3 = 0x7f0e002b;

  public static int activity_home_premium_4 = 0x7f0e002c;

  public static int activity_home_web = 0x7f0e002d;

  public static int activity_kids = 0x7f0e002e;

  public static int activity_kids_content = 0x7f0e002f;

  public static int activity_kids_live_player = 0x7f0e0030;

  public static int activity_live = 0x7f0e0031;

  public static int activity_live_new = 0x7f0e0032;

  public static int activity_movie_details = 0x7f0e0033;

  public static int activity_movies = 0x7f0e0034;

  public static int activity_payment = 0x7f0e0035;

  public static int activity_pix = 0x7f0e0036;

  public static int activity_player = 0x7f0e0037;

  public static int activity_player_api_debug = 0x7f0e0038;

  public static int activity_player_tv = 0x7f0e0039;

  public static int activity_premium_4_unified = 0x7f0e003a;

  public static int activity_retro_games = 0x7f0e003b;

  public static int activity_series = 0x7f0e003c;

  public static int activity_series_details = 0x7f0e003d;

  public static int activity_series_player = 0x7f0e003e;

  public static int activity_splash = 0x7f0e003f;

  public static int activity_streaming_browse = 0x7f0e0040;

  public static int activity_streamings = 0x7f0e0041;

  public static int dialog_dns_vpn = 0x7f0e0043;

  public static int dialog_download = 0x7f0e0044;

  public static int dialog_epg = 0x7f0e0045;

  public static int dialog_epg_guide = 0x7f0e0046;

  public static int dialog_home_exit = 0x7f0e0047;

  public static int dialog_loading = 0x7f0e0048;

  public static int dialog_logs = 0x7f0e0049;

  public static int dialog_media_action = 0x7f0e004a;

  public static int dialog_pix_sucesso = 0x7f0e004b;

  public static int dialog_pix_sucesso_premium = 0x7f0e004c;

  public static int dialog_quick_channels = 0x7f0e004d;

  public static int dialog_teste_gratis = 0x7f0e004e;

  public static int dialog_update_list = 0x7f0e004f;

  public static int epg_card = 0x7f0e0050;

  public static int epg_container_fixed = 0x7f0e0051;

  /**
   * epg_item, item_epg and item_epg2 are three separate layouts, 0x7f0e0052, 0x7f0e006c and
   * 0x7f0e006d. Inflating the wrong one still succeeds, and the mismatch shows only when
   * findViewById later returns null for a view that layout lacks.
   */
  public static int epg_item = 0x7f0e0052;

  public static int header_nav = 0x7f0e005d;

  /**
   * This layout id, 0x7f0e005e, shares its name with R$drawable.ic_heart_off, 0x7f080212, and
   * ic_heart_on repeats the pattern. Only the class qualifier tells them apart: this one names an
   * inflatable layout, not an image.
   */
  public static int ic_heart_off = 0x7f0e005e;

  public static int ic_heart_on = 0x7f0e005f;

  public static int include_player_controls_bar = 0x7f0e0062;

  public static int include_premium4_header = 0x7f0e0063;

  public static int include_retro_touch_dpad = 0x7f0e0064;

  public static int include_retro_touch_menu = 0x7f0e0065;

  public static int initial_splash = 0x7f0e0066;

  public static int item_classificacao = 0x7f0e0067;

  public static int item_classificacao_header = 0x7f0e0068;

  public static int item_classificacao_jogo = 0x7f0e0069;

  public static int item_classificacao_message = 0x7f0e006a;

  public static int item_continue_watching = 0x7f0e006b;

  public static int item_epg = 0x7f0e006c;

  public static int item_epg2 = 0x7f0e006d;

  public static int item_epg_channel = 0x7f0e006e;

  public static int item_epg_guide_program = 0x7f0e006f;

  public static int item_episode_row = 0x7f0e0070;

  public static int item_game = 0x7f0e0071;

  public static int item_game_football_premium = 0x7f0e0072;

  public static int item_game_premium2 = 0x7f0e0073;

  public static int item_kids_categoria_premium = 0x7f0e0074;

  public static int item_kids_content = 0x7f0e0075;

  public static int item_list_mobile = 0x7f0e0076;

  public static int item_list_tv = 0x7f0e0077;

  public static int item_live_channel = 0x7f0e0078;

  public static int item_movie_poster = 0x7f0e0079;

  public static int item_plano = 0x7f0e007a;

  public static int item_poster = 0x7f0e007b;

  public static int item_premium4_home_content = 0x7f0e007c;

  public static int item_premium_4_live_channel = 0x7f0e007d;

  public static int item_quick_channel = 0x7f0e007e;

  public static int item_recent_added = 0x7f0e007f;

  public static int item_retro_api_game = 0x7f0e0080;

  public static int item_series_poster = 0x7f0e0081;

  public static int item_streaming = 0x7f0e0082;

  public static int item_streaming_category = 0x7f0e0083;

  public static int item_tmdb_shelf = 0x7f0e0084;

  public static int item_top10 = 0x7f0e0085;

  /**
   * item_top10 is 0x7f0e0085 and the next field, login, is 0x7f0e00c2, a step of 61. No code
   * should derive one layout id from another by arithmetic.
   */
  public static int login = 0x7f0e00c2;

  public static int modal_agendar_descanso_premium = 0x7f0e00c3;

  public static int modal_jogos = 0x7f0e00c4;

  public static int modal_loading = 0x7f0e00c5;

  public static int modal_movie = 0x7f0e00c6;

  public static int modal_update = 0x7f0e00c7;

  public static int modal_update_install = 0x7f0e00c8;

  public static int modal_update_progress = 0x7f0e00c9;

  public static int modal_vencimento = 0x7f0e00ca;

  /**
   * overlay_epg_fullscreen (0x7f0e00da) and view_epg_fullscreen (0x7f0e00e6) are separate layouts.
   */
  public static int overlay_epg_fullscreen = 0x7f0e00da;

  /**
   * The six overlay_retro_touch_ ids run from 0x7f0e00db to 0x7f0e00e0 in name order only. A
   * choice among them must map each case to its field explicitly.
   */
  public static int overlay_retro_touch_gba = 0x7f0e00db;

  public static int overlay_retro_touch_megadrive = 0x7f0e00dc;

  public static int overlay_retro_touch_n64 = 0x7f0e00dd;

  public static int overlay_retro_touch_nes = 0x7f0e00de;

  public static int overlay_retro_touch_ps1 = 0x7f0e00df;

  public static int overlay_retro_touch_snes = 0x7f0e00e0;

  public static int view_epg_fullscreen = 0x7f0e00e6;

  private R$layout() {}
}
