/*
 * Holds integer resource ids for layout entries as public static int fields, one per name. Names
 * are in ascending character-code order and the values ascend with them. Every value starts with
 * 0x7f0b, a prefix no field in the mipmap, raw or string id classes uses, so no id here equals one
 * there. The class has no behaviour and no state beyond these fields.
 */
package com.bytedance.gromore;

/**
 * 资源id
 */
public final class R$layout {
    /**
     * The fields are not final, so they are not compile-time constants. Each reader loads the
     * current value from this class at run time, a switch case label cannot use them, and any code
     * can reassign one, which every later reader would then see. From abc_action_bar_title_item to
     * abc_tooltip the values run without gaps, 0x7f0b0000 to 0x7f0b001b, which is 28 entries.
     */
    public static int abc_action_bar_title_item = 0x7f0b0000;
    public static int abc_action_bar_up_container = 0x7f0b0001;
    public static int abc_action_menu_item_layout = 0x7f0b0002;
    public static int abc_action_menu_layout = 0x7f0b0003;
    public static int abc_action_mode_bar = 0x7f0b0004;
    public static int abc_action_mode_close_item_material = 0x7f0b0005;
    public static int abc_activity_chooser_view = 0x7f0b0006;
    public static int abc_activity_chooser_view_list_item = 0x7f0b0007;
    public static int abc_alert_dialog_button_bar_material = 0x7f0b0008;
    public static int abc_alert_dialog_material = 0x7f0b0009;
    public static int abc_alert_dialog_title_material = 0x7f0b000a;
    public static int abc_cascading_menu_item_layout = 0x7f0b000b;
    public static int abc_dialog_title_material = 0x7f0b000c;
    public static int abc_expanded_menu_layout = 0x7f0b000d;
    public static int abc_list_menu_item_checkbox = 0x7f0b000e;
    public static int abc_list_menu_item_icon = 0x7f0b000f;
    public static int abc_list_menu_item_layout = 0x7f0b0010;
    public static int abc_list_menu_item_radio = 0x7f0b0011;
    public static int abc_popup_menu_header_item_layout = 0x7f0b0012;
    public static int abc_popup_menu_item_layout = 0x7f0b0013;
    public static int abc_screen_content_include = 0x7f0b0014;
    public static int abc_screen_simple = 0x7f0b0015;
    public static int abc_screen_simple_overlay_action_mode = 0x7f0b0016;
    public static int abc_screen_toolbar = 0x7f0b0017;
    public static int abc_search_dropdown_item_icons_2line = 0x7f0b0018;
    public static int abc_search_view = 0x7f0b0019;
    public static int abc_select_dialog_material = 0x7f0b001a;
    public static int abc_tooltip = 0x7f0b001b;
    /**
     * The value jumps here from 0x7f0b001b to 0x7f0b0228, and jumps again further down. An id
     * therefore cannot be worked out from a neighbour's id by adding one; read each from its own
     * field.
     */
    public static int live_init_progress_dialog = 0x7f0b0228;
    /**
     * From notification_action through notification_template_part_time the values are contiguous,
     * 0x7f0b0277 to 0x7f0b0285, which is 15 entries.
     */
    public static int notification_action = 0x7f0b0277;
    public static int notification_action_tombstone = 0x7f0b0278;
    public static int notification_media_action = 0x7f0b0279;
    public static int notification_media_cancel_action = 0x7f0b027a;
    public static int notification_template_big_media = 0x7f0b027b;
    public static int notification_template_big_media_custom = 0x7f0b027c;
    public static int notification_template_big_media_narrow = 0x7f0b027d;
    public static int notification_template_big_media_narrow_custom = 0x7f0b027e;
    public static int notification_template_custom_big = 0x7f0b027f;
    public static int notification_template_icon_group = 0x7f0b0280;
    public static int notification_template_lines_media = 0x7f0b0281;
    public static int notification_template_media = 0x7f0b0282;
    public static int notification_template_media_custom = 0x7f0b0283;
    public static int notification_template_part_chronometer = 0x7f0b0284;
    public static int notification_template_part_time = 0x7f0b0285;
    public static int reward_again_dialog = 0x7f0b0296;
    public static int select_dialog_item_material = 0x7f0b029e;
    public static int select_dialog_multichoice_material = 0x7f0b029f;
    public static int select_dialog_singlechoice_material = 0x7f0b02a0;
    public static int support_simple_spinner_dropdown_item = 0x7f0b02b2;
    /**
     * From tt_adl_notification_layout through ttdownloader_item_permission the values are
     * contiguous, 0x7f0b02c3 to 0x7f0b02ca. The tt_ names come before the ttdownloader names
     * because '_' (0x5F) sorts below 'd' (0x64).
     */
    public static int tt_adl_notification_layout = 0x7f0b02c3;
    public static int tt_appdownloader_notification_layout = 0x7f0b02c4;
    public static int tt_install_notification_layout = 0x7f0b02c5;
    public static int ttdownloader_activity_app_detail_info = 0x7f0b02c6;
    public static int ttdownloader_activity_app_privacy_policy = 0x7f0b02c7;
    public static int ttdownloader_dialog_appinfo = 0x7f0b02c8;
    public static int ttdownloader_dialog_select_operation = 0x7f0b02c9;
    public static int ttdownloader_item_permission = 0x7f0b02ca;

    /**
     * The private constructor means no instance can be made, so the ids are read only through the
     * class name.
     */
    private R$layout() {
    }
}
