package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

/** Values of the "live" namespace of the app's config, as text. */
public final class ConfigManager {

    private ConfigManager() {
    }

    public static String getConfig(String key, String def) {
        return GaeaConfigInterface.getInstance().getString("live", key, def, false);
    }

    public static String getString(String key, String def) {
        return getConfig(key, def);
    }

    /* Device lists and player numbers of the "live" namespace of the app's config. */

    /** Whether value is one of the comma-separated entries of the config key (case ignored). */
    static boolean listed(String key, String value) {
        String list = ConfigManager.getConfig(key, "");
        if (TextUtils.isEmpty(list) || TextUtils.isEmpty(value)) {
            return false;
        }
        for (String entry : list.split(",")) {
            if (entry.trim().equalsIgnoreCase(value.trim())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHardwareWhiteSpecialDevice() {
        return listed("hardware_white_special_models", Build.getMODEL());
    }

    public static boolean isCpuInWhiteList(String cpuName) {
        return listed("hardware_cpu_white_list", cpuName);
    }

    public static boolean isModelInBlackList() {
        return listed("hardware_model_black_list", Build.getMODEL());
    }

    /** The player's buffer counts as "video,audio" (e.g. "600,1000"); empty leaves the player's own. */
    public static String getBufferCountConfig() {
        return ConfigManager.getConfig("player_buffer_count", "");
    }
}
