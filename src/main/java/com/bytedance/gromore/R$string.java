/*
 * Holds integer resource ids for string entries as public static int fields, one per name. Names
 * are in ascending character-code order and the values ascend with them. Every value shares the
 * prefix 0x7f10, which differs from the prefixes in the layout, mipmap and raw id classes. The
 * fields are not final, so readers fetch each value from this class at run time rather than having
 * it fixed in their own code. The class has no methods and no other state.
 */
package com.bytedance.gromore;

public final class R$string {
    /**
     * From abc_action_bar_home_description to abc_toolbar_collapse_description the values run
     * without gaps, 0x7f100002 to 0x7f10001c, which is 27 entries.
     * abc_activity_chooser_view_see_all (0x7f100006) sorts before
     * abc_activitychooserview_choose_application (0x7f100007) because '_' is 0x5F and 'c' is 0x63.
     */
    public static int abc_action_bar_home_description = 0x7f100002;
    public static int abc_action_bar_up_description = 0x7f100003;
    public static int abc_action_menu_overflow_description = 0x7f100004;
    public static int abc_action_mode_done = 0x7f100005;
    public static int abc_activity_chooser_view_see_all = 0x7f100006;
    public static int abc_activitychooserview_choose_application = 0x7f100007;
    public static int abc_capital_off = 0x7f100008;
    public static int abc_capital_on = 0x7f100009;
    public static int abc_menu_alt_shortcut_label = 0x7f10000a;
    public static int abc_menu_ctrl_shortcut_label = 0x7f10000b;
    public static int abc_menu_delete_shortcut_label = 0x7f10000c;
    public static int abc_menu_enter_shortcut_label = 0x7f10000d;
    public static int abc_menu_function_shortcut_label = 0x7f10000e;
    public static int abc_menu_meta_shortcut_label = 0x7f10000f;
    public static int abc_menu_shift_shortcut_label = 0x7f100010;
    public static int abc_menu_space_shortcut_label = 0x7f100011;
    public static int abc_menu_sym_shortcut_label = 0x7f100012;
    public static int abc_prepend_shortcut_label = 0x7f100013;
    public static int abc_search_hint = 0x7f100014;
    public static int abc_searchview_description_clear = 0x7f100015;
    public static int abc_searchview_description_query = 0x7f100016;
    public static int abc_searchview_description_search = 0x7f100017;
    public static int abc_searchview_description_submit = 0x7f100018;
    public static int abc_searchview_description_voice = 0x7f100019;
    public static int abc_shareactionprovider_share_with = 0x7f10001a;
    public static int abc_shareactionprovider_share_with_application = 0x7f10001b;
    public static int abc_toolbar_collapse_description = 0x7f10001c;
    /**
     * The value jumps from 0x7f10001c to 0x7f1000c4, so ids in this class cannot be derived from a
     * neighbour's id; each must be read from its own field.
     */
    public static int app_name = 0x7f1000c4;
    /**
     * These two ids are consecutive, 0x7f1001ca and 0x7f1001cb. The name with the _failed suffix
     * comes second because a name sorts after any prefix of itself.
     */
    public static int live_in_loading = 0x7f1001ca;
    public static int live_in_loading_failed = 0x7f1001cb;
    /**
     * These ids stand apart: 0x7f100270 here, then 0x7f100297, then 0x7f1002a3 for the next entry.
     */
    public static int search_menu_title = 0x7f100270;
    public static int status_bar_notification_info_overflow = 0x7f100297;
    /**
     * From tt_00_00 to tt_will_play the 171 values have no gaps. Each entry's id is 0x7f1002a3
     * plus its position in the run. For example, tt_will_play is 170 places on, and 0x7f1002a3 +
     * 0xaa = 0x7f10034d. tt_00_00 comes first among the tt_ names because '0' (0x30) sorts below
     * every lowercase letter.
     */
    public static int tt_00_00 = 0x7f1002a3;
    public static int tt_ad = 0x7f1002a4;
    public static int tt_ad_logo_txt = 0x7f1002a5;
    public static int tt_agg_page_close = 0x7f1002a6;
    public static int tt_app_name = 0x7f1002a7;
    public static int tt_app_privacy_dialog_title = 0x7f1002a8;
    /**
     * tt_appdownloader_button_cancel_download is sixth after tt_00_00, so its id is 0x7f1002a3 + 6
     * = 0x7f1002a9. The tt_appdownloader_ entries that follow keep rising by one through
     * 0x7f1002d9.
     */
    public static int tt_appdownloader_button_cancel_download = 0x7f1002a9;
    public static int tt_appdownloader_button_queue_for_wifi = 0x7f1002aa;
    public static int tt_appdownloader_button_start_now = 0x7f1002ab;
    public static int tt_appdownloader_download_percent = 0x7f1002ac;
    public static int tt_appdownloader_download_remaining = 0x7f1002ad;
    public static int tt_appdownloader_download_unknown_title = 0x7f1002ae;
    /**
     * The hours, minutes and seconds names sort alphabetically, so they get consecutive ids
     * 0x7f1002af, 0x7f1002b0 and 0x7f1002b1.
     */
    public static int tt_appdownloader_duration_hours = 0x7f1002af;
    public static int tt_appdownloader_duration_minutes = 0x7f1002b0;
    public static int tt_appdownloader_duration_seconds = 0x7f1002b1;
    public static int tt_appdownloader_jump_unknown_source = 0x7f1002b2;
    public static int tt_appdownloader_label_cancel = 0x7f1002b3;
    public static int tt_appdownloader_label_cancel_directly = 0x7f1002b4;
    public static int tt_appdownloader_label_ok = 0x7f1002b5;
    public static int tt_appdownloader_label_reserve_wifi = 0x7f1002b6;
    public static int tt_appdownloader_notification_download = 0x7f1002b7;
    public static int tt_appdownloader_notification_download_complete_open = 0x7f1002b8;
    public static int tt_appdownloader_notification_download_complete_with_install = 0x7f1002b9;
    public static int tt_appdownloader_notification_download_complete_without_install = 0x7f1002ba;
    public static int tt_appdownloader_notification_download_continue = 0x7f1002bb;
    public static int tt_appdownloader_notification_download_delete = 0x7f1002bc;
    public static int tt_appdownloader_notification_download_failed = 0x7f1002bd;
    public static int tt_appdownloader_notification_download_install = 0x7f1002be;
    public static int tt_appdownloader_notification_download_open = 0x7f1002bf;
    public static int tt_appdownloader_notification_download_pause = 0x7f1002c0;
    public static int tt_appdownloader_notification_download_restart = 0x7f1002c1;
    public static int tt_appdownloader_notification_download_resume = 0x7f1002c2;
    public static int tt_appdownloader_notification_download_space_failed = 0x7f1002c3;
    public static int tt_appdownloader_notification_download_waiting_net = 0x7f1002c4;
    public static int tt_appdownloader_notification_download_waiting_wifi = 0x7f1002c5;
    public static int tt_appdownloader_notification_downloading = 0x7f1002c6;
    public static int tt_appdownloader_notification_install_finished_open = 0x7f1002c7;
    public static int tt_appdownloader_notification_insufficient_space_error = 0x7f1002c8;
    public static int tt_appdownloader_notification_need_wifi_for_size = 0x7f1002c9;
    public static int tt_appdownloader_notification_no_internet_error = 0x7f1002ca;
    public static int tt_appdownloader_notification_no_wifi_and_in_net = 0x7f1002cb;
    public static int tt_appdownloader_notification_paused_in_background = 0x7f1002cc;
    public static int tt_appdownloader_notification_pausing = 0x7f1002cd;
    public static int tt_appdownloader_notification_prepare = 0x7f1002ce;
    public static int tt_appdownloader_notification_request_btn_no = 0x7f1002cf;
    public static int tt_appdownloader_notification_request_btn_yes = 0x7f1002d0;
    public static int tt_appdownloader_notification_request_message = 0x7f1002d1;
    public static int tt_appdownloader_notification_request_title = 0x7f1002d2;
    public static int tt_appdownloader_notification_waiting_download_complete_handler = 0x7f1002d3;
    public static int tt_appdownloader_resume_in_wifi = 0x7f1002d4;
    public static int tt_appdownloader_tip = 0x7f1002d5;
    public static int tt_appdownloader_wifi_recommended_body = 0x7f1002d6;
    public static int tt_appdownloader_wifi_recommended_title = 0x7f1002d7;
    public static int tt_appdownloader_wifi_required_body = 0x7f1002d8;
    public static int tt_appdownloader_wifi_required_title = 0x7f1002d9;
    public static int tt_application_detail = 0x7f1002da;
    public static int tt_auto_play_cancel_text = 0x7f1002db;
    public static int tt_cancel = 0x7f1002dc;
    public static int tt_change_other = 0x7f1002dd;
    public static int tt_click_replay = 0x7f1002de;
    /**
     * tt_comment_num (0x7f1002df) comes directly before tt_comment_num_backup (0x7f1002e0),
     * because a name sorts before any longer name it is a prefix of.
     */
    public static int tt_comment_num = 0x7f1002df;
    public static int tt_comment_num_backup = 0x7f1002e0;
    public static int tt_comment_score = 0x7f1002e1;
    public static int tt_common_download_app_detail = 0x7f1002e2;
    public static int tt_common_download_app_privacy = 0x7f1002e3;
    public static int tt_common_download_cancel = 0x7f1002e4;
    public static int tt_confirm_download = 0x7f1002e5;
    public static int tt_confirm_download_have_app_name = 0x7f1002e6;
    public static int tt_dislike_comment_hint = 0x7f1002e7;
    public static int tt_dislike_feedback_repeat = 0x7f1002e8;
    public static int tt_dislike_feedback_success = 0x7f1002e9;
    public static int tt_dislike_header_tv_back = 0x7f1002ea;
    public static int tt_dislike_header_tv_title = 0x7f1002eb;
    public static int tt_dislike_other_suggest = 0x7f1002ec;
    public static int tt_dislike_other_suggest_out = 0x7f1002ed;
    public static int tt_dislike_submit = 0x7f1002ee;
    public static int tt_download = 0x7f1002ef;
    public static int tt_download_finish = 0x7f1002f0;
    public static int tt_ecomm_page_reward_acquire = 0x7f1002f1;
    public static int tt_ecomm_page_reward_slide_tip = 0x7f1002f2;
    public static int tt_ecomm_page_reward_tip = 0x7f1002f3;
    public static int tt_ensure_exit = 0x7f1002f4;
    public static int tt_feedback = 0x7f1002f5;
    public static int tt_full_screen_skip_tx = 0x7f1002f6;
    public static int tt_image_download_apk = 0x7f1002f7;
    public static int tt_install = 0x7f1002f8;
    public static int tt_label_cancel = 0x7f1002f9;
    public static int tt_label_ok = 0x7f1002fa;
    public static int tt_live_back_btn = 0x7f1002fb;
    public static int tt_live_fans_text = 0x7f1002fc;
    public static int tt_live_feed_btn = 0x7f1002fd;
    public static int tt_live_feed_logo = 0x7f1002fe;
    public static int tt_live_finish = 0x7f1002ff;
    public static int tt_live_full_reward_btn = 0x7f100300;
    public static int tt_live_loading_btn = 0x7f100301;
    public static int tt_live_loading_text = 0x7f100302;
    public static int tt_live_watch_text = 0x7f100303;
    public static int tt_logo_cn = 0x7f100304;
    public static int tt_logo_en = 0x7f100305;
    /**
     * The tt_mediation_ entries occupy 0x7f100306 to 0x7f100311, twelve consecutive ids, inside
     * the larger gap-free tt_ run.
     */
    public static int tt_mediation_format_adapter_name = 0x7f100306;
    public static int tt_mediation_format_error_msg = 0x7f100307;
    public static int tt_mediation_format_no_ad_error_msg = 0x7f100308;
    public static int tt_mediation_format_setting_error_msg = 0x7f100309;
    public static int tt_mediation_format_show_success_msg = 0x7f10030a;
    public static int tt_mediation_format_success_msg = 0x7f10030b;
    public static int tt_mediation_label_cancel = 0x7f10030c;
    public static int tt_mediation_label_ok = 0x7f10030d;
    public static int tt_mediation_permission_denied = 0x7f10030e;
    /**
     * These three tt_mediation_request_permission_ names have separate ids, 0x7f10030f to
     * 0x7f100311, from the three tt_request_permission_ names further down (0x7f10031f to
     * 0x7f100321). The two groups are distinct fields, not aliases.
     */
    public static int tt_mediation_request_permission_descript_external_storage = 0x7f10030f;
    public static int tt_mediation_request_permission_descript_location = 0x7f100310;
    public static int tt_mediation_request_permission_descript_read_phone_state = 0x7f100311;
    public static int tt_no_network = 0x7f100312;
    public static int tt_open_app_detail_developer = 0x7f100313;
    public static int tt_open_app_detail_privacy = 0x7f100314;
    public static int tt_open_app_detail_privacy_list = 0x7f100315;
    public static int tt_open_app_name = 0x7f100316;
    public static int tt_open_app_version = 0x7f100317;
    public static int tt_open_landing_page_app_name = 0x7f100318;
    public static int tt_permission_denied = 0x7f100319;
    public static int tt_permission_list = 0x7f10031a;
    public static int tt_privacy_back = 0x7f10031b;
    public static int tt_privacy_policy = 0x7f10031c;
    public static int tt_privacy_start_download = 0x7f10031d;
    public static int tt_quit = 0x7f10031e;
    public static int tt_request_permission_descript_external_storage = 0x7f10031f;
    public static int tt_request_permission_descript_location = 0x7f100320;
    public static int tt_request_permission_descript_read_phone_state = 0x7f100321;
    public static int tt_retain_tips_message = 0x7f100322;
    public static int tt_reward_auto_jump_live = 0x7f100323;
    public static int tt_reward_empty = 0x7f100324;
    public static int tt_reward_feedback = 0x7f100325;
    public static int tt_reward_full_skip_count_down = 0x7f100326;
    public static int tt_reward_live_dialog_btn_text = 0x7f100327;
    public static int tt_reward_live_dialog_cancel_count_down_text = 0x7f100328;
    public static int tt_reward_live_dialog_cancel_text = 0x7f100329;
    public static int tt_reward_live_grant = 0x7f10032a;
    public static int tt_reward_screen_skip_tx = 0x7f10032b;
    public static int tt_reward_slip_up_lp_tip = 0x7f10032c;
    public static int tt_reward_slip_up_tip = 0x7f10032d;
    /**
     * tt_reward_slip_up_tip2 follows tt_reward_slip_up_tip, 0x7f10032e after 0x7f10032d, by the
     * same prefix-first ordering.
     */
    public static int tt_reward_slip_up_tip2 = 0x7f10032e;
    public static int tt_slide_up_3d = 0x7f10032f;
    public static int tt_splash_backup_ad_btn = 0x7f100330;
    public static int tt_splash_backup_ad_title = 0x7f100331;
    public static int tt_splash_brush_mask_hint = 0x7f100332;
    public static int tt_splash_brush_mask_title = 0x7f100333;
    public static int tt_splash_click_bar_text = 0x7f100334;
    public static int tt_splash_default_click_shake = 0x7f100335;
    public static int tt_splash_rock_desc = 0x7f100336;
    public static int tt_splash_rock_text = 0x7f100337;
    public static int tt_splash_rock_top = 0x7f100338;
    public static int tt_splash_rock_top_text = 0x7f100339;
    public static int tt_splash_skip_tv_text = 0x7f10033a;
    public static int tt_splash_wriggle_text = 0x7f10033b;
    public static int tt_splash_wriggle_top_text = 0x7f10033c;
    /**
     * tt_splash_wriggle_top_text_style_17 follows tt_splash_wriggle_top_text, 0x7f10033d after
     * 0x7f10033c, because a name sorts after its own prefix.
     */
    public static int tt_splash_wriggle_top_text_style_17 = 0x7f10033d;
    public static int tt_text_privacy_app_version = 0x7f10033e;
    public static int tt_text_privacy_development = 0x7f10033f;
    public static int tt_tip = 0x7f100340;
    public static int tt_unlike = 0x7f100341;
    /**
     * Three ids follow one another here: tt_video_bytesize (0x7f100342), tt_video_bytesize_M
     * (0x7f100343) and tt_video_bytesize_MB (0x7f100344). Java names are case-sensitive, so the M
     * and MB suffixes must be written exactly as they stand.
     */
    public static int tt_video_bytesize = 0x7f100342;
    public static int tt_video_bytesize_M = 0x7f100343;
    public static int tt_video_bytesize_MB = 0x7f100344;
    public static int tt_video_continue_play = 0x7f100345;
    public static int tt_video_dial_phone = 0x7f100346;
    public static int tt_video_dial_replay = 0x7f100347;
    public static int tt_video_download_apk = 0x7f100348;
    public static int tt_video_mobile_go_detail = 0x7f100349;
    public static int tt_video_retry_des_txt = 0x7f10034a;
    public static int tt_video_without_wifi_tips = 0x7f10034b;
    public static int tt_web_title_default = 0x7f10034c;
    /**
     * tt_will_play ends the gap-free tt_ run at 0x7f10034d, the highest id in this class.
     */
    public static int tt_will_play = 0x7f10034d;

    /**
     * The private constructor means no instance can be made, so the ids are read only through the
     * class name.
     */
    private R$string() {
    }
}
