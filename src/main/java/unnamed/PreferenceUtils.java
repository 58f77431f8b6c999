package unnamed;

/** The preferences of {@link PreferenceStore} under another name. */
public final class PreferenceUtils extends PreferenceStore {
    private PreferenceUtils() {
    }

    public static android.content.SharedPreferences getPreferences(String file) {
        return open(file);
    }

    /** The key of the signed-in user's own value: the uid before the key. */
    public static String getKey(String key) {
        return UserEngine.getInstance().getCurrentUid() + key;
    }
}
