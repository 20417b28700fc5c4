/*
 * Maps each drawable resource name to the int id taken by Resources.getDrawable,
 * ContextCompat.getDrawable, setImageResource and setBackgroundResource. The fields are public
 * static ints without final, so each use reads the field at run time instead of a constant copied
 * into the caller. The private constructor keeps the class from being instantiated. Every value
 * carries the 0x7f08 prefix, which keeps these ids apart from view, layout or raw ids that reuse a
 * drawable's name, such as ps1, logo or item_epg.
 */
package com.pribenia.flix;

/**
 * Because no field is final, none can serve as a case label in a switch, since Java requires
 * constant expressions there, so code choosing by drawable id needs if/else. Assigning to a field
 * would change what every later lookup through that field loads, so treat the fields as read-only.
 */
public final class R$drawable {
  /**
   * Ids follow the 0xPPTTEEEE layout of Android resource ids. In 0x7f08004f the top byte 0x7f
   * marks an app resource, 0x08 is the type byte shared by every field of this class, and 0x004f,
   * which is 79, is the entry index.
   */
  public static int bg_back_google_tv_uniform = 0x7f08004f;

  public static int bg_badge_premium_red = 0x7f080050;

  public static int bg_botao_menu_classificacao = 0x7f080051;

  public static int bg_btn_black_red = 0x7f080052;

  public static int bg_btn_premium = 0x7f080053;

  public static int bg_btn_premium_dark = 0x7f080054;

  public static int bg_btn_premium_red = 0x7f080055;

  /**
   * bg_button_black_red (0x7f080056) and bg_btn_black_red (0x7f080052) are different ids. So are
   * bg_cover_round and bg_cover_rounded (0x7f08006c, 0x7f08006d), and bg_player_round and
   * bg_player_rounded (0x7f0800ed, 0x7f0800ee).
   */
  public static int bg_button_black_red = 0x7f080056;

  public static int bg_button_rounded = 0x7f080057;

  /**
   * Drawables loaded from the same id share their constant state. Changing one instance's state
   * without first calling mutate() can therefore change every other view showing a drawable from
   * this id.
   */
  public static int bg_button_themeable = 0x7f080058;

  public static int bg_card_black_red = 0x7f080059;

  public static int bg_card_black_red_inner = 0x7f08005a;

  public static int bg_card_black_white_inner = 0x7f08005b;

  public static int bg_card_focus = 0x7f08005c;

  /**
   * bg_card_plano (0x7f08005d), bg_plan_card (0x7f0800e7), bg_plano_card (0x7f0800e8) and
   * plan_card_bg (0x7f08029b) are four distinct ids. A reference to one never reaches another
   * through the likeness of their names.
   */
  public static int bg_card_plano = 0x7f08005d;

  public static int bg_card_premium = 0x7f08005e;

  public static int bg_card_premium_left = 0x7f08005f;

  public static int bg_card_premium_mini = 0x7f080060;

  public static int bg_card_premium_right = 0x7f080061;

  public static int bg_category_selected = 0x7f080062;

  public static int bg_chip_timer = 0x7f080063;

  public static int bg_chip_tmdb_premium = 0x7f080064;

  public static int bg_circle_icon_premium = 0x7f080065;

  public static int bg_circle_red_icon = 0x7f080066;

  public static int bg_clock_chip_tv = 0x7f080067;

  public static int bg_conteudo_classificacao = 0x7f080068;

  public static int bg_continue_card_round = 0x7f080069;

  public static int bg_continue_card_round_inner = 0x7f08006a;

  public static int bg_continue_percent = 0x7f08006b;

  public static int bg_cover_round = 0x7f08006c;

  public static int bg_cover_rounded = 0x7f08006d;

  public static int bg_default_tmdb = 0x7f08006e;

  public static int bg_details_grad_bottom = 0x7f08006f;

  public static int bg_details_grad_left = 0x7f080070;

  public static int bg_dialog_pix_icon = 0x7f080071;

  public static int bg_dialog_pix_sucesso = 0x7f080072;

  public static int bg_dialog_teste = 0x7f080073;

  public static int bg_dialog_update_list = 0x7f080074;

  public static int bg_dns_vpn_panel = 0x7f080075;

  public static int bg_dns_vpn_profile = 0x7f080076;

  public static int bg_dot_white = 0x7f080077;

  public static int bg_epg_card = 0x7f080078;

  public static int bg_epg_card_premium = 0x7f080079;

