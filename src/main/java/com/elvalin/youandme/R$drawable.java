/*
 * Holds 1849 public int constants, one per drawable resource name, and nothing else: there are no
 * methods, no mutable state and no required call order. Every value has the form 0x7f08xxxx. The
 * high byte 0x7f marks the Android application package, the next byte 0x08 is the resource type
 * shared by the whole table, and the low 16 bits are an entry index. Those indices run without
 * gaps from 6 to 1854 in the byte order of the names, so a name's place in the sorted list fixes
 * its value. Callers hand these ints to Android resource lookups in place of the names.
 */
package com.elvalin.youandme;

/**
 * Final, with only static members and a private constructor, so nothing can extend it and no
 * instance is ever made; it works purely as a namespace. Every field is a compile-time constant,
 * which means javac copies the literal value into each class that reads it. A value changed here
 * therefore reaches a caller only after that caller is recompiled as well. Being constant also
 * lets any of these fields serve as a case label in a switch over a resource ID.
 */
public final class R$drawable {
  /**
   * Lowest value in the table. Worked decomposition: 0x7f080006 splits into package 0x7f, type
   * 0x08 and entry 0x0006 = 6. As a decimal int it is 0x7f080000 (2131230720) + 6 = 2131230726.
   * The value is positive because a top byte of 0x7f leaves the sign bit clear. It is also
   * nonzero, which matters because Android reads 0 as "no resource".
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;

  public static final int abc_action_bar_item_background_material = 0x7f080007;

  public static final int abc_btn_borderless_material = 0x7f080008;

  public static final int abc_btn_check_material = 0x7f080009;

  /**
   * Digit suffixes are compared as text, character by character, not as numbers. So _000 gets
   * entry 0x0a (10) and _015 gets 0x0b (11). Text order and numeric order agree here only because
   * both suffixes have the same width.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;

  public static final int abc_btn_colored_material = 0x7f08000c;

  public static final int abc_btn_default_mtrl_shape = 0x7f08000d;

  public static final int abc_btn_radio_material = 0x7f08000e;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;

  /**
   * Entries 0x11 and 0x12 sit next to each other because no name in the table sorts between these
   * two. Adding such a name would raise the _00012 value by one, and every value after it by one
   * as well, since the indices have no gaps.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;

  /**
   * A field's ordinal position in the table, counting from 1, equals its entry index minus 5. Here
   * entry 0x13 = 19 gives ordinal 14. The same rule gives 1849 for the last entry, 0x73e = 1854.
   */
  public static final int abc_cab_background_internal_bg = 0x7f080013;

  public static final int abc_cab_background_top_material = 0x7f080014;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;

  public static final int abc_control_background_material = 0x7f080016;

  public static final int abc_dialog_material_background = 0x7f080017;

  public static final int abc_edit_text_material = 0x7f080018;

  /**
   * The abc_ic_ names fill entries 0x19 to 0x2b, which is 19 consecutive values from 25 to 43. The
   * star names are ordered by the word after "star_" before the size: all three "star_black" sizes
   * (0x25–0x27) come before all three "star_half" sizes (0x28–0x2a), because 'b' sorts before 'h'.
   */
  public static final int abc_ic_ab_back_material = 0x7f080019;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;

  public static final int abc_ic_clear_material = 0x7f08001b;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;

  public static final int abc_ic_go_search_api_material = 0x7f08001d;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;

  public static final int abc_ic_menu_overflow_material = 0x7f080020;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;

  public static final int abc_ic_search_api_material = 0x7f080024;

  public static final int abc_ic_star_black_16dp = 0x7f080025;

  public static final int abc_ic_star_black_36dp = 0x7f080026;

  public static final int abc_ic_star_black_48dp = 0x7f080027;

  public static final int abc_ic_star_half_black_16dp = 0x7f080028;

  public static final int abc_ic_star_half_black_36dp = 0x7f080029;

  public static final int abc_ic_star_half_black_48dp = 0x7f08002a;

  public static final int abc_ic_voice_search_api_material = 0x7f08002b;

  /**
   * '_dark' sorts before '_light' because 'd' comes before 'l'. So in each dark/light pair in the
   * abc_ range the dark value is one below the light one: 0x2c and 0x2d here, 0x32/0x33 for the
   * pressed pair, and 0x4e/0x4f, 0x50/0x51, 0x52/0x53 for the three text_select_handle pairs.
   */
  public static final int abc_item_background_holo_dark = 0x7f08002c;

  public static final int abc_item_background_holo_light = 0x7f08002d;

  public static final int abc_list_divider_material = 0x7f08002e;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08002f;

  public static final int abc_list_focused_holo = 0x7f080030;

  public static final int abc_list_longpressed_holo = 0x7f080031;

  public static final int abc_list_pressed_holo_dark = 0x7f080032;

  public static final int abc_list_pressed_holo_light = 0x7f080033;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080034;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080035;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080036;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080037;

  public static final int abc_list_selector_holo_dark = 0x7f080038;

  public static final int abc_list_selector_holo_light = 0x7f080039;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003a;

  public static final int abc_popup_background_mtrl_mult = 0x7f08003b;

  public static final int abc_ratingbar_indicator_material = 0x7f08003c;

  public static final int abc_ratingbar_material = 0x7f08003d;

  public static final int abc_ratingbar_small_material = 0x7f08003e;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003f;

  /**
   * The _000 and _005 suffixes give entries 0x40 (64) and 0x41 (65). These are the same width, so
   * text order matches numeric order, as with the check and radio pairs above.
   */
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080040;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080041;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080042;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080043;

  public static final int abc_seekbar_thumb_material = 0x7f080044;

  public static final int abc_seekbar_tick_mark_material = 0x7f080045;

  public static final int abc_seekbar_track_material = 0x7f080046;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080047;

  public static final int abc_spinner_textfield_background_material = 0x7f080048;

  public static final int abc_switch_thumb_material = 0x7f080049;

  public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;

  public static final int abc_tab_indicator_material = 0x7f08004b;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;

  public static final int abc_text_cursor_material = 0x7f08004d;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004e;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004f;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080050;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080051;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080052;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080053;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080054;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080055;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080056;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080057;

  public static final int abc_textfield_search_material = 0x7f080058;

  /**
   * Last of the 84 abc_ entries, which span 6 through 89 (0x59). The next name, "android", takes
   * 90 (0x5a): comparing "ab" with "an", 'b' sorts before 'n', so every abc_ name comes first.
   */
  public static final int abc_vector_test = 0x7f080059;

  public static final int android = 0x7f08005a;

  /**
   * A name always sorts directly after any shorter name that is its exact prefix. That is why
   * "androidhelp" takes 0x5b, one above "android" at 0x5a.
   */
  public static final int androidhelp = 0x7f08005b;

  public static final int annotation_left_group_speed = 0x7f08005c;

  public static final int annotation_left_group_staytime = 0x7f08005d;

  /**
   * "app_lock_active" (0x5e) and "app_lock_custom" (0x5f) differ only in the word after
   * "app_lock_", and 'a' sorts before 'c'. In decimal they are 2131230814 and 2131230815.
   */
  public static final int app_lock_active = 0x7f08005e;

  public static final int app_lock_custom = 0x7f08005f;

  /**
   * "submit_disabled_selector" (0x60) sorts before "submit_selector" (0x61) because 'd' comes
   * before 's' at the first point where they differ. The longer name gets the lower value.
   */
  public static final int appusage_dlg_plus_submit_disabled_selector = 0x7f080060;

  public static final int appusage_dlg_plus_submit_selector = 0x7f080061;

  public static final int appusage_plus_snap = 0x7f080062;

  public static final int autoguide_video_frame = 0x7f080063;

  /**
   * The two avd_ names differ at their fifth character: 'h' in "hide" comes before 's' in "show",
   * giving 0x64 and 0x65.
   */
  public static final int avd_hide_password = 0x7f080064;

  public static final int avd_show_password = 0x7f080065;

  /**
   * The background_ themes come as _normal/_thumb pairs. '_normal' sorts before '_thumb' ('n'
   * before 't'), so each thumb value is its normal value plus one. Here 0x66 (102) is the apple
   * normal and 0x67 the apple thumb. The +1 relation holds for all 17 such pairs, from apple
   * through yellow.
   */
  public static final int background_apple_normal = 0x7f080066;

  public static final int background_apple_thumb = 0x7f080067;

  public static final int background_bamboo_normal = 0x7f080068;

  public static final int background_bamboo_thumb = 0x7f080069;

  /**
   * These two btn entries sit inside the background_ run at 0x6a and 0x6b, between bamboo and
   * butterfly, because "bt" sorts before "bu". '_nomal' and '_selected' are ordered by 'n' before
   * 's', so the selected value is the higher one.
   */
  public static final int background_btn_nomal = 0x7f08006a;

  public static final int background_btn_selected = 0x7f08006b;

  public static final int background_butterfly_normal = 0x7f08006c;

  public static final int background_butterfly_thumb = 0x7f08006d;

  public static final int background_castle_normal = 0x7f08006e;

  public static final int background_castle_thumb = 0x7f08006f;

  public static final int background_cup_normal = 0x7f080070;

  public static final int background_cup_thumb = 0x7f080071;

  /**
   * This thumb has no matching _normal name. The value one below it, 0x71, is
   * "background_cup_thumb", so the normal + 1 = thumb rule for the 17 themed pairs cannot be
   * reversed for this entry.
   */
  public static final int background_custom_thumb = 0x7f080072;

  public static final int background_gray_normal = 0x7f080073;

  public static final int background_gray_thumb = 0x7f080074;

  public static final int background_green_normal = 0x7f080075;

  public static final int background_green_thumb = 0x7f080076;

  public static final int background_heart_normal = 0x7f080077;

  public static final int background_heart_thumb = 0x7f080078;

  public static final int background_house_normal = 0x7f080079;

  public static final int background_house_thumb = 0x7f08007a;

  public static final int background_lotus_normal = 0x7f08007b;

  public static final int background_lotus_thumb = 0x7f08007c;

  public static final int background_rainbow_normal = 0x7f08007d;

  public static final int background_rainbow_thumb = 0x7f08007e;

  public static final int background_rheart_normal = 0x7f08007f;

  public static final int background_rheart_thumb = 0x7f080080;

  public static final int background_sea_normal = 0x7f080081;

  public static final int background_sea_thumb = 0x7f080082;

  public static final int background_sky_normal = 0x7f080083;

  public static final int background_sky_thumb = 0x7f080084;

  public static final int background_snow_normal = 0x7f080085;

  public static final int background_snow_thumb = 0x7f080086;

  public static final int background_swallow_normal = 0x7f080087;

  public static final int background_swallow_thumb = 0x7f080088;

  public static final int background_yellow_normal = 0x7f080089;

  /**
   * Closes the background_ run at 138 (0x8a). Together with entries 102 to 137 that makes 37
   * values: 17 normal/thumb pairs, the two btn entries and the lone custom thumb (17 × 2 + 2 + 1 =
   * 37).
   */
  public static final int background_yellow_thumb = 0x7f08008a;

  /**
   * The bd_ names fill entries 139 (0x8b) through 237 (0xed), 99 values in a row. Their sub-groups
   * sort by the word after "bd_": bg, ic, mob, oauth, progress, rsp. So every bd_bg_ value is
   * below every bd_ic_ value.
   */
  public static final int bd_bg_app_icon = 0x7f08008b;

  public static final int bd_bg_black_round_rectangle = 0x7f08008c;

  public static final int bd_bg_blur_white = 0x7f08008d;

  public static final int bd_bg_hot_recommendation = 0x7f08008e;

  public static final int bd_bg_magnetic_sticker_middle = 0x7f08008f;

  public static final int bd_bg_magnetic_sticker_right = 0x7f080090;

  public static final int bd_bg_red_circle = 0x7f080091;

  public static final int bd_bg_red_rect = 0x7f080092;

  public static final int bd_bg_red_ribbon_circle = 0x7f080093;

  public static final int bd_bg_red_ribbon_rect = 0x7f080094;

  public static final int bd_bg_round_corner_blue = 0x7f080095;

  public static final int bd_bg_splash_noti_bg = 0x7f080096;

  public static final int bd_bg_square_round_corner_blue = 0x7f080097;

  /**
   * The bd_ic_ run begins at entry 0x98 = 152, right after the last bd_bg_ name at 0x97. In
   * decimal this value is 2131230872.
   */
  public static final int bd_ic_arrow_up = 0x7f080098;

  public static final int bd_ic_black_arrow_left = 0x7f080099;

  public static final int bd_ic_black_cross = 0x7f08009a;

  public static final int bd_ic_black_three_points = 0x7f08009b;

  public static final int bd_ic_blue_no_ad = 0x7f08009c;

  public static final int bd_ic_fallback = 0x7f08009d;

  public static final int bd_ic_fallback_gray = 0x7f08009e;

  public static final int bd_ic_gift_box = 0x7f08009f;

  public static final int bd_ic_gift_ribbon = 0x7f0800a0;

  public static final int bd_ic_gold_star = 0x7f0800a1;

  /**
   * "bd_ic_gray_ad" (0xa2) is a prefix of "bd_ic_gray_ad_logo" (0xa3), so it sorts first and the
   * two values are consecutive.
   */
  public static final int bd_ic_gray_ad = 0x7f0800a2;

  public static final int bd_ic_gray_ad_logo = 0x7f0800a3;

  public static final int bd_ic_gray_bqt_logo = 0x7f0800a4;

  public static final int bd_ic_gray_complaints = 0x7f0800a5;

  public static final int bd_ic_gray_cross = 0x7f0800a6;

  public static final int bd_ic_gray_cross_black_round = 0x7f0800a7;

  public static final int bd_ic_gray_cross_white_oval = 0x7f0800a8;

  public static final int bd_ic_gray_left_quot = 0x7f0800a9;

  public static final int bd_ic_gray_logo = 0x7f0800aa;

  public static final int bd_ic_gray_low_quality = 0x7f0800ab;

  public static final int bd_ic_gray_repeat = 0x7f0800ac;

  public static final int bd_ic_gray_right_quot = 0x7f0800ad;

  public static final int bd_ic_gray_star = 0x7f0800ae;

  public static final int bd_ic_gray_unlike = 0x7f0800af;

  public static final int bd_ic_guide_circle = 0x7f0800b0;

  public static final int bd_ic_guide_finger = 0x7f0800b1;

  public static final int bd_ic_half_gold_star = 0x7f0800b2;

  public static final int bd_ic_light_gray_cross = 0x7f0800b3;

  public static final int bd_ic_live = 0x7f0800b4;

  public static final int bd_ic_orange_cross = 0x7f0800b5;

  public static final int bd_ic_slide_arrow_duplicate = 0x7f0800b6;

  public static final int bd_ic_slide_arrow_point = 0x7f0800b7;

  public static final int bd_ic_splash_guide_arrow = 0x7f0800b8;

  public static final int bd_ic_splash_guide_default_icon = 0x7f0800b9;

  public static final int bd_ic_stars = 0x7f0800ba;

  public static final int bd_ic_twist_phone = 0x7f0800bb;

  public static final int bd_ic_video_play = 0x7f0800bc;

  public static final int bd_ic_white_ad_gray_bg = 0x7f0800bd;

  public static final int bd_ic_white_ad_logo = 0x7f0800be;

  public static final int bd_ic_white_ad_logo_gray_bg = 0x7f0800bf;

  public static final int bd_ic_white_answer_error = 0x7f0800c0;

  public static final int bd_ic_white_answer_right = 0x7f0800c1;

  public static final int bd_ic_white_apo = 0x7f0800c2;

  public static final int bd_ic_white_arrow_left = 0x7f0800c3;

  public static final int bd_ic_white_arrow_right = 0x7f0800c4;

  public static final int bd_ic_white_bqt_gray_bg = 0x7f0800c5;

  public static final int bd_ic_white_bqt_logo = 0x7f0800c6;

  public static final int bd_ic_white_bqt_logo_gray_bg = 0x7f0800c7;

  public static final int bd_ic_white_comments = 0x7f0800c8;

  public static final int bd_ic_white_cross = 0x7f0800c9;

  public static final int bd_ic_white_cross_circle_shadow = 0x7f0800ca;

  public static final int bd_ic_white_cross_dark_round = 0x7f0800cb;

  public static final int bd_ic_white_cross_in_circle = 0x7f0800cc;

  public static final int bd_ic_white_dl = 0x7f0800cd;

  public static final int bd_ic_white_finger_shadow = 0x7f0800ce;

  public static final int bd_ic_white_fullscreen_shrink = 0x7f0800cf;

  public static final int bd_ic_white_fullscreen_stretch = 0x7f0800d0;

  public static final int bd_ic_white_link = 0x7f0800d1;

  public static final int bd_ic_white_logo = 0x7f0800d2;

  public static final int bd_ic_white_logo_gray_bg = 0x7f0800d3;

  public static final int bd_ic_white_pause = 0x7f0800d4;

  public static final int bd_ic_white_pause_gray_round = 0x7f0800d5;

  public static final int bd_ic_white_play = 0x7f0800d6;

  public static final int bd_ic_white_replay = 0x7f0800d7;

  public static final int bd_ic_white_replay_gray_round = 0x7f0800d8;

  public static final int bd_ic_white_shake_gesture = 0x7f0800d9;

  /**
   * The speed suffixes are all three digits wide, so text order matches numeric order: 075 is at
   * 0xda (218), then 100, 125, 150 and 175, up to 200 at 0xdf (223). A two-digit suffix such as 75
   * would sort after "200" instead, because '7' comes after '2'.
   */
  public static final int bd_ic_white_speed075 = 0x7f0800da;

  public static final int bd_ic_white_speed100 = 0x7f0800db;

