package unnamed;

/**
 * Resource ids the conference screens use, taken from R.
 */
public final class ResourceIds8 {

    private ResourceIds8() {
    }

    public static final class IconResources {
        /** Switch resource ("true"/"false"): the in-conference share dialog is on. */
        public static final int is_conf_inter_share_enable = R.string.is_conf_inter_share_enable;
        public static final int dt_conf_request_bluetooth_permission = R.string.dt_conf_request_bluetooth_permission;
        public static final int dt_common_go_setting = R.string.dt_common_go_setting;
        public static final int cancel = R.string.cancel;
    }

    public static final class string {
        public static final int dt_conf_your_cohost_is_cancelled = R.string.dt_conf_your_cohost_is_cancelled;
        public static final int dt_conf_you_have_been_set_to_cohost = R.string.dt_conf_you_have_been_set_to_cohost;
        public static final int dt_common_i_know = R.string.dt_common_i_know;
    }
}
