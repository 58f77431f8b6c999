package unnamed;

/** Whether the user let the app read the phone's contacts. */
public final class ContactAuthStore {

    static final String KEY = "pref_contact_auth_authorized";

    private ContactAuthStore() {
    }

    public static void setAuthorized(boolean authorized) {
        PreferenceStore.putBoolean(null, KEY, authorized);
    }

    public static boolean isAuthorized() {
        return PreferenceStore.getBoolean(KEY, false);
    }
}