  public static final int bd_ic_white_speed125 = 0x7f0800dc;

  public static final int bd_ic_white_speed150 = 0x7f0800dd;

  public static final int bd_ic_white_speed175 = 0x7f0800de;

  public static final int bd_ic_white_speed200 = 0x7f0800df;

  public static final int bd_ic_white_three_points = 0x7f0800e0;

  public static final int bd_ic_white_voice = 0x7f0800e1;

  public static final int bd_ic_white_voice_mute = 0x7f0800e2;

  public static final int bd_ic_yellow_dl_black_bg = 0x7f0800e3;

  public static final int bd_ic_yellow_lp_black_bg = 0x7f0800e4;

  public static final int bd_mob_ad_bookmark_line = 0x7f0800e5;

  public static final int bd_mob_tpl_discount_bg = 0x7f0800e6;

  public static final int bd_oauth_sdk_btn_back = 0x7f0800e7;

  public static final int bd_oauth_sdk_btn_blue = 0x7f0800e8;

  public static final int bd_oauth_sdk_icon_connection_failed = 0x7f0800e9;

  public static final int bd_oauth_sdk_icon_network_unavailable = 0x7f0800ea;

  public static final int bd_progress_bar_horizontal_blue = 0x7f0800eb;

  public static final int bd_rsp_big_red_heart = 0x7f0800ec;

  public static final int bd_rsp_small_red_heart = 0x7f0800ed;

  /**
   * The bg_ run covers 238 (0xee) to 278 (0x116). It starts just after the bd_ run because 'd'
   * sorts before 'g', so no bg_ value falls among the bd_ values.
   */
  public static final int bg_bind = 0x7f0800ee;

  public static final int bg_black_cornor = 0x7f0800ef;

  public static final int bg_btn_add = 0x7f0800f0;

  public static final int bg_btn_back = 0x7f0800f1;

  public static final int bg_btn_geo = 0x7f0800f2;

  public static final int bg_btn_search = 0x7f0800f3;

  public static final int bg_btn_sort = 0x7f0800f4;

  public static final int bg_btn_trush = 0x7f0800f5;

  public static final int bg_cb = 0x7f0800f6;

  public static final int bg_change = 0x7f0800f7;

  public static final int bg_chat_time_tag = 0x7f0800f8;

  public static final int bg_circle = 0x7f0800f9;

  public static final int bg_circle_small = 0x7f0800fa;

  public static final int bg_clear = 0x7f0800fb;

  public static final int bg_collection = 0x7f0800fc;

  public static final int bg_collection_item = 0x7f0800fd;

  public static final int bg_collection_menu = 0x7f0800fe;

  /**
   * Entry 0xff (255) is the highest index that fits in one byte; the next name takes 0x100 (256).
   * The carry moves into the upper byte of the 16-bit entry field while the type byte stays 0x08:
   * 0x7f0800ff is 2131230975 and 0x7f080100 is 2131230976. The entry field can hold up to 0xffff
   * before it would touch the type byte; the table's largest index is 0x73e (1854).
   */
  public static final int bg_dialog_cancel = 0x7f0800ff;

  public static final int bg_dialog_confirm = 0x7f080100;

  public static final int bg_dialog_progress = 0x7f080101;

  public static final int bg_dialog_single_btn = 0x7f080102;

  public static final int bg_draft_menu = 0x7f080103;

  public static final int bg_et_invite = 0x7f080104;

  public static final int bg_free = 0x7f080105;

  public static final int bg_get_code = 0x7f080106;

  public static final int bg_green_cornor = 0x7f080107;

  public static final int bg_guide = 0x7f080108;

  public static final int bg_invite_btn = 0x7f080109;

  public static final int bg_invite_full = 0x7f08010a;

  public static final int bg_lover_date = 0x7f08010b;

  public static final int bg_lover_diary = 0x7f08010c;

  public static final int bg_lv_item_diray = 0x7f08010d;

  public static final int bg_my_dialog = 0x7f08010e;

  public static final int bg_pb_ani = 0x7f08010f;

  public static final int bg_pw_bottom = 0x7f080110;

  public static final int bg_pw_top = 0x7f080111;

  public static final int bg_red_cornor = 0x7f080112;

  public static final int bg_red_cornor_v2 = 0x7f080113;

  public static final int bg_setting_item = 0x7f080114;

  public static final int bg_unbind = 0x7f080115;

  public static final int bg_white = 0x7f080116;

  /**
   * The bqmm_ names take 279 (0x117) through 291 (0x123), 13 values. In the chatfrom and chatto
   * groups the plain name comes first and its suffixed variants follow in text order. For example,
   * chatfrom_bg is 0x118, _focused is 0x119 and _normal is 0x11a.
   */
  public static final int bqmm_bg_chat_time_tag = 0x7f080117;

  public static final int bqmm_chatfrom_bg = 0x7f080118;

  public static final int bqmm_chatfrom_bg_focused = 0x7f080119;

  public static final int bqmm_chatfrom_bg_normal = 0x7f08011a;

  public static final int bqmm_chatto_bg = 0x7f08011b;

  public static final int bqmm_chatto_bg_focused = 0x7f08011c;

  public static final int bqmm_chatto_bg_normal = 0x7f08011d;

  public static final int bqmm_emoji_delete_img = 0x7f08011e;

  public static final int bqmm_emoji_loadfail = 0x7f08011f;

  public static final int bqmm_emoji_loading = 0x7f080120;

  public static final int bqmm_pic_bg = 0x7f080121;

  public static final int bqmm_pop_1 = 0x7f080122;

  public static final int bqmm_selector_tab_bg = 0x7f080123;

  /**
   * "btn_add" (0x124 = 292) is an exact prefix of "btn_add_down", so the down variant lands one
   * above it at 0x125.
   */
  public static final int btn_add = 0x7f080124;

  public static final int btn_add_down = 0x7f080125;

  public static final int btn_default_small = 0x7f080126;

  public static final int btn_default_small_normal = 0x7f080127;

  public static final int btn_default_small_normal_disable = 0x7f080128;

  public static final int btn_default_small_pressed = 0x7f080129;

  public static final int btn_film_bg = 0x7f08012a;

  public static final int btn_input_bg = 0x7f08012b;

  public static final int btn_logon_blue_down = 0x7f08012c;

  public static final int btn_logon_blue_normal = 0x7f08012d;

  public static final int btn_logon_disabled = 0x7f08012e;

  public static final int btn_logon_down = 0x7f08012f;

  public static final int btn_logon_normal = 0x7f080130;

  public static final int btn_multi_bg = 0x7f080131;

  public static final int btn_send_bg = 0x7f080132;

  public static final int btn_send_bg_disable = 0x7f080133;

  /**
   * The btn_style_alert_dialog_ group spans 0x134 to 0x13c (308–316). Every "btn_" name precedes
   * every "button_" name because the third characters compare 'n' before 'u'.
   */
  public static final int btn_style_alert_dialog_background = 0x7f080134;

  public static final int btn_style_alert_dialog_button = 0x7f080135;

  public static final int btn_style_alert_dialog_button_normal = 0x7f080136;

  public static final int btn_style_alert_dialog_button_pressed = 0x7f080137;

  public static final int btn_style_alert_dialog_cancel = 0x7f080138;

  public static final int btn_style_alert_dialog_cancel_normal = 0x7f080139;

  public static final int btn_style_alert_dialog_special = 0x7f08013a;

  public static final int btn_style_alert_dialog_special_normal = 0x7f08013b;

  public static final int btn_style_alert_dialog_special_pressed = 0x7f08013c;

  public static final int btn_voice = 0x7f08013d;

  public static final int btn_voice_nomal = 0x7f08013e;

  public static final int btn_voice_or_keyboad_bg = 0x7f08013f;

  public static final int btn_voice_or_text_bg = 0x7f080140;

  public static final int btn_voice_press = 0x7f080141;

  /**
   * Eight button_dialog_ entries, 0x142 to 0x149, ordered by position word (bottom, left, right,
   * top) and then dark before light. Within each position the two values are consecutive.
   */
  public static final int button_dialog_ios_bottom_dark = 0x7f080142;

  public static final int button_dialog_ios_bottom_light = 0x7f080143;

  public static final int button_dialog_ios_left_dark = 0x7f080144;

  public static final int button_dialog_ios_left_light = 0x7f080145;

  public static final int button_dialog_ios_right_dark = 0x7f080146;

  public static final int button_dialog_ios_right_light = 0x7f080147;

  public static final int button_dialog_ios_top_dark = 0x7f080148;

  public static final int button_dialog_ios_top_light = 0x7f080149;

  public static final int button_menu_ios_bottom_dark = 0x7f08014a;

  public static final int button_menu_ios_bottom_light = 0x7f08014b;

  public static final int button_menu_ios_center_dark = 0x7f08014c;

  public static final int button_menu_ios_center_light = 0x7f08014d;

  public static final int button_menu_ios_dark = 0x7f08014e;

  public static final int button_menu_ios_light = 0x7f08014f;

  public static final int button_menu_ios_top_dark = 0x7f080150;

  public static final int button_menu_ios_top_light = 0x7f080151;

  public static final int button_menu_kongzue = 0x7f080152;

  public static final int button_menu_kongzue_dark = 0x7f080153;

  public static final int button_selectdialog_kongzue_blue = 0x7f080154;

  public static final int button_selectdialog_kongzue_blue_dark = 0x7f080155;

  public static final int button_selectdialog_kongzue_gray = 0x7f080156;

  public static final int button_selectdialog_kongzue_gray_dark = 0x7f080157;

  public static final int button_selectdialog_kongzue_white = 0x7f080158;

  /**
   * Four entries, 0x159 to 0x15c (345–348). 'blue' sorts before 'gray', and within each colour the
   * plain name comes before its _dark variant because it is a prefix of it.
   */
  public static final int button_selectdialog_miui_blue = 0x7f080159;

  public static final int button_selectdialog_miui_blue_dark = 0x7f08015a;

  public static final int button_selectdialog_miui_gray = 0x7f08015b;

  public static final int button_selectdialog_miui_gray_dark = 0x7f08015c;

  public static final int call_answer_bg = 0x7f08015d;

  public static final int call_hangup_bg = 0x7f08015e;

  /**
   * "camera3" (0x15f) and "camera3_press" (0x160) follow the prefix rule: the shorter name is
   * first and its suffixed variant is one above it.
   */
  public static final int camera3 = 0x7f08015f;

  public static final int camera3_press = 0x7f080160;

  public static final int change_video_selector = 0x7f080161;

  /**
   * The chat_ run covers 354 (0x162) to 385 (0x181), 32 values. The chatfrom_ names come only
   * after all of them: at the fifth character '_' (0x5f) sorts before 'f' (0x66), so every "chat_"
   * name precedes every "chatf" name.
   */
  public static final int chat_fullpic = 0x7f080162;

  public static final int chat_getthrough = 0x7f080163;

  public static final int chat_getthrough_press = 0x7f080164;

  public static final int chat_getthrough_selector = 0x7f080165;

  public static final int chat_hanguo_selector = 0x7f080166;

  public static final int chat_hangup = 0x7f080167;

  public static final int chat_hangup_long = 0x7f080168;

  public static final int chat_hangup_long_press = 0x7f080169;

  public static final int chat_hangup_press = 0x7f08016a;

  public static final int chat_longhangup_selector = 0x7f08016b;

  public static final int chat_moreemoji_selector = 0x7f08016c;

  public static final int chat_phone_icon = 0x7f08016d;

  public static final int chat_phone_icon_press = 0x7f08016e;

  public static final int chat_phone_seletor = 0x7f08016f;

  public static final int chat_photo_icon = 0x7f080170;

  public static final int chat_photo_icon_press = 0x7f080171;

  public static final int chat_photo_seletor = 0x7f080172;

  public static final int chat_setting_background = 0x7f080173;

  public static final int chat_setting_background_down = 0x7f080174;

  public static final int chat_setting_feed = 0x7f080175;

  public static final int chat_setting_feed_down = 0x7f080176;

  public static final int chat_takephoto_icon = 0x7f080177;

  public static final int chat_takephoto_icon_press = 0x7f080178;

  public static final int chat_takephoto_seletor = 0x7f080179;

  public static final int chat_video_bg = 0x7f08017a;

  public static final int chat_video_icon = 0x7f08017b;

  public static final int chat_video_icon_press = 0x7f08017c;

  public static final int chat_video_seletor = 0x7f08017d;

  public static final int chat_voice_mkf = 0x7f08017e;

  public static final int chat_voice_mkf_down = 0x7f08017f;

  public static final int chat_voice_remove = 0x7f080180;

  public static final int chat_voice_volume = 0x7f080181;

  /**
   * Base name at 0x182 (386), followed directly by _f1, _f2 and _f3 at 387–389. The chatto_ set
   * repeats the layout at 390–393, so in each set a frame's value is the base value plus its
   * digit.
   */
  public static final int chatfrom_voice_playing = 0x7f080182;

  public static final int chatfrom_voice_playing_f1 = 0x7f080183;

  public static final int chatfrom_voice_playing_f2 = 0x7f080184;

  public static final int chatfrom_voice_playing_f3 = 0x7f080185;

  public static final int chatto_voice_playing = 0x7f080186;

  public static final int chatto_voice_playing_f1 = 0x7f080187;

  public static final int chatto_voice_playing_f2 = 0x7f080188;

  public static final int chatto_voice_playing_f3 = 0x7f080189;

  /**
   * "checkbox_normal" and "checkbox_pressed" are 0x18a (394) and 0x18b (395); 'n' before 'p' puts
   * the normal variant first, as in other normal/pressed pairs in this table.
   */
  public static final int checkbox_normal = 0x7f08018a;

  public static final int checkbox_pressed = 0x7f08018b;

  public static final int choose_photo_empty = 0x7f08018c;

  public static final int choose_photo_sle = 0x7f08018d;

  public static final int clear_icon_seletor = 0x7f08018e;

  public static final int collet_item_seletor = 0x7f08018f;

  public static final int common_click_bg = 0x7f080190;

  /**
   * The common_signin_btn_ names fill 401 to 424 (0x191–0x1a8), 24 values. All icon_ names precede
   * all text_ names ('i' before 't'). Within each half the short dark/light names come before
   * longer names that begin with them.
   */
  public static final int common_signin_btn_icon_dark = 0x7f080191;

  public static final int common_signin_btn_icon_disabled_dark = 0x7f080192;

  public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f080193;

  public static final int common_signin_btn_icon_disabled_focus_light = 0x7f080194;

  public static final int common_signin_btn_icon_disabled_light = 0x7f080195;

  public static final int common_signin_btn_icon_focus_dark = 0x7f080196;

  public static final int common_signin_btn_icon_focus_light = 0x7f080197;

  public static final int common_signin_btn_icon_light = 0x7f080198;

  public static final int common_signin_btn_icon_normal_dark = 0x7f080199;

  public static final int common_signin_btn_icon_normal_light = 0x7f08019a;

  public static final int common_signin_btn_icon_pressed_dark = 0x7f08019b;

  public static final int common_signin_btn_icon_pressed_light = 0x7f08019c;

  public static final int common_signin_btn_text_dark = 0x7f08019d;

  public static final int common_signin_btn_text_disabled_dark = 0x7f08019e;

  public static final int common_signin_btn_text_disabled_focus_dark = 0x7f08019f;

  public static final int common_signin_btn_text_disabled_focus_light = 0x7f0801a0;

  public static final int common_signin_btn_text_disabled_light = 0x7f0801a1;

  public static final int common_signin_btn_text_focus_dark = 0x7f0801a2;

  public static final int common_signin_btn_text_focus_light = 0x7f0801a3;

  public static final int common_signin_btn_text_light = 0x7f0801a4;

  public static final int common_signin_btn_text_normal_dark = 0x7f0801a5;

  public static final int common_signin_btn_text_normal_light = 0x7f0801a6;

  public static final int common_signin_btn_text_pressed_dark = 0x7f0801a7;

  public static final int common_signin_btn_text_pressed_light = 0x7f0801a8;

  /**
   * "common_toggle_off" (0x1a9) precedes "common_toggle_off1" (0x1aa) under the prefix rule, and
   * the two "on" names follow at 0x1ab and 0x1ac.
   */
  public static final int common_toggle_off = 0x7f0801a9;

  public static final int common_toggle_off1 = 0x7f0801aa;

  public static final int common_toggle_on = 0x7f0801ab;

  public static final int common_toggle_on1 = 0x7f0801ac;

  public static final int compose_btn = 0x7f0801ad;

  public static final int compose_btn_press = 0x7f0801ae;

  public static final int compose_photo_photograph = 0x7f0801af;

  public static final int compose_photo_photograph_highlighted = 0x7f0801b0;

  /**
   * The crop__ names have a double underscore and take 433 to 438 (0x1b1–0x1b6), six values. They
   * follow the "compose_" names because "cr" sorts after "co".
   */
  public static final int crop__divider = 0x7f0801b1;

  public static final int crop__ic_cancel = 0x7f0801b2;

  public static final int crop__ic_done = 0x7f0801b3;

  public static final int crop__selectable_background = 0x7f0801b4;

  public static final int crop__texture = 0x7f0801b5;

  public static final int crop__tile = 0x7f0801b6;

  /**
   * Nine custom_tab_indicator entries run from 439 (0x1b7) to 447 (0x1bf). The bare name is first,
   * then _divider and _focused, then the _selected and _unselected groups, each with its own
   * suffixed variants.
   */
  public static final int custom_tab_indicator = 0x7f0801b7;

  public static final int custom_tab_indicator_divider = 0x7f0801b8;

  public static final int custom_tab_indicator_focused = 0x7f0801b9;

  public static final int custom_tab_indicator_selected = 0x7f0801ba;

