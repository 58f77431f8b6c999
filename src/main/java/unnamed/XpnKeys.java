package unnamed;

/**
 * The app id and key of each vendor push channel (type 1 MIUI, 2 Huawei, 16 OPPO, 64 Meizu ...).
 * This build has no vendor push registration, so none are configured: both answer null.
 */
public final class XpnKeys {

    private XpnKeys() {
    }

    public static String getAppId(int type) {
        return null;
    }

    public static String getAppKey(int type) {
        return null;
    }
}