  public static int bg_epg_container = 0x7f08007a;

  public static int bg_epg_footer_fade = 0x7f08007b;

  public static int bg_epg_footer_gradient = 0x7f08007c;

  public static int bg_epg_fs_hint = 0x7f08007d;

  public static int bg_epg_fs_icon_ring = 0x7f08007e;

  public static int bg_epg_fs_overlay = 0x7f08007f;

  public static int bg_epg_fs_premium = 0x7f080080;

  public static int bg_epg_guide_badge = 0x7f080081;

  public static int bg_epg_guide_dialog = 0x7f080082;

  public static int bg_epg_guide_logo = 0x7f080083;

  public static int bg_epg_guide_progress_fill = 0x7f080084;

  public static int bg_epg_guide_progress_track = 0x7f080085;

  public static int bg_epg_guide_title_focused = 0x7f080086;

  public static int bg_epg_guide_title_normal = 0x7f080087;

  public static int bg_epg_icon_ring = 0x7f080088;

  public static int bg_epg_icon_ring_small = 0x7f080089;

  public static int bg_epg_modal = 0x7f08008a;

  public static int bg_epg_top_gradient = 0x7f08008b;

  public static int bg_episode_item = 0x7f08008c;

  public static int bg_episode_visto = 0x7f08008d;

  public static int bg_featured_backdrop_rounded = 0x7f08008e;

  public static int bg_focus_red = 0x7f08008f;

  /**
   * Resources.getResourceEntryName(0x7f080090) returns the name bg_focus_tv. This helps when
   * logging an id, since the int alone carries no readable name.
   */
  public static int bg_focus_tv = 0x7f080090;

  public static int bg_focus_tv_red = 0x7f080091;

  public static int bg_game_card = 0x7f080092;

  public static int bg_game_card_focus = 0x7f080093;

  public static int bg_game_card_premium = 0x7f080094;

  public static int bg_game_card_premium2 = 0x7f080095;

  public static int bg_game_card_premium_base = 0x7f080096;

  public static int bg_game_card_premium_focus = 0x7f080097;

  public static int bg_game_card_round_mask = 0x7f080098;

  public static int bg_game_live_badge = 0x7f080099;

  public static int bg_game_logo_holder = 0x7f08009a;

  public static int bg_game_time_warning = 0x7f08009b;

  public static int bg_game_vs_pill = 0x7f08009c;

  public static int bg_glass_panel = 0x7f08009d;

  public static int bg_glow_blue = 0x7f08009e;

  public static int bg_glow_green = 0x7f08009f;

  public static int bg_glow_red_dark = 0x7f0800a0;

  public static int bg_glow_red_soft = 0x7f0800a1;

  public static int bg_google_tv_bottom_fade = 0x7f0800a2;

  public static int bg_google_tv_button = 0x7f0800a3;

  public static int bg_google_tv_card = 0x7f0800a4;

  public static int bg_google_tv_focus_foreground = 0x7f0800a5;

  /**
   * bg_google_tv_focus_foreground (0x7f0800a5) and bg_google_tv_focus_foreground_18 (0x7f0800a6)
   * are two separate resources. Swapping one for the other compiles and loads without any error.
   */
  public static int bg_google_tv_focus_foreground_18 = 0x7f0800a6;

  public static int bg_google_tv_glass = 0x7f0800a7;

  public static int bg_google_tv_gray_black = 0x7f0800a8;

  public static int bg_google_tv_icon = 0x7f0800a9;

  /**
   * bg_google_tv_icon and bg_google_tv_icon_safe (0x7f0800a9, 0x7f0800aa) are pairs of separate
   * ids with adjacent values. So are bg_google_tv_pill and bg_google_tv_pill_safe (0x7f0800ae,
   * 0x7f0800af).
   */
  public static int bg_google_tv_icon_safe = 0x7f0800aa;

  public static int bg_google_tv_input = 0x7f0800ab;

  public static int bg_google_tv_left_fade = 0x7f0800ac;

  public static int bg_google_tv_panel = 0x7f0800ad;

  public static int bg_google_tv_pill = 0x7f0800ae;

  public static int bg_google_tv_pill_safe = 0x7f0800af;

  public static int bg_google_tv_progress = 0x7f0800b0;

  public static int bg_google_tv_streaming_button = 0x7f0800b1;

  public static int bg_google_tv_watch_button = 0x7f0800b2;