  public static final int custom_tab_indicator_selected_focused = 0x7f0801bb;

  public static final int custom_tab_indicator_selected_pressed = 0x7f0801bc;

  public static final int custom_tab_indicator_unselected = 0x7f0801bd;

  public static final int custom_tab_indicator_unselected_focused = 0x7f0801be;

  public static final int custom_tab_indicator_unselected_pressed = 0x7f0801bf;

  /**
   * Entry 0x1c0 = 448, decimal 2131231168. The next field gets 449, because no name sorts between
   * these two.
   */
  public static final int d1 = 0x7f0801c0;

  public static final int d2 = 0x7f0801c1;

  public static final int default_avatar = 0x7f0801c2;

  public static final int default_check = 0x7f0801c3;

  public static final int default_ptr_flip = 0x7f0801c4;

  public static final int default_ptr_rotate = 0x7f0801c5;

  public static final int delete_number_selector = 0x7f0801c6;

  /**
   * Six design_ entries occupy 455 to 460 (0x1c7–0x1cc). "design_ic_visibility" (0x1c9) comes just
   * before "design_ic_visibility_off" (0x1ca) under the prefix rule.
   */
  public static final int design_bottom_navigation_item_background = 0x7f0801c7;

  public static final int design_fab_background = 0x7f0801c8;

  public static final int design_ic_visibility = 0x7f0801c9;

  public static final int design_ic_visibility_off = 0x7f0801ca;

  public static final int design_password_eye = 0x7f0801cb;

  public static final int design_snackbar_background = 0x7f0801cc;

  /**
   * The dialog_ names span 0x1cd to 0x1d3 (461–467). In both the cancel and ok groups the _normal
   * name precedes _normal_press (prefix rule), and _selector comes last.
   */
  public static final int dialog_bottom_normal = 0x7f0801cd;

  public static final int dialog_cancel_normal = 0x7f0801ce;

  public static final int dialog_cancel_normal_press = 0x7f0801cf;

  public static final int dialog_cancel_selector = 0x7f0801d0;

  public static final int dialog_ok_normal = 0x7f0801d1;

  public static final int dialog_ok_normal_press = 0x7f0801d2;

  public static final int dialog_ok_selector = 0x7f0801d3;

  /**
   * The diary_ names run from 468 (0x1d4) to 483 (0x1e3), 16 values. "diary_more",
   * "diary_more_sel" and "diary_more_seletor" are consecutive (0x1d6–0x1d8), each a prefix of the
   * next.
   */
  public static final int diary_copy_selector = 0x7f0801d4;

  public static final int diary_delete_selector = 0x7f0801d5;

  public static final int diary_more = 0x7f0801d6;

  public static final int diary_more_sel = 0x7f0801d7;

  public static final int diary_more_seletor = 0x7f0801d8;

  public static final int diary_time_setting_custom = 0x7f0801d9;

  public static final int diary_time_setting_press = 0x7f0801da;

  public static final int diary_update_selector = 0x7f0801db;

  public static final int diary_write_camera = 0x7f0801dc;

  public static final int diary_write_pic = 0x7f0801dd;

  /**
   * "diary_writediary_weathe" (0x1de) is a prefix of the five weather names after it, so it is one
   * below them. They then follow in text order (cloudy, overcast, rain, rainbow, snow) up to
   * 0x1e3.
   */
  public static final int diary_writediary_weathe = 0x7f0801de;

  public static final int diary_writediary_weather_cloudy = 0x7f0801df;

  public static final int diary_writediary_weather_overcast = 0x7f0801e0;

  public static final int diary_writediary_weather_rain = 0x7f0801e1;

  public static final int diary_writediary_weather_rainbow = 0x7f0801e2;

  public static final int diary_writediary_weather_snow = 0x7f0801e3;

  public static final int dis_item_selector = 0x7f0801e4;

  public static final int edit_text_bg = 0x7f0801e5;

  public static final int edit_text_normal = 0x7f0801e6;

  /**
   * The editbox_ names take 0x1e7 to 0x1eb (487–491). The plain bkg name is a prefix of "bkg_ios",
   * which in turn is a prefix of "bkg_ios_dark", so these three are consecutive.
   */
  public static final int editbox_dialog_bkg = 0x7f0801e7;

  public static final int editbox_dialog_bkg_ios = 0x7f0801e8;

  public static final int editbox_dialog_bkg_ios_dark = 0x7f0801e9;

  public static final int editbox_dialog_bkg_miui_dark = 0x7f0801ea;

  public static final int editbox_dialog_bkg_miui_light = 0x7f0801eb;

  /**
   * Entry 0x1ec = 492. Every "emo_face_NNN" value is therefore 492 + NNN: _001 is 493 and _051 is
   * 543 (0x21f). The three-digit padding keeps text order the same as numeric order.
   */
  public static final int emo = 0x7f0801ec;

  public static final int emo_face_001 = 0x7f0801ed;

  public static final int emo_face_002 = 0x7f0801ee;

  public static final int emo_face_003 = 0x7f0801ef;

  public static final int emo_face_004 = 0x7f0801f0;

  public static final int emo_face_005 = 0x7f0801f1;

  public static final int emo_face_006 = 0x7f0801f2;

  public static final int emo_face_007 = 0x7f0801f3;

  public static final int emo_face_008 = 0x7f0801f4;

  public static final int emo_face_009 = 0x7f0801f5;

  public static final int emo_face_010 = 0x7f0801f6;

  public static final int emo_face_011 = 0x7f0801f7;

  public static final int emo_face_012 = 0x7f0801f8;

  public static final int emo_face_013 = 0x7f0801f9;

  public static final int emo_face_014 = 0x7f0801fa;

  public static final int emo_face_015 = 0x7f0801fb;

  public static final int emo_face_016 = 0x7f0801fc;

  public static final int emo_face_017 = 0x7f0801fd;

  public static final int emo_face_018 = 0x7f0801fe;

  public static final int emo_face_019 = 0x7f0801ff;

  public static final int emo_face_020 = 0x7f080200;

  public static final int emo_face_021 = 0x7f080201;

  public static final int emo_face_022 = 0x7f080202;

  public static final int emo_face_023 = 0x7f080203;

  public static final int emo_face_024 = 0x7f080204;

  public static final int emo_face_025 = 0x7f080205;

  public static final int emo_face_026 = 0x7f080206;

  public static final int emo_face_027 = 0x7f080207;

  public static final int emo_face_028 = 0x7f080208;

  public static final int emo_face_029 = 0x7f080209;

  public static final int emo_face_030 = 0x7f08020a;

  public static final int emo_face_031 = 0x7f08020b;

  public static final int emo_face_032 = 0x7f08020c;

  public static final int emo_face_033 = 0x7f08020d;

  public static final int emo_face_034 = 0x7f08020e;

  public static final int emo_face_035 = 0x7f08020f;

  public static final int emo_face_036 = 0x7f080210;

  public static final int emo_face_037 = 0x7f080211;

  public static final int emo_face_038 = 0x7f080212;

  public static final int emo_face_039 = 0x7f080213;

  public static final int emo_face_040 = 0x7f080214;

  public static final int emo_face_041 = 0x7f080215;

  public static final int emo_face_042 = 0x7f080216;

  public static final int emo_face_043 = 0x7f080217;

  public static final int emo_face_044 = 0x7f080218;

  public static final int emo_face_045 = 0x7f080219;

  public static final int emo_face_046 = 0x7f08021a;

  public static final int emo_face_047 = 0x7f08021b;

  public static final int emo_face_048 = 0x7f08021c;

  public static final int emo_face_049 = 0x7f08021d;

  public static final int emo_face_050 = 0x7f08021e;

  public static final int emo_face_051 = 0x7f08021f;

  /**
   * The emo_other_ series begins at 544 (0x220), right after the last face, so each
   * "emo_other_NNN" is 543 + NNN. _051 works out to 594 (0x252), the last of the 102 emo_ numbered
   * entries.
   */
  public static final int emo_other_001 = 0x7f080220;

  public static final int emo_other_002 = 0x7f080221;

  public static final int emo_other_003 = 0x7f080222;

  public static final int emo_other_004 = 0x7f080223;

  public static final int emo_other_005 = 0x7f080224;

  public static final int emo_other_006 = 0x7f080225;

  public static final int emo_other_007 = 0x7f080226;

  public static final int emo_other_008 = 0x7f080227;

  public static final int emo_other_009 = 0x7f080228;

  public static final int emo_other_010 = 0x7f080229;

  public static final int emo_other_011 = 0x7f08022a;

  public static final int emo_other_012 = 0x7f08022b;

  public static final int emo_other_013 = 0x7f08022c;

  public static final int emo_other_014 = 0x7f08022d;

  public static final int emo_other_015 = 0x7f08022e;

  public static final int emo_other_016 = 0x7f08022f;

  public static final int emo_other_017 = 0x7f080230;

  public static final int emo_other_018 = 0x7f080231;

  public static final int emo_other_019 = 0x7f080232;

  public static final int emo_other_020 = 0x7f080233;

  public static final int emo_other_021 = 0x7f080234;

  public static final int emo_other_022 = 0x7f080235;

  public static final int emo_other_023 = 0x7f080236;

  public static final int emo_other_024 = 0x7f080237;

  public static final int emo_other_025 = 0x7f080238;

  public static final int emo_other_026 = 0x7f080239;

  public static final int emo_other_027 = 0x7f08023a;

  public static final int emo_other_028 = 0x7f08023b;

  public static final int emo_other_029 = 0x7f08023c;

  public static final int emo_other_030 = 0x7f08023d;

  public static final int emo_other_031 = 0x7f08023e;

  public static final int emo_other_032 = 0x7f08023f;

  public static final int emo_other_033 = 0x7f080240;

  public static final int emo_other_034 = 0x7f080241;

  public static final int emo_other_035 = 0x7f080242;

  public static final int emo_other_036 = 0x7f080243;

  public static final int emo_other_037 = 0x7f080244;

  public static final int emo_other_038 = 0x7f080245;

  public static final int emo_other_039 = 0x7f080246;

  public static final int emo_other_040 = 0x7f080247;

  public static final int emo_other_041 = 0x7f080248;

  public static final int emo_other_042 = 0x7f080249;

  public static final int emo_other_043 = 0x7f08024a;

  public static final int emo_other_044 = 0x7f08024b;

  public static final int emo_other_045 = 0x7f08024c;

  public static final int emo_other_046 = 0x7f08024d;

  public static final int emo_other_047 = 0x7f08024e;

  public static final int emo_other_048 = 0x7f08024f;

  public static final int emo_other_049 = 0x7f080250;

  public static final int emo_other_050 = 0x7f080251;

  public static final int emo_other_051 = 0x7f080252;

  /**
   * Entry 595 (0x253) follows emo_other_051 because at the third character 'p' comes after 'o'.
   * The value is 2131231315 in decimal.
   */
  public static final int empty_drawable = 0x7f080253;

  /**
   * The exo_ names fill 596 to 623 (0x254–0x26f), 28 values. Their groups sort by the word after
   * "exo_": controls, then edit, icon, and notification.
   */
  public static final int exo_controls_fastforward = 0x7f080254;

  public static final int exo_controls_fullscreen_enter = 0x7f080255;

  public static final int exo_controls_fullscreen_exit = 0x7f080256;

  public static final int exo_controls_next = 0x7f080257;

  public static final int exo_controls_pause = 0x7f080258;

  public static final int exo_controls_play = 0x7f080259;

  public static final int exo_controls_previous = 0x7f08025a;

  public static final int exo_controls_repeat_all = 0x7f08025b;

  public static final int exo_controls_repeat_off = 0x7f08025c;

  public static final int exo_controls_repeat_one = 0x7f08025d;

  public static final int exo_controls_rewind = 0x7f08025e;

  public static final int exo_controls_shuffle = 0x7f08025f;

  public static final int exo_edit_mode_logo = 0x7f080260;

  public static final int exo_icon_fastforward = 0x7f080261;

  public static final int exo_icon_next = 0x7f080262;

  public static final int exo_icon_pause = 0x7f080263;

  public static final int exo_icon_play = 0x7f080264;

  public static final int exo_icon_previous = 0x7f080265;

  public static final int exo_icon_rewind = 0x7f080266;

  public static final int exo_icon_stop = 0x7f080267;

  public static final int exo_notification_fastforward = 0x7f080268;

  public static final int exo_notification_next = 0x7f080269;

  public static final int exo_notification_pause = 0x7f08026a;

  public static final int exo_notification_play = 0x7f08026b;

  public static final int exo_notification_previous = 0x7f08026c;

  public static final int exo_notification_rewind = 0x7f08026d;

  public static final int exo_notification_small_icon = 0x7f08026e;

  public static final int exo_notification_stop = 0x7f08026f;

  public static final int face_del_ico_dafeult = 0x7f080270;

  public static final int face_del_ico_pressed = 0x7f080271;

  public static final int face_title = 0x7f080272;

  public static final int fb_img = 0x7f080273;

  public static final int film_sync_entry = 0x7f080274;

  public static final int forget_btn_validcode = 0x7f080275;

  public static final int forget_btn_validcodesend = 0x7f080276;

  public static final int forget_icon_lock2 = 0x7f080277;

  public static final int forgetpsw = 0x7f080278;

  public static final int fragment_user_invite = 0x7f080279;

  public static final int game_icon = 0x7f08027a;

  /**
   * The two gdt_ entries are 0x27b (635) and 0x27c (636); the "pause" name sorts before the "play"
   * name because 'a' comes before 'l'.
   */
  public static final int gdt_ic_express_pause = 0x7f08027b;

  public static final int gdt_ic_express_play = 0x7f08027c;

  public static final int header_nav_more = 0x7f08027d;

  public static final int highest = 0x7f08027e;

  /**
   * The ic_ run covers 639 (0x27f) to 699 (0x2bb), 61 values. Where a name has both _normal and
   * _pressed variants, 'n' before 'p' makes the pressed value exactly one above the normal value.
   * Examples: add at 0x27f/0x280, back at 0x282/0x283, search at 0x2ae/0x2af.
   */
  public static final int ic_add_normal = 0x7f08027f;

  public static final int ic_add_pressed = 0x7f080280;

  public static final int ic_arrow_back = 0x7f080281;

  public static final int ic_back_normal = 0x7f080282;

  public static final int ic_back_pressed = 0x7f080283;

  public static final int ic_change_account_normal = 0x7f080284;

  public static final int ic_change_account_pressed = 0x7f080285;

  public static final int ic_change_guide = 0x7f080286;

  public static final int ic_chat_slide = 0x7f080287;

  public static final int ic_circle_adress = 0x7f080288;

  public static final int ic_collection_normal = 0x7f080289;

  public static final int ic_collection_pressed = 0x7f08028a;

  public static final int ic_diary_list_normal = 0x7f08028b;

  public static final int ic_diary_list_pressed = 0x7f08028c;

  public static final int ic_dis = 0x7f08028d;

  public static final int ic_dis_border = 0x7f08028e;

  public static final int ic_done_white = 0x7f08028f;

  public static final int ic_draft_tag_normal = 0x7f080290;

  public static final int ic_draft_tag_pressed = 0x7f080291;

  public static final int ic_friend_read = 0x7f080292;

  public static final int ic_geo_normal = 0x7f080293;

  public static final int ic_geo_pressed = 0x7f080294;

  public static final int ic_guide_normal = 0x7f080295;

  public static final int ic_guide_pressed = 0x7f080296;

  /**
   * Entry 663 (0x297), decimal 2131231383. Its neighbours are ic_guide_pressed at 662 and
   * ic_love_date_normal at 664.
   */
  public static final int ic_launcher = 0x7f080297;

  public static final int ic_love_date_normal = 0x7f080298;

  public static final int ic_love_date_pressed = 0x7f080299;

  public static final int ic_lover_main_remind = 0x7f08029a;

  public static final int ic_mtrl_chip_checked_black = 0x7f08029b;

  public static final int ic_mtrl_chip_checked_circle = 0x7f08029c;

  public static final int ic_mtrl_chip_close_circle = 0x7f08029d;

  public static final int ic_nav_back_normal = 0x7f08029e;

  public static final int ic_nav_back_pressed = 0x7f08029f;

  public static final int ic_phone = 0x7f0802a0;

  public static final int ic_pin = 0x7f0802a1;

  public static final int ic_pin_bg = 0x7f0802a2;

  /**
   * Four ic_plusone_ entries, 0x2a3 to 0x2a6. They are ordered by the size word (medium, small,
   * standard, tall), and "small" precedes "standard" because 'm' sorts before 't'.
   */
  public static final int ic_plusone_medium_off_client = 0x7f0802a3;

  public static final int ic_plusone_small_off_client = 0x7f0802a4;

  public static final int ic_plusone_standard_off_client = 0x7f0802a5;

  public static final int ic_plusone_tall_off_client = 0x7f0802a6;

  public static final int ic_pw_bottom = 0x7f0802a7;

  public static final int ic_pw_bottom_pressed = 0x7f0802a8;

  public static final int ic_pw_top = 0x7f0802a9;

  public static final int ic_pw_top_pressed = 0x7f0802aa;

  public static final int ic_qq = 0x7f0802ab;

  public static final int ic_read = 0x7f0802ac;

  public static final int ic_remind = 0x7f0802ad;

  public static final int ic_search_normal = 0x7f0802ae;

  public static final int ic_search_pressed = 0x7f0802af;

  public static final int ic_sort_normal = 0x7f0802b0;

  public static final int ic_sort_pressed = 0x7f0802b1;

  public static final int ic_stat_bd_notif_download = 0x7f0802b2;

  public static final int ic_unread = 0x7f0802b3;

  public static final int ic_user_weixin = 0x7f0802b4;

