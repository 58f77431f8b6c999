/*
 * Resource ids for the conference helpers, copied from R into public static final fields. The
 * nested classes are named like R's own groups, so a call site reads ConfRes.string.name just as
 * it would R.string.name. Each field is set when its nested class is first loaded.
 */
package unnamed;

/**
 * Resource ids of conference helpers, taken from R.
 */
public final class ConfRes {

    /**
     * Never instantiated; the class only holds the nested id groups.
     */
    private ConfRes() {
    }

    /**
     * Raw resources; the one id here is read from R.raw by the same name.
     */
    public static final class raw {
        public static final int incoming = R.raw.incoming;
    }

    /**
     * Each field carries the exact name of its R.string entry. Renaming or removing a string
     * resource therefore stops this class from compiling until the field here is changed to match.
     */
    public static final class string {
        public static final int act_title_conference = R.string.act_title_conference;
        public static final int conf_txt_create_failed_toast = R.string.conf_txt_create_failed_toast;
        public static final int conf_txt_video_action_fail_toast = R.string.conf_txt_video_action_fail_toast;
        public static final int dt_common_i_know = R.string.dt_common_i_know;
        public static final int dt_common_meetings = R.string.dt_common_meetings;
        public static final int dt_conf_cloud_record_abort = R.string.dt_conf_cloud_record_abort;
        public static final int dt_conf_cloud_record_control_neg_btn = R.string.dt_conf_cloud_record_control_neg_btn;
        public static final int dt_conf_cloud_record_control_pos_btn = R.string.dt_conf_cloud_record_control_pos_btn;
        public static final int dt_conf_cloud_record_control_title = R.string.dt_conf_cloud_record_control_title;
        public static final int dt_conf_cloud_record_reopen = R.string.dt_conf_cloud_record_reopen;
        public static final int dt_conf_default_host_title = R.string.dt_conf_default_host_title;
        public static final int dt_conf_exit_and_retry = R.string.dt_conf_exit_and_retry;
        public static final int dt_conf_history_telephone_title = R.string.dt_conf_history_telephone_title;
        public static final int dt_conf_internal_conf_error_tips = R.string.dt_conf_internal_conf_error_tips;
        public static final int dt_conf_join_connect_fail = R.string.dt_conf_join_connect_fail;
        public static final int dt_conf_join_connect_fail_tips = R.string.dt_conf_join_connect_fail_tips;
        public static final int dt_conf_network_not_reachable_alert = R.string.dt_conf_network_not_reachable_alert;
        public static final int dt_conf_pstn_create_failed = R.string.dt_conf_pstn_create_failed;
        public static final int dt_conf_sharing_device_audio_fail = R.string.dt_conf_sharing_device_audio_fail;
        public static final int dt_conf_start_phone_screenshare_failed = R.string.dt_conf_start_phone_screenshare_failed;
        public static final int dt_conference_make_call_no_net_warning = R.string.dt_conference_make_call_no_net_warning;
        public static final int dt_error_lwp_timeout = R.string.dt_error_lwp_timeout;
        public static final int dt_mozi_make_call_failed_tips = R.string.dt_mozi_make_call_failed_tips;
    }
}
