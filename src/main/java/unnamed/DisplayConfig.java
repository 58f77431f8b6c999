package unnamed;

/** Entries of the contact pages that can be switched off remotely. */
public final class DisplayConfig {

    private DisplayConfig() {
    }

    /** The "my QR code" entry. */
    public static boolean isQrcodeEnabled() {
        return SwitchConfig.getInstance().getBoolean("contact_my_qrcode_enable_android", true);
    }

    /** The QR code entry opens the newer QR code page. */
    public static boolean isNewQrcodeEnabled() {
        return SwitchConfig.getInstance().getBoolean("contact_new_qrcode_enable_android", false);
    }
}