  /**
   * Six ic_weather_ entries sit at 0x2b5 to 0x2ba (693–698). The first five words match the five
   * diary weather names; "sunny" sorts last and takes 698.
   */
  public static final int ic_weather_cloudy = 0x7f0802b5;

  public static final int ic_weather_overcast = 0x7f0802b6;

  public static final int ic_weather_rain = 0x7f0802b7;

  public static final int ic_weather_rainbow = 0x7f0802b8;

  public static final int ic_weather_snow = 0x7f0802b9;

  public static final int ic_weather_sunny = 0x7f0802ba;

  public static final int ic_weibo = 0x7f0802bb;

  /**
   * The ichat_ names come after every ic_ name: at the third character '_' (0x5f) sorts before 'h'
   * (0x68). They take 0x2bc to 0x2be.
   */
  public static final int ichat_icon_camera = 0x7f0802bc;

  public static final int ichat_icon_camera_press = 0x7f0802bd;

  public static final int ichat_more_press = 0x7f0802be;

  /**
   * "icon" is 0x2bf (703), followed by "icon256_flash" at 0x2c0 and "icon512" at 0x2c1, and only
   * then by "icon_add_nomal" at 0x2c2. The digits '2' and '5' (0x32, 0x35) sort before '_' (0x5f).
   */
  public static final int icon = 0x7f0802bf;

  public static final int icon256_flash = 0x7f0802c0;

  public static final int icon512 = 0x7f0802c1;

  public static final int icon_add_nomal = 0x7f0802c2;

  public static final int icon_add_press = 0x7f0802c3;

  public static final int icon_amap_road_green_arrow = 0x7f0802c4;

  public static final int icon_baidu_road_green_arrow = 0x7f0802c5;

  public static final int icon_camera = 0x7f0802c6;

  public static final int icon_del = 0x7f0802c7;

  public static final int icon_emoticon_loading = 0x7f0802c8;

  public static final int icon_face_nomal = 0x7f0802c9;

  public static final int icon_face_pop = 0x7f0802ca;

  public static final int icon_file = 0x7f0802cb;

  public static final int icon_loaction = 0x7f0802cc;

  public static final int icon_loading = 0x7f0802cd;

  public static final int icon_mute_normal = 0x7f0802ce;

  public static final int icon_mute_on = 0x7f0802cf;

  public static final int icon_photo = 0x7f0802d0;

  public static final int icon_softkeyboard_nomal = 0x7f0802d1;

  public static final int icon_softkeyboard_press = 0x7f0802d2;

  public static final int icon_speaker_normal = 0x7f0802d3;

  public static final int icon_speaker_on = 0x7f0802d4;

  public static final int icon_voice_nomal = 0x7f0802d5;

  public static final int icon_voice_press = 0x7f0802d6;

  public static final int icon_word_keyboard_nomal = 0x7f0802d7;

  public static final int icon_word_keyboard_press = 0x7f0802d8;

  /**
   * The im_ run spans 729 (0x2d9) to 757 (0x2f5), 29 values. "image_placeholder" comes right after
   * it at 758, because at the third character '_' sorts before 'a'.
   */
  public static final int im_baiban = 0x7f0802d9;

  public static final int im_btn_emoji = 0x7f0802da;

  public static final int im_btn_emoji_down = 0x7f0802db;

  public static final int im_btn_key = 0x7f0802dc;

  public static final int im_btn_key_down = 0x7f0802dd;

  public static final int im_chat_btn_key = 0x7f0802de;

  public static final int im_chat_footer_bg = 0x7f0802df;

  public static final int im_chat_send_btn = 0x7f0802e0;

  public static final int im_chat_send_time_bg = 0x7f0802e1;

  public static final int im_chatfrom_bg = 0x7f0802e2;

  public static final int im_chatfrom_bg_normal = 0x7f0802e3;

  public static final int im_chatto_bg = 0x7f0802e4;

  public static final int im_chatto_bg_normal = 0x7f0802e5;

  public static final int im_emo_tab_btn1 = 0x7f0802e6;

  public static final int im_emo_tab_btn2 = 0x7f0802e7;

  /**
   * The two emobut numbers split the highlight and normal variants into separate pairs: emobut1 is
   * 0x2e8/0x2e9 and emobut2 is 0x2ea/0x2eb. 'h' before 'n' puts the highlight variant first in
   * each pair.
   */
  public static final int im_emobut1_highlight = 0x7f0802e8;

  public static final int im_emobut1_normal = 0x7f0802e9;

  public static final int im_emobut2_highlight = 0x7f0802ea;

  public static final int im_emobut2_normal = 0x7f0802eb;

  public static final int im_face_del_icon = 0x7f0802ec;

  public static final int im_ib_face = 0x7f0802ed;

  public static final int im_icon = 0x7f0802ee;

  public static final int im_iv_face = 0x7f0802ef;

  public static final int im_login_edit_normal = 0x7f0802f0;

  public static final int im_recv_failed = 0x7f0802f1;

  public static final int im_style_chat_listview = 0x7f0802f2;

  public static final int im_user_fragment_list_bg = 0x7f0802f3;

  public static final int im_voice_rcd_btn_nor = 0x7f0802f4;

  public static final int im_voice_rcd_btn_pressed = 0x7f0802f5;

  public static final int image_placeholder = 0x7f0802f6;

  public static final int img_notification_ios = 0x7f0802f7;

  public static final int indicator_arrow = 0x7f0802f8;

  public static final int indicator_bg_bottom = 0x7f0802f9;

  public static final int indicator_bg_top = 0x7f0802fa;

  public static final int indicator_point_nomal = 0x7f0802fb;

  public static final int indicator_point_select = 0x7f0802fc;

  /**
   * Four input_ entries run 0x2fd to 0x300 (765–768). "input_bg" is a prefix of "input_bg_gray"
   * and "input_bg_green", which follow it in that order ('a' before 'e').
   */
  public static final int input_bar_flat = 0x7f0802fd;

  public static final int input_bg = 0x7f0802fe;

  public static final int input_bg_gray = 0x7f0802ff;

  public static final int input_bg_green = 0x7f080300;

  public static final int invite_qq = 0x7f080301;

  public static final int invite_sms = 0x7f080302;

  public static final int invite_wechat = 0x7f080303;

  public static final int ios_edit_box_bkg = 0x7f080304;

  public static final int item_border = 0x7f080305;

  public static final int item_border_selected = 0x7f080306;

  public static final int item_signature_iv_menu_defaul = 0x7f080307;

  public static final int iv_face = 0x7f080308;

  public static final int iv_face_pressed = 0x7f080309;

  public static final int iv_weather_draw = 0x7f08030a;

  /**
   * The iwy_ names occupy 779 (0x30b) to 802 (0x322), 24 values. They precede every iy_ name
   * because at the second character 'w' sorts before 'y'.
   */
  public static final int iwy_chat_tv_icon = 0x7f08030b;

  public static final int iwy_dstate_premium_banner = 0x7f08030c;

  public static final int iwy_film_btn_normal = 0x7f08030d;

  public static final int iwy_film_btn_normal_down = 0x7f08030e;

  public static final int iwy_film_btn_start_desc = 0x7f08030f;

  public static final int iwy_film_btn_start_desc_down = 0x7f080310;

  public static final int iwy_film_main_controller = 0x7f080311;

  public static final int iwy_film_main_dot_bg = 0x7f080312;

  public static final int iwy_group_map_appusage = 0x7f080313;

  public static final int iwy_group_map_landmgr = 0x7f080314;

  public static final int iwy_group_map_pannoview = 0x7f080315;

  public static final int iwy_group_map_pin = 0x7f080316;

  public static final int iwy_group_map_search = 0x7f080317;

  public static final int iwy_group_map_style = 0x7f080318;

  public static final int iwy_group_map_style_sel = 0x7f080319;

  public static final int iwy_group_map_zuji = 0x7f08031a;

  public static final int iwy_main_heart_newly = 0x7f08031b;

  public static final int iwy_main_heart_newly_down = 0x7f08031c;

  public static final int iwy_map_appusage = 0x7f08031d;

  public static final int iwy_phone_state_rest = 0x7f08031e;

  public static final int iwy_phone_state_work = 0x7f08031f;

  public static final int iwy_player_close = 0x7f080320;

  public static final int iwy_player_play = 0x7f080321;

  public static final int iwy_zuji = 0x7f080322;

  /**
   * The iy_ run is the second largest block here: 803 (0x323) to 958 (0x3be), 156 consecutive
   * values.
   */
  public static final int iy_album_download = 0x7f080323;

  public static final int iy_album_empty = 0x7f080324;

  public static final int iy_album_remove = 0x7f080325;

  public static final int iy_android_dialog_sheet_selector = 0x7f080326;

  public static final int iy_ani_map_loading_progress = 0x7f080327;

  public static final int iy_app_nav_shape = 0x7f080328;

  public static final int iy_app_slogon = 0x7f080329;

  public static final int iy_app_slogon_register = 0x7f08032a;

  public static final int iy_appusage_none_icon = 0x7f08032b;

  public static final int iy_appusage_state_sleep = 0x7f08032c;

  public static final int iy_appusage_state_work = 0x7f08032d;

  /**
   * The voice image names use single-digit suffixes 0 to 2 for each side: "other" takes 0x32e to
   * 0x330, then "self" takes 0x331 to 0x333. So a frame's value is its side's base value plus its
   * digit.
   */
  public static final int iy_audio_voice_img_other_0 = 0x7f08032e;

  public static final int iy_audio_voice_img_other_1 = 0x7f08032f;

  public static final int iy_audio_voice_img_other_2 = 0x7f080330;

  public static final int iy_audio_voice_img_self_0 = 0x7f080331;

  public static final int iy_audio_voice_img_self_1 = 0x7f080332;

  public static final int iy_audio_voice_img_self_2 = 0x7f080333;

  public static final int iy_auto_guide_selected = 0x7f080334;

  public static final int iy_auto_guide_unselect = 0x7f080335;

  public static final int iy_bitmap_love_bg = 0x7f080336;

  public static final int iy_buy_arrow_orange_down = 0x7f080337;

  public static final int iy_buy_arrow_orange_up = 0x7f080338;

  public static final int iy_buy_view_grid = 0x7f080339;

  public static final int iy_buy_view_list = 0x7f08033a;

  public static final int iy_chat_newemoji = 0x7f08033b;

  public static final int iy_chat_newemoji_sel = 0x7f08033c;

  public static final int iy_circle_icon_address = 0x7f08033d;

  public static final int iy_circle_loading_boy = 0x7f08033e;

  public static final int iy_circle_loading_girl = 0x7f08033f;

  public static final int iy_close_yellow = 0x7f080340;

  public static final int iy_discover_buy_item = 0x7f080341;

  public static final int iy_discover_order_item = 0x7f080342;

  public static final int iy_discover_taobao = 0x7f080343;

  public static final int iy_discover_tmall = 0x7f080344;

  public static final int iy_drawable_chat_welcome_rounded = 0x7f080345;

  public static final int iy_film_btn_sync_down = 0x7f080346;

  public static final int iy_film_btn_sync_normal = 0x7f080347;

  public static final int iy_film_gdmap_btn = 0x7f080348;

  public static final int iy_film_gdmap_btn_down = 0x7f080349;

  public static final int iy_film_main_ctroller_round = 0x7f08034a;

  public static final int iy_film_sync_play_help = 0x7f08034b;

  /**
   * The iy_game_ names are ordered by the word after "game_"; "2048" comes first at 0x34c because
   * digits sort before letters. The later share names stay inside this group under the same rule.
   */
  public static final int iy_game_2048 = 0x7f08034c;

  public static final int iy_game_dazuozhan = 0x7f08034d;

  public static final int iy_game_guess = 0x7f08034e;

  public static final int iy_game_kuaiyiqi = 0x7f08034f;

  public static final int iy_game_paoku = 0x7f080350;

  public static final int iy_game_share_qq = 0x7f080351;

  public static final int iy_game_share_qzone = 0x7f080352;

  public static final int iy_game_share_sina = 0x7f080353;

  public static final int iy_game_superlove = 0x7f080354;

  public static final int iy_game_xiaochu = 0x7f080355;

  public static final int iy_games_share_wechat = 0x7f080356;

  public static final int iy_games_share_wx_timeline = 0x7f080357;

  public static final int iy_gdmap_film_btn = 0x7f080358;

  public static final int iy_group_map_tools_bg = 0x7f080359;

  public static final int iy_icon256 = 0x7f08035a;

  public static final int iy_icon_vip = 0x7f08035b;

  public static final int iy_im_call_audio_me = 0x7f08035c;

  public static final int iy_im_call_audio_you = 0x7f08035d;

  public static final int iy_im_call_me = 0x7f08035e;

  public static final int iy_im_call_you = 0x7f08035f;

  public static final int iy_invite_icon_account = 0x7f080360;

  public static final int iy_ios_dialog_sheet_selector = 0x7f080361;

  public static final int iy_ios_dialog_sheet_selector2 = 0x7f080362;

  public static final int iy_jian_mini_boy = 0x7f080363;

  public static final int iy_jian_mini_girl = 0x7f080364;

  public static final int iy_lagou = 0x7f080365;

  public static final int iy_loc_news = 0x7f080366;

  public static final int iy_loc_news_have = 0x7f080367;

  public static final int iy_loc_pin_btn = 0x7f080368;

  public static final int iy_loc_redcircle = 0x7f080369;

  /**
   * Seven iy_love_main_ pairs run from 0x36a to 0x377. Each plain name is a prefix of its "_down"
   * name, so in every pair the _down value is the plain value plus one.
   */
  public static final int iy_love_main_buy = 0x7f08036a;

  public static final int iy_love_main_buy_down = 0x7f08036b;

  public static final int iy_love_main_calendar = 0x7f08036c;

  public static final int iy_love_main_calendar_down = 0x7f08036d;

  public static final int iy_love_main_diary = 0x7f08036e;

  public static final int iy_love_main_diary_down = 0x7f08036f;

  public static final int iy_love_main_film = 0x7f080370;

  public static final int iy_love_main_film_down = 0x7f080371;

  public static final int iy_love_main_game = 0x7f080372;

  public static final int iy_love_main_game_down = 0x7f080373;

  public static final int iy_love_main_picture = 0x7f080374;

  public static final int iy_love_main_picture_down = 0x7f080375;

  public static final int iy_love_main_roadpath = 0x7f080376;

  public static final int iy_love_main_roadpath_down = 0x7f080377;

  public static final int iy_lover_appusage_entry = 0x7f080378;

  public static final int iy_lover_appusage_free_entry = 0x7f080379;

  public static final int iy_lover_game = 0x7f08037a;

  public static final int iy_lover_game_down = 0x7f08037b;

  /**
   * The iy_map_annotation_bottom_ names split "power_high" (0x37c) from "power_low" (0x37d) with
   * 'h' before 'l'. "shape" (0x37e) follows because at the first character where they differ 's'
   * sorts after 'p'.
   */
  public static final int iy_map_annotation_bottom_power_high = 0x7f08037c;

  public static final int iy_map_annotation_bottom_power_low = 0x7f08037d;

  public static final int iy_map_annotation_bottom_shape = 0x7f08037e;

  public static final int iy_map_annotation_time = 0x7f08037f;

  public static final int iy_map_icon_gcoding = 0x7f080380;

  public static final int iy_map_loading_progress = 0x7f080381;

  public static final int iy_map_time_iv = 0x7f080382;

  public static final int iy_map_type = 0x7f080383;

  public static final int iy_map_type_sel = 0x7f080384;

  public static final int iy_map_user_frame = 0x7f080385;

  public static final int iy_map_user_frame_girl = 0x7f080386;

  public static final int iy_map_user_power = 0x7f080387;

  public static final int iy_maps_panorama_arrow = 0x7f080388;

  public static final int iy_mmsdk_emoji = 0x7f080389;

  public static final int iy_panno_info_bg = 0x7f08038a;

  public static final int iy_panno_info_pic = 0x7f08038b;

  public static final int iy_pannoview_camera = 0x7f08038c;

  public static final int iy_pannoview_camera_down = 0x7f08038d;

  public static final int iy_panorama_arrow_up = 0x7f08038e;

  public static final int iy_phone_charge = 0x7f08038f;

  public static final int iy_photo_add_cancel = 0x7f080390;

  public static final int iy_photo_add_try = 0x7f080391;

  public static final int iy_photo_checked = 0x7f080392;

  public static final int iy_photo_uncheck = 0x7f080393;

  public static final int iy_pic_annotation_staytime = 0x7f080394;

  public static final int iy_privacy_checkbox_checked = 0x7f080395;

  public static final int iy_privacy_checkbox_uncheck = 0x7f080396;

  public static final int iy_quvideo_progress = 0x7f080397;

  public static final int iy_roadpath_list_move = 0x7f080398;

  public static final int iy_roadpath_list_stay = 0x7f080399;

  public static final int iy_roadpath_list_warning = 0x7f08039a;

  public static final int iy_roadpath_map_icon_down = 0x7f08039b;

  public static final int iy_roadpath_map_icon_normal = 0x7f08039c;

  public static final int iy_roadpath_marker_end_v2 = 0x7f08039d;

  public static final int iy_roadpath_marker_start_v2 = 0x7f08039e;

  public static final int iy_roadpath_marker_stop_v2 = 0x7f08039f;

  public static final int iy_roadpath_plus_time = 0x7f0803a0;

  public static final int iy_roadpath_tag_end = 0x7f0803a1;

  public static final int iy_roadpath_tag_start = 0x7f0803a2;

  public static final int iy_sel_film_main_video_learn = 0x7f0803a3;

  public static final int iy_sel_quplayer_sync_btn = 0x7f0803a4;

