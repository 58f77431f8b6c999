package unnamed;

/** The exclusive realm's switch resources under their own holder's name. */
public final class ExclusiveResourceIds {

    private ExclusiveResourceIds() {
    }

    public static final class integer {
        private integer() {
        }

        public static final int app_disable_change_org = R.integer.app_disable_change_org;
        public static final int android_is_exclusive_root_control_enabled = R.integer.android_is_exclusive_root_control_enabled;
    }
}
