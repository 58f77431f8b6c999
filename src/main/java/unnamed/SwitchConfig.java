/*
 * A single shared instance that reads boolean switches from the config interface; getBoolean is
 * getBooleanValue with the general module, and defValue is handed to the config interface
 * unchanged.
 */
package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.Module;

/** Remote feature switches, read from the config service ("general" module unless named). */
public final class SwitchConfig {

    private static final SwitchConfig INSTANCE = new SwitchConfig();

    private SwitchConfig() {
    }

    public static SwitchConfig getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getBooleanValue(Module.GENERAL.getValue(), key, defValue);
    }

    public boolean getBooleanValue(String module, String key, boolean defValue) {
        return GaeaConfigInterface.getInstance().getBoolean(module, key, defValue);
    }
}