  public static final int iy_selector_auto_guide_btn = 0x7f0803a5;

  public static final int iy_selector_film_btn_dmr = 0x7f0803a6;

  public static final int iy_selector_login_btn = 0x7f0803a7;

  public static final int iy_selector_roadpath_btn_plus = 0x7f0803a8;

  /**
   * Four iy_selector_tab_ entries, 0x3a9 to 0x3ac, sorted chat, love, main, me. "main" precedes
   * "me" because 'a' sorts before 'e'.
   */
  public static final int iy_selector_tab_chat = 0x7f0803a9;

  public static final int iy_selector_tab_love = 0x7f0803aa;

  public static final int iy_selector_tab_main = 0x7f0803ab;

  public static final int iy_selector_tab_me = 0x7f0803ac;

  public static final int iy_shape_distance_tip = 0x7f0803ad;

  public static final int iy_share_qq = 0x7f0803ae;

  public static final int iy_share_qq_touch = 0x7f0803af;

  public static final int iy_share_sms = 0x7f0803b0;

  public static final int iy_share_sms_touch = 0x7f0803b1;

  public static final int iy_share_wx = 0x7f0803b2;

  public static final int iy_share_wx_touch = 0x7f0803b3;

  public static final int iy_spot_guide = 0x7f0803b4;

  public static final int iy_spot_guide_time = 0x7f0803b5;

  public static final int iy_status_icon = 0x7f0803b6;

  public static final int iy_tabbar_bg = 0x7f0803b7;

  public static final int iy_texture_road_path = 0x7f0803b8;

  public static final int iy_touming = 0x7f0803b9;

  public static final int iy_vip_landmarker = 0x7f0803ba;

  public static final int iy_vip_location = 0x7f0803bb;

  public static final int iy_vip_pano = 0x7f0803bc;

  public static final int iy_welcome_main_title = 0x7f0803bd;

  public static final int iy_xiaomi_help = 0x7f0803be;

  /**
   * Entry 959 (0x3bf), the first value after the iy_ block, because 'j' follows 'i'. Decimal
   * 2131231679.
   */
  public static final int jian = 0x7f0803bf;

  public static final int kefu_icon = 0x7f0803c0;

  /**
   * The ksad_ names form the largest block: 961 (0x3c1) to 1214 (0x4be), 254 consecutive values.
   * The values are contiguous and sorted by name, so a new ksad_ name anywhere in this block would
   * shift every later value in the whole table.
   */
  public static final int ksad_ad_dislike_bottom = 0x7f0803c1;

  public static final int ksad_ad_dislike_gray = 0x7f0803c2;

  public static final int ksad_ad_hand = 0x7f0803c3;

  public static final int ksad_ad_icon = 0x7f0803c4;

  public static final int ksad_ad_live_end = 0x7f0803c5;

  public static final int ksad_api_default_app_icon = 0x7f0803c6;

  public static final int ksad_arrow_left = 0x7f0803c7;

  public static final int ksad_author_circle = 0x7f0803c8;

  public static final int ksad_author_icon_bg = 0x7f0803c9;

  public static final int ksad_button_bg = 0x7f0803ca;

  public static final int ksad_click_wave_bg = 0x7f0803cb;

  public static final int ksad_close_bg = 0x7f0803cc;

  public static final int ksad_compliance_view_bg = 0x7f0803cd;

  public static final int ksad_compliance_white_bg = 0x7f0803ce;

  public static final int ksad_coupon_dialog_action_btn_bg = 0x7f0803cf;

  public static final int ksad_coupon_dialog_bg = 0x7f0803d0;

  public static final int ksad_default_app_icon = 0x7f0803d1;

  public static final int ksad_download_progress_mask_bg = 0x7f0803d2;

  public static final int ksad_draw_bottom_bg = 0x7f0803d3;

  public static final int ksad_draw_card_close = 0x7f0803d4;

  public static final int ksad_draw_card_white_bg = 0x7f0803d5;

  public static final int ksad_draw_concert_light_bg = 0x7f0803d6;

  public static final int ksad_draw_convert_light_press = 0x7f0803d7;

  public static final int ksad_draw_convert_light_unpress = 0x7f0803d8;

  public static final int ksad_draw_convert_normal_bg = 0x7f0803d9;

  public static final int ksad_draw_download_progress = 0x7f0803da;

  public static final int ksad_draw_follow_arrow_down = 0x7f0803db;

  public static final int ksad_draw_follow_btn_bg = 0x7f0803dc;

  public static final int ksad_draw_live_actionbar_shop_bg = 0x7f0803dd;

  public static final int ksad_draw_live_bottom_base_bg = 0x7f0803de;

  public static final int ksad_draw_live_button_bg = 0x7f0803df;

  public static final int ksad_feed_actionbar_before_bg = 0x7f0803e0;

  public static final int ksad_feed_actionbar_cover_bg = 0x7f0803e1;

  public static final int ksad_feed_actionbar_cover_normal = 0x7f0803e2;

  public static final int ksad_feed_actionbar_cover_pressed = 0x7f0803e3;

  public static final int ksad_feed_actionbar_h5_cover = 0x7f0803e4;

  public static final int ksad_feed_app_download_before_bg = 0x7f0803e5;

  public static final int ksad_feed_app_h5_before_bg = 0x7f0803e6;

  public static final int ksad_feed_biserial_bg = 0x7f0803e7;

  public static final int ksad_feed_download_progress = 0x7f0803e8;

  public static final int ksad_feed_download_progress_novel = 0x7f0803e9;

  public static final int ksad_feed_immerse_image_bg = 0x7f0803ea;

  public static final int ksad_feed_immerse_video_bg = 0x7f0803eb;

  public static final int ksad_feed_novel_bg = 0x7f0803ec;

  public static final int ksad_feed_novel_bottom_bg = 0x7f0803ed;

  public static final int ksad_feed_shake_bg = 0x7f0803ee;

  public static final int ksad_feed_webview_bg = 0x7f0803ef;

  public static final int ksad_ic_arrow_right = 0x7f0803f0;

  public static final int ksad_ic_arrow_right_main_color = 0x7f0803f1;

  public static final int ksad_ic_clock = 0x7f0803f2;

  public static final int ksad_ic_clock_grey = 0x7f0803f3;

  public static final int ksad_ic_default_user_avatar = 0x7f0803f4;

  public static final int ksad_ic_fire = 0x7f0803f5;

  public static final int ksad_ic_reflux_recommend = 0x7f0803f6;

  public static final int ksad_ic_rotate_line = 0x7f0803f7;

  public static final int ksad_ic_rotate_phone = 0x7f0803f8;

  public static final int ksad_ic_shake_combo_hand = 0x7f0803f9;

  public static final int ksad_ic_shake_hand = 0x7f0803fa;

  public static final int ksad_ic_shake_phone = 0x7f0803fb;

  public static final int ksad_icon_auto_close = 0x7f0803fc;

  public static final int ksad_image_player_sweep1 = 0x7f0803fd;

  public static final int ksad_image_player_sweep2 = 0x7f0803fe;

  public static final int ksad_install_dialog_bg = 0x7f0803ff;

  public static final int ksad_install_tips_bg = 0x7f080400;

  public static final int ksad_install_tips_bottom_bg = 0x7f080401;

  public static final int ksad_install_tips_btn_install_bg = 0x7f080402;

  public static final int ksad_install_tips_btn_install_bottom_bg = 0x7f080403;

  public static final int ksad_install_tips_ic_close = 0x7f080404;

  public static final int ksad_interstitial_actionbar_app_progress = 0x7f080405;

  public static final int ksad_interstitial_btn_bg = 0x7f080406;

  public static final int ksad_interstitial_btn_voice = 0x7f080407;

  public static final int ksad_interstitial_btn_watch_continue_bg = 0x7f080408;

  public static final int ksad_interstitial_close = 0x7f080409;

  public static final int ksad_interstitial_intercept_dialog_bg = 0x7f08040a;

  public static final int ksad_interstitial_left_arrow = 0x7f08040b;

  public static final int ksad_interstitial_left_slide_bg = 0x7f08040c;

  public static final int ksad_interstitial_mute = 0x7f08040d;

  public static final int ksad_interstitial_playable_timer_bg = 0x7f08040e;

  public static final int ksad_interstitial_right_arrow = 0x7f08040f;

  public static final int ksad_interstitial_right_slide_bg = 0x7f080410;

  public static final int ksad_interstitial_toast_bg = 0x7f080411;

  public static final int ksad_interstitial_toast_logo = 0x7f080412;

  public static final int ksad_interstitial_unmute = 0x7f080413;

  public static final int ksad_interstitial_video_play = 0x7f080414;

  public static final int ksad_jinniu_light_sweep = 0x7f080415;

  /**
   * The doubled "ksad_ksad_" prefix is ordered by its fifth segment: "ksad_" begins with 'k',
   * which places these three names between "ksad_jinniu_" and "ksad_live_", at 0x416 to 0x418.
   */
  public static final int ksad_ksad_reward_btn_blue_bg = 0x7f080416;

  public static final int ksad_ksad_reward_follow_btn_follow_bg = 0x7f080417;

  public static final int ksad_ksad_reward_follow_btn_follow_unchecked_bg = 0x7f080418;

  public static final int ksad_live_comment_bg = 0x7f080419;

  public static final int ksad_live_comment_cursor = 0x7f08041a;

  public static final int ksad_live_comment_double_line_bg = 0x7f08041b;

  public static final int ksad_live_comment_edit_bg = 0x7f08041c;

  public static final int ksad_live_comment_edit_send_btn_bg = 0x7f08041d;

  public static final int ksad_live_comment_single_line_bg = 0x7f08041e;

  public static final int ksad_live_detail_danmu_cursor = 0x7f08041f;

  public static final int ksad_live_icon_corner_badge_bg = 0x7f080420;

  public static final int ksad_live_top_back = 0x7f080421;

  public static final int ksad_logo_bg_big_radius = 0x7f080422;

  public static final int ksad_logo_gray = 0x7f080423;

  public static final int ksad_logo_white = 0x7f080424;

  public static final int ksad_main_color_card_bg = 0x7f080425;

  public static final int ksad_message_toast_2_bg = 0x7f080426;

  public static final int ksad_message_toast_bg = 0x7f080427;

  public static final int ksad_native_rotate_alpha_phone = 0x7f080428;

  public static final int ksad_native_rotate_circle = 0x7f080429;

  public static final int ksad_native_rotate_line = 0x7f08042a;

  public static final int ksad_native_rotate_phone = 0x7f08042b;

  public static final int ksad_native_video_duration_bg = 0x7f08042c;

  public static final int ksad_navi_back_selector = 0x7f08042d;

  public static final int ksad_navi_close_selector = 0x7f08042e;

  public static final int ksad_navigation_back = 0x7f08042f;

  public static final int ksad_navigation_back_pressed = 0x7f080430;

  public static final int ksad_navigation_close = 0x7f080431;

  public static final int ksad_navigation_close_pressed = 0x7f080432;

  public static final int ksad_notification_control_btn_bg_checked = 0x7f080433;

  public static final int ksad_notification_control_btn_bg_unchecked = 0x7f080434;

  public static final int ksad_notification_default_icon = 0x7f080435;

  public static final int ksad_notification_install_bg = 0x7f080436;

  public static final int ksad_notification_progress = 0x7f080437;

  public static final int ksad_notification_small_icon = 0x7f080438;

  public static final int ksad_page_close = 0x7f080439;

  public static final int ksad_photo_detail_top_mask_bg = 0x7f08043a;

  public static final int ksad_photo_video_play_icon_2 = 0x7f08043b;

  public static final int ksad_play_again_dialog_img = 0x7f08043c;

  public static final int ksad_play_again_dialog_img_bg = 0x7f08043d;

  public static final int ksad_playable_pre_tips_bg = 0x7f08043e;

  public static final int ksad_reward_apk_stars_divider = 0x7f08043f;

  public static final int ksad_reward_apk_tags_divider = 0x7f080440;

  public static final int ksad_reward_call_bg = 0x7f080441;

  public static final int ksad_reward_card_bg = 0x7f080442;

  public static final int ksad_reward_card_close = 0x7f080443;

  public static final int ksad_reward_card_tag_bg = 0x7f080444;

  public static final int ksad_reward_card_tag_white_bg = 0x7f080445;

  public static final int ksad_reward_deep_task_icon_bg = 0x7f080446;

  public static final int ksad_reward_deep_task_view_bg = 0x7f080447;

  public static final int ksad_reward_follow_add = 0x7f080448;

  public static final int ksad_reward_follow_arrow_down = 0x7f080449;

  public static final int ksad_reward_gift = 0x7f08044a;

  public static final int ksad_reward_install_btn_bg = 0x7f08044b;

  public static final int ksad_reward_jinniu_close = 0x7f08044c;

  public static final int ksad_reward_live_action_bottom_bg = 0x7f08044d;

  public static final int ksad_reward_live_app_download_bg = 0x7f08044e;

  public static final int ksad_reward_live_download_progress = 0x7f08044f;

  public static final int ksad_reward_live_end_bottom_action_btn_bg = 0x7f080450;

  public static final int ksad_reward_live_end_bottom_bg = 0x7f080451;

  public static final int ksad_reward_live_end_bottom_des_btn_bg = 0x7f080452;

  public static final int ksad_reward_open_land_page_time_bg = 0x7f080453;

  public static final int ksad_reward_order_card_coupon_divider = 0x7f080454;

  public static final int ksad_reward_origrin_live_actionbar_bg = 0x7f080455;

  public static final int ksad_reward_origrin_live_button_bg = 0x7f080456;

  public static final int ksad_reward_preview_bottom_bg = 0x7f080457;

  public static final int ksad_reward_preview_close = 0x7f080458;

  public static final int ksad_reward_preview_top_gift = 0x7f080459;

  public static final int ksad_reward_preview_topbar_progress = 0x7f08045a;

  public static final int ksad_reward_red_right_arrow = 0x7f08045b;

  public static final int ksad_reward_reflux_recommand = 0x7f08045c;

  public static final int ksad_reward_reflux_title_close = 0x7f08045d;

  public static final int ksad_reward_step_big_icon_forground = 0x7f08045e;

  public static final int ksad_reward_step_icon_bg_unchecked = 0x7f08045f;

  public static final int ksad_reward_step_icon_checked = 0x7f080460;

  public static final int ksad_reward_task_dialog_bg = 0x7f080461;

  public static final int ksad_sdk_logo = 0x7f080462;

  public static final int ksad_seconed_confirm_bg = 0x7f080463;

  public static final int ksad_seekbar_btn_slider = 0x7f080464;

  public static final int ksad_seekbar_btn_slider_gray = 0x7f080465;

  public static final int ksad_shake_center_bg = 0x7f080466;

  public static final int ksad_shake_layout_bg = 0x7f080467;

  public static final int ksad_shake_tips_bg = 0x7f080468;

  public static final int ksad_shake_tips_icon_bg = 0x7f080469;

  public static final int ksad_skip_view_bg = 0x7f08046a;

  public static final int ksad_slide_hand = 0x7f08046b;

  public static final int ksad_slide_hand_bg = 0x7f08046c;

  public static final int ksad_slide_square_bg_shape = 0x7f08046d;

  public static final int ksad_splash_actionbar_bg = 0x7f08046e;

  public static final int ksad_splash_base_arrows = 0x7f08046f;

  public static final int ksad_splash_bg_slide = 0x7f080470;

  public static final int ksad_splash_default_bgimg = 0x7f080471;

  public static final int ksad_splash_default_icon = 0x7f080472;

  public static final int ksad_splash_down_highlight_arrow = 0x7f080473;

  public static final int ksad_splash_endcard_btn_bg = 0x7f080474;

  public static final int ksad_splash_endcard_close = 0x7f080475;

  public static final int ksad_splash_endcard_close_bg = 0x7f080476;

  public static final int ksad_splash_endcard_giftbox = 0x7f080477;

  public static final int ksad_splash_endcard_title = 0x7f080478;

  public static final int ksad_splash_float_white_bg = 0x7f080479;

  public static final int ksad_splash_hand = 0x7f08047a;

  public static final int ksad_splash_hand_lb = 0x7f08047b;

  public static final int ksad_splash_hand_lt = 0x7f08047c;

  public static final int ksad_splash_hand_rb = 0x7f08047d;

  public static final int ksad_splash_hand_rt = 0x7f08047e;

  public static final int ksad_splash_left_highlight_arrow = 0x7f08047f;

  public static final int ksad_splash_logo = 0x7f080480;

  public static final int ksad_splash_logo_bg = 0x7f080481;

  public static final int ksad_splash_mute = 0x7f080482;

  public static final int ksad_splash_mute_pressed = 0x7f080483;

  public static final int ksad_splash_right_highlight_arrow = 0x7f080484;

  public static final int ksad_splash_rotate_combo_left_arrow = 0x7f080485;

  public static final int ksad_splash_rotate_combo_phone = 0x7f080486;

  public static final int ksad_splash_rotate_combo_right_arrow = 0x7f080487;

  public static final int ksad_splash_rotate_type_two = 0x7f080488;

  public static final int ksad_splash_shake_combo_border = 0x7f080489;

  public static final int ksad_splash_shake_combo_button = 0x7f08048a;

  public static final int ksad_splash_side_bg = 0x7f08048b;

  public static final int ksad_splash_slide_animation_hand = 0x7f08048c;

  public static final int ksad_splash_slide_round_bg = 0x7f08048d;

  public static final int ksad_splash_slide_round_white_bg = 0x7f08048e;

  public static final int ksad_splash_slide_square_bg = 0x7f08048f;

  public static final int ksad_splash_slide_tag = 0x7f080490;

  public static final int ksad_splash_sound_selector = 0x7f080491;

