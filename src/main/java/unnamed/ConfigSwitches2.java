package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;

public final class ConfigSwitches2 {

    public static boolean isGeneralSwitchEnabled(String key) {
        // Passes true as the default, unlike most lookups in HomeSwitches.
        return GaeaConfigInterface.getInstance().getModuleBoolean("general", key, true, true);
    }
}
