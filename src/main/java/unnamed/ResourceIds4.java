/*
 * Gathers int values read from R into five nested holder classes, one each for R's string, id,
 * layout, color and drawable groups. Each field copies one R member of the same name and group,
 * and no field reads another, so there is no shared state and no call order to keep. The
 * lower-case final classes declare no members. They inherit every field from a holder, so a lookup
 * through either name reaches the one field declared in the holder. Nothing here computes, checks
 * or changes a value.
 */
package unnamed;

/**
 * Resource ids the account and contact pages use, taken from R. The lower-case holders are the
 * same ids under the names some callers use.
 */
public final class ResourceIds4 {

    /**
     * This private constructor is the outer class's only constructor, so no instance can be made
     * from outside and everything it offers is static. The nested holders are not affected by it
     * and keep their implicit public constructors.
     */
    private ResourceIds4() {
    }

    /**
     * Holder for the R.string values. It is public and not final, which is what lets the two
     * lower-case classes extend it. If an R member is a compile-time constant, the matching field
     * here is one too, and the compiler copies its value into every caller, so a change in R then
     * needs those callers rebuilt. Otherwise the field is filled when this class is initialized.
     */
    public static class StringResources {
        /**
         * Each field keeps the exact name of the R member it reads, capitals included, so
         * ResourceIds4.string.XDS_Smile and R.string.XDS_Smile spell alike. The block down to
         * wrong_arguments is close to a character-code sort, which puts upper-case names before
         * lower-case ones.
         */
        public static final int XDS_Smile = R.string.XDS_Smile;
        public static final int XDS_SmileBeauty = R.string.XDS_SmileBeauty;
        public static final int act_create_org = R.string.act_create_org;
        public static final int add_friend = R.string.add_friend;
        public static final int audio_to_text = R.string.audio_to_text;
        public static final int cancel = R.string.cancel;
        public static final int contact_my_qrcode = R.string.contact_my_qrcode;
        public static final int dt_add_team_edu_subtitle = R.string.dt_add_team_edu_subtitle;
        public static final int dt_common_new_password = R.string.dt_common_new_password;
        public static final int dt_common_reset_pwd_tips = R.string.dt_common_reset_pwd_tips;
        public static final int dt_common_reset_pwd_title = R.string.dt_common_reset_pwd_title;
        public static final int dt_contact_create_and_add_title = R.string.dt_contact_create_and_add_title;
        public static final int dt_contact_union_org_tips_at = R.string.dt_contact_union_org_tips_at;
        public static final int dt_contacts_menu_manage = R.string.dt_contacts_menu_manage;
        public static final int dt_create_school_or_class = R.string.dt_create_school_or_class;
        public static final int dt_functional_team_join = R.string.dt_functional_team_join;
        public static final int dt_identify_cancel_tip = R.string.dt_identify_cancel_tip;
        public static final int dt_join_team_edu_subtitle = R.string.dt_join_team_edu_subtitle;
        public static final int dt_join_team_edu_title = R.string.dt_join_team_edu_title;
        public static final int dt_join_team_more_collaboration = R.string.dt_join_team_more_collaboration;
        public static final int dt_live_disable_thumb_up_dialog_positive = R.string.dt_live_disable_thumb_up_dialog_positive;
        public static final int dt_live_disable_thumb_up_dialog_title = R.string.dt_live_disable_thumb_up_dialog_title;
        public static final int dt_login_account_activated = R.string.dt_login_account_activated;
        public static final int dt_login_alipay = R.string.dt_login_alipay;
        public static final int dt_login_alipay_confirm = R.string.dt_login_alipay_confirm;
        public static final int dt_login_alipay_confirm_bind = R.string.dt_login_alipay_confirm_bind;
        public static final int dt_login_facebox_fail = R.string.dt_login_facebox_fail;
        public static final int dt_login_forget_pwd_tip = R.string.dt_login_forget_pwd_tip;
        public static final int dt_login_join_video_conference = R.string.dt_login_join_video_conference;
        public static final int dt_login_phone_auth_title = R.string.dt_login_phone_auth_title;
        /**
         * Nothing here formats or resolves these values. A caller gets the same int it would get
         * by reading R.string directly, and turning it into text is the caller's job.
         */
        public static final int dt_login_privacy_agree = R.string.dt_login_privacy_agree;
        public static final int dt_login_privacy_content = R.string.dt_login_privacy_content;
        public static final int dt_login_privacy_title = R.string.dt_login_privacy_title;
        public static final int dt_login_set_a_password = R.string.dt_login_set_a_password;
        public static final int dt_login_set_a_password_tips = R.string.dt_login_set_a_password_tips;
        public static final int dt_login_student_account = R.string.dt_login_student_account;
        public static final int dt_login_student_set_new_pwd = R.string.dt_login_student_set_new_pwd;
        public static final int dt_login_student_set_new_pwd_hint = R.string.dt_login_student_set_new_pwd_hint;
        public static final int dt_login_verify_faceid = R.string.dt_login_verify_faceid;
        public static final int dt_lv_create_live_beauty_off = R.string.dt_lv_create_live_beauty_off;
        public static final int dt_lv_create_live_beauty_on = R.string.dt_lv_create_live_beauty_on;
        public static final int dt_open_free_office_app = R.string.dt_open_free_office_app;
        public static final int dt_pwd_set_guide_skip = R.string.dt_pwd_set_guide_skip;
        public static final int dt_pwd_set_guide_supplement = R.string.dt_pwd_set_guide_supplement;
        public static final int dt_pwd_unavailable_tip = R.string.dt_pwd_unavailable_tip;
        public static final int dt_register_now = R.string.dt_register_now;
        public static final int dt_setting_change_email_success = R.string.dt_setting_change_email_success;
        public static final int dt_user_add_contacts = R.string.dt_user_add_contacts;
        public static final int dt_user_common_error_param_invalid = R.string.dt_user_common_error_param_invalid;
        public static final int dt_user_my_qr_code = R.string.dt_user_my_qr_code;
        public static final int dt_user_read_and_agree = R.string.dt_user_read_and_agree;
        public static final int failed_ssl_error = R.string.failed_ssl_error;
        public static final int home_menu_share = R.string.home_menu_share;
        public static final int icon_beauty_line = R.string.icon_beauty_line;
        public static final int icon_closeeye = R.string.icon_closeeye;
        public static final int icon_eye = R.string.icon_eye;
        public static final int icon_invite_member = R.string.icon_invite_member;
        public static final int icon_manage = R.string.icon_manage;
        public static final int icon_read_check_line = R.string.icon_read_check_line;
        public static final int input_pwd_change_success = R.string.input_pwd_change_success;
        /**
         * Despite the is_ prefix these read R.string like the rest, so each is an int naming a
         * string entry, not a boolean. A caller that needs a yes or no must fetch and interpret
         * the string itself. is_use_new_check_pwd sits out of sort order here, which does no harm,
         * since no initializer reads another field.
         */
        public static final int is_addfriend_hide_create_group = R.string.is_addfriend_hide_create_group;
        public static final int is_addfriend_hide_join_group = R.string.is_addfriend_hide_join_group;
        public static final int is_phone_sim_auth_support = R.string.is_phone_sim_auth_support;
        public static final int is_use_new_check_pwd = R.string.is_use_new_check_pwd;
        public static final int is_support_mail_login = R.string.is_support_mail_login;
        public static final int is_shield_mvp_function = R.string.is_shield_mvp_function;
        public static final int is_support_alipay_login = R.string.is_support_alipay_login;
        public static final int is_support_new_user_register = R.string.is_support_new_user_register;
        public static final int login_device_security_tip = R.string.login_device_security_tip;
        public static final int login_empty_phone_number = R.string.login_empty_phone_number;
        public static final int login_error_phone_code = R.string.login_error_phone_code;
        public static final int login_error_try_again = R.string.login_error_try_again;
        public static final int login_error_wrong_phoneorpwd = R.string.login_error_wrong_phoneorpwd;
        public static final int login_invalid_phone_number_title = R.string.login_invalid_phone_number_title;
        public static final int login_next = R.string.login_next;
        public static final int login_ok = R.string.login_ok;
        public static final int login_report_loss_title = R.string.login_report_loss_title;
        public static final int login_title_select_area = R.string.login_title_select_area;
        public static final int login_verify_contact_need_verify = R.string.login_verify_contact_need_verify;
        public static final int network_error = R.string.network_error;
        public static final int password = R.string.password;
        public static final int phone_number = R.string.phone_number;
        public static final int sending = R.string.sending;
        public static final int server_down = R.string.server_down;
        public static final int setting_one_line_mode = R.string.setting_one_line_mode;
        public static final int sns_auth_failed = R.string.sns_auth_failed;
        public static final int sure = R.string.sure;
        public static final int wrong_arguments = R.string.wrong_arguments;
        /**
         * From here the list is no longer sorted. Order has no effect on values: every initializer
         * reads only R and never a sibling field, so fields can be moved freely. An initializer
         * that read a field declared below it would run into Java's forward-reference rules and
         * textual initialization order.
         */
        public static final int home_contact_my_org = R.string.home_contact_my_org;
        public static final int icon_branch = R.string.icon_branch;
        public static final int more = R.string.more;
        public static final int dt_contact_home_other_subtitle = R.string.dt_contact_home_other_subtitle;
        /**
         * dt_contact_home_other_subtitle and its _v2 form are two separate fields read from two
         * separate R members. Nothing here chooses between them, so the caller decides which one
         * to use. The same holds for the _v2 pairs of dt_union_org_tag and
         * dt_contact_related_org_note below.
         */
        public static final int dt_contact_home_other_subtitle_v2 = R.string.dt_contact_home_other_subtitle_v2;
        public static final int dt_contact_smartDevice = R.string.dt_contact_smartDevice;
        public static final int icon_hardware = R.string.icon_hardware;
        public static final int dt_conact_smartDevice_hasNew = R.string.dt_conact_smartDevice_hasNew;
        public static final int icon_relevance_new = R.string.icon_relevance_new;
        public static final int dt_union_org_tag_v2 = R.string.dt_union_org_tag_v2;
        public static final int dt_union_org_tag = R.string.dt_union_org_tag;
        public static final int dt_contact_dept_main_org = R.string.dt_contact_dept_main_org;
        public static final int dt_contact_related_main_org = R.string.dt_contact_related_main_org;
        public static final int dt_contact_dept_partner_org = R.string.dt_contact_dept_partner_org;
        public static final int dt_ecological_common_dept = R.string.dt_ecological_common_dept;
        public static final int dt_contact_related_org_note_v2 = R.string.dt_contact_related_org_note_v2;
        public static final int dt_contact_related_org_note = R.string.dt_contact_related_org_note;
        public static final int dt_contact_ecological_union_belong_org_root_node_tips = R.string.dt_contact_ecological_union_belong_org_root_node_tips;
        public static final int dt_upstream_downstream_orgs_related_tips = R.string.dt_upstream_downstream_orgs_related_tips;
        public static final int dt_contact_ecological_union_root_node_tips = R.string.dt_contact_ecological_union_root_node_tips;
        public static final int dt_contact_certified_getCertified = R.string.dt_contact_certified_getCertified;
        /**
         * dt_i_know here and dt_common_i_know below read different R members. Whether they hold
         * equal values depends on R, not on this class.
         */
        public static final int dt_i_know = R.string.dt_i_know;
        public static final int dt_sure_to_add_friend = R.string.dt_sure_to_add_friend;
        public static final int add_staff_title = R.string.add_staff_title;
        public static final int dt_common_i_know = R.string.dt_common_i_know;
        public static final int dt_contact_invite_ecological_org_tips = R.string.dt_contact_invite_ecological_org_tips;
        public static final int dt_contact_label_manager_not_set = R.string.dt_contact_label_manager_not_set;
        public static final int dt_contact_label_no_label = R.string.dt_contact_label_no_label;
        public static final int dt_contact_manager_invite_colleagues_join = R.string.dt_contact_manager_invite_colleagues_join;
        public static final int dt_contact_manager_invite_ecological_join = R.string.dt_contact_manager_invite_ecological_join;
        public static final int dt_contact_select_all_label_title = R.string.dt_contact_select_all_label_title;
        public static final int dt_contact_set_resident = R.string.dt_contact_set_resident;
        public static final int dt_contact_set_resident_des = R.string.dt_contact_set_resident_des;
        public static final int dt_empty_dept_invite_member = R.string.dt_empty_dept_invite_member;
        public static final int dt_picker_auto_select_users_tips = R.string.dt_picker_auto_select_users_tips;
        public static final int empty_no_dept = R.string.empty_no_dept;
        public static final int empty_no_people = R.string.empty_no_people;
        public static final int icon_addperson = R.string.icon_addperson;
        public static final int icon_empty_ding = R.string.icon_empty_ding;
        public static final int icon_more = R.string.icon_more;
        public static final int load_error_retry = R.string.load_error_retry;
        public static final int loading = R.string.loading;
        public static final int org_team_member = R.string.org_team_member;
        /**
         * A new string belongs in this holder under a name not yet used here, because a second
         * field with the same name will not compile. Both lower-case classes pick up a new field
         * with no further change.
         */
        public static final int add_2_group_success = R.string.add_2_group_success;
    }