  public static final int ksad_splash_unmute = 0x7f080492;

  public static final int ksad_splash_unmute_pressed = 0x7f080493;

  public static final int ksad_splash_up_highlight_arrow = 0x7f080494;

  public static final int ksad_splash_vplus_close = 0x7f080495;

  public static final int ksad_split_mini_video_close_btn = 0x7f080496;

  public static final int ksad_star_checked = 0x7f080497;

  public static final int ksad_star_half = 0x7f080498;

  public static final int ksad_star_unchecked = 0x7f080499;

  public static final int ksad_tips_card_bg = 0x7f08049a;

  public static final int ksad_toast_corner_bg = 0x7f08049b;

  public static final int ksad_toast_success = 0x7f08049c;

  public static final int ksad_toast_text = 0x7f08049d;

  public static final int ksad_video_actionbar_app_progress = 0x7f08049e;

  public static final int ksad_video_actionbar_cover_bg = 0x7f08049f;

  public static final int ksad_video_actionbar_cover_normal = 0x7f0804a0;

  public static final int ksad_video_actionbar_cover_pressed = 0x7f0804a1;

  public static final int ksad_video_actionbar_h5_bg = 0x7f0804a2;

  public static final int ksad_video_app_12_bg = 0x7f0804a3;

  public static final int ksad_video_app_16_bg = 0x7f0804a4;

  public static final int ksad_video_app_20_bg = 0x7f0804a5;

  public static final int ksad_video_btn_bg = 0x7f0804a6;

  public static final int ksad_video_closedialog_bg = 0x7f0804a7;

  public static final int ksad_video_install_bg = 0x7f0804a8;

  /**
   * The two numeric suffixes have equal width, so 165 (0x4a9) comes before 176 (0x4aa) by text
   * order as well as by number.
   */
  public static final int ksad_video_play_165 = 0x7f0804a9;

  public static final int ksad_video_play_176 = 0x7f0804aa;

  public static final int ksad_video_player_back_btn = 0x7f0804ab;

  public static final int ksad_video_player_exit_fullscreen_btn = 0x7f0804ac;

  public static final int ksad_video_player_fullscreen_btn = 0x7f0804ad;

  public static final int ksad_video_player_pause_btn = 0x7f0804ae;

  public static final int ksad_video_player_pause_center = 0x7f0804af;

  public static final int ksad_video_player_play_btn = 0x7f0804b0;

  public static final int ksad_video_progress = 0x7f0804b1;

  public static final int ksad_video_progress_normal = 0x7f0804b2;

  public static final int ksad_video_reward_deep_task_icon = 0x7f0804b3;

  public static final int ksad_video_reward_icon = 0x7f0804b4;

  public static final int ksad_video_skip_icon = 0x7f0804b5;

  public static final int ksad_video_sound_close = 0x7f0804b6;

  public static final int ksad_video_sound_open = 0x7f0804b7;

  public static final int ksad_video_sound_selector = 0x7f0804b8;

  public static final int ksad_web_exit_intercept_dialog_bg = 0x7f0804b9;

  public static final int ksad_web_exit_intercept_negative_btn_bg = 0x7f0804ba;

  public static final int ksad_web_exit_intercept_positive_btn_bg = 0x7f0804bb;

  public static final int ksad_web_reward_task_img = 0x7f0804bc;

  public static final int ksad_web_reward_task_text_bg = 0x7f0804bd;

  public static final int ksad_web_tip_bar_close_button = 0x7f0804be;

  /**
   * Entry 1215 (0x4bf), the first value after the ksad_ block. "land_btn_background" follows at
   * 1216 because "land" is its prefix.
   */
  public static final int land = 0x7f0804bf;

  public static final int land_btn_background = 0x7f0804c0;

  public static final int list_selector = 0x7f0804c1;

  public static final int live_loading_anim = 0x7f0804c2;

  public static final int live_loading_background = 0x7f0804c3;

  /**
   * Entry 1220 (0x4c4). The names after it are also zero-padded to three digits, so "loadingNNN" =
   * 1219 + NNN, ending with loading012 at 1231 (0x4cf).
   */
  public static final int loading001 = 0x7f0804c4;

  public static final int loading002 = 0x7f0804c5;

  public static final int loading003 = 0x7f0804c6;

  public static final int loading004 = 0x7f0804c7;

  public static final int loading005 = 0x7f0804c8;

  public static final int loading006 = 0x7f0804c9;

  public static final int loading007 = 0x7f0804ca;

  public static final int loading008 = 0x7f0804cb;

  public static final int loading009 = 0x7f0804cc;

  public static final int loading010 = 0x7f0804cd;

  public static final int loading011 = 0x7f0804ce;

  public static final int loading012 = 0x7f0804cf;

  /**
   * The loc_ names take 1232 (0x4d0) to 1244 (0x4dc), 13 values. The two face_ names come first
   * because 'f' sorts before 't'.
   */
  public static final int loc_face_boy = 0x7f0804d0;

  public static final int loc_face_girl = 0x7f0804d1;

  public static final int loc_tab_chat = 0x7f0804d2;

  public static final int loc_tab_chat_news = 0x7f0804d3;

  public static final int loc_tab_chat_selected = 0x7f0804d4;

  public static final int loc_tab_location = 0x7f0804d5;

  public static final int loc_tab_location_selected = 0x7f0804d6;

  public static final int loc_tab_lovers = 0x7f0804d7;

  public static final int loc_tab_lovers_selected = 0x7f0804d8;

  /**
   * "loc_tab_me", "_news", "_selected" and "_selected_news" take 0x4d9 to 0x4dc in that order.
   * Each name that is a prefix of another precedes it, and 'n' sorts before 's'.
   */
  public static final int loc_tab_me = 0x7f0804d9;

  public static final int loc_tab_me_news = 0x7f0804da;

  public static final int loc_tab_me_selected = 0x7f0804db;

  public static final int loc_tab_me_selected_news = 0x7f0804dc;

  public static final int location_shape = 0x7f0804dd;

  public static final int location_trash = 0x7f0804de;

  public static final int location_trash_press = 0x7f0804df;

  public static final int locationinterface_warn_bg = 0x7f0804e0;

  public static final int locationinterface_warn_delete = 0x7f0804e1;

  public static final int lock = 0x7f0804e2;

  public static final int lock_toggle_selector = 0x7f0804e3;

  public static final int login_bar_baiban = 0x7f0804e4;

  public static final int login_btn_bg_down = 0x7f0804e5;

  public static final int login_btn_bg_normal = 0x7f0804e6;

  public static final int login_btn_face = 0x7f0804e7;

  public static final int login_dlg_bg = 0x7f0804e8;

  public static final int logon_dlg_bai = 0x7f0804e9;

  public static final int love_bg = 0x7f0804ea;

  public static final int love_boy = 0x7f0804eb;

  public static final int love_chat_menu_bg = 0x7f0804ec;

  public static final int love_girl = 0x7f0804ed;

  /**
   * "lover" (0x4ee = 1262) precedes every "lover_" name, and "loverxia" comes after them at 0x4fb.
   * At the sixth character '_' (0x5f) sorts before 'x' (0x78).
   */
  public static final int lover = 0x7f0804ee;

  public static final int lover_addloveday_btn = 0x7f0804ef;

  public static final int lover_addloveday_btn_press = 0x7f0804f0;

  public static final int lover_dateicon = 0x7f0804f1;

  public static final int lover_diary_camera = 0x7f0804f2;

  public static final int lover_diary_face = 0x7f0804f3;

  public static final int lover_diary_location = 0x7f0804f4;

  public static final int lover_diary_more = 0x7f0804f5;

  public static final int lover_diary_pic = 0x7f0804f6;

  public static final int lover_diary_voice = 0x7f0804f7;

  public static final int lover_game_icon = 0x7f0804f8;

  public static final int lover_timer = 0x7f0804f9;

  public static final int lover_title = 0x7f0804fa;

  public static final int loverxia = 0x7f0804fb;

  /**
   * The map_ names run from 0x4fc to 0x501 (1276–1281). "map_red_heart" is a prefix of
   * "map_red_heart_down", which is one above it.
   */
  public static final int map_locationg_green = 0x7f0804fc;

  public static final int map_locationg_red = 0x7f0804fd;

  public static final int map_marker_timestamp_bg = 0x7f0804fe;

  public static final int map_new_message = 0x7f0804ff;

  public static final int map_red_heart = 0x7f080500;

  public static final int map_red_heart_down = 0x7f080501;

  public static final int marker_text_normal = 0x7f080502;

  public static final int mobcommon_authorize_bottom_left_round_btn = 0x7f080503;

  public static final int mobcommon_authorize_bottom_right_round_btn = 0x7f080504;

  public static final int mobcommon_authorize_dialog_bg = 0x7f080505;

  /**
   * The mrq_ names span 1286 (0x506) to 1419 (0x58b), 134 values. They include several numbered
   * series whose values can be derived from their digits.
   */
  public static final int mrq_all_verf_btn_shape = 0x7f080506;

  public static final int mrq_back = 0x7f080507;

  public static final int mrq_banner_default = 0x7f080508;

  public static final int mrq_bg_loginedit = 0x7f080509;

  public static final int mrq_blue_sun_bg = 0x7f08050a;

  public static final int mrq_btn_back = 0x7f08050b;

  public static final int mrq_btn_continue_normal = 0x7f08050c;

  public static final int mrq_btn_continue_press = 0x7f08050d;

  public static final int mrq_btn_dropdown = 0x7f08050e;

  public static final int mrq_btn_personal_center = 0x7f08050f;

  public static final int mrq_btn_ranking = 0x7f080510;

  public static final int mrq_btn_share = 0x7f080511;

  public static final int mrq_cloud_land = 0x7f080512;

  public static final int mrq_cloud_port = 0x7f080513;

  public static final int mrq_cursor_drawable = 0x7f080514;

  public static final int mrq_dialog_shape = 0x7f080515;

  public static final int mrq_divider = 0x7f080516;

  public static final int mrq_edti_background_shape = 0x7f080517;

  public static final int mrq_fragm_login_title_shape = 0x7f080518;

  public static final int mrq_fragm_login_usermessage_shape = 0x7f080519;

  public static final int mrq_game_end_btn_share = 0x7f08051a;

  public static final int mrq_game_end_honour_bg = 0x7f08051b;

  public static final int mrq_game_icon_default = 0x7f08051c;

  public static final int mrq_game_item_shape = 0x7f08051d;

  public static final int mrq_getauthcode_btn_shape = 0x7f08051e;

  /**
   * Six honour levels occupy 0x51f to 0x524. Single-digit suffixes sort numerically, so "levelN" =
   * 1310 + N, with level1 at 1311 and level6 at 1316.
   */
  public static final int mrq_honour_level1 = 0x7f08051f;

  public static final int mrq_honour_level2 = 0x7f080520;

  public static final int mrq_honour_level3 = 0x7f080521;

  public static final int mrq_honour_level4 = 0x7f080522;

  public static final int mrq_honour_level5 = 0x7f080523;

  public static final int mrq_honour_level6 = 0x7f080524;

  public static final int mrq_ic_camera = 0x7f080525;

  public static final int mrq_ic_launcher = 0x7f080526;

  public static final int mrq_ic_third_email = 0x7f080527;

  public static final int mrq_ic_third_reademail = 0x7f080528;

  public static final int mrq_icon_ad_default = 0x7f080529;

  public static final int mrq_icon_star = 0x7f08052a;

  /**
   * The item names alternate plain and _onclick: item_1 at 0x52b, item_1_onclick at 0x52c, item_2
   * at 0x52d, and so on up to item_4_onclick at 0x532. "item_1" is a prefix of "item_1_onclick",
   * and '1' sorts before '2'.
   */
  public static final int mrq_item_1 = 0x7f08052b;

  public static final int mrq_item_1_onclick = 0x7f08052c;

  public static final int mrq_item_2 = 0x7f08052d;

  public static final int mrq_item_2_onclick = 0x7f08052e;

  public static final int mrq_item_3 = 0x7f08052f;

  public static final int mrq_item_3_onclick = 0x7f080530;

  public static final int mrq_item_4 = 0x7f080531;

  public static final int mrq_item_4_onclick = 0x7f080532;

  public static final int mrq_login_dialog_btn_shape = 0x7f080533;

  public static final int mrq_login_dialog_shape = 0x7f080534;

  public static final int mrq_mymili = 0x7f080535;

  public static final int mrq_n_phonenum = 0x7f080536;

  /**
   * Entry 1335 (0x537), so "mrq_number_D" = 1335 + D for digits 0 to 9, ending at 1344.
   * "mrq_number_dot" comes after the digits at 1345, because 'd' (0x64) sorts after '9' (0x39).
   */
  public static final int mrq_number_0 = 0x7f080537;

  public static final int mrq_number_1 = 0x7f080538;

  public static final int mrq_number_2 = 0x7f080539;

  public static final int mrq_number_3 = 0x7f08053a;

  public static final int mrq_number_4 = 0x7f08053b;

  public static final int mrq_number_5 = 0x7f08053c;

  public static final int mrq_number_6 = 0x7f08053d;

  public static final int mrq_number_7 = 0x7f08053e;

  public static final int mrq_number_8 = 0x7f08053f;

  public static final int mrq_number_9 = 0x7f080540;

  public static final int mrq_number_dot = 0x7f080541;

  public static final int mrq_phonenum_true = 0x7f080542;

  public static final int mrq_pick_image_list_item_bg = 0x7f080543;

  public static final int mrq_pick_photo_bottom = 0x7f080544;

  public static final int mrq_pick_photo_checkbox = 0x7f080545;

  public static final int mrq_pick_photo_checkbox_check = 0x7f080546;

  public static final int mrq_pick_photo_checkbox_normal = 0x7f080547;

  public static final int mrq_pick_photo_list_checked = 0x7f080548;

  public static final int mrq_play = 0x7f080549;

  public static final int mrq_playernum = 0x7f08054a;

  public static final int mrq_point1 = 0x7f08054b;

  public static final int mrq_ponit2 = 0x7f08054c;

  public static final int mrq_popuwindow_bg_ = 0x7f08054d;

  public static final int mrq_popuwindow_shape = 0x7f08054e;

  public static final int mrq_racord_bg = 0x7f08054f;

  public static final int mrq_radiobtn_banner_selector = 0x7f080550;

  public static final int mrq_radiobtn_firstpage_selector = 0x7f080551;

  public static final int mrq_radiobtn_hadplay_selector = 0x7f080552;

  public static final int mrq_radiobtn_myself_selector = 0x7f080553;

  public static final int mrq_radiobtn_sort_selector = 0x7f080554;

  /**
   * The three rank_N names take 0x555 to 0x557, and the "ranking_" names follow. At the position
   * after "rank", '_' sorts before 'i'.
   */
  public static final int mrq_rank_1 = 0x7f080555;

  public static final int mrq_rank_2 = 0x7f080556;

  public static final int mrq_rank_3 = 0x7f080557;

  public static final int mrq_ranking_bg = 0x7f080558;

  public static final int mrq_ranking_title_bg = 0x7f080559;

  public static final int mrq_rege_dialog_auth_btn_shape = 0x7f08055a;

  public static final int mrq_rege_dialog_title_shape = 0x7f08055b;

  public static final int mrq_rege_dialog_verify_btn_shape = 0x7f08055c;

  public static final int mrq_regester_btn_shape = 0x7f08055d;

  public static final int mrq_register = 0x7f08055e;

  public static final int mrq_register_shape = 0x7f08055f;

  public static final int mrq_registered = 0x7f080560;

  public static final int mrq_reset_dl_getauthcode_btn_shape = 0x7f080561;

  public static final int mrq_reset_pawod_dl_title_shape = 0x7f080562;

  public static final int mrq_s_fragm_radiobtn_selector = 0x7f080563;

  public static final int mrq_s_fragm_radiobtn_uncheck_shape = 0x7f080564;

  public static final int mrq_s_fragm_radionbtn_check_shape = 0x7f080565;

  public static final int mrq_scene_favorite = 0x7f080566;

  public static final int mrq_scene_session = 0x7f080567;

  public static final int mrq_scene_timeline = 0x7f080568;

  public static final int mrq_score_bg = 0x7f080569;

  public static final int mrq_selector_btn_background = 0x7f08056a;

  public static final int mrq_selector_btn_continue = 0x7f08056b;

  public static final int mrq_selector_corners_4_color_19aad9_bg = 0x7f08056c;

  public static final int mrq_selector_corners_stroke_bg = 0x7f08056d;

  public static final int mrq_selector_corners_stroke_reversed_bg = 0x7f08056e;

  public static final int mrq_selector_dot_state = 0x7f08056f;

  public static final int mrq_selector_rank_list_item_bg_normal = 0x7f080570;

  public static final int mrq_shape_game_bg = 0x7f080571;

  public static final int mrq_shape_solid091c35_corners = 0x7f080572;

  public static final int mrq_shape_solid224166_corners = 0x7f080573;

  public static final int mrq_shape_solid327fc0_corners = 0x7f080574;

  public static final int mrq_shape_solid7f8a8a8a_corners = 0x7f080575;

  public static final int mrq_sort_fragm_radiobtn_tvcolor_selector = 0x7f080576;

  public static final int mrq_third_bg_jifen = 0x7f080577;

  public static final int mrq_third_bg_jinbi = 0x7f080578;

  public static final int mrq_third_bt_duihuan = 0x7f080579;

  public static final int mrq_third_bt_huodong = 0x7f08057a;

  public static final int mrq_third_bt_qiandao = 0x7f08057b;

  public static final int mrq_third_bt_selector = 0x7f08057c;

  public static final int mrq_third_cancel = 0x7f08057d;

  public static final int mrq_third_cornors_bt = 0x7f08057e;

