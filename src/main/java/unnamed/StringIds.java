/*
 * Mirrors string resource ids from the generated R.string class into int constants that keep the
 * resource names exactly, so callers can pass StringIds.X wherever a string resource id is
 * expected, such as Context.getString or StringResources.getString. Each constant is assigned
 * once, when the class initializes, from the R field of the same name, so it always equals that
 * field's value at run time. The class only holds ids and does no lookups itself. An id can be
 * added only for a resource that already exists under that name, since each initializer refers to
 * R.string directly and does not compile otherwise.
 */
package unnamed;

/**
 * Resource ids of the conference panels and settings rows, taken from R.
 */
public final class StringIds {

    /**
     * Private so the class is used only through its static constants.
     */
    private StringIds() {
    }

    /**
     * Each field name, spelling included, matches its R.string entry one to one; renaming the
     * resource breaks the matching line at compile time, while renaming the field here breaks
     * every caller that uses the old field name.
     */
    public static final int TL_mic2__off_24 = R.string.TL_mic2__off_24;
    public static final int TL_mic__24 = R.string.TL_mic__24;
    public static final int TL_person_24 = R.string.TL_person_24;
    public static final int TL_person_add_24 = R.string.TL_person_add_24;
    /**
     * These fields hold ids, not text: showing one needs a lookup through a Context, for example
     * StringResources.getString(XDS_End).
     */
    public static final int XDS_End = R.string.XDS_End;
    public static final int XDS_Recording = R.string.XDS_Recording;
    public static final int and_copy_to_clipboard = R.string.and_copy_to_clipboard;
    public static final int conf_txt_timeout_warn_network_error = R.string.conf_txt_timeout_warn_network_error;
    public static final int conf_txt_video_action_fail_toast = R.string.conf_txt_video_action_fail_toast;
    public static final int conf_txt_voip_slience = R.string.conf_txt_voip_slience;
    public static final int df_conf_watermark_not_enabled = R.string.df_conf_watermark_not_enabled;
    public static final int dt_audio_invite_member = R.string.dt_audio_invite_member;
    public static final int dt_change_nickname_success_on_this_conf = R.string.dt_change_nickname_success_on_this_conf;
    public static final int dt_common_cancel = R.string.dt_common_cancel;
    public static final int dt_conf_allow_invite_member_tips = R.string.dt_conf_allow_invite_member_tips;
    public static final int dt_conf_cancel_sticky_member_success = R.string.dt_conf_cancel_sticky_member_success;
    public static final int dt_conf_cloud_record_desciption = R.string.dt_conf_cloud_record_desciption;
    public static final int dt_conf_collect_info_confirm_cancel = R.string.dt_conf_collect_info_confirm_cancel;
    public static final int dt_conf_collect_info_confirm_confirm = R.string.dt_conf_collect_info_confirm_confirm;
    public static final int dt_conf_collect_info_confirm_msg = R.string.dt_conf_collect_info_confirm_msg;
    public static final int dt_conf_collect_info_confirm_title = R.string.dt_conf_collect_info_confirm_title;
    public static final int dt_conf_disallow_invite_member_tips = R.string.dt_conf_disallow_invite_member_tips;
    public static final int dt_conf_live_allow_chat = R.string.dt_conf_live_allow_chat;
    /**
     * dt_conf_live_link and dt_conf_live_link_copied are separate ids with separate values;
     * passing one where the other is meant still compiles, since both are plain ints.
     */
    public static final int dt_conf_live_link = R.string.dt_conf_live_link;
    public static final int dt_conf_live_link_copied = R.string.dt_conf_live_link_copied;
    public static final int dt_conf_mozi_already_kickout_by_host = R.string.dt_conf_mozi_already_kickout_by_host;
    public static final int dt_conf_mozi_device_open_message = R.string.dt_conf_mozi_device_open_message;
    public static final int dt_conf_mozi_vad_tips = R.string.dt_conf_mozi_vad_tips;
    public static final int dt_conf_mute_all = R.string.dt_conf_mute_all;
    public static final int dt_conf_participants = R.string.dt_conf_participants;
    public static final int dt_conf_room_tip = R.string.dt_conf_room_tip;
    public static final int dt_conf_show_chat_danmaku = R.string.dt_conf_show_chat_danmaku;
    public static final int dt_conf_start_cloud_record = R.string.dt_conf_start_cloud_record;
    public static final int dt_conf_sticky_member_success = R.string.dt_conf_sticky_member_success;
    public static final int dt_conf_stop_cloud_record = R.string.dt_conf_stop_cloud_record;
    public static final int dt_conf_unmute_audio = R.string.dt_conf_unmute_audio;
    public static final int dt_conf_video_kickout_fail = R.string.dt_conf_video_kickout_fail;
    public static final int dt_conf_video_kickout_success = R.string.dt_conf_video_kickout_success;
    /**
     * The three appearance ids differ only in their last part, and each is its own resource with
     * its own text.
     */
    public static final int dt_conf_video_setting_appearance_dark = R.string.dt_conf_video_setting_appearance_dark;
    public static final int dt_conf_video_setting_appearance_follow_app = R.string.dt_conf_video_setting_appearance_follow_app;
    public static final int dt_conf_video_setting_appearance_light = R.string.dt_conf_video_setting_appearance_light;
    public static final int dt_conference_low_volume_toast = R.string.dt_conference_low_volume_toast;
    public static final int dt_conference_notification_enter_warn_for_call = R.string.dt_conference_notification_enter_warn_for_call;
    public static final int dt_conference_txt_video_open_camera = R.string.dt_conference_txt_video_open_camera;
    public static final int dt_mozi_allow_screen_share = R.string.dt_mozi_allow_screen_share;
    public static final int dt_mozi_cancel_mute = R.string.dt_mozi_cancel_mute;
    public static final int dt_mozi_forbid_screen_share = R.string.dt_mozi_forbid_screen_share;
    public static final int dt_mozi_unmute_authorize_toast = R.string.dt_mozi_unmute_authorize_toast;
    public static final int dt_user_setting_switch_modify_fail = R.string.dt_user_setting_switch_modify_fail;
    public static final int org_conv = R.string.org_conv;
    /**
     * These last ids follow the same rule as the rest: each is only the value R gives that name,
     * read once when the class initializes.
     */
    public static final int dt_im_create_group_type_cannot_modify = R.string.dt_im_create_group_type_cannot_modify;
    public static final int dt_im_category_org_header_guide_text = R.string.dt_im_category_org_header_guide_text;
    public static final int dt_im_category_org_footer_guide_text = R.string.dt_im_category_org_footer_guide_text;
}