  public static int bg_hero_gradient = 0x7f0800b3;

  public static int bg_hint_pill = 0x7f0800b4;

  public static int bg_home_button_subtle = 0x7f0800b5;

  public static int bg_home_icon_subtle = 0x7f0800b6;

  public static int bg_icon_button_themeable = 0x7f0800b7;

  public static int bg_info_black_red = 0x7f0800b8;

  public static int bg_info_box = 0x7f0800b9;

  public static int bg_input_black_red = 0x7f0800ba;

  public static int bg_input_premium = 0x7f0800bb;

  public static int bg_input_premium_focused = 0x7f0800bc;

  public static int bg_input_premium_normal = 0x7f0800bd;

  public static int bg_input_rounded = 0x7f0800be;

  public static int bg_kids_card = 0x7f0800bf;

  public static int bg_kids_card_focused = 0x7f0800c0;

  public static int bg_kids_categoria_badge = 0x7f0800c1;

  public static int bg_kids_categoria_focus = 0x7f0800c2;

  public static int bg_kids_categoria_normal = 0x7f0800c3;

  public static int bg_kids_search = 0x7f0800c4;

  public static int bg_kids_search_focused = 0x7f0800c5;

  public static int bg_kids_topbar = 0x7f0800c6;

  public static int bg_list_item_round = 0x7f0800c7;

  public static int bg_list_item_selected = 0x7f0800c8;

  public static int bg_live_header_glass = 0x7f0800c9;

  public static int bg_live_overlay_gradient_strong = 0x7f0800ca;

  public static int bg_login_google_tv_input = 0x7f0800cb;

  public static int bg_login_google_tv_panel = 0x7f0800cc;

  public static int bg_logo_circle = 0x7f0800cd;

  public static int bg_logo_ring = 0x7f0800ce;

  public static int bg_logo_round = 0x7f0800cf;

  public static int bg_menu_button_dark = 0x7f0800d0;

  public static int bg_menu_lateral_classificacao = 0x7f0800d1;

  public static int bg_menu_overlay_black_round = 0x7f0800d2;

  public static int bg_modal_card = 0x7f0800d3;

  public static int bg_modal_premium = 0x7f0800d4;

  public static int bg_netflix_bottomfade = 0x7f0800d5;

  public static int bg_netflix_topfade = 0x7f0800d6;

  public static int bg_overlay = 0x7f0800d7;

  public static int bg_overlay_dim = 0x7f0800d8;

  public static int bg_overlay_game_round_black = 0x7f0800d9;

  public static int bg_panel_black_red = 0x7f0800da;

  public static int bg_panel_glass_premium = 0x7f0800db;

  public static int bg_panel_premium = 0x7f0800dc;

  public static int bg_panel_premium_top = 0x7f0800dd;

  public static int bg_panel_subtle = 0x7f0800de;

  public static int bg_panel_titlebar = 0x7f0800df;

  public static int bg_payment_card = 0x7f0800e0;

  public static int bg_payment_cinematic = 0x7f0800e1;

  public static int bg_payment_gradient = 0x7f0800e2;

  public static int bg_payment_image = 0x7f0800e3;

  public static int bg_payment_panel = 0x7f0800e4;

  public static int bg_payment_red_overlay = 0x7f0800e5;

  public static int bg_pix_card = 0x7f0800e6;

  public static int bg_plan_card = 0x7f0800e7;

  public static int bg_plano_card = 0x7f0800e8;

  public static int bg_player_card = 0x7f0800e9;

  public static int bg_player_control = 0x7f0800ea;

  public static int bg_player_controls_panel = 0x7f0800eb;

  public static int bg_player_cover_frame = 0x7f0800ec;

  public static int bg_player_round = 0x7f0800ed;

  public static int bg_player_rounded = 0x7f0800ee;

  public static int bg_popup_quality = 0x7f0800ef;

  public static int bg_poster_badge_red = 0x7f0800f0;

  public static int bg_poster_bottom_shadow = 0x7f0800f1;

  public static int bg_poster_card = 0x7f0800f2;

  public static int bg_poster_card_premium_focused = 0x7f0800f3;

  public static int bg_poster_card_premium_normal = 0x7f0800f4;

  public static int bg_poster_card_premium_selector = 0x7f0800f5;

  public static int bg_poster_mask = 0x7f0800f6;

  public static int bg_poster_overlay_premium = 0x7f0800f7;

  public static int bg_poster_premium_card = 0x7f0800f8;