  public static final int mrq_third_hadsignin = 0x7f08057f;

  public static final int mrq_third_ic_jifen = 0x7f080580;

  public static final int mrq_third_ic_jinbi = 0x7f080581;

  public static final int mrq_third_ic_more = 0x7f080582;

  public static final int mrq_third_integralrole = 0x7f080583;

  public static final int mrq_third_myjifen = 0x7f080584;

  public static final int mrq_third_point_big = 0x7f080585;

  public static final int mrq_third_point_small = 0x7f080586;

  public static final int mrq_third_recharge_tip = 0x7f080587;

  public static final int mrq_third_signin = 0x7f080588;

  public static final int mrq_tips_dialog_shape = 0x7f080589;

  public static final int mrq_up = 0x7f08058a;

  public static final int mrq_user_exit_btn_shape = 0x7f08058b;

  /**
   * The two mtrl_ entries are 0x58c (1420) and 0x58d (1421). They come right after the mrq_ block
   * because 'r' sorts before 't'.
   */
  public static final int mtrl_snackbar_background = 0x7f08058c;

  public static final int mtrl_tabs_default_indicator = 0x7f08058d;

  public static final int nancai = 0x7f08058e;

  public static final int nanhui = 0x7f08058f;

  public static final int nav_btn_msg = 0x7f080590;

  public static final int navigation_empty_icon = 0x7f080591;

  /**
   * The notification_ names fill 1426 (0x592) to 1436 (0x59c), 11 values. The bg_ names follow the
   * prefix rule: "bg" then "bg_low" then its variants, then "bg_normal" and "bg_normal_pressed".
   */
  public static final int notification_action_background = 0x7f080592;

  public static final int notification_bg = 0x7f080593;

  public static final int notification_bg_low = 0x7f080594;

  public static final int notification_bg_low_normal = 0x7f080595;

  public static final int notification_bg_low_pressed = 0x7f080596;

  public static final int notification_bg_normal = 0x7f080597;

  public static final int notification_bg_normal_pressed = 0x7f080598;

  public static final int notification_icon_background = 0x7f080599;

  public static final int notification_template_icon_bg = 0x7f08059a;

  public static final int notification_template_icon_low_bg = 0x7f08059b;

  public static final int notification_tile_bg = 0x7f08059c;

  public static final int notify_panel_notification_icon_bg = 0x7f08059d;

  public static final int nvcai = 0x7f08059e;

  public static final int nvhui = 0x7f08059f;

  public static final int password_num_delete = 0x7f0805a0;

  public static final int password_num_delete_press = 0x7f0805a1;

  public static final int pb_rotate = 0x7f0805a2;

  /**
   * Eight perm_group_ entries, 0x5a3 to 0x5aa. They form four normal/selected pairs in which the
   * selected value is the normal value plus one ('n' before 's').
   */
  public static final int perm_group_calendar_normal = 0x7f0805a3;

  public static final int perm_group_calendar_selected = 0x7f0805a4;

  public static final int perm_group_camera_normal = 0x7f0805a5;

  public static final int perm_group_camera_selected = 0x7f0805a6;

  public static final int perm_group_device_alarms_normal = 0x7f0805a7;

  public static final int perm_group_device_alarms_selected = 0x7f0805a8;

  public static final int perm_group_location_normal = 0x7f0805a9;

  public static final int perm_group_location_selected = 0x7f0805aa;

  public static final int photo_btn_selector = 0x7f0805ab;

  public static final int pic_dir = 0x7f0805ac;

  public static final int pictures_no = 0x7f0805ad;

  public static final int pop_ic_bottom_press = 0x7f0805ae;

  public static final int pop_ic_middle = 0x7f0805af;

  public static final int pop_ic_middle_press = 0x7f0805b0;

  public static final int pop_ic_top = 0x7f0805b1;

  public static final int pop_ic_top_press = 0x7f0805b2;

  /**
   * "pow_ic_bottom" (0x5b3) comes after every "pop_" name because at the third character 'w' sorts
   * after 'p'.
   */
  public static final int pow_ic_bottom = 0x7f0805b3;

  public static final int progress_dialog = 0x7f0805b4;

  public static final int progressbar_horizontal = 0x7f0805b5;

  public static final int quvideo_seek_progress = 0x7f0805b6;

  public static final int quvideo_volum_progress = 0x7f0805b7;

  /**
   * Entry 1464 (0x5b8). The suffixes are zero-padded to two digits, so "record_animate_NN" = 1463
   * + NN, up to _14 at 1477 (0x5c5).
   */
  public static final int record_animate_01 = 0x7f0805b8;

  public static final int record_animate_02 = 0x7f0805b9;

  public static final int record_animate_03 = 0x7f0805ba;

  public static final int record_animate_04 = 0x7f0805bb;

  public static final int record_animate_05 = 0x7f0805bc;

  public static final int record_animate_06 = 0x7f0805bd;

  public static final int record_animate_07 = 0x7f0805be;

  public static final int record_animate_08 = 0x7f0805bf;

  public static final int record_animate_09 = 0x7f0805c0;

  public static final int record_animate_10 = 0x7f0805c1;

  public static final int record_animate_11 = 0x7f0805c2;

  public static final int record_animate_12 = 0x7f0805c3;

  public static final int record_animate_13 = 0x7f0805c4;

  public static final int record_animate_14 = 0x7f0805c5;

  public static final int recording_hint_bg = 0x7f0805c6;

  public static final int recording_text_hint_bg = 0x7f0805c7;

  /**
   * The rect_ names take 1480 (0x5c8) to 1521 (0x5f1), 42 values. Across its dark/light,
   * normal/press and focus/normal variants, the consistent rule is plain byte order of the full
   * names.
   */
  public static final int rect_bottom_dialog = 0x7f0805c8;

  public static final int rect_bottom_dialog_dark = 0x7f0805c9;

  public static final int rect_dark = 0x7f0805ca;

  public static final int rect_dialog_ios_bottom_press_dark = 0x7f0805cb;

  public static final int rect_dialog_ios_bottom_press_light = 0x7f0805cc;

  public static final int rect_dialog_ios_top_press_dark = 0x7f0805cd;

  public static final int rect_dialog_ios_top_press_light = 0x7f0805ce;

  public static final int rect_ios_edit_box_bkg_focus = 0x7f0805cf;

  public static final int rect_ios_edit_box_bkg_normal = 0x7f0805d0;

  public static final int rect_light = 0x7f0805d1;

  public static final int rect_menu_bkg_ios = 0x7f0805d2;

  public static final int rect_menu_ios_bottom_press_dark = 0x7f0805d3;

  public static final int rect_menu_ios_bottom_press_light = 0x7f0805d4;

  public static final int rect_menu_ios_center_press = 0x7f0805d5;

  public static final int rect_menu_ios_press_dark = 0x7f0805d6;

  public static final int rect_menu_ios_press_light = 0x7f0805d7;

  public static final int rect_menu_ios_top_press_dark = 0x7f0805d8;

  public static final int rect_menu_ios_top_press_light = 0x7f0805d9;

  /**
   * Eight rect_miui_button_ entries, 0x5da to 0x5e1. They are ordered by colour (blue, then gray),
   * then dark before light, then normal before press, so the press value is the normal value plus
   * one in each of the four pairs.
   */
  public static final int rect_miui_button_blue_dark_normal = 0x7f0805da;

  public static final int rect_miui_button_blue_dark_press = 0x7f0805db;

  public static final int rect_miui_button_blue_light_normal = 0x7f0805dc;

  public static final int rect_miui_button_blue_light_press = 0x7f0805dd;

  public static final int rect_miui_button_gray_dark_normal = 0x7f0805de;

  public static final int rect_miui_button_gray_dark_press = 0x7f0805df;

  public static final int rect_miui_button_gray_light_normal = 0x7f0805e0;

  public static final int rect_miui_button_gray_light_press = 0x7f0805e1;

  public static final int rect_miui_editbox_bkg_dark_focus = 0x7f0805e2;

  public static final int rect_miui_editbox_bkg_dark_normal = 0x7f0805e3;

  public static final int rect_miui_editbox_bkg_light_focus = 0x7f0805e4;

  public static final int rect_miui_editbox_bkg_light_normal = 0x7f0805e5;

  public static final int rect_selectdialog_ios_bkg_dark = 0x7f0805e6;

  public static final int rect_selectdialog_ios_bkg_light = 0x7f0805e7;

  public static final int rect_selectdialog_ios_left = 0x7f0805e8;

  public static final int rect_selectdialog_ios_left_press_dark = 0x7f0805e9;

  public static final int rect_selectdialog_ios_left_press_light = 0x7f0805ea;

  public static final int rect_selectdialog_ios_right = 0x7f0805eb;

  public static final int rect_selectdialog_ios_right_press_dark = 0x7f0805ec;

  public static final int rect_selectdialog_ios_right_press_light = 0x7f0805ed;

  public static final int rect_selectdialog_miui_bkg_dark = 0x7f0805ee;

  public static final int rect_selectdialog_miui_bkg_light = 0x7f0805ef;

  public static final int rect_share_material_tab = 0x7f0805f0;

  public static final int rect_share_material_tab_dark = 0x7f0805f1;

  /**
   * The reg_ names take 0x5f2 to 0x5f6. "reg_btn_yellow" is a prefix of its _disabled and _down
   * variants, which follow it in that order ('i' before 'o').
   */
  public static final int reg_btn_yellow = 0x7f0805f2;

  public static final int reg_btn_yellow_disabled = 0x7f0805f3;

  public static final int reg_btn_yellow_down = 0x7f0805f4;

  public static final int reg_icon_lock = 0x7f0805f5;

  public static final int reg_icon_phone = 0x7f0805f6;

  public static final int retry_btn_default = 0x7f0805f7;

  public static final int retry_btn_press = 0x7f0805f8;

  public static final int retry_btn_selector = 0x7f0805f9;

  public static final int rmb = 0x7f0805fa;

  public static final int rounded_edittext = 0x7f0805fb;

  public static final int safe = 0x7f0805fc;

  public static final int scrollbar_vertical_track = 0x7f0805fd;

  public static final int scrollbar_vertical_track_dark = 0x7f0805fe;

  public static final int sea = 0x7f0805ff;

  public static final int seachlist_favorite_icon = 0x7f080600;

  public static final int search_white = 0x7f080601;

  public static final int searchbar_textfield_clear_icon = 0x7f080602;

  public static final int searchbar_textfield_clear_icon_press = 0x7f080603;

  public static final int searchbar_textfield_search_icon = 0x7f080604;

  public static final int searchbar_textfield_search_icon_history = 0x7f080605;

  public static final int searchlist_personalfavorite_arrow = 0x7f080606;

  public static final int searchlist_search_icon = 0x7f080607;

  /**
   * The sel_ names fill 0x608 to 0x611 (1544–1553). "select_forgetpsd_number" comes after them at
   * 1554: at the fourth character '_' (0x5f) sorts before 'e' (0x65).
   */
  public static final int sel_date = 0x7f080608;

  public static final int sel_diary = 0x7f080609;

  public static final int sel_game = 0x7f08060a;

  public static final int sel_item = 0x7f08060b;

  public static final int sel_lover_main_film = 0x7f08060c;

  public static final int sel_pic = 0x7f08060d;

  public static final int sel_roadpath = 0x7f08060e;

  public static final int sel_shop = 0x7f08060f;

  public static final int sel_shop_price = 0x7f080610;

  public static final int sel_text = 0x7f080611;

  public static final int select_forgetpsd_number = 0x7f080612;

  /**
   * The selector_ names run from 1555 (0x613) to 1585 (0x631), 31 values. The seletor_ names come
   * after them at 0x632: at the fifth character 'c' sorts before 't'.
   */
  public static final int selector_blue_big_btn_bg = 0x7f080613;

  public static final int selector_chat_slide_bg_set_bg = 0x7f080614;

  public static final int selector_chat_slide_msg_set_bg = 0x7f080615;

  public static final int selector_game = 0x7f080616;

  public static final int selector_gdmap_btn_film = 0x7f080617;

  public static final int selector_gdmap_btn_roadpath = 0x7f080618;

  public static final int selector_header_btn_more_bg = 0x7f080619;

  public static final int selector_header_btn_right_fg = 0x7f08061a;

  public static final int selector_im_btn_add_bg = 0x7f08061b;

  public static final int selector_im_btn_emoji_bg = 0x7f08061c;

  public static final int selector_im_btn_keyboard_bg = 0x7f08061d;

  public static final int selector_im_btn_voice = 0x7f08061e;

  public static final int selector_item_list = 0x7f08061f;

  public static final int selector_logon_btn_bg = 0x7f080620;

  public static final int selector_logon_btn_fg = 0x7f080621;

  public static final int selector_love_camera = 0x7f080622;

  public static final int selector_love_date_into = 0x7f080623;

  public static final int selector_love_list_add = 0x7f080624;

  public static final int selector_map_btn_msg_bg = 0x7f080625;

  public static final int selector_map_btn_withyou_bg = 0x7f080626;

  public static final int selector_privacy_checkbox = 0x7f080627;

  public static final int selector_rad_sex_boy = 0x7f080628;

  public static final int selector_rad_sex_girl = 0x7f080629;

  public static final int selector_reallocation_try_btn = 0x7f08062a;

  public static final int selector_set_list_item_bg = 0x7f08062b;

  public static final int selector_voice_panel = 0x7f08062c;

  public static final int selector_welcome_btn_bg = 0x7f08062d;

  public static final int selector_welcome_btn_qq = 0x7f08062e;

  public static final int selector_welcome_btn_reg = 0x7f08062f;

  public static final int selector_welcome_btn_wechat = 0x7f080630;

  public static final int selector_welcome_btn_weibo = 0x7f080631;

  public static final int seletor_diary_dialog = 0x7f080632;

  /**
   * "seletor_diary_dialog" (0x632) is a prefix of this name, so this one takes the next value,
   * 0x633.
   */
  public static final int seletor_diary_dialog_ = 0x7f080633;

  public static final int seletor_diary_face = 0x7f080634;

  public static final int seletor_diary_photo = 0x7f080635;

  public static final int seletor_diary_time = 0x7f080636;

  public static final int setting_item_btn_bg = 0x7f080637;

  public static final int setting_item_btn_bg_down = 0x7f080638;

  public static final int setting_item_btn_bg_yellow = 0x7f080639;

  /**
   * The shape_ names span 1594 (0x63a) to 1614 (0x64e), 21 values. The two passcode names sort
   * "indicator_fill_ios" (0x645) before "indicator_ios" (0x646) because 'f' comes before 'i'.
   */
  public static final int shape_annotation_top_popview = 0x7f08063a;

  public static final int shape_annotation_user_time_bg = 0x7f08063b;

  public static final int shape_annotation_user_time_error_bg = 0x7f08063c;

  public static final int shape_appusage_checkbox_selected = 0x7f08063d;

  public static final int shape_appusage_front_pkg_bg = 0x7f08063e;

  public static final int shape_appusage_time_bg = 0x7f08063f;

  public static final int shape_auto_guide_item_group = 0x7f080640;

  public static final int shape_background_ios = 0x7f080641;

  public static final int shape_dlg_group = 0x7f080642;

  public static final int shape_im_voice_panel_down = 0x7f080643;

  public static final int shape_im_voice_panel_normal = 0x7f080644;

  public static final int shape_passcode_indicator_fill_ios = 0x7f080645;

  public static final int shape_passcode_indicator_ios = 0x7f080646;

  public static final int shape_progressbar_bg = 0x7f080647;

  public static final int shape_progressbar_mini = 0x7f080648;

  public static final int shape_reallocation_try_btn_normal = 0x7f080649;

  public static final int shape_reallocation_try_btn_pressed = 0x7f08064a;

  public static final int shape_set_list_item_down = 0x7f08064b;

  public static final int shape_set_list_item_normal = 0x7f08064c;

  public static final int shape_setting_buy_panel = 0x7f08064d;

  public static final int shape_toast_tip = 0x7f08064e;

  public static final int smile = 0x7f08064f;

  /**
   * The ssdk_ names take 1616 (0x650) to 1705 (0x6a9), 90 values. Within them the
   * ssdk_oks_classic_ subset takes 1632 (0x660) to 1701 (0x6a5), 70 values.
   */
  public static final int ssdk_auth_title_back = 0x7f080650;

  public static final int ssdk_back_arr = 0x7f080651;

  public static final int ssdk_checkboxed = 0x7f080652;

  public static final int ssdk_country_back_arrow = 0x7f080653;

  public static final int ssdk_country_cl_divider = 0x7f080654;

  public static final int ssdk_country_clear_search = 0x7f080655;

  public static final int ssdk_country_search_icon = 0x7f080656;

  public static final int ssdk_country_sharesdk_icon = 0x7f080657;

  public static final int ssdk_exception_icon = 0x7f080658;

  public static final int ssdk_identify_icon = 0x7f080659;

  public static final int ssdk_input_bg_focus = 0x7f08065a;

  public static final int ssdk_left_back = 0x7f08065b;

  public static final int ssdk_load_dot_white = 0x7f08065c;

  public static final int ssdk_loading = 0x7f08065d;

  public static final int ssdk_logo = 0x7f08065e;

  public static final int ssdk_mobile_logo = 0x7f08065f;

  public static final int ssdk_oks_classic_accountkit = 0x7f080660;

  public static final int ssdk_oks_classic_alipay = 0x7f080661;

  public static final int ssdk_oks_classic_alipaymoments = 0x7f080662;

  public static final int ssdk_oks_classic_bluetooth = 0x7f080663;

  public static final int ssdk_oks_classic_check_checked = 0x7f080664;

  public static final int ssdk_oks_classic_check_default = 0x7f080665;

