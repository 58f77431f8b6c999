package unnamed;

/** Checks of the settings data that can be switched on remotely. */
public final class SettingPerformance {

    private SettingPerformance() {
    }

    /** The organisation selection data is checked and its state reported. */
    public static boolean isOrgDataCheckEnabled() {
        return SwitchConfig.getInstance().getBoolean("org_select_data_check_android", false);
    }
}
