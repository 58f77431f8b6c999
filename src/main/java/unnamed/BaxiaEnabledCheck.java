package unnamed;

/** Switches of the login entries at the page bottom. */
public final class BaxiaEnabledCheck {

    private BaxiaEnabledCheck() {
    }

    /** The pad scan-to-login entry. */
    public static boolean isPadScanEnabled() {
        return SwitchConfig.getInstance().getBoolean("login_pad_scan_android", false);
    }

    /** SIM one-tap auth opens registration instead of the phone auth dialog. */
    public static boolean isPhoneAuthByRegister() {
        return SwitchConfig.getInstance().getBoolean("phone_auth_by_register_android", false);
    }

    /** Activating an inactive account right after its login. */
    public static boolean isEnabled() {
        return SwitchConfig.getInstance().getBoolean("login_activate_inactive_account_android", true);
    }
}
