package unnamed;

/**
 * Resource ids of the invite type dialog, taken from R.
 */
public final class TeleconfResources {

    private TeleconfResources() {
    }

    public static final class StringIds {
        public static final int dt_conf_invite_member = R.string.dt_conf_invite_member;
        public static final int dt_conf_invite_member_dingtalk = R.string.dt_conf_invite_member_dingtalk;
        public static final int dt_conf_invite_member_pstn = R.string.dt_conf_invite_member_pstn;
    }
}