    /**
     * Holder for R.id values, reached through the lower-case id class. As with the strings, each
     * field reads one R.id member of the same name and none reads another field, so fields can be
     * reordered without effect.
     */
    public static class IdResources {
        public static final int allow_audience_share_toggle = R.id.allow_audience_share_toggle;
        public static final int audience_share_layout = R.id.audience_share_layout;
        public static final int btn_confirm = R.id.btn_confirm;
        public static final int btn_login_conf = R.id.btn_login_conf;
        public static final int btn_next = R.id.btn_next;
        public static final int cb_see_pwd = R.id.cb_see_pwd;
        public static final int cell_container = R.id.cell_container;
        public static final int cell_content_indicator = R.id.cell_content_indicator;
        public static final int cell_left_avatar = R.id.cell_left_avatar;
        public static final int cell_title = R.id.cell_title;
        public static final int container = R.id.container;
        public static final int disable_thumb_up_btn = R.id.disable_thumb_up_btn;
        public static final int divider = R.id.divider;
        public static final int divider_conference = R.id.divider_conference;
        public static final int divider_more = R.id.divider_more;
        public static final int et_phone = R.id.et_phone;
        public static final int et_pwd_input = R.id.et_pwd_input;
        public static final int footnote = R.id.footnote;
        public static final int header_close = R.id.header_close;
        public static final int icon = R.id.icon;
        public static final int icon_close = R.id.icon_close;
        public static final int if_alipay_login = R.id.if_alipay_login;
        public static final int if_create_org_title = R.id.if_create_org_title;
        public static final int if_login_more = R.id.if_login_more;
        public static final int if_my_qrcode = R.id.if_my_qrcode;
        public static final int if_operation_icon = R.id.if_operation_icon;
        public static final int if_org_secret_key = R.id.if_org_secret_key;
        public static final int if_pad_scan = R.id.if_pad_scan;
        public static final int if_union_flag = R.id.if_union_flag;
        public static final int iv_create_org_banner = R.id.iv_create_org_banner;
        public static final int ll_add_friend = R.id.ll_add_friend;
        public static final int ll_area_view = R.id.ll_area_view;
        public static final int ll_create_add_org = R.id.ll_create_add_org;
        public static final int ll_ding_score_container = R.id.ll_ding_score_container;
        public static final int ll_enterprise_container = R.id.ll_enterprise_container;
        public static final int ll_my_name_qrcode = R.id.ll_my_name_qrcode;
        public static final int ll_org_other = R.id.ll_org_other;
        public static final int ll_register_phone_auth = R.id.ll_register_phone_auth;
        public static final int login_alipay = R.id.login_alipay;
        public static final int login_more = R.id.login_more;
        public static final int login_new_user = R.id.login_new_user;
        /**
         * login_student_account here reads R.id, while dt_login_student_account in StringResources
         * reads R.string. Similar names in two holders are different fields and can hold different
         * values, so a caller must pick the holder that matches the group it wants.
         */
        public static final int login_student_account = R.id.login_student_account;
        public static final int move_view = R.id.move_view;
        public static final int my_name_qrcode = R.id.my_name_qrcode;
        public static final int reddot = R.id.reddot;
        public static final int rl_cell_content = R.id.rl_cell_content;
        public static final int rl_create_ecological_org = R.id.rl_create_ecological_org;
        public static final int rl_create_service_window = R.id.rl_create_service_window;
        public static final int rl_join_org = R.id.rl_join_org;
        public static final int rl_join_org_divider = R.id.rl_join_org_divider;
        public static final int root_view = R.id.root_view;
        public static final int select_org_list_view = R.id.select_org_list_view;
        public static final int setting_chat_manage = R.id.setting_chat_manage;
        public static final int setting_chat_manage_tip = R.id.setting_chat_manage_tip;
        /**
         * setting_one_line is an R.id value, and setting_one_line_mode in StringResources is a
         * separate R.string value. The shared stem ties nothing together in this class.
         */
        public static final int setting_one_line = R.id.setting_one_line;
        public static final int tc_add_friend_mobile = R.id.tc_add_friend_mobile;
        public static final int tc_add_friend_scan = R.id.tc_add_friend_scan;
        public static final int tc_add_friend_search = R.id.tc_add_friend_search;
        public static final int tc_create_group_f2f = R.id.tc_create_group_f2f;
        public static final int tc_create_org = R.id.tc_create_org;
        public static final int title = R.id.title;
        public static final int tv_add_friends_sub_title = R.id.tv_add_friends_sub_title;
        public static final int tv_all_user = R.id.tv_all_user;
        public static final int tv_area_code = R.id.tv_area_code;
        public static final int tv_beauty = R.id.tv_beauty;
        public static final int tv_change_pwd_des = R.id.tv_change_pwd_des;
        public static final int tv_change_pwd_label = R.id.tv_change_pwd_label;
        public static final int tv_change_pwd_mobilenum = R.id.tv_change_pwd_mobilenum;
        public static final int tv_change_pwd_title = R.id.tv_change_pwd_title;
        public static final int tv_create_org_tip = R.id.tv_create_org_tip;
        public static final int tv_join_org_tip = R.id.tv_join_org_tip;
        public static final int tv_join_org_title = R.id.tv_join_org_title;
        public static final int tv_member_only = R.id.tv_member_only;
        public static final int tv_oidc_login = R.id.tv_oidc_login;
        public static final int tv_operation_tip = R.id.tv_operation_tip;
        public static final int uidic_forms_item_toggle = R.id.uidic_forms_item_toggle;
        public static final int v_certification = R.id.v_certification;
        public static final int v_switch = R.id.v_switch;
        public static final int vertical_scroll_layout = R.id.vertical_scroll_layout;
        public static final int view_login_bottom_new = R.id.view_login_bottom_new;
        public static final int view_login_bottom_old = R.id.view_login_bottom_old;
        public static final int view_login_conf_entry = R.id.view_login_conf_entry;
        public static final int view_permission = R.id.view_permission;
        public static final int view_permission_layout = R.id.view_permission_layout;
        /**
         * The block from bottom_divider down is unsorted, as in the string holder, and for the
         * same reason that does not matter.
         */
        public static final int bottom_divider = R.id.bottom_divider;
        public static final int active_invite_view = R.id.active_invite_view;
        public static final int checkbox = R.id.checkbox;
        public static final int divider_union_org_des = R.id.divider_union_org_des;
        public static final int footer_loading_view = R.id.footer_loading_view;
        public static final int layout_invite_member = R.id.layout_invite_member;
        public static final int layout_invite_member_divider = R.id.layout_invite_member_divider;
        public static final int list_empty_view = R.id.list_empty_view;
        public static final int list_view = R.id.list_view;
        public static final int ll_list_container = R.id.ll_list_container;
        public static final int ll_union_org_des = R.id.ll_union_org_des;
        public static final int ll_union_org_icon = R.id.ll_union_org_icon;
        public static final int ll_union_org_text = R.id.ll_union_org_text;
        public static final int org_invite_member_entry = R.id.org_invite_member_entry;
        public static final int progress_bar = R.id.progress_bar;
        public static final int rl_progress = R.id.rl_progress;
        public static final int tv_empty = R.id.tv_empty;
        /**
         * tv_invite_member and layout_invite_member share a stem with icon_invite_member in
         * StringResources, but they come from different R groups and are different fields.
         */
        public static final int tv_invite_member = R.id.tv_invite_member;
    }