  public static int bg_poster_premium_overlay = 0x7f0800f9;

  public static int bg_poster_premium_round = 0x7f0800fa;

  public static int bg_poster_rating_pill = 0x7f0800fb;

  public static int bg_poster_round = 0x7f0800fc;

  /**
   * bg_poster_round (0x7f0800fc), bg_poster_round_22 (0x7f0800fd), bg_poster_round_premium
   * (0x7f0800fe) and poster_round (0x7f08029d) are four distinct drawables.
   */
  public static int bg_poster_round_22 = 0x7f0800fd;

  public static int bg_poster_round_premium = 0x7f0800fe;

  public static int bg_poster_shadow = 0x7f0800ff;

  public static int bg_premium3_new_badge = 0x7f080100;

  public static int bg_premium3_watch_button = 0x7f080101;

  public static int bg_premium4_header_icon_focus = 0x7f080102;

  public static int bg_premium4_header_nav_focus = 0x7f080103;

  /**
   * Fields spelled premium4, such as bg_premium4_header_icon_focus (0x7f080102), and fields
   * spelled premium_4, such as bg_premium_4_app (0x7f080104), are separate families. A text search
   * for one spelling misses the other.
   */
  public static int bg_premium_4_app = 0x7f080104;

  public static int bg_premium_4_badge = 0x7f080105;

  public static int bg_premium_4_dot_active = 0x7f080106;

  public static int bg_premium_4_dot_inactive = 0x7f080107;

  public static int bg_premium_4_footer_overlay = 0x7f080108;

  public static int bg_premium_4_icon = 0x7f080109;

  public static int bg_premium_4_list_item_normal = 0x7f08010a;

  public static int bg_premium_4_list_item_selector = 0x7f08010b;

  public static int bg_premium_4_overlay = 0x7f08010c;

  public static int bg_premium_4_panel = 0x7f08010d;

  public static int bg_premium_4_player = 0x7f08010e;

  public static int bg_premium_4_poster_selector = 0x7f08010f;

  public static int bg_premium_4_search = 0x7f080110;

  public static int bg_premium_4_tab = 0x7f080111;

  public static int bg_premium_4_tab_active = 0x7f080112;

  public static int bg_premium_input_dark = 0x7f080113;

  public static int bg_qr_glass = 0x7f080114;

  public static int bg_qr_premium = 0x7f080115;

  public static int bg_qr_round = 0x7f080116;

  public static int bg_quality_btn = 0x7f080117;

  public static int bg_quality_btn_focus_red = 0x7f080118;

  public static int bg_quality_button = 0x7f080119;

  public static int bg_rating_pill_premium = 0x7f08011a;

  public static int bg_rating_round = 0x7f08011b;

  public static int bg_rec_badge = 0x7f08011c;

  public static int bg_retro_touch_button = 0x7f08011d;

  public static int bg_round_dark = 0x7f08011e;

  public static int bg_round_dark_item = 0x7f08011f;

  public static int bg_round_red_stroke = 0x7f080120;

  public static int bg_search = 0x7f080121;

  public static int bg_search_glass = 0x7f080122;

  public static int bg_search_outline = 0x7f080123;

  public static int bg_section_black_red = 0x7f080124;

  public static int bg_section_card = 0x7f080125;

  public static int bg_selo_popular = 0x7f080126;

  public static int bg_side_menu_fade = 0x7f080127;

  public static int bg_streaming_gradient = 0x7f080128;

  public static int bg_streaming_gradient_tv = 0x7f080129;

  public static int bg_streaming_panel = 0x7f08012a;

  public static int bg_top10_item = 0x7f08012b;

  public static int bg_top10_overlay_premium = 0x7f08012c;

  public static int bg_top_rating_badge = 0x7f08012d;

  public static int bg_update_button = 0x7f08012e;

  public static int bg_update_button_outline = 0x7f08012f;

  public static int bg_update_card = 0x7f080130;

  public static int bg_update_modal = 0x7f080131;

  public static int bg_vencimento_chip = 0x7f080132;

  public static int bg_vencimento_chip_tv = 0x7f080133;

  public static int bg_video_card = 0x7f080134;

  public static int bg_video_mask = 0x7f080135;

  public static int border_epg = 0x7f080136;

  public static int btn_cancel_pix = 0x7f080137;

  public static int btn_dark_secondary = 0x7f08013c;

  public static int btn_default_border = 0x7f08013d;

