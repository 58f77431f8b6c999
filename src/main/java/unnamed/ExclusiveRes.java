/*
 * Gives three upgrade-dialog strings and two notification icons under the nested holders string
 * and drawable. Each field holds the same id as the R field of the same name.
 */
package unnamed;

/** The exclusive package's resources under their own holder's name. */
public final class ExclusiveRes {

    private ExclusiveRes() {
    }

    /**
     * The private constructors here and in drawable mean the holders are never instantiated; they
     * only carry ids.
     */
    public static final class string {
        private string() {
        }

        public static final int exclusive_package_upgrade_dialog_title = R.string.exclusive_package_upgrade_dialog_title;
        public static final int exclusive_package_upgrade_download_failed = R.string.exclusive_package_upgrade_download_failed;
        public static final int exclusive_package_install_upgrade = R.string.exclusive_package_install_upgrade;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int notification_icon_big = R.drawable.notification_icon_big;
        public static final int notification_icon_small = R.drawable.notification_icon_small;
    }
}