    /**
     * Holder for R.layout values, reached through the lower-case layout class. Its fields follow
     * the same rules as those above: one R member each, same name, no cross-references.
     */
    public static class LayoutResources {
        /**
         * The _v2 and _v3 layouts are separate fields. Nothing here picks a version, so each
         * caller names the one it uses.
         */
        public static final int activity_add_friend_v2 = R.layout.activity_add_friend_v2;
        public static final int activity_add_friend_v3 = R.layout.activity_add_friend_v3;
        public static final int activity_change_pwd = R.layout.activity_change_pwd;
        public static final int activity_chat_manage_setting = R.layout.activity_chat_manage_setting;
        public static final int activity_new_user_login = R.layout.activity_new_user_login;
        public static final int fragment_contact_home_main_org_layout = R.layout.fragment_contact_home_main_org_layout;
        public static final int item_anchor_bottom_control = R.layout.item_anchor_bottom_control;
        public static final int layout_header_empty = R.layout.layout_header_empty;
        public static final int layout_select_org = R.layout.layout_select_org;
        public static final int teleconf_layout_mozi_video_conf_setting_switch = R.layout.teleconf_layout_mozi_video_conf_setting_switch;
        public static final int footer_view = R.layout.footer_view;
        public static final int fragment_enterprise_contact_new = R.layout.fragment_enterprise_contact_new;
        public static final int header_org_all_check = R.layout.header_org_all_check;
    }