  public static int btn_fav_heart_bg = 0x7f08013e;

  public static int btn_focused = 0x7f08013f;

  public static int btn_focused_border = 0x7f080140;

  public static int btn_focused_selector = 0x7f080141;

  public static int btn_google_tv_watch_white = 0x7f080142;

  public static int btn_home_bg = 0x7f080143;

  public static int btn_home_focus = 0x7f080144;

  public static int btn_home_premium_netflix = 0x7f080145;

  public static int btn_home_premium_netflix_red = 0x7f080146;

  public static int btn_icon_netflix = 0x7f080147;

  public static int btn_icon_netflix_red = 0x7f080148;

  public static int btn_kids = 0x7f080149;

  public static int btn_kids_border = 0x7f08014a;

  public static int btn_kids_premium = 0x7f08014b;

  public static int btn_login_bg = 0x7f08014c;

  public static int btn_login_google_tv = 0x7f08014d;

  public static int btn_modal_focus = 0x7f08014e;

  public static int btn_netflix_circle = 0x7f08014f;

  public static int btn_netflix_primary = 0x7f080150;

  public static int btn_normal = 0x7f080151;

  public static int btn_normal_border = 0x7f080152;

  public static int btn_payment_cancel = 0x7f080153;

  public static int btn_payment_focus = 0x7f080154;

  public static int btn_play_disabled = 0x7f080155;

  public static int btn_play_normal = 0x7f080156;

  public static int btn_premium_gray = 0x7f080157;

  public static int btn_premium_red = 0x7f080158;

  public static int btn_premium_red_focused = 0x7f080159;

  public static int btn_premium_selector = 0x7f08015a;

  public static int btn_premium_soft_dark = 0x7f08015b;

  public static int btn_premium_soft_primary = 0x7f08015c;

  /**
   * From btn_pressed_border at 0x7f08015d to btn_red_primary at 0x7f080162 the value steps by 5,
   * not 1. Code must therefore never reach a drawable by adding an offset to another id.
   */
  public static int btn_pressed_border = 0x7f08015d;

  public static int btn_red_primary = 0x7f080162;

  public static int btn_red_secondary = 0x7f080163;

  public static int btn_selected_border = 0x7f080164;

  public static int btn_selector = 0x7f080165;

  public static int btn_star_big_off = 0x7f080166;

  public static int btn_star_big_on = 0x7f080167;

  public static int btn_testar_gratis_focused = 0x7f080168;

  public static int btn_testar_gratis_normal = 0x7f080169;

  public static int btn_testar_gratis_pressed = 0x7f08016a;

  public static int button_favorite = 0x7f08016b;

  public static int button_play = 0x7f08016c;

  public static int button_selector = 0x7f08016d;

  public static int capa_ep = 0x7f08016e;

  public static int card_background = 0x7f08016f;

  public static int category_selector = 0x7f080170;

  public static int channel_name_bg = 0x7f080171;

  public static int continue_title_fade = 0x7f080172;

  /**
   * Every value here is positive and nonzero because each starts with 0x7f.
   * Resources.getIdentifier returns 0 for an unknown name, so a stored 0 can stand for no drawable
   * without matching any field.
   */
  public static int dns = 0x7f080173;

  public static int ep_focus_border_red_round = 0x7f080174;

  public static int ep_progress_red = 0x7f080175;

  public static int episode_focus_selector = 0x7f080176;

  public static int episode_focus_selector_red = 0x7f080177;

  /**
   * bg_episode_item (0x7f08008c), episode_item_selector (0x7f080178), episode_row_selector
   * (0x7f080179) and episode_selector (0x7f08017a) are four separate ids. Putting one in place of
   * another raises no error and shows only on screen.
   */
  public static int episode_item_selector = 0x7f080178;

  public static int episode_row_selector = 0x7f080179;

  public static int episode_selector = 0x7f08017a;

  public static int esportes = 0x7f08017b;

  /**
   * esportes is 0x7f08017b and fg_poster_focus_premium is 0x7f0801cd, a step of 82. Neighbouring
   * fields are not neighbouring values.
   */
  public static int fg_poster_focus_premium = 0x7f0801cd;

  public static int fg_poster_focus_red = 0x7f0801ce;

  public static int fundo2 = 0x7f0801cf;

  public static int fundo_login = 0x7f0801d0;

  public static int fut = 0x7f0801d1;

  public static int futbol = 0x7f0801d2;

