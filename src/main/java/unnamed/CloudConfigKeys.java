package unnamed;

/** Switches that ship with the app as resources, read with {@link CloudConfigUtils}. */
public final class CloudConfigKeys {

    private CloudConfigKeys() {
    }

    public static final class LiveKeys {
        private LiveKeys() {
        }

        public static final int is_live_check_visible_in_oversea = R.string.is_live_check_visible_in_oversea;
        public static final int is_msg_split_channel = R.string.is_msg_split_channel;
        public static final int is_use_pm_sdk_oversea = R.string.is_use_pm_sdk_oversea;
    }
}
