package unnamed;

/**
 * Switches of the meeting module that ship as resources (read through CloudConfigUtils).
 */
public final class ConfigResources {
    private ConfigResources() {
    }

    public static final class SwitchKeys {
        public static final int is_conf_result_page_enable = R.string.is_conf_result_page_enable;

        private SwitchKeys() {
        }
    }
}