  public static int game = 0x7f0801d3;

  public static int game_card_focus = 0x7f0801d4;

  public static int gba = 0x7f0801d5;

  public static int gradient_background = 0x7f0801d6;

  public static int gradient_bottom_black_strong = 0x7f0801d7;

  public static int gradient_side_black_strong = 0x7f0801d8;

  public static int hero_fade_bottom = 0x7f0801d9;

  public static int hero_fade_left = 0x7f0801da;

  public static int hero_fade_right = 0x7f0801db;

  public static int hero_fade_top = 0x7f0801dc;

  public static int hero_round_bg = 0x7f0801dd;

  public static int home_bottom_glass = 0x7f0801de;

  public static int home_overlay_netflix = 0x7f0801df;

  public static int ic_alarm = 0x7f0801e0;

  public static int ic_animes = 0x7f0801e1;

  public static int ic_appletv = 0x7f0801e2;

  public static int ic_back = 0x7f0801e3;

  public static int ic_back_pro = 0x7f0801e4;

  public static int ic_bluetooth_gamepad = 0x7f0801e5;

  public static int ic_calendar_premium4 = 0x7f0801e6;

  /**
   * ic_category_24h, ic_category_adult, ic_category_radio and ic_category_tv hold the consecutive
   * values 0x7f0801ed to 0x7f0801f0. Nothing in the code guarantees that adjacency, so a table
   * from category to icon should name each field.
   */
  public static int ic_category_24h = 0x7f0801ed;

  public static int ic_category_adult = 0x7f0801ee;

  public static int ic_category_radio = 0x7f0801ef;

  public static int ic_category_tv = 0x7f0801f0;

  public static int ic_cfg_adulto = 0x7f0801f1;

  public static int ic_cfg_autoplay = 0x7f0801f2;

  public static int ic_cfg_fullscreen = 0x7f0801f3;

  public static int ic_cfg_fuso = 0x7f0801f4;

  public static int ic_cfg_idioma = 0x7f0801f5;

  public static int ic_cfg_order = 0x7f0801f6;

  public static int ic_cfg_perfil = 0x7f0801f7;

  public static int ic_cfg_pro = 0x7f0801f8;

  public static int ic_cfg_qualidade = 0x7f0801f9;

  public static int ic_cfg_schedule = 0x7f0801fa;

  public static int ic_cfg_suporte = 0x7f0801fb;

  public static int ic_cfg_tema = 0x7f0801fc;

  public static int ic_channel_default = 0x7f0801fd;

  public static int ic_check_circle = 0x7f0801fe;

  public static int ic_check_pro = 0x7f0801ff;

  public static int ic_clock = 0x7f080200;

  public static int ic_crunch = 0x7f080201;

  public static int ic_disney = 0x7f080202;

  public static int ic_doramas = 0x7f080203;

  public static int ic_epg = 0x7f080204;

  /**
   * ic_favorite, ic_favorite_border, ic_heart_filled, ic_heart_off, ic_heart_on and
   * ic_heart_outline are six separate ids, 0x7f080205, 0x7f080206 and 0x7f080211 to 0x7f080214.
   */
  public static int ic_favorite = 0x7f080205;

  public static int ic_favorite_border = 0x7f080206;

  public static int ic_filme = 0x7f080207;

  public static int ic_game_arrow_down = 0x7f080208;

  public static int ic_game_arrow_left = 0x7f080209;

  public static int ic_game_arrow_right = 0x7f08020a;

  public static int ic_game_arrow_up = 0x7f08020b;

  public static int ic_game_controller_premium = 0x7f08020c;

  public static int ic_gamepad_red = 0x7f08020d;

  public static int ic_globoplay = 0x7f08020e;

  public static int ic_googleplay = 0x7f08020f;

  public static int ic_hbo = 0x7f080210;

  public static int ic_heart_filled = 0x7f080211;

  /**
   * ic_heart_off (0x7f080212) and ic_heart_on (0x7f080213) differ by 1, but a toggle should still
   * pick a field, as in on ? ic_heart_on : ic_heart_off. R$layout also has fields named
   * ic_heart_off and ic_heart_on with 0x7f0e values, and getDrawable needs these 0x7f08 ones.
   */
  public static int ic_heart_off = 0x7f080212;

  public static int ic_heart_on = 0x7f080213;

  public static int ic_heart_outline = 0x7f080214;

  public static int ic_key_pro = 0x7f080215;

