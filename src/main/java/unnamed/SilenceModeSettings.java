package unnamed;

import android.text.TextUtils;

import com.alibaba.wukong.settings.CloudSetting;

/**
 * The do-not-disturb setting of message notifications, kept in the cloud settings
 * ("notification_settings"): whether it is on, and its period as the start and end times of day
 * in ms, written "start,end".
 */
public final class SilenceModeSettings {

    private static final SilenceModeSettings INSTANCE = new SilenceModeSettings();

    private SilenceModeSettings() {
    }

    public static SilenceModeSettings getInstance() {
        return INSTANCE;
    }

    public static boolean isSilenceModeEnabled() {
        CloudSetting setting = CloudSettingManager.getInstance().getSetting("notification_settings", "silence_mode_enabled");
        return setting != null && "1".equals(setting.getValue());
    }

    /** The period's start and end, or an empty array when none is set or it can't be read. */
    public static long[] getSilencePeriod() {
        CloudSetting setting = CloudSettingManager.getInstance().getSetting("notification_settings", "silence_mode_period");
        String value = setting == null ? null : setting.getValue();
        if (TextUtils.isEmpty(value)) {
            return new long[0];
        }
        String[] parts = value.split(",");
        if (parts.length != 2) {
            return new long[0];
        }
        long start = NumberParser.parseLong(parts[0].trim(), -1L);
        long end = NumberParser.parseLong(parts[1].trim(), -1L);
        return start < 0 || end < 0 ? new long[0] : new long[] {start, end};
    }
}
