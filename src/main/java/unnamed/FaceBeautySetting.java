package unnamed;

/**
 * The user's beauty choice for meetings: on by default, as last left (setting "conf_face_beauty").
 */
public final class FaceBeautySetting {

    static final String KEY = "conf_face_beauty";

    private FaceBeautySetting() {
    }

    public static boolean isDefault() {
        return SettingPreferences.getBoolean(KEY, true);
    }

    public static void set(boolean on) {
        SettingPreferences.putBoolean(KEY, on);
    }
}