  public static int ic_kids = 0x7f080216;

  public static int ic_kids_game = 0x7f080217;

  public static int ic_kids_modern = 0x7f080218;

  public static int ic_kids_tv = 0x7f080219;

  public static int ic_list = 0x7f08021a;

  public static int ic_live_tv_modern = 0x7f08021b;

  public static int ic_loading_circle = 0x7f08021c;

  public static int ic_lock_pro = 0x7f08021d;

  /**
   * Eleven fields share names with drawables in android.R.drawable: ic_media_pause, ic_media_play,
   * ic_menu_close_clear_cancel, ic_menu_delete, btn_star_big_off, btn_star_big_on,
   * presence_invisible, presence_online, presence_video_online, stat_sys_download and
   * stat_sys_warning. These fields hold 0x7f values and load the app's own images. Whether code
   * names android.R.drawable or this class decides which image appears.
   */
  public static int ic_media_pause = 0x7f08021e;

  public static int ic_media_play = 0x7f08021f;

  public static int ic_menu_close_clear_cancel = 0x7f080220;

  public static int ic_menu_config = 0x7f080221;

  public static int ic_menu_delete = 0x7f080222;

  public static int ic_menu_games = 0x7f080223;

  public static int ic_menu_kids = 0x7f080224;

  public static int ic_menu_live = 0x7f080225;

  public static int ic_menu_logout = 0x7f080226;

  public static int ic_menu_movies = 0x7f080227;

  public static int ic_menu_renew = 0x7f080228;

  public static int ic_menu_series = 0x7f080229;

  public static int ic_menu_update = 0x7f08022a;

  public static int ic_movie_pro = 0x7f08022b;

  public static int ic_movies_modern = 0x7f08022c;

  public static int ic_netflix = 0x7f08022d;

  public static int ic_palette_pro = 0x7f08022e;

  public static int ic_paramount = 0x7f08022f;

  public static int ic_payment_placeholder = 0x7f080230;

  public static int ic_payment_ready = 0x7f080231;

  public static int ic_pix = 0x7f080232;

  public static int ic_play_pro = 0x7f080233;

  public static int ic_player_screen_expand = 0x7f080234;

  public static int ic_player_screen_fit = 0x7f080235;

  public static int ic_prime = 0x7f080236;

  public static int ic_quality = 0x7f080237;

  public static int ic_renew_modern = 0x7f080238;

  public static int ic_retro_controls_settings = 0x7f080239;

  public static int ic_search = 0x7f08023a;

  public static int ic_serie = 0x7f08023b;

  public static int ic_series_modern = 0x7f08023c;

  public static int ic_series_pro = 0x7f08023d;

  /**
   * The star ids run ic_star 0x7f08023e, ic_star_empty 0x7f08023f, ic_star_filled 0x7f080240,
   * ic_star_full 0x7f080241, ic_star_half 0x7f080242 and ic_star_tmdb 0x7f080243, in name order.
   * No arithmetic on a rating can select among them, so map each case to a field.
   */
  public static int ic_star = 0x7f08023e;

  public static int ic_star_empty = 0x7f08023f;

  public static int ic_star_filled = 0x7f080240;

  public static int ic_star_full = 0x7f080241;

  public static int ic_star_half = 0x7f080242;

  public static int ic_star_tmdb = 0x7f080243;

  public static int ic_theme_pro = 0x7f080244;

  public static int ic_tv = 0x7f080245;

  public static int ic_tv_category = 0x7f080246;

  public static int ic_tv_mosaic_modern = 0x7f080247;

  public static int ic_tv_pro = 0x7f080248;

  public static int ic_tv_sports_modern = 0x7f080249;

  public static int ic_user_pro = 0x7f08024a;

  public static int ic_vencido = 0x7f08024b;

  public static int ic_watch_modern = 0x7f08024c;

  public static int ic_watch_premium3 = 0x7f08024d;

  public static int icon_home_focus = 0x7f08024e;

  /**
   * item_epg here is 0x7f08024f, while R$layout.item_epg is 0x7f0e006c. setBackgroundResource
   * needs this one, and setContentView or inflate needs the layout one.
   */
  public static int item_epg = 0x7f08024f;

  public static int kids = 0x7f080250;

  /**
   * kids is 0x7f080250 and loader is 0x7f080283, a step of 51.
   */
  public static int loader = 0x7f080283;

  public static int loading_anim = 0x7f080284;

