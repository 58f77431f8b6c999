package unnamed;

/** Switches of the mail module, read from the feature config. */
public final class AppConfig4 {

    private AppConfig4() {
    }

    /** Exchange (EAS) mail push; on unless switched off. */
    public static boolean isEasEnabled() {
        return FeatureConfig.isEnabled("f_mail_eas_enable", true);
    }
}
