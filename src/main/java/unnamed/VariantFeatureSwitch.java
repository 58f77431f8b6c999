/*
 * Each public method reads one boolean key of the form realm_..._enable_android through a shared
 * helper. Only sync compensation passes true as its default; every other switch passes false.
 */
package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;

/** The realm module's gray switches, read from the remote config's "general" module. */
public final class VariantFeatureSwitch {

    private VariantFeatureSwitch() {
    }

    private static boolean isOn(String key, boolean def) {
        // All keys share the module name and the last argument, so only the key and the default
        // differ from switch to switch.
        return GaeaConfigInterface.getInstance().getBoolean("general", key, def, false);
    }

    public static boolean isOperationSplashEnabled() {
        return isOn("realm_operation_splash_enable_android", false);
    }

    public static boolean isPackageCheckEnabled() {
        return isOn("realm_package_check_enable_android", false);
    }

    public static boolean isSyncCompensateEnabled() {
        // The one switch whose default is true.
        return isOn("realm_sync_compensate_enable_android", true);
    }

    public static boolean isConfigMapEnabled() {
        return isOn("realm_config_map_enable_android", false);
    }

    public static boolean isThemeColorEnabled() {
        return isOn("realm_theme_color_enable_android", false);
    }

    public static boolean isWalletSwitchEnabled() {
        return isOn("realm_wallet_switch_enable_android", false);
    }

    public static boolean isFunctionSwitchEnabled() {
        return isOn("realm_function_switch_enable_android", false);
    }

    public static boolean isIconfontEnabled() {
        return isOn("realm_iconfont_enable_android", false);
    }
}