  public static int loading_spinner = 0x7f080285;

  /**
   * R$id.logo is 0x7f0b0253 and this drawable logo is 0x7f080286. findViewById wants the first and
   * setImageResource the second. Mixing them still compiles, because both are plain ints.
   */
  public static int logo = 0x7f080286;

  public static int logoapp = 0x7f080287;

  public static int nav_item_bg = 0x7f080288;

  public static int nintendo = 0x7f080289;

  public static int nintendo_64 = 0x7f08028a;

  public static int novelas = 0x7f080298;

  public static int overlay_kids = 0x7f080299;

  public static int pill_audio_premium = 0x7f08029a;

  public static int plan_card_bg = 0x7f08029b;

  public static int plan_image = 0x7f08029c;

  public static int poster_round = 0x7f08029d;

  public static int poster_round_premium = 0x7f08029e;

  public static int poster_top10_selector = 0x7f08029f;

  public static int presence_invisible = 0x7f0802a0;

  public static int presence_online = 0x7f0802a1;

  public static int presence_video_online = 0x7f0802a2;

  public static int progress_continue = 0x7f0802a3;

  public static int progress_epg_accent = 0x7f0802a4;

  public static int progress_epg_bg = 0x7f0802a5;

  public static int progress_epg_red = 0x7f0802a6;

  public static int progress_premium_red = 0x7f0802a7;

  public static int progress_red = 0x7f0802a8;

  public static int progress_track_premium = 0x7f0802a9;

  public static int progress_update_list = 0x7f0802aa;

  public static int progress_white = 0x7f0802ab;

  /**
   * This drawable ps1 (0x7f0802ac) and R$raw.ps1 (0x7f110004) are separate resources, and
   * openRawResource takes the raw one.
   */
  public static int ps1 = 0x7f0802ac;

  public static int relacionado_focus = 0x7f0802ad;

  public static int relacionado_normal = 0x7f0802ae;

  public static int relacionado_selector = 0x7f0802af;

  public static int rounded_border = 0x7f0802b0;

  public static int rounded_button = 0x7f0802b1;

  public static int rounded_corner_background = 0x7f0802b2;

  public static int rounded_dark = 0x7f0802b3;

  public static int season_selector = 0x7f0802b4;

  public static int selector_btn_epg = 0x7f0802b5;

  public static int selector_btn_epg_premium = 0x7f0802b6;

  public static int selector_btn_glass = 0x7f0802b7;

  public static int selector_card_focus_red = 0x7f0802b8;

  public static int selector_card_focus_tv = 0x7f0802b9;

  public static int selector_categoria_mobile = 0x7f0802ba;

  public static int selector_continue_card_tv = 0x7f0802bb;

  public static int selector_epg_guide_title = 0x7f0802bc;

  public static int selector_epg_item = 0x7f0802bd;

  public static int selector_game_card = 0x7f0802be;

  public static int selector_heart_focus = 0x7f0802bf;

  public static int selector_home_btn_tv = 0x7f0802c0;

  public static int selector_home_btn_tv_primary = 0x7f0802c1;

  public static int selector_home_icon_tv = 0x7f0802c2;

  public static int selector_home_icon_tv_danger = 0x7f0802c3;

  public static int selector_icon_circle = 0x7f0802c4;

  public static int selector_list_item_tv = 0x7f0802c5;

  public static int selector_list_tv = 0x7f0802c6;

  public static int selector_menu_side = 0x7f0802c7;

  public static int selector_plano_card = 0x7f0802c8;

  public static int selector_poster_focus = 0x7f0802c9;

  public static int selector_relacionado = 0x7f0802ca;

  public static int selector_streaming_focus = 0x7f0802cb;

  public static int selector_streaming_focus_tv = 0x7f0802cc;

  public static int selector_top10_focus = 0x7f0802cd;

  public static int snes = 0x7f0802ce;

  public static int stat_sys_download = 0x7f0802cf;

  public static int stat_sys_warning = 0x7f0802d0;

  public static int tmdb_placeholder = 0x7f0802d2;

  public static int todos = 0x7f0802d3;

  /**
   * tv_banner holds the highest drawable value in this class, 0x7f0802d6, whose entry index 0x2d6
   * is 726.
   */
  public static int tv_banner = 0x7f0802d6;

  /**
   * The private constructor is the only constructor, so no code outside this class can create an
   * instance and every member is reached statically.
   */
  private R$drawable() {}
}
