package unnamed;

/**
 * The user's meeting settings (join and leave notices and the like).
 */
public final class SettingPreferences {

    private SettingPreferences() {
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return PreferenceHelper.getBoolean(AppContextHolder.getContext(), key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        PreferenceHelper.putBoolean(AppContextHolder.getContext(), key, value);
    }
}