  public static final int ssdk_oks_classic_cmcc = 0x7f080666;

  public static final int ssdk_oks_classic_dingding = 0x7f080667;

  public static final int ssdk_oks_classic_douban = 0x7f080668;

  public static final int ssdk_oks_classic_douyin = 0x7f080669;

  public static final int ssdk_oks_classic_dropbox = 0x7f08066a;

  public static final int ssdk_oks_classic_email = 0x7f08066b;

  public static final int ssdk_oks_classic_evernote = 0x7f08066c;

  public static final int ssdk_oks_classic_facebook = 0x7f08066d;

  public static final int ssdk_oks_classic_facebookmessenger = 0x7f08066e;

  public static final int ssdk_oks_classic_flickr = 0x7f08066f;

  public static final int ssdk_oks_classic_foursquare = 0x7f080670;

  public static final int ssdk_oks_classic_googleplus = 0x7f080671;

  public static final int ssdk_oks_classic_honoraccount = 0x7f080672;

  public static final int ssdk_oks_classic_hwaccount = 0x7f080673;

  public static final int ssdk_oks_classic_instagram = 0x7f080674;

  public static final int ssdk_oks_classic_instapaper = 0x7f080675;

  public static final int ssdk_oks_classic_kaixin = 0x7f080676;

  public static final int ssdk_oks_classic_kakaostory = 0x7f080677;

  public static final int ssdk_oks_classic_kakaotalk = 0x7f080678;

  public static final int ssdk_oks_classic_kuaishou = 0x7f080679;

  public static final int ssdk_oks_classic_laiwang = 0x7f08067a;

  public static final int ssdk_oks_classic_laiwangmoments = 0x7f08067b;

  public static final int ssdk_oks_classic_lark = 0x7f08067c;

  public static final int ssdk_oks_classic_line = 0x7f08067d;

  public static final int ssdk_oks_classic_linkedin = 0x7f08067e;

  public static final int ssdk_oks_classic_littleredbook = 0x7f08067f;

  public static final int ssdk_oks_classic_meipai = 0x7f080680;

  public static final int ssdk_oks_classic_mingdao = 0x7f080681;

  public static final int ssdk_oks_classic_oasis = 0x7f080682;

  public static final int ssdk_oks_classic_pinterest = 0x7f080683;

  /**
   * "platform_cell_back" (0x684) sorts before the two "platfrom_" names (0x685, 0x686) because at
   * the sixth letter 'o' comes before 'r'.
   */
  public static final int ssdk_oks_classic_platform_cell_back = 0x7f080684;

  public static final int ssdk_oks_classic_platfrom_cell_back_nor = 0x7f080685;

  public static final int ssdk_oks_classic_platfrom_cell_back_sel = 0x7f080686;

  public static final int ssdk_oks_classic_pocket = 0x7f080687;

  public static final int ssdk_oks_classic_progressbar = 0x7f080688;

  public static final int ssdk_oks_classic_qq = 0x7f080689;

  public static final int ssdk_oks_classic_qzone = 0x7f08068a;

  public static final int ssdk_oks_classic_reddit = 0x7f08068b;

  public static final int ssdk_oks_classic_renren = 0x7f08068c;

  public static final int ssdk_oks_classic_shortmessage = 0x7f08068d;

  public static final int ssdk_oks_classic_sinaweibo = 0x7f08068e;

  public static final int ssdk_oks_classic_snapchat = 0x7f08068f;

  public static final int ssdk_oks_classic_taptap = 0x7f080690;

  public static final int ssdk_oks_classic_telecom = 0x7f080691;

  public static final int ssdk_oks_classic_telegram = 0x7f080692;

  public static final int ssdk_oks_classic_tencentweibo = 0x7f080693;

  public static final int ssdk_oks_classic_threads = 0x7f080694;

  public static final int ssdk_oks_classic_tiktok = 0x7f080695;

  public static final int ssdk_oks_classic_tumblr = 0x7f080696;

  public static final int ssdk_oks_classic_twitter = 0x7f080697;

  public static final int ssdk_oks_classic_vkontakte = 0x7f080698;

  public static final int ssdk_oks_classic_watermelonvideo = 0x7f080699;

  public static final int ssdk_oks_classic_wechat = 0x7f08069a;

  public static final int ssdk_oks_classic_wechatfavorite = 0x7f08069b;

  public static final int ssdk_oks_classic_wechatmoments = 0x7f08069c;

  public static final int ssdk_oks_classic_wework = 0x7f08069d;

  public static final int ssdk_oks_classic_whatsapp = 0x7f08069e;

  public static final int ssdk_oks_classic_whatsappbusiness = 0x7f08069f;

  public static final int ssdk_oks_classic_xmaccount = 0x7f0806a0;

  public static final int ssdk_oks_classic_yinxiang = 0x7f0806a1;

  public static final int ssdk_oks_classic_yixin = 0x7f0806a2;

  public static final int ssdk_oks_classic_yixinmoments = 0x7f0806a3;

  public static final int ssdk_oks_classic_youdao = 0x7f0806a4;

  public static final int ssdk_oks_classic_youtube = 0x7f0806a5;

  public static final int ssdk_oks_ptr_ptr = 0x7f0806a6;

  public static final int ssdk_title_div = 0x7f0806a7;

  public static final int ssdk_weibo_common_shadow_top = 0x7f0806a8;

  public static final int ssdk_weibo_empty_failed = 0x7f0806a9;

  public static final int store_vip = 0x7f0806aa;

  /**
   * "thumb" (0x6ab) is followed by "thumb1" and "thumb3" (0x6ac, 0x6ad), then "thumb_black" and
   * "thumb_red". Digits (0x31, 0x33) sort before '_' (0x5f).
   */
  public static final int thumb = 0x7f0806ab;

  public static final int thumb1 = 0x7f0806ac;

  public static final int thumb3 = 0x7f0806ad;

  public static final int thumb_black = 0x7f0806ae;

  public static final int thumb_red = 0x7f0806af;

  /**
   * The four tip names take 0x6b0 to 0x6b3, so "tipN" = 1711 + N.
   */
  public static final int tip1 = 0x7f0806b0;

  public static final int tip2 = 0x7f0806b1;

  public static final int tip3 = 0x7f0806b2;

  public static final int tip4 = 0x7f0806b3;

  public static final int title_search_btn = 0x7f0806b4;

  public static final int toolbar_emoji = 0x7f0806b5;

  public static final int toolbar_emoji2_choose = 0x7f0806b6;

  public static final int toolbar_emoji_choose = 0x7f0806b7;

  public static final int toolbar_picture = 0x7f0806b8;

  public static final int toolbar_picture_choose = 0x7f0806b9;

  public static final int tooltip_frame_dark = 0x7f0806ba;

  public static final int tooltip_frame_light = 0x7f0806bb;

  /**
   * The tt_ names fill 1724 (0x6bc) to 1732 (0x6c4), nine values. The adl_ names come first
   * because 'a' sorts before every other letter that follows "tt_" here.
   */
  public static final int tt_adl_action_bg = 0x7f0806bc;

  public static final int tt_adl_action_new_bg = 0x7f0806bd;

  public static final int tt_adl_download_progress_bar_horizontal = 0x7f0806be;

  public static final int tt_adl_download_progress_bar_horizontal_new = 0x7f0806bf;

  public static final int tt_adl_install_action_bg = 0x7f0806c0;

  public static final int tt_baidu_logo = 0x7f0806c1;

  public static final int tt_gdt_logo = 0x7f0806c2;

  public static final int tt_ks_logo = 0x7f0806c3;

  public static final int tt_ugen_rating_star = 0x7f0806c4;

  public static final int tv_guide = 0x7f0806c5;

  /**
   * The umeng_ names take 1734 (0x6c6) to 1788 (0x6fc), 55 values. Their sub-groups are ordered
   * common, fb, update ('c' before 'f' before 'u').
   */
  public static final int umeng_common_gradient_green = 0x7f0806c6;

  public static final int umeng_common_gradient_orange = 0x7f0806c7;

  public static final int umeng_common_gradient_red = 0x7f0806c8;

  public static final int umeng_fb_arrow_right = 0x7f0806c9;

  public static final int umeng_fb_back_normal = 0x7f0806ca;

  public static final int umeng_fb_back_selected = 0x7f0806cb;

  public static final int umeng_fb_back_selector = 0x7f0806cc;

  public static final int umeng_fb_bar_bg = 0x7f0806cd;

  public static final int umeng_fb_btn_bg_selector = 0x7f0806ce;

  public static final int umeng_fb_conversation_bg = 0x7f0806cf;

  public static final int umeng_fb_gradient_green = 0x7f0806d0;

  public static final int umeng_fb_gradient_orange = 0x7f0806d1;

  public static final int umeng_fb_gray_frame = 0x7f0806d2;

  public static final int umeng_fb_list_item = 0x7f0806d3;

  public static final int umeng_fb_list_item_pressed = 0x7f0806d4;

  public static final int umeng_fb_list_item_selector = 0x7f0806d5;

  public static final int umeng_fb_logo = 0x7f0806d6;

  public static final int umeng_fb_point_new = 0x7f0806d7;

  public static final int umeng_fb_point_normal = 0x7f0806d8;

  public static final int umeng_fb_reply_left_bg = 0x7f0806d9;

  public static final int umeng_fb_reply_right_bg = 0x7f0806da;

  public static final int umeng_fb_see_list_normal = 0x7f0806db;

  public static final int umeng_fb_see_list_pressed = 0x7f0806dc;

  public static final int umeng_fb_see_list_selector = 0x7f0806dd;

  public static final int umeng_fb_statusbar_icon = 0x7f0806de;

  public static final int umeng_fb_submit_selector = 0x7f0806df;

  public static final int umeng_fb_tick_normal = 0x7f0806e0;

  public static final int umeng_fb_tick_selected = 0x7f0806e1;

  public static final int umeng_fb_tick_selector = 0x7f0806e2;

  public static final int umeng_fb_top_banner = 0x7f0806e3;

  public static final int umeng_fb_user_bubble = 0x7f0806e4;

  public static final int umeng_fb_write_normal = 0x7f0806e5;

  public static final int umeng_fb_write_pressed = 0x7f0806e6;

  public static final int umeng_fb_write_selector = 0x7f0806e7;

  /**
   * Six umeng_update_btn_check_ entries, 0x6e8 to 0x6ed. The "off" group precedes the "on" group
   * ('f' before 'n'). Within each group the order is focused, plain, pressed ('f' before 'h'
   * before 'p'), so the plain value is in the middle.
   */
  public static final int umeng_update_btn_check_off_focused_holo_light = 0x7f0806e8;

  public static final int umeng_update_btn_check_off_holo_light = 0x7f0806e9;

  public static final int umeng_update_btn_check_off_pressed_holo_light = 0x7f0806ea;

  public static final int umeng_update_btn_check_on_focused_holo_light = 0x7f0806eb;

  public static final int umeng_update_btn_check_on_holo_light = 0x7f0806ec;

  public static final int umeng_update_btn_check_on_pressed_holo_light = 0x7f0806ed;

  /**
   * Four cancel background names, 0x6ee to 0x6f1: focused, normal, selector, tap. The ok group
   * repeats the same four suffixes at 0x6f4 to 0x6f7, with the close selector at 0x6f3 between the
   * two groups.
   */
  public static final int umeng_update_button_cancel_bg_focused = 0x7f0806ee;

  public static final int umeng_update_button_cancel_bg_normal = 0x7f0806ef;

  public static final int umeng_update_button_cancel_bg_selector = 0x7f0806f0;

  public static final int umeng_update_button_cancel_bg_tap = 0x7f0806f1;

  public static final int umeng_update_button_check_selector = 0x7f0806f2;

  public static final int umeng_update_button_close_bg_selector = 0x7f0806f3;

  public static final int umeng_update_button_ok_bg_focused = 0x7f0806f4;

  public static final int umeng_update_button_ok_bg_normal = 0x7f0806f5;

  public static final int umeng_update_button_ok_bg_selector = 0x7f0806f6;

  public static final int umeng_update_button_ok_bg_tap = 0x7f0806f7;

  public static final int umeng_update_close_bg_normal = 0x7f0806f8;

  public static final int umeng_update_close_bg_tap = 0x7f0806f9;

  public static final int umeng_update_dialog_bg = 0x7f0806fa;

  public static final int umeng_update_title_bg = 0x7f0806fb;

  public static final int umeng_update_wifi_disable = 0x7f0806fc;

  public static final int unlock = 0x7f0806fd;

  public static final int upgrade_app_new = 0x7f0806fe;

  public static final int upgrade_shape_corner = 0x7f0806ff;

  /**
   * The upsdk_ names take 0x700 to 0x704 (1792–1796). Entry 0x700 has a nonzero upper index byte,
   * but the type byte stays 0x08 as in every other value here.
   */
  public static final int upsdk_btn_emphasis_normal_layer = 0x7f080700;

  public static final int upsdk_cancel_normal = 0x7f080701;

  public static final int upsdk_cancel_pressed = 0x7f080702;

  public static final int upsdk_third_download_bg = 0x7f080703;

  public static final int upsdk_update_all_button = 0x7f080704;

  public static final int user_annotation_pop_view_symbol = 0x7f080705;

  public static final int user_annotation_pop_view_triangle = 0x7f080706;

  public static final int user_annotation_time_right = 0x7f080707;

  /**
   * The video_ names run from 1800 (0x708) to 1829 (0x725), 30 values. The pause and play names
   * each form normal/pressed pairs with the pressed value one above the normal value.
   */
  public static final int video_back = 0x7f080708;

  public static final int video_backward_icon = 0x7f080709;

  public static final int video_bg = 0x7f08070a;

  public static final int video_brightness_6_white_36dp = 0x7f08070b;

  public static final int video_click_error_selector = 0x7f08070c;

  public static final int video_click_pause_selector = 0x7f08070d;

  public static final int video_click_play_selector = 0x7f08070e;

  public static final int video_dialog_progress = 0x7f08070f;

  public static final int video_dialog_progress_bg = 0x7f080710;

  public static final int video_enlarge = 0x7f080711;

  public static final int video_error_normal = 0x7f080712;

  public static final int video_error_pressed = 0x7f080713;

  public static final int video_forward_icon = 0x7f080714;

  public static final int video_jump_btn_bg = 0x7f080715;

  public static final int video_loading = 0x7f080716;

  public static final int video_loading_bg = 0x7f080717;

  public static final int video_pause_normal = 0x7f080718;

  public static final int video_pause_pressed = 0x7f080719;

  public static final int video_play_normal = 0x7f08071a;

  public static final int video_play_pressed = 0x7f08071b;

  public static final int video_progress = 0x7f08071c;

  public static final int video_seek_progress = 0x7f08071d;

  public static final int video_seek_thumb = 0x7f08071e;

  public static final int video_seek_thumb_normal = 0x7f08071f;

  public static final int video_seek_thumb_pressed = 0x7f080720;

  public static final int video_shrink = 0x7f080721;

  public static final int video_small_close = 0x7f080722;

  public static final int video_title_bg = 0x7f080723;

  public static final int video_volume_icon = 0x7f080724;

  public static final int video_volume_progress_bg = 0x7f080725;

  /**
   * Seven vpi__ entries, 1830 (0x726) to 1836 (0x72c). The plain indicator comes first, then three
   * selected names, then three unselected names. 's' sorts before 'u', and in each group focused
   * precedes plain, which precedes pressed.
   */
  public static final int vpi__tab_indicator = 0x7f080726;

  public static final int vpi__tab_selected_focused_holo = 0x7f080727;

  public static final int vpi__tab_selected_holo = 0x7f080728;

  public static final int vpi__tab_selected_pressed_holo = 0x7f080729;

  public static final int vpi__tab_unselected_focused_holo = 0x7f08072a;

  public static final int vpi__tab_unselected_holo = 0x7f08072b;

  public static final int vpi__tab_unselected_pressed_holo = 0x7f08072c;

  public static final int warrning = 0x7f08072d;

  public static final int weather_draw = 0x7f08072e;

  public static final int weibosdk_common_shadow_top = 0x7f08072f;

  public static final int weibosdk_empty_failed = 0x7f080730;

  /**
   * The welcome_ names take 1841 (0x731) to 1850 (0x73a), ten values. The two "normalbtn" names
   * come after every "btn" and "icon" name because 'n' sorts after 'b' and 'i'.
   */
  public static final int welcome_btn_qq = 0x7f080731;

  public static final int welcome_btn_reg = 0x7f080732;

  public static final int welcome_btn_reg_down = 0x7f080733;

  public static final int welcome_btn_weibo = 0x7f080734;

  public static final int welcome_btn_weixin_down = 0x7f080735;

  public static final int welcome_btn_weixin_normal = 0x7f080736;

  public static final int welcome_icon_slogan = 0x7f080737;

  public static final int welcome_icon_vline = 0x7f080738;

  public static final int welcome_normalbtn_qq = 0x7f080739;

  public static final int welcome_normalbtn_weibo = 0x7f08073a;

  public static final int wifi_dialog_shape = 0x7f08073b;

  /**
   * Entry 1852 (0x73c), decimal 2131232572.
   */
  public static final int x = 0x7f08073c;

  public static final int xiezi = 0x7f08073d;

  /**
   * Highest value in the table: entry 0x73e = 1854, decimal 2131232574. Its ordinal is 1854 − 5 =
   * 1849, which matches the field count. That match is what confirms the indices 6 to 1854 are
   * used without gaps.
   */
  public static final int yw_1222 = 0x7f08073e;

  /**
   * Private so that no code outside the class can create an instance; there is no instance state,
   * so an instance would serve no purpose. It also keeps the compiler from adding a public default
   * constructor.
   */
  private R$drawable() {}
}