    /**
     * Holder for R.color values. Each field is the int that R.color holds under that name, copied
     * unchanged. Nothing here resolves it against a theme or converts it.
     */
    public static class ColorResources {
        public static final int selector_live_beauty = R.color.selector_live_beauty;
        public static final int text_color_white = R.color.text_color_white;
        public static final int ui_common_bg_color = R.color.ui_common_bg_color;
        public static final int ui_common_fg_color = R.color.ui_common_fg_color;
        public static final int ui_common_level1_base_color = R.color.ui_common_level1_base_color;
        /**
         * level1_base_color and level1_base_color_dark are two independent fields. Any light or
         * dark choice is made by the caller, not by this class.
         */
        public static final int ui_common_level1_base_color_dark = R.color.ui_common_level1_base_color_dark;
        public static final int ui_common_level3_base_color = R.color.ui_common_level3_base_color;
        public static final int ui_common_theme_bg_color = R.color.ui_common_theme_bg_color;
        public static final int ui_common_theme_icon_bg_color = R.color.ui_common_theme_icon_bg_color;
        public static final int ui_common_theme_text_color = R.color.ui_common_theme_text_color;
        public static final int ui_common_level4_base_color = R.color.ui_common_level4_base_color;
        public static final int ui_common_blue1_color = R.color.ui_common_blue1_color;
        public static final int ui_common_green1_color = R.color.ui_common_green1_color;
        public static final int ui_common_orange1_color = R.color.ui_common_orange1_color;
        public static final int ui_common_orange3_color = R.color.ui_common_orange3_color;
        public static final int ui_common_line_light_color = R.color.ui_common_line_light_color;
        public static final int ui_common_fg_z1_color = R.color.ui_common_fg_z1_color;
        public static final int ui_common_stamp_color = R.color.ui_common_stamp_color;
    }

    /**
     * Holder for R.drawable values, reached through the lower-case drawable class, and built the
     * same way as the other holders.
     */
    public static class DrawableResources {
        public static final int bg_select_org = R.drawable.bg_select_org;
        public static final int bg_select_org_bottom = R.drawable.bg_select_org_bottom;
        /**
         * bg_select_org_bottom and bg_select_org each have a _dark twin as a field of its own. As
         * with the colors, the caller picks between them.
         */
        public static final int bg_select_org_bottom_dark = R.drawable.bg_select_org_bottom_dark;
        public static final int bg_select_org_dark = R.drawable.bg_select_org_dark;
        public static final int login_bg = R.drawable.login_bg;
        public static final int small_home_up_indicator = R.drawable.small_home_up_indicator;
        /**
         * ui_common_cell_fg_z1 and its _v2 form read two R.drawable members, so a caller switching
         * between them gets whatever values R assigns to each.
         */
        public static final int ui_common_cell_fg_z1 = R.drawable.ui_common_cell_fg_z1;
        public static final int ui_common_cell_fg_z1_v2 = R.drawable.ui_common_cell_fg_z1_v2;
    }

    /**
     * strings and string both extend StringResources and add nothing. So
     * ResourceIds4.strings.cancel, ResourceIds4.string.cancel and StringResources.cancel are one
     * field with one value, R.string.cancel. The compiler binds each such access to the declaring
     * holder, so reading it initializes StringResources rather than this subclass.
     */
    public static final class strings extends StringResources {
    }

    /**
     * A field declared here with the same name as one in StringResources would hide the inherited
     * one. string.X could then differ from strings.X, so keeping this body empty keeps the two
     * names in step.
     */
    public static final class string extends StringResources {
    }

    /**
     * Like string, this class only gives IdResources a second name. Being final it cannot be
     * extended, whereas the holder it extends can.
     */
    public static final class id extends IdResources {
    }

    /**
     * Gives LayoutResources a second name. ResourceIds4.layout.footer_view reaches
     * LayoutResources.footer_view, whose value is R.layout.footer_view.
     */
    public static final class layout extends LayoutResources {
    }

    /**
     * Gives ColorResources a second name. Adding a field here would hide the holder's field of
     * that name, just as in string.
     */
    public static final class color extends ColorResources {
    }

    /**
     * Gives DrawableResources a second name. Reading ResourceIds4.drawable.login_bg initializes
     * only DrawableResources, not the other holders.
     */
    public static final class drawable extends DrawableResources {
    }
}
